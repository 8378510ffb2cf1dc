/*
 * Binds the converted-PDF screen's layout. The data-binding runtime maps its views into a six-slot
 * array, the constructor passes the back button, list, search view and toolbar to the base
 * binding, and then marks itself dirty. Nothing is bound, so a rebind only clears the dirty flag,
 * and hasPendingBindings reports true until then.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class FragmentConvertedPdfBinding extends FragmentConvertedPdfBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    /**
     * The count 6 covers the root at slot 0 plus the ids in slots 1 to 5.
     */
    public FragmentConvertedPdfBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentConvertedPdfBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers come from sViewsWithIds; moving an id there means changing its cast here.
        super(bindingComponent, root, (ImageView) bindings[2],
                (RecyclerView) bindings[5],
                (SearchView) bindings[4],
                (Toolbar) bindings[3]);
        CardView cardView = (CardView) bindings[1];
        LinearLayout rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings, which here only resets mDirtyFlags to 0.
        requestRebind();
    }

    static {
        // The root takes slot 0 without an entry in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardView, 1);
        sViewsWithIds.put(R.id.backBtn, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.searchView, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound, so no change needs a rebind.
        return false;
    }
}
