/*
 * Resolves the style of a tool's preset slot. A style stored with AnnotStore for that type, index
 * and id is parsed and returned. If nothing is stored, or its JSON fails to parse and the error is
 * logged, a new style of the type is built instead. That style gets the colour and thickness saved
 * for the type under the empty extra tag, and falls back to black and 1 when none is saved.
 */
package app.toolmode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.soldebex.pdf.tools.Tool;

import org.json.JSONException;

import styles.AnnotStyle;
import tortevan.AnnotStore;
import tortevan.Logger;

/**
 * Gives the preset style of a tool's preset slot: the one saved with AnnotStore, or else a new
 * style in the tool's saved colour and thickness.
 */
public final class ToolModeHelper {
    private static ToolModeHelper instance;

    public static ToolModeHelper getInstance() {
        if (instance == null) {
            instance = new ToolModeHelper();
        }
        return instance;
    }

    public AnnotStyle getAnnotStyle(Context context, int annotType, int index, String id) {
        String props = AnnotStore.loadAnnotStyle(context, annotType, index, id);
        if (props != null) {
            try {
                return AnnotStyle.fromProps(props);
            } catch (JSONException e) {
                Logger.getInstance().logException(e, "ToolModeHelper.getAnnotStyle");
            }
        }
        AnnotStyle style = new AnnotStyle(annotType);
        SharedPreferences preferences = Tool.getToolPreferences(context);
        // Only colour and thickness are read, so the new style keeps its constructor's opacity.
        style.color = preferences.getInt(AnnotStyleDefaults.getInstance().getColorKey(annotType, ""), Color.BLACK);
        style.thickness = preferences.getFloat(AnnotStyleDefaults.getInstance().getThicknessKey(annotType, ""), 1f);
        return style;
    }
}
