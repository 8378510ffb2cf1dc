/*
 * Builds a binding for a layout holding a TemplateView and a FragmentContainerView under a
 * LinearLayout root. sViewsWithIds assigns the two ids to slots 1 and 2, mapBindings fills three
 * slots, and the private constructor hands slot 1 to the base class. No data is bound, so
 * mDirtyFlags only goes from -1 to 1 and then to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class NativeTemplateFragmentBinding extends NativeTemplateBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starting at -1 keeps hasPendingBindings true until the first executeBindings.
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

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nativeTemplateView, 1);
        sViewsWithIds.put(R.id.fragmentContainerView, 2);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Count 3: the root at 0, the template view at 1 and the fragment container at 2.
     */
    public NativeTemplateFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private NativeTemplateFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes the templateView field; slot 2 must be a FragmentContainerView or the
        // next cast throws.
        super(bindingComponent, root, (TemplateView) bindings[1]);
        FragmentContainerView fragmentContainerView = (FragmentContainerView) bindings[2];
        // Slot 0 is the root LinearLayout. Its layout tag is cleared, and setRootTag then links
        // the root to this binding.
        LinearLayout rootLayout = (LinearLayout) bindings[0];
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
