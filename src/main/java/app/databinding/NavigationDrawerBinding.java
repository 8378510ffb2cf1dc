package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class NavigationDrawerBinding extends HomeLayoutBaseBinding {
    public static final SparseIntArray sViewsWithIds;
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
     * The count 12 covers the root at slot 0 plus ids in slots 1 to 11.
     */
    public NavigationDrawerBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private NavigationDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so slot numbers jump around. The root
        // itself is contentView, in slot 0.
        super(bindingComponent, root, (LinearLayout) bindings[5],
                (LinearLayout) bindings[0],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[9],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[7],
                (LinearLayout) bindings[10],
                (ImageView) bindings[1],
                (RecyclerView) bindings[11],
                (TextView) bindings[3],
                (SearchView) bindings[2],
                (LinearLayout) bindings[4]);
        this.contentView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A single dirty bit is used; nothing is bound, so executeBindings only clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        // Slots follow the views' order in the layout; renumbering an id means changing its cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menuIcon, 1);
        sViewsWithIds.put(R.id.searchView, 2);
        sViewsWithIds.put(R.id.searchHint, 3);
        sViewsWithIds.put(R.id.searchOverlay, 4);
        sViewsWithIds.put(R.id.allDocumentsButton, 5);
        sViewsWithIds.put(R.id.convertToPdfButton, 6);
        sViewsWithIds.put(R.id.favouriteCard, 7);
        sViewsWithIds.put(R.id.directoryCard, 8);
        sViewsWithIds.put(R.id.convertedPdfCard, 9);
        sViewsWithIds.put(R.id.folderCard, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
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
