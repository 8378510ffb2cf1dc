package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class FragmentMainBinding extends MainBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public long mDirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included content also counts as pending for this binding.
        if (this.content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(2);
        sIncludes = includedLayouts;
        // The include is a direct child of the root, so it is listed under index 0; slot 1 must
        // stay the one the constructor casts to HomeLayoutBaseBinding.
        includedLayouts.setIncludes(0, new String[]{"naavigation_drawer"}, new int[]{1}, new int[]{R.layout.naavigation_drawer});
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Run the included content's bindings directly: its executePendingBindings would hand the
        // call back to this binding, which is already executing, and only ask for another frame.
        executeBindingsOn(this.content);
    }

    /**
     * The count 2 covers the root, which is the drawer layout, and the included content. No other
     * view is looked up by id.
     */
    public FragmentMainBinding(DataBindingComponent bindingComponent, View root) {
        // Views are mapped once and shared by the base constructor and the rest of the setup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, null));
    }

    private FragmentMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (HomeLayoutBaseBinding) bindings[1], (DrawerLayout) bindings[0]);
        // The root carries the drawerLayout id, so slot 0 is also a field.
        this.drawerLayout.setTag(null);
        // Link the included layout's binding back to this one.
        setContainedBinding(this.content);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) is this binding's own flag; bit 0 would be the included content.
            this.mDirtyFlags = 2;
        }
        this.content.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The included content is never registered as an observed field, so no change arrives here.
        return false;
    }
}
