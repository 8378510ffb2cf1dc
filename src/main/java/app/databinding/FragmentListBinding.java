/*
 * Builds the list fragment binding. sViewsWithIds maps view ids to slots, mapBindings fills a
 * six-slot array, and the private constructor passes the cast views to the base constructor. With
 * nothing data-bound, mDirtyFlags only moves from -1 to 1 in invalidateAll and to 0 in
 * executeBindings. hasPendingBindings is true while it is nonzero.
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

public final class FragmentListBinding extends FragmentListBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Because every bit is set at the start, the binding reports pending work before
     * invalidateAll.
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
     * The count 6 sizes the array for the root in slot 0 and the ids in slots 1 to 5.
     */
    public FragmentListBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ImageView passed first is slot 2 (id backBtn), then the RecyclerView at 5, the
        // SearchView at 4 and the Toolbar at 3. These numbers must match sViewsWithIds.
        super(bindingComponent, root, (ImageView) bindings[2],
                (RecyclerView) bindings[5],
                (SearchView) bindings[4],
                (Toolbar) bindings[3]);
        CardView cardView = (CardView) bindings[1];
        // The root lands in slot 0 and must be a LinearLayout, or this cast throws.
        LinearLayout rootLayout = (LinearLayout) bindings[0];
        // The tag that mapBindings read is cleared; setRootTag then stores this binding on the
        // root view.
        rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    static {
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
