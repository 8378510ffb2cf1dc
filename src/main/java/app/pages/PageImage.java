package app.pages;

import android.graphics.Bitmap;

import java.io.File;

import app.items.Item;
import app.observable.ListenerList;

/**
 * Plain holder. Nothing in this class sets, checks or links these fields.
 */
public final class PageImage extends ListenerList {
    public File file;
    public Bitmap bitmap;
    public int rotation;
    public int pageNumber;
    public Item item;
}
