/*
 * Robolectric test at xhdpi (density 2) that wraps a FrameLayout in a BannerAdHolder, lays the
 * container out at 400×100 px and checks the resulting banner. It verifies that the banner becomes
 * the container's first child, takes the bar_background colour and gets 24 dp of padding on each
 * side. It also checks that the extra container is hidden and that the content view sits in the
 * content frame, filling the padded area.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soldebex.pdf.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BannerAdHolderTest {

    @Test
    public void barIsAddedPaddedAndItsContentFillsIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        // The holder is expected to add its banner to the container by itself; the test never adds
        // it.
        BannerAdView bar = new BannerAdHolder(container).banner;
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 400, 100);

        assertSame(bar, container.getChildAt(0));
        assertEquals(ContextCompat.getColor(activity, R.color.bar_background), ((ColorDrawable) bar.getBackground()).getColor());
        // 24 dp at xhdpi on each side
        assertEquals(48, bar.getPaddingLeft());
        assertEquals(48, bar.getPaddingRight());
        assertEquals(View.GONE, bar.extraContainer.getVisibility());
        assertSame(bar.contentFrame, bar.contentView.getParent());
        // The content width is 400 minus 48 px of padding on each side, which is 304 px, and the
        // height is the full 100 px.
        assertEquals(400 - 2 * 48, bar.contentView.getWidth());
        assertEquals(100, bar.contentView.getHeight());
    }
}
