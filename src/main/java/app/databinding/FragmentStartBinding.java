/*
 * Binds the start screen layout by mapping four ids into slots and handing the views to the base
 * class. The binding declares no variables and observes nothing. Its dirty flag is set by
 * invalidateAll and cleared by executeBindings, and hasPendingBindings only reports that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.google.android.ads.nativetemplates.TemplateView;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.R;

public final class FragmentStartBinding extends FragmentStartBaseBinding {
    /**
     * Slot 0 is the root; the four views follow in the order of the base constructor.
     */
    public static final SparseIntArray indexByViewId;
    /**
     * -1 sets every bit, so a new binding counts as pending. The constructor's invalidateAll then
     * sets the flag to 1.
     */
    public long mDirtyFlags = -1L;

    static {
        indexByViewId = new SparseIntArray();
        indexByViewId.put(R.id.contentView, 1);
        indexByViewId.put(R.id.loadingView, 2);
        indexByViewId.put(R.id.nativeTemplateView, 3);
        indexByViewId.put(R.id.startButton, 4);
    }

    public FragmentStartBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus slots 1 to 4. It must stay above the highest slot in indexByViewId.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, indexByViewId));
    }

    private FragmentStartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and the base constructor's order are the same here. A layout whose views have
        // other types fails on these casts.
        super(bindingComponent, root, (LinearLayout) bindings[1], (ProgressBar) bindings[2], (TemplateView) bindings[3], (Button) bindings[4]);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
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
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        // Nothing is bound, so this only clears the flag, and hasPendingBindings is false
        // afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
