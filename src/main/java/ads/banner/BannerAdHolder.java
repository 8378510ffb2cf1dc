/*
 * Builds a themed banner view inside a given container: reads the bar colours from the container's
 * context, maps them into a ThemeColors set, wraps them in a BannerAdView and adds that view to
 * the container.
 */
package ads.banner;

import android.view.ViewGroup;

import colors.ThemeColors;
import theme.BarStyle;

import tortevan.DeviceUtils;

public final class BannerAdHolder {

    public final BannerAdView banner;


    public BannerAdHolder(ViewGroup container) {
        BarStyle barStyle = BarStyle.fromContext(container.getContext());
        // The background colour fills three slots and the icon colour fills five; only the
        // selected colours and the text colour appear once.
        ThemeColors themeColors = new ThemeColors(barStyle.backgroundColor, barStyle.backgroundColor, barStyle.iconColor, barStyle.selectedBackgroundColor, barStyle.selectedIconColor, barStyle.textColor, barStyle.iconColor, barStyle.iconColor, barStyle.iconColor, barStyle.iconColor, barStyle.backgroundColor);

        this.banner = new BannerAdView(container.getContext(), themeColors);
        // Converts 24 dp to pixels; the int cast drops any fraction.
        int padding = (int)DeviceUtils.dpToPx(container.getContext(), 24.0F);
        this.banner.setPadding(padding, 0, padding, 0);
        container.addView(this.banner);
    }
}
