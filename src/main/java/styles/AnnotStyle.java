package styles;

import org.json.JSONException;
import org.json.JSONObject;

import annotstyle.BorderStyle;
import annotstyle.LineEndingStyle;
import annotstyle.LineStyle;
import annotstyle.RulerProperty;
import annotstyle.ToolbarItem;

/**
 * The style of an annotation tool or of one preset: annotation type, stroke colour, thickness,
 * opacity, and the preset's data (a stamp key, a signature file, a count-measurement group id).
 * A preset is stored as its properties (getProps) and read back with fromProps.
 */
public final class AnnotStyle {
    public int annotType;
    public int color;
    public float thickness = 1f;
    public float opacity = 1f;
    public String data;
    /** The key the preset is stored under (the annotId of its slot); not part of its properties. */
    public String styleKey;

    public AnnotStyle(int annotType) {
        this.annotType = annotType;
    }

    /** A preset is usable once it has data. */
    public boolean isValid() {
        return data != null && !data.isEmpty();
    }

    public String getStyleKey() {
        return styleKey;
    }

    public void setStrokeColor(int color) {
        this.color = color;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public String getProps() {
        try {
            return new JSONObject().put("annotType", annotType).put("color", color)
                    .put("thickness", thickness).put("opacity", opacity).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AnnotStyle fromProps(String props) throws JSONException {
        JSONObject json = new JSONObject(props);
        AnnotStyle style = new AnnotStyle(json.getInt("annotType"));
        style.color = json.getInt("color");
        style.thickness = (float) json.getDouble("thickness");
        style.opacity = (float) json.getDouble("opacity");
        style.data = json.optString("data", null);
        return style;
    }

    /** Told of each change made in a style dialog. */
    public interface OnStyleChangeListener {
        void onChangeAnnotStrokeColor(int annotStrokeColor);

        void onChangeAnnotFillColor(int annotFillColor);

        void onChangeAnnotOpacity(float opacity, boolean commit);

        void onChangeAnnotThickness(float thickness, boolean skip);

        void onChangeAnnotBorderStyle(BorderStyle annotBorderStyle);

        void onChangeAnnotTextColor(int annotTextColor);

        void onChangeAnnotLineStartStyle(LineEndingStyle style);

        void onChangeAnnotLineEndStyle(LineEndingStyle style);

        void onChangeAnnotLineStyle(LineStyle lineStyle);

        void onChangeAnnotIcon(String icon);

        void onChangeAnnotFont(ToolbarItem font);

        void onChangeAnnotTextSize(float textSize, boolean skip);

        void onChangeSnapping(boolean snapping);

        void onChangeOverlayText(String overlayText);

        void onChangeDateFormat(String dateFormat);

        void onChangeTextAlignment(int textAlignmentOrVerticalAlignment, int selectedId);

        void onChangeRichContentEnabled(boolean richContent);

        void onChangeRulerProperty(RulerProperty rulerProperty);
    }
}
