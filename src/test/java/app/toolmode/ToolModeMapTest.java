/*
 * Checks two tool-mode pieces under Robolectric. The first is the lookups of the ToolModeMap
 * instance, from toolbar and quick-menu button ids and from annotation type numbers to ToolMode
 * values, including how its disabledIds set turns a mapped type into PAN. The second is that a
 * filled ToolSettings survives a write to and a read back from an Android Parcel: the fields set
 * here keep their values, and the fields left unset come back at fixed defaults.
 */
package app.toolmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.util.SparseArray;

import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.tools.ToolManager.ToolMode;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wb.ToolbarState;

@RunWith(RobolectricTestRunner.class)
public class ToolModeMapTest {

    @Test
    public void buttonsAndAnnotationTypesGiveTheirToolModes() {
        // The test changes disabledIds on the instance from getInstance, so it sets the field back
        // to null before it ends.
        ToolModeMap map = ToolModeMap.getInstance();
        assertEquals(ToolMode.INK_CREATE, map.getToolbarMode(R.id.controls_annotation_toolbar_tool_freehand));
        assertEquals(ToolMode.FORM_SIGNATURE_CREATE, map.getToolbarMode(R.id.controls_form_field_toolbar_widget_signature));
        // qm_delete has no toolbar mode, so the lookup gives null rather than a default mode.
        assertNull(map.getToolbarMode(R.id.qm_delete));
        assertEquals(ToolMode.TEXT_LINK_CREATE, map.quickMenuModes.get(R.id.qm_link));
        // The quick-menu id collection holds exactly 8 entries, so adding or removing a quick-menu
        // item must change this count.
        assertEquals(8, map.quickMenuIds.size());

        assertEquals(ToolMode.ANNOT_EDIT_TEXT_MARKUP, map.getAnnotMode(10));
        assertEquals(ToolMode.ANNOT_EDIT, map.getAnnotMode(4));
        // An id in disabledIds makes getAnnotMode fall back to PAN: type 10 gives
        // ANNOT_EDIT_TEXT_MARKUP above and PAN once it is added here.
        map.disabledIds = new HashSet<>();
        map.disabledIds.add(10);
        assertEquals(ToolMode.PAN, map.getAnnotMode(10));
        // With disabledIds null, isDisabled answers false instead of throwing.
        map.disabledIds = null;
        assertFalse(map.isDisabled(10));
    }

    @Test
    public void toolSettingsComeBackFromAParcel() {
        ToolSettings settings = new ToolSettings();
        settings.enableArrows = true;
        settings.enableStroke = false;
        settings.fontNames = new String[] {"Helvetica", "Courier"};
        settings.colorIndices = new int[] {3, 1};
        settings.title = "Ink";
        settings.eraserRadius = 24;
        settings.zoomStep = 12.5f;
        settings.extraData = new SparseArray<>();
        settings.extraData.put(7, "note");
        settings.itemStates.put(4, new ToolbarState());

        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        // The read must start from the beginning; without the rewind the CREATOR would read from
        // the end of the written data.
        parcel.setDataPosition(0);
        ToolSettings back = ToolSettings.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(true, back.enableArrows);
        assertEquals(false, back.enableStroke);
        assertArrayEquals(new String[] {"Helvetica", "Courier"}, back.fontNames);
        assertArrayEquals(new int[] {3, 1}, back.colorIndices);
        assertEquals("Ink", back.title);
        // Fields never set come back as defaults: subtitle stays null, labels and sizeValues are
        // empty arrays, and eraserType and selectionMode are "INK_ERASER" and "RECTANGULAR".
        assertNull(back.subtitle);
        assertEquals(0, back.labels.length);
        assertEquals("INK_ERASER", back.eraserType);
        assertEquals(24, back.eraserRadius);
        assertEquals("RECTANGULAR", back.selectionMode);
        // A delta of 0 means the float must come back exactly as written.
        assertEquals(12.5f, back.zoomStep, 0f);
        assertEquals("note", back.extraData.get(7));
        assertEquals(0, back.sizeValues.length);
        // Only the type of the restored toolbar state is checked, not its contents.
        assertTrue(back.itemStates.get(4) instanceof ToolbarState);
    }
}
