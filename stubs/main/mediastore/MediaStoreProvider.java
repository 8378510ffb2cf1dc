package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the phone's media store, for runs and tests under Robolectric (register it for the
 * authority "media"): answers MediaStore.Files queries with the office, PDF and text files on the
 * emulated external storage. It notes the files when created and at each query, and, like the
 * real store before its next media scan, keeps the row of a file deleted since.
 * Columns _data, _size, title, date_added, mime_type; selection only of the form
 * mime_type IN ('type', ...); sort order "date_added DESC" or none (by path).
 */
public final class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_data", "_size", "title", "date_added", "mime_type"};
    private static final Map<String, String> TYPES = Map.of(
            "ppt", "application/vnd.ms-powerpoint",
            "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "xls", "application/vnd.ms-excel",
            "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "doc", "application/msword",
            "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "txt", "text/plain",
            "pdf", "application/pdf");

    // Rows by path, each holding COLUMNS' values.
    private final Map<String, Object[]> rows = new TreeMap<>();

    @Override
    public boolean onCreate() {
        scan(Environment.getExternalStorageDirectory());
        return true;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String type = dot < 0 ? null : TYPES.get(name.substring(dot + 1).toLowerCase());
            if (file.isDirectory()) {
                scan(file);
            } else if (type != null) {
                rows.put(file.getPath(), new Object[]{file.getPath(), file.length(), name.substring(0, dot),
                        file.lastModified() / 1000, type});
            }
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan(Environment.getExternalStorageDirectory());
        Set<String> types = new HashSet<>();
        if (selection != null) {
            Matcher quoted = Pattern.compile("'([^']*)'").matcher(selection);
            while (quoted.find()) {
                types.add(quoted.group(1));
            }
        }
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : rows.values()) {
            if (selection == null || types.contains(row[4])) {
                found.add(row);
            }
        }
        if ("date_added DESC".equals(sortOrder)) {
            found.sort(Comparator.comparingLong(row -> -(Long) row[3]));
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : found) {
            MatrixCursor.RowBuilder out = cursor.newRow();
            for (String column : columns) {
                out.add(row[List.of(COLUMNS).indexOf(column)]);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
