package app.toolmode;

import android.content.Context;

/** The keys under which a tool's style is saved, and the style of an annotation type before any is saved. */
public final class AnnotStyleDefaults {
    private static final AnnotStyleDefaults INSTANCE = new AnnotStyleDefaults();

    private AnnotStyleDefaults() {
    }

    public static AnnotStyleDefaults getInstance() {
        return INSTANCE;
    }

    public String getColorKey(int annotType, String extra) {
        return "annot_color_" + annotType + extra;
    }

    public String getOpacityKey(int annotType, String extra) {
        return "annot_opacity_" + annotType + extra;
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
