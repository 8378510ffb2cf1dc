/*
 * Builds the favourites fragment binding. sViewsWithIds gives each view id a slot, mapBindings
 * fills six slots from the view tree, and the private constructor casts them into the base
 * constructor's arguments. No data is bound. mDirtyFlags is -1 at creation, 1 after invalidateAll
 * and 0 after executeBindings, and hasPendingBindings is true while it is nonzero.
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

public final class FragmentFavouriteBinding extends FragmentFavouriteBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starting at -1 makes a new binding count as pending before any invalidation.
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
    public FragmentFavouriteBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentFavouriteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor receives the ImageView at slot 2 (id backBtn), the RecyclerView at
        // 5, the SearchView at 4 and the Toolbar at 3. A cast fails if a view in the layout
        // changes type.
        super(bindingComponent, root, (ImageView) bindings[2],
                (RecyclerView) bindings[5],
                (SearchView) bindings[4],
                (Toolbar) bindings[3]);
        CardView cardView = (CardView) bindings[1];
        // Slot 0 holds the root, which must be a LinearLayout.
        LinearLayout rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is consumed by mapping, so it is cleared before setRootTag
        // attaches this binding to the root.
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
