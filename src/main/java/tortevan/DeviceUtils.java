package tortevan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.soldebex.pdf.PDFViewCtrl;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Closeable;
import java.io.File;
import java.util.Locale;

/**
 * Small device, view and file helpers shared by the viewer's controls and dialogs.
 */
public final class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    private static final int FILE_TYPE_OTHER = 0;
    private static final int FILE_TYPE_PDF = 1;
    private static final int FILE_TYPE_OFFICE = 2;
    private static final int FILE_TYPE_IMAGE = 3;

    private DeviceUtils() {
    }

    /** Density-independent pixels to pixels for the context's display. */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The colour as "#RRGGBB" (alpha dropped), the form web pages and style strings take. */
    public static String colorToHex(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    /** notifyDataSetChanged that ignores a null adapter and a RecyclerView busy with layout. */
    public static void safeNotifyDataSetChanged(RecyclerView.Adapter<?> adapter) {
        if (adapter == null) {
            return;
        }
        try {
            adapter.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            Log.w(TAG, "adapter not notified", e);
        }
    }

    /** Smallest width of at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Screen size class large or extra large. */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isRightToLeft(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isDarkMode(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Tints the four compound drawables (start, top, end, bottom) of the text view. */
    public static void tintCompoundDrawables(TextView view, int color) {
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = drawables[i].mutate();
                drawables[i].setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
        view.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /** The size the provider reports for the uri, or null when it reports none. */
    public static Long getUriFileSize(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no size for " + uri, e);
        }
        return null;
    }

    public static ContentResolver getContentResolver(Activity activity) {
        return activity == null ? null : activity.getContentResolver();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** The kind of file a name or extension stands for, as canOpenInViewer takes it. */
    public static int toFileType(String nameOrExtension) {
        if (nameOrExtension == null) {
            return FILE_TYPE_OTHER;
        }
        String ext = nameOrExtension.substring(nameOrExtension.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (ext) {
            case "pdf":
                return FILE_TYPE_PDF;
            case "doc": case "docx": case "ppt": case "pptx": case "xls": case "xlsx": case "txt":
                return FILE_TYPE_OFFICE;
            case "png": case "jpg": case "jpeg": case "bmp": case "gif":
                return FILE_TYPE_IMAGE;
            default:
                return FILE_TYPE_OTHER;
        }
    }

    /** PDFs open directly; office files and images open through conversion. */
    public static boolean canOpenInViewer(int fileType) {
        return fileType == FILE_TYPE_PDF || fileType == FILE_TYPE_OFFICE || fileType == FILE_TYPE_IMAGE;
    }

    /** A content uri from the app's file provider ("<package>.provider"), or null if it doesn't serve the file. */
    public static Uri getUriForFile(Activity activity, File file) {
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "no provider uri for " + file, e);
            return null;
        }
    }

    /** Offers the uri to other apps through the system share sheet. */
    public static void shareUri(Activity activity, Uri uri) {
        String type = activity.getContentResolver().getType(uri);
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(type != null ? type : "application/pdf");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing can share " + uri, e);
        }
    }

    /** Empties the view (closes its document) so that it can open one again. */
    public static void resetViewCtrl(PDFViewCtrl pdfViewCtrl) {
        if (pdfViewCtrl != null) {
            pdfViewCtrl.closeDocument();
        }
    }

    /** After an OutOfMemoryError: drops the view's rendered pages and asks for a collection. */
    public static void manageOutOfMemory(Context context, PDFViewCtrl pdfViewCtrl) {
        Log.w(TAG, "out of memory");
        if (pdfViewCtrl != null) {
            pdfViewCtrl.cancelRendering();
        }
        System.gc();
    }
}
