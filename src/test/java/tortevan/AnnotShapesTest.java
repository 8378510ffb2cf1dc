package tortevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import annotstyle.LineEndingStyle;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.ShadowPDFViewCtrl;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The annotation shapes drawn on a canvas, read back pixel by pixel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class, shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
public class AnnotShapesTest {
    private static Paint stroke(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        return paint;
    }

    @Test
    public void shapesAreDrawnWhereTheirPointsSay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PDFViewCtrl ctrl = new PDFViewCtrl(activity, null);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        Path p = new Path();

        // a cloud round the square 50..150: arcs bulge out past its edges, its middle stays empty
        ArrayList<PointF> square = new ArrayList<>(Arrays.asList(new PointF(50, 50), new PointF(150, 50),
                new PointF(150, 150), new PointF(50, 150)));
        AnnotShapes.drawCloud(ctrl, 1, c, square, p, stroke(Color.BLUE), 1, new Paint(), 0, 2.0);
        int bulge = 0;
        for (int y = 30; y < 50; y++) if (bitmap.getPixel(100, y) == Color.BLUE || bitmap.getPixel(75, y) == Color.BLUE) bulge++;
        assertNotEquals(0, bulge);
        assertEquals(Color.WHITE, bitmap.getPixel(100, 100));

        // a line from (200, 100) to (300, 100) ending in a closed arrow past its end point
        PointF[] pts = new PointF[10];
        for (int i = 0; i < pts.length; i++) pts[i] = new PointF();
        AnnotShapes.drawArrowLine(c, new PointF(200, 100), new PointF(300, 100), pts[0], pts[1], pts[2], pts[3], pts[4],
                pts[5], pts[6], pts[7], pts[8], pts[9], LineEndingStyle.NONE, LineEndingStyle.CLOSED_ARROW, p,
                stroke(Color.RED), null, 2, 1.0);
        assertEquals(Color.RED, bitmap.getPixel(250, 100));
        assertEquals(Color.RED, bitmap.getPixel(305, 100));
        assertEquals(Color.WHITE, bitmap.getPixel(330, 100));

        // a line from (200, 170) to (260, 170) ending in a circle: the line stops at the circle's edge
        AnnotShapes.drawArrowLine(c, new PointF(200, 170), new PointF(260, 170), pts[0], pts[1], pts[2], pts[3], pts[4],
                pts[5], pts[6], pts[7], pts[8], pts[9], LineEndingStyle.NONE, LineEndingStyle.CIRCLE, p,
                stroke(Color.RED), null, 2, 1.0);
        assertEquals(Color.RED, bitmap.getPixel((int) pts[1].x - 2, 170));
        assertEquals(Color.WHITE, bitmap.getPixel((int) pts[6].x, 170));
        assertEquals(Color.RED, bitmap.getPixel((int) pts[6].x, 163));

        // an oval in 50..150 x 200..300: its stroke at the top middle, nothing at its centre
        AnnotShapes.drawOval(c, new PointF(50, 200), new PointF(150, 300), 4, new RectF(), 0, 1, null, stroke(Color.GREEN), null);
        assertEquals(Color.GREEN, bitmap.getPixel(100, 202));
        assertEquals(Color.WHITE, bitmap.getPixel(100, 250));

        // a filled rect in 200..300 x 200..300: filled inside its stroke
        Paint fill = new Paint();
        fill.setColor(Color.YELLOW);
        AnnotShapes.drawRect(c, new PointF(200, 200), new PointF(300, 300), 4, 1, 1, fill, stroke(Color.BLACK), null);
        assertEquals(Color.YELLOW, bitmap.getPixel(250, 250));
        assertEquals(Color.BLACK, bitmap.getPixel(202, 250));

        // a dimension mark across the middle of 200..300 x 320..380, 10 past each side
        AnnotShapes.drawDimensionMarks(2, 10, c, new RectF(200, 320, 300, 380), p, stroke(Color.MAGENTA));
        assertEquals(Color.MAGENTA, bitmap.getPixel(195, 350));
        assertEquals(Color.MAGENTA, bitmap.getPixel(305, 350));
    }
}
