/*
 * Banner variant of the bar view that, on every layout update, drops the extra container and makes
 * the content frame and its content view fill the whole view.
 */
package ads.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import colors.ThemeColors;
import config.BarConfig;
import widget.BaseBarView;

public final class BannerAdView extends BaseBarView {

    public BannerAdView(Context context, ThemeColors themeColors) { super(context, themeColors); }

    @Override
    public final void onLayoutUpdate(BarConfig layout) {
        // The base layout runs first; the lines below then override what it set up for the extra
        // container and the content.
        super.onLayoutUpdate(layout);

        // hide the extra container and let the content fill the whole view
        extraContainer.removeAllViews();
        extraContainer.setVisibility(View.GONE);
        contentFrame.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // ViewGroup.addView throws if contentView still has a parent, so it must be detached when
        // this runs.
        contentFrame.addView(contentView);
    }
}
