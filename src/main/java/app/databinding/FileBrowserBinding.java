/*
 * Builds the file browser binding in three steps. sViewsWithIds maps each view id to a slot,
 * mapBindings fills a 13-slot array from the inflated tree, and the private constructor casts
 * those slots into the base fields. Nothing is data-bound, so the dirty-flag cycle is minimal:
 * mDirtyFlags starts at -1, invalidateAll sets it to 1 and schedules a rebind, and executeBindings
 * clears it to 0. hasPendingBindings reports whether that flag is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class FileBrowserBinding extends FileBrowserBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * It starts with every bit set, so a new binding reports pending work even before
     * invalidateAll runs.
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
     * The count 13 is the root in slot 0 plus the twelve ids in slots 1 to 12.
     */
    public FileBrowserBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private FileBrowserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base arguments are not in slot order. firstCard is slot 7 (docxView), secondCard 9
        // (pdfView), thirdCard 4 (pptxView), headingText 11 (selectedFileType), fourthCard 10
        // (txtView) and fifthCard 8 (xlsxView).
        super(bindingComponent, root, (CardView) bindings[7],
                (CardView) bindings[9],
                (CardView) bindings[4],
                (RecyclerView) bindings[12],
                (SearchView) bindings[3],
                (TextView) bindings[11],
                (CardView) bindings[10],
                (CardView) bindings[8]);
        CardView cardView = (CardView) bindings[1];
        ImageView fileTypeImage = (ImageView) bindings[6];
        LinearLayout iconBgLayout = (LinearLayout) bindings[5];
        TextView searchHeadingText = (TextView) bindings[2];
        // Slot 0 is the root, which must be a LinearLayout or this cast throws.
        LinearLayout rootLayout = (LinearLayout) bindings[0];
        // mapBindings has already read the root's layout tag, so it is cleared here; setRootTag
        // then ties the root view to this binding.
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
        sViewsWithIds.put(R.id.searchHeadingTxt, 2);
        sViewsWithIds.put(R.id.searchView, 3);
        sViewsWithIds.put(R.id.pptxView, 4);
        sViewsWithIds.put(R.id.iconBgLinear, 5);
        sViewsWithIds.put(R.id.fileType, 6);
        sViewsWithIds.put(R.id.docxView, 7);
        sViewsWithIds.put(R.id.xlsxView, 8);
        sViewsWithIds.put(R.id.pdfView, 9);
        sViewsWithIds.put(R.id.txtView, 10);
        sViewsWithIds.put(R.id.selectedFileType, 11);
        sViewsWithIds.put(R.id.recyclerView, 12);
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
