package app.toolmode;

/**
 * The keys of a tool's settings in the tool preferences, per annotation type; the extra tag tells
 * apart settings of one type kept for different uses.
 */
public final class ToolPreferenceKeys {
    private static ToolPreferenceKeys instance;

    public static ToolPreferenceKeys getInstance() {
        if (instance == null) {
            instance = new ToolPreferenceKeys();
        }
        return instance;
    }

    public String getColorKey(int annotType, String extraTag) {
        return extraTag + "annotation_property_color_" + annotType;
    }

    public String getThicknessKey(int annotType, String extraTag) {
        return extraTag + "annotation_property_thickness_" + annotType;
    }
}
