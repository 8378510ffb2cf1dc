package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Base binding for the start screen: the splash's loading view, the content it reveals, the
 * Start button and the native-ad slot.
 */
public abstract class FragmentStartBaseBinding extends ViewDataBinding {
    public final LinearLayout contentView;
    public final ProgressBar loadingView;
    public final TemplateView templateView;
    public final Button startButton;

    public FragmentStartBaseBinding(Object obj, View view, LinearLayout contentView, ProgressBar loadingView, TemplateView templateView, Button startButton) {
        super(obj, view, 0);
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.templateView = templateView;
        this.startButton = startButton;
    }
}
