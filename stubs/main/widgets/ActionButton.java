package widgets;

import android.content.Context;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Stand-in for the PDF SDK's list action button, which this project lacks: a floating action
 * button.
 */
public class ActionButton extends FloatingActionButton {
    public ActionButton(Context context) {
        super(context);
    }
}
