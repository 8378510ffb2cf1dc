package banner;

import android.app.Activity;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Stand-in for the native-ad loader: the ad network is not here, so no ad ever arrives and the
 * slot is hidden, as the app shows an empty slot when a load fails.
 */
public final class BannerAdManager {

    private static final BannerAdManager INSTANCE = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity, TemplateView templateView) {
        templateView.setVisibility(View.GONE);
    }
}
