/*
 * Binds a layout that includes the permission screen next to a TemplateView, and keeps the two
 * bindings in step. Guided by sIncludes and indexByViewId, mapBindings fills three slots: the root
 * at 0, the included screen's binding at 1 and the template view at 2. invalidateAll,
 * hasPendingBindings and executeBindings each act on this binding first and then on the included
 * one, so the child is refreshed whenever the parent is.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.ads.nativetemplates.TemplateView;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class NativeTemplatePermissionBinding extends NativeTemplatePermissionBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray indexByViewId;
    public long mDirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // This check runs outside the lock, so a pending change in the included screen alone still
        // makes the whole binding report pending work.
        if (this.permissionScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        sIncludes = includedLayouts;
        // Index 0 is the view the include sits in. The included layout's binding is stored in slot
        // 1, so the constructor can cast it to PermissionScreenBinding.
        includedLayouts.setIncludes(0, new String[]{"permission_screen"}, new int[]{1}, new int[]{R.layout.permission_screen});
        indexByViewId = new SparseIntArray();
        indexByViewId.put(R.id.nativeTemplateView, 2);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The included screen's pending bindings run after this binding's flags are cleared.
        executeBindingsOn(this.permissionScreen);
    }

    /**
     * The count 3 sizes the slot array for the root, the include and the template view.
     */
    public NativeTemplatePermissionBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, indexByViewId));
    }

    private NativeTemplatePermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TemplateView) bindings[2], (PermissionScreenBinding) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Link the included layout's binding back to this one.
        ViewDataBinding containedBinding = this.permissionScreen;
        if (containedBinding != null) {
            setContainedBinding(containedBinding);
        }
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Invalidating the child here means one invalidateAll call marks both layouts dirty.
        this.permissionScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The included screen is never registered as an observed field, so no change arrives here.
        return false;
    }
}
