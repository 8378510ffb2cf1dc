/*
 * Holds a TemplateView and the binding of an included permission screen, both set once by the
 * subclass constructor. The 1 passed up reserves one observable local-field slot.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.ads.nativetemplates.TemplateView;

public abstract class NativeTemplatePermissionBaseBinding extends ViewDataBinding {
    public final TemplateView templateView;
    public final PermissionScreenBinding permissionScreen;

    public NativeTemplatePermissionBaseBinding(Object obj, View view, TemplateView templateView, PermissionScreenBinding permissionScreenBinding) {
        super(obj, view, 1);
        this.templateView = templateView;
        this.permissionScreen = permissionScreenBinding;
    }
}
