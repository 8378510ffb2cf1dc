/*
 * Plain holder of a file, a bitmap, the ints iconRes and textRes and an AnnotStyle, with
 * ListenerList behaviour.
 */
package app.pages;

import android.graphics.Bitmap;

import java.io.File;

import app.observable.ListenerList;
import styles.AnnotStyle;

public final class PageImage extends ListenerList {
    public File file;
    public Bitmap bitmap;
    public int iconRes;
    public int textRes;
    public AnnotStyle annotStyle;
}
