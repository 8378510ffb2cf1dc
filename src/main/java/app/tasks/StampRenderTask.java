/*
 * Renders a CustomStamp to a bitmap with an AsyncTask. The constructor reads the one-line and
 * two-line heights from dimension resources. doInBackground calls renderStamp with a width of -1
 * so the picture fits its text, and onPostExecute hands the bitmap to listener on the main thread.
 * listener has to be set before the task finishes, because a null listener means the result is
 * dropped. renderStamp is static, so callers can also use it directly with a fixed width.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;

import com.soldebex.pdf.tools.R;

import model.CustomStamp;

/**
 * Draws a custom stamp off the main thread and hands the picture to its listener: the text (and
 * the date/time line) in the text colour, on the background gradient, in a rounded box or one
 * pointing left or right.
 */
public final class StampRenderTask extends AsyncTask<Void, Void, Bitmap> {
    public interface RenderListener {
        void onFinished(Bitmap stampImage);
    }

    public RenderListener listener;
    private final CustomStamp stamp;
    private final int height;
    private final int heightTwoLines;

    public StampRenderTask(Context context, CustomStamp stamp) {
        this.stamp = stamp;
        this.height = context.getResources().getDimensionPixelSize(R.dimen.stamp_image_height);
        this.heightTwoLines = context.getResources().getDimensionPixelSize(R.dimen.stamp_image_height_two_lines);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return isCancelled() ? null : renderStamp(stamp, height, heightTwoLines, -1);
    }

    @Override
    protected void onPostExecute(Bitmap stampImage) {
        if (listener != null) {
            listener.onFinished(stampImage);
        }
    }

    /** The stamp's picture; a width of -1 fits the text. */
    public static Bitmap renderStamp(CustomStamp stamp, int height, int heightTwoLines, int width) {
        String second = stamp.getSecondLine();
        // The second line picks the height: an empty second line uses height, and any other text
        // uses heightTwoLines.
        int h = second.isEmpty() ? height : heightTwoLines;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(stamp.textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The main text takes 55% of the height when it is alone and 40% when there is a second
        // line; for h = 100 that is 55 or 40 px.
        textPaint.setTextSize(h * (second.isEmpty() ? 0.55f : 0.4f));
        Paint secondPaint = new Paint(textPaint);
        secondPaint.setTextSize(h * 0.25f);
        // The point uses 35% of the height on one side, so h = 100 gives 35 px; the rounded box
        // has no point.
        float point = stamp.isPointingLeft || stamp.isPointingRight ? h * 0.35f : 0;
        float padding = h * 0.25f;
        // A positive width is used as given. Otherwise the width is the wider line plus padding on
        // both sides plus the point, rounded up: lines of 200 and 120 px at h = 100 give 200 + 50
        // + 35 = 285.
        int w = width > 0 ? width
                : (int) Math.ceil(Math.max(textPaint.measureText(stamp.text), secondPaint.measureText(second)) + 2 * padding + point);

        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // The border is 5% of the height and at least 1 px. The shape is inset by half of it, so
        // the centred stroke stays inside the bitmap.
        float border = Math.max(1, h * 0.05f);
        float in = border / 2;
        Path shape = new Path();
        if (stamp.isPointingLeft) {
            shape.moveTo(in, h / 2f);
            shape.lineTo(point, in);
            shape.lineTo(w - in, in);
            shape.lineTo(w - in, h - in);
            shape.lineTo(point, h - in);
            shape.close();
        } else if (stamp.isPointingRight) {
            shape.moveTo(in, in);
            shape.lineTo(w - point, in);
            shape.lineTo(w - in, h / 2f);
            shape.lineTo(w - point, h - in);
            shape.lineTo(in, h - in);
            shape.close();
        } else {
            shape.addRoundRect(new RectF(in, in, w - in, h - in), h / 4f, h / 4f, Path.Direction.CW);
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs left to right across the whole width. opacity is taken as 0 to 1 and
        // scaled to an alpha value, so 0.5 becomes 128.
        fill.setShader(new LinearGradient(0, 0, w, 0, stamp.bgColorStart, stamp.bgColorEnd, Shader.TileMode.CLAMP));
        fill.setAlpha((int) Math.round(stamp.opacity * 255));
        canvas.drawPath(shape, fill);
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(border);
        outline.setColor(stamp.textColor);
        canvas.drawPath(shape, outline);

        // The text is centred on the body without the point: with w = 285 and a 35 px point on the
        // left, centerX is (35 + 285) / 2 = 160.
        float centerX = ((stamp.isPointingLeft ? point : 0) + w - (stamp.isPointingRight ? point : 0)) / 2f;
        if (second.isEmpty()) {
            // ascent is negative, so this shift puts the middle of the glyphs on h / 2.
            canvas.drawText(stamp.text, centerX, h / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        } else {
            // With two lines, the first baseline sits at half the height and the second at 85% of
            // it.
            canvas.drawText(stamp.text, centerX, h * 0.5f, textPaint);
            canvas.drawText(second, centerX, h * 0.85f, secondPaint);
        }
        return image;
    }
}
