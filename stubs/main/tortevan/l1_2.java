// Stand-in for a PDF SDK view helper (the SDK's short name kept): gives an icon button its content
// description as a tooltip.
package tortevan;

import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

public final class l1_2 {
    private l1_2() {
    }

    public static void b(View view) {
        TooltipCompat.setTooltipText(view, view.getContentDescription());
    }
}
