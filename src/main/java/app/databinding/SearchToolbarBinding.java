/*
 * Builds the search toolbar binding. sViewsWithIds maps each view id to a slot, mapBindings fills
 * six slots from the view tree, and the private constructor casts them into the base fields.
 * Nothing is data-bound. mDirtyFlags is -1 at creation, 1 after invalidateAll and 0 after
 * executeBindings, and hasPendingBindings reports whether it is nonzero.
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

public final class SearchToolbarBinding extends SearchToolbarBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * With every bit set at the start, the binding counts as pending before any invalidation.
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
     * The count 6 is the root in slot 0 plus the ids in slots 1 to 5.
     */
    public SearchToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private SearchToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // backImage gets slot 2 (id backBtn), recyclerView 5, searchView 4 and toolbar 3. A cast
        // throws if a view in the layout changes type.
        super(bindingComponent, root, (ImageView) bindings[2],
                (RecyclerView) bindings[5],
                (SearchView) bindings[4],
                (Toolbar) bindings[3]);
        CardView cardView = (CardView) bindings[1];
        // Slot 0 holds the root, which must be a LinearLayout.
        LinearLayout rootLayout = (LinearLayout) bindings[0];
        // mapBindings has already read the root's tag, so it is cleared before setRootTag attaches
        // this binding to the root view.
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
