package tortevan;

import android.content.Context;

import com.soldebex.pdf.tools.Tool;

/**
 * Keeps the preset styles (AnnotStyle.getProps) in the tool preferences, one per annotation type,
 * preset slot and preset id.
 */
public final class AnnotStore {
    private AnnotStore() {
    }

    public static void saveAnnotStyle(Context context, int annotType, int index, String id, String props) {
        Tool.getToolPreferences(context).edit().putString(key(annotType, index, id), props).apply();
    }

    /** The saved properties, or null. */
    public static String loadAnnotStyle(Context context, int annotType, int index, String id) {
        return Tool.getToolPreferences(context).getString(key(annotType, index, id), null);
    }

    private static String key(int annotType, int index, String id) {
        return "preset_annot_style_" + annotType + "_" + index + "_" + id;
    }
}
