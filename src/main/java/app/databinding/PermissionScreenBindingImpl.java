package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class PermissionScreenBindingImpl extends PermissionScreenBinding {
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
     * The count 4 covers the root at slot 0 plus ids in slots 1 to 3.
     */
    public PermissionScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PermissionScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order: requestButton is slot 2, its label slot 3
        // and settingsButton slot 1.
        super(bindingComponent, root, (LinearLayout) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[1]);
        LinearLayout rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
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
        // The constructor casts from these slot numbers; keep both in step.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settingsButton, 1);
        sViewsWithIds.put(R.id.requestButton, 2);
        sViewsWithIds.put(R.id.requestButtonText, 3);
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
