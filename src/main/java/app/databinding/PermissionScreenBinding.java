package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the permission screen: the request button with its label and the settings
 * button. Arguments are assigned by position, so the subclass must follow this order.
 */
public abstract class PermissionScreenBinding extends ViewDataBinding {
    public final LinearLayout requestButton;
    public final TextView requestButtonText;
    public final LinearLayout settingsButton;

    public PermissionScreenBinding(Object obj, View view, LinearLayout requestButton, TextView requestButtonText, LinearLayout settingsButton) {
        super(obj, view, 0);
        this.requestButton = requestButton;
        this.requestButtonText = requestButtonText;
        this.settingsButton = settingsButton;
    }
}
