/*
 * Exposes a layout's single TemplateView as a final field, set once by the subclass constructor;
 * the 0 means no observable fields are tracked.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.ads.nativetemplates.TemplateView;

public abstract class NativeTemplateBaseBinding extends ViewDataBinding {
    public final TemplateView templateView;

    public NativeTemplateBaseBinding(Object obj, View view, TemplateView templateView) {
        super(obj, view, 0);
        this.templateView = templateView;
    }
}
