/*
 * Builds a binding for the spinner screen. sViewsWithIds assigns each view id a slot, mapBindings
 * fills an 11-slot array from the view tree, and the private constructor casts the slots into the
 * base fields. No expressions are bound. mDirtyFlags only moves from -1 to 1 in invalidateAll and
 * then to 0 in executeBindings, and hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class FileSpinnerBinding extends FileSpinnerBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * With all bits set at the start, hasPendingBindings is true until the first executeBindings
     * runs.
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
     * The count 11 covers the root in slot 0 plus the ids in slots 1 to 10.
     */
    public FileSpinnerBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private FileSpinnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are not in argument order. fileTypeImage receives slot 2, the view with id
        // backBtn. toolbar is slot 3, searchView 4, spinner 6, internalStorageText 7, progressBar
        // 8, storageInfoText 9 and recyclerView 10.
        super(bindingComponent, root, (ImageView) bindings[2],
                (TextView) bindings[7],
                (ProgressBar) bindings[8],
                (RecyclerView) bindings[10],
                (SearchView) bindings[4],
                (Spinner) bindings[6],
                (TextView) bindings[9],
                (Toolbar) bindings[3]);
        CardView cardView = (CardView) bindings[1];
        ImageView fileTypeIcon = (ImageView) bindings[5];
        // The root in slot 0 must be a LinearLayout, or this cast throws.
        LinearLayout rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag that mapping used and then calling setRootTag lets the root view lead
        // back to this binding.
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
        sViewsWithIds.put(R.id.fileType, 5);
        sViewsWithIds.put(R.id.spinner, 6);
        sViewsWithIds.put(R.id.internalStorageTextView, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
        sViewsWithIds.put(R.id.storageInfoText, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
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
