// Stand-in for a PDF SDK view helper: gives an icon button its content description as a tooltip.
package tortevan;

import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

public final class TooltipHelper {
    private TooltipHelper() {
    }

    public static void setContentDescriptionTooltip(View view) {
        TooltipCompat.setTooltipText(view, view.getContentDescription());
    }
}
