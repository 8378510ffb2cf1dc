package app.toolmode;

import android.content.Context;

/**
 * The keys of a tool's settings in the tool preferences, per annotation type (the extra tag tells
 * apart settings of one type kept for different uses), and the style of an annotation type before
 * any is saved.
 */
public final class AnnotStyleDefaults {
    private static final AnnotStyleDefaults INSTANCE = new AnnotStyleDefaults();

    private AnnotStyleDefaults() {
    }

    public static AnnotStyleDefaults getInstance() {
        return INSTANCE;
    }

    public String getColorKey(int annotType, String extraTag) {
        return extraTag + "annotation_property_color_" + annotType;
    }

    public String getThicknessKey(int annotType, String extraTag) {
        return extraTag + "annotation_property_thickness_" + annotType;
    }

    public String getOpacityKey(int annotType, String extraTag) {
        return extraTag + "annotation_property_opacity_" + annotType;
    }

    /** Highlights are yellow, underlines green, squiggly and strike-out lines red, others black. */
    public int getDefaultColor(Context context, int annotType) {
        switch (annotType) {
            case 8:
                return 0xFFFFFF00;
            case 9:
                return 0xFF2E7D32;
            case 10:
            case 11:
                return 0xFFC62828;
            default:
                return 0xFF000000;
        }
    }

    public float getDefaultOpacity(Context context, int annotType) {
        return 1.0f;
    }
}
