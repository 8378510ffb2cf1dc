package tortevan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.tasks.StampRenderTask;
import model.CustomStamp;
import styles.StandardStamp;

/**
 * Previews of the standard stamps: a stamp drawn from its key, filled with one colour and lettered
 * in a contrasting one, or a stamp's picture scaled to the preview height and saved as a file.
 */
public final class StampRenderer {
    private StampRenderer() {
    }

    public static Bitmap renderStandard(Context context, String key, int color, int height) {
        int textColor = Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE;
        CustomStamp stamp = new CustomStamp(key, "", color, color, textColor, 0, 1, false, false);
        return StampRenderTask.renderStamp(stamp, height, height, -1);
    }

    /** The preview file's path, or null when the picture can't be read or written. */
    public static String renderCustom(Context context, StandardStamp stamp, int height) {
        Bitmap picture = BitmapFactory.decodeFile(stamp.imagePath);
        if (picture == null) {
            return null;
        }
        int width = Math.max(1, Math.round(picture.getWidth() * (float) height / picture.getHeight()));
        Bitmap preview = Bitmap.createScaledBitmap(picture, width, height, true);
        File file = new File(context.getCacheDir(), "stamp_preview_" + Math.abs(stamp.key.hashCode()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            preview.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            Logger.getInstance().logException(e, "StampRenderer.renderCustom");
            return null;
        }
    }
}
