package widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import colors.ThemeColors;
import config.BarConfig;

/**
 * A viewer bar: a content frame on the start side and an extra container on the end side. The
 * bar's content view is placed by subclasses in onLayoutUpdate, which runs once when the bar is
 * built.
 */
public class BaseBarView extends ConstraintLayout {
    public final ThemeColors colors;
    public final FrameLayout contentFrame;
    public final LinearLayout extraContainer;
    public final LinearLayout contentView;

    public BaseBarView(Context context, ThemeColors colors) {
        super(context);
        this.colors = colors;
        setBackgroundColor(colors.backgroundColor);
        contentFrame = new FrameLayout(context);
        contentFrame.setId(View.generateViewId());
        extraContainer = new LinearLayout(context);
        extraContainer.setId(View.generateViewId());
        extraContainer.setGravity(Gravity.CENTER_VERTICAL);
        extraContainer.setBackgroundColor(colors.extraBackgroundColor);
        contentView = new LinearLayout(context);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        addView(contentFrame);
        addView(extraContainer);
        onLayoutUpdate(new BarConfig());
    }

    /**
     * Takes the content view out of the frame and puts the frame and the extra container back in
     * their default places; subclasses then place the content view.
     */
    public void onLayoutUpdate(BarConfig config) {
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        LayoutParams frame = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        frame.startToStart = LayoutParams.PARENT_ID;
        frame.endToStart = extraContainer.getId();
        contentFrame.setLayoutParams(frame);
        LayoutParams extra = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        extra.endToEnd = LayoutParams.PARENT_ID;
        extraContainer.setLayoutParams(extra);
        extraContainer.setVisibility(View.VISIBLE);
    }
}
