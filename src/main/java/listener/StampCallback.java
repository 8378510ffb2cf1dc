package listener;

import android.graphics.Bitmap;

/**
 * Told when the custom-stamp dialog has stored a new stamp or an edited one.
 */
public interface StampCallback {
    void onStampCreated(Bitmap stamp);

    void onStampUpdated(Bitmap stamp, int index);
}
