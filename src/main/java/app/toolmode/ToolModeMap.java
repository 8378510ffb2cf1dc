/*
 * Holds lookup tables that map toolbar button ids, quick-menu ids and annotation type numbers to
 * ToolManager tool modes. getInstance builds one shared instance on first use, and the constructor
 * fills every table in one pass. After that, getToolbarMode and getAnnotMode only read the tables.
 * getAnnotMode checks the disabled-id set before its table, so a disabled type yields PAN even
 * when it has an entry of its own.
 */
package app.toolmode;

import android.util.SparseArray;

import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.tools.ToolManager;

import java.util.ArrayList;
import java.util.HashSet;

import wb.ToolbarItem;

public final class ToolModeMap {

    /**
     * Public and static, so any code can read or replace it; getInstance only creates a new object
     * while this is null.
     */
    public static ToolModeMap instance;

    /**
     * Keys are annotation type numbers, not view ids. Values are typed as ToolModeBase, so any
     * ToolMode constant stored here must be a ToolModeBase.
     */
    public SparseArray<ToolManager.ToolModeBase> annotModes;
    /**
     * Keys are view resource ids from both the annotation toolbar and the form field toolbar, kept
     * in this one array.
     */
    public SparseArray<ToolManager.ToolMode> toolbarModes;
    public ArrayList<ToolbarItem> toolItems;

    /**
     * Plain list of quick-menu ids with no tool mode attached, kept apart from quickMenuModes.
     */
    public ArrayList<Integer> quickMenuIds;
    public SparseArray<ToolManager.ToolMode> quickMenuModes;

    /**
     * Raw set. isDisabled boxes its int argument to Integer, so only Integer elements can ever
     * match. The constructor leaves this null, and while it is null no id counts as disabled.
     */
    public HashSet disabledIds;

    /**
     * Lazily creates the shared instance and returns that same object on later calls. The
     * constructor is public, so other instances can exist, but this method never returns them.
     */
    public static ToolModeMap getInstance() {
        if (instance == null) {
            instance = new ToolModeMap();
        }
        return instance;
    }

    public ToolModeMap() {
        // Several modes here, such as RECT_AREA_MEASURE_CREATE, TEXT_LINK_CREATE, RECT_LINK,
        // FILE_ATTACHMENT_CREATE, TEXT_REDACTION and RECT_REDACTION, have no toolbar id in
        // toolbarModes. getToolbarMode can therefore never return them.
        quickMenuModes = new SparseArray<>();
        quickMenuModes.put(R.id.qm_line, ToolManager.ToolMode.LINE_CREATE);
        quickMenuModes.put(R.id.qm_arrow, ToolManager.ToolMode.ARROW_CREATE);
        quickMenuModes.put(R.id.qm_ruler, ToolManager.ToolMode.RULER_CREATE);
        quickMenuModes.put(R.id.qm_perimeter_measure, ToolManager.ToolMode.PERIMETER_MEASURE_CREATE);
        quickMenuModes.put(R.id.qm_area_measure, ToolManager.ToolMode.AREA_MEASURE_CREATE);
        quickMenuModes.put(R.id.qm_rect_area_measure, ToolManager.ToolMode.RECT_AREA_MEASURE_CREATE);
        quickMenuModes.put(R.id.qm_polyline, ToolManager.ToolMode.POLYLINE_CREATE);
        quickMenuModes.put(R.id.qm_free_text, ToolManager.ToolMode.TEXT_CREATE);
        quickMenuModes.put(R.id.qm_callout, ToolManager.ToolMode.CALLOUT_CREATE);
        quickMenuModes.put(R.id.qm_sticky_note, ToolManager.ToolMode.TEXT_ANNOT_CREATE);
        quickMenuModes.put(R.id.qm_free_hand, ToolManager.ToolMode.INK_CREATE);
        quickMenuModes.put(R.id.qm_free_highlighter, ToolManager.ToolMode.FREE_HIGHLIGHTER);
        quickMenuModes.put(R.id.qm_floating_sig, ToolManager.ToolMode.SIGNATURE);
        quickMenuModes.put(R.id.qm_image_stamper, ToolManager.ToolMode.STAMPER);
        quickMenuModes.put(R.id.qm_link, ToolManager.ToolMode.TEXT_LINK_CREATE);
        quickMenuModes.put(R.id.qm_rect_link, ToolManager.ToolMode.RECT_LINK);
        quickMenuModes.put(R.id.qm_rectangle, ToolManager.ToolMode.RECT_CREATE);
        quickMenuModes.put(R.id.qm_oval, ToolManager.ToolMode.OVAL_CREATE);
        quickMenuModes.put(R.id.qm_sound, ToolManager.ToolMode.SOUND_CREATE);
        quickMenuModes.put(R.id.qm_file_attachment, ToolManager.ToolMode.FILE_ATTACHMENT_CREATE);
        quickMenuModes.put(R.id.qm_polygon, ToolManager.ToolMode.POLYGON_CREATE);
        quickMenuModes.put(R.id.qm_cloud, ToolManager.ToolMode.CLOUD_CREATE);
        quickMenuModes.put(R.id.qm_ink_eraser, ToolManager.ToolMode.INK_ERASER);
        quickMenuModes.put(R.id.qm_form_text, ToolManager.ToolMode.FORM_TEXT_FIELD_CREATE);
        quickMenuModes.put(R.id.qm_form_check_box, ToolManager.ToolMode.FORM_CHECKBOX_CREATE);
        quickMenuModes.put(R.id.qm_form_combo_box, ToolManager.ToolMode.FORM_COMBO_BOX_CREATE);
        quickMenuModes.put(R.id.qm_form_list_box, ToolManager.ToolMode.FORM_LIST_BOX_CREATE);
        quickMenuModes.put(R.id.qm_form_signature, ToolManager.ToolMode.FORM_SIGNATURE_CREATE);
        quickMenuModes.put(R.id.qm_form_radio_group, ToolManager.ToolMode.FORM_RADIO_GROUP_CREATE);
        quickMenuModes.put(R.id.qm_highlight, ToolManager.ToolMode.TEXT_HIGHLIGHT);
        quickMenuModes.put(R.id.qm_strikeout, ToolManager.ToolMode.TEXT_STRIKEOUT);
        quickMenuModes.put(R.id.qm_squiggly, ToolManager.ToolMode.TEXT_SQUIGGLY);
        quickMenuModes.put(R.id.qm_underline, ToolManager.ToolMode.TEXT_UNDERLINE);
        quickMenuModes.put(R.id.qm_redaction, ToolManager.ToolMode.TEXT_REDACTION);
        quickMenuModes.put(R.id.qm_rect_redaction, ToolManager.ToolMode.RECT_REDACTION);
        quickMenuModes.put(R.id.qm_rect_group_select, ToolManager.ToolMode.ANNOT_EDIT_RECT_GROUP);
        quickMenuModes.put(R.id.qm_rubber_stamper, ToolManager.ToolMode.RUBBER_STAMPER);

        // A put with a key that is already present replaces the earlier value. Every id here must
        // stay distinct, or the later line silently wins.
        toolbarModes = new SparseArray<>();
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_line, ToolManager.ToolMode.LINE_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_arrow, ToolManager.ToolMode.ARROW_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_ruler, ToolManager.ToolMode.RULER_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_perimeter_measure, ToolManager.ToolMode.PERIMETER_MEASURE_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_area_measure, ToolManager.ToolMode.AREA_MEASURE_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_polyline, ToolManager.ToolMode.POLYLINE_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_freetext, ToolManager.ToolMode.TEXT_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_callout, ToolManager.ToolMode.CALLOUT_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_stickynote, ToolManager.ToolMode.TEXT_ANNOT_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_freehand, ToolManager.ToolMode.INK_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_free_highlighter, ToolManager.ToolMode.FREE_HIGHLIGHTER);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_rectangle, ToolManager.ToolMode.RECT_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_oval, ToolManager.ToolMode.OVAL_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_polygon, ToolManager.ToolMode.POLYGON_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_cloud, ToolManager.ToolMode.CLOUD_CREATE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_eraser, ToolManager.ToolMode.INK_ERASER);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_text_highlight, ToolManager.ToolMode.TEXT_HIGHLIGHT);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_text_strikeout, ToolManager.ToolMode.TEXT_STRIKEOUT);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_text_squiggly, ToolManager.ToolMode.TEXT_SQUIGGLY);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_text_underline, ToolManager.ToolMode.TEXT_UNDERLINE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_multi_select, ToolManager.ToolMode.ANNOT_EDIT_RECT_GROUP);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_image_stamper, ToolManager.ToolMode.STAMPER);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_rubber_stamper, ToolManager.ToolMode.RUBBER_STAMPER);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_stamp, ToolManager.ToolMode.SIGNATURE);
        toolbarModes.put(R.id.controls_annotation_toolbar_tool_sound, ToolManager.ToolMode.SOUND_CREATE);

        // Form field toolbar ids share this map with the annotation toolbar ids above, so a single
        // lookup covers both toolbars.
        toolbarModes.put(R.id.controls_form_field_toolbar_widget_text, ToolManager.ToolMode.FORM_TEXT_FIELD_CREATE);
        toolbarModes.put(R.id.controls_form_field_toolbar_widget_checkbox, ToolManager.ToolMode.FORM_CHECKBOX_CREATE);
        toolbarModes.put(R.id.controls_form_field_toolbar_widget_radio, ToolManager.ToolMode.FORM_RADIO_GROUP_CREATE);
        toolbarModes.put(R.id.controls_form_field_toolbar_widget_listbox, ToolManager.ToolMode.FORM_LIST_BOX_CREATE);
        toolbarModes.put(R.id.controls_form_field_toolbar_widget_combobox, ToolManager.ToolMode.FORM_COMBO_BOX_CREATE);
        toolbarModes.put(R.id.controls_form_field_toolbar_widget_signature, ToolManager.ToolMode.FORM_SIGNATURE_CREATE);

        // Unlike the two mode maps, nothing in this class looks these ids up or resolves them to a
        // mode.
        quickMenuIds = new ArrayList<>();
        quickMenuIds.add(R.id.qm_appearance);
        quickMenuIds.add(R.id.qm_flatten);
        quickMenuIds.add(R.id.qm_edit);
        quickMenuIds.add(R.id.qm_type);
        quickMenuIds.add(R.id.qm_delete);
        quickMenuIds.add(R.id.qm_text);
        quickMenuIds.add(R.id.qm_calibrate);
        quickMenuIds.add(R.id.qm_redact);

        // keyed by annotation type
        annotModes = new SparseArray<>();
        // Many keys share one mode, for example 8, 9, 10 and 11 all give ANNOT_EDIT_TEXT_MARKUP.
        // Values may repeat, but keys must not, since a repeated put overwrites. Insertion order
        // does not matter because SparseArray keeps its keys sorted.
        annotModes.put(1, ToolManager.ToolMode.LINK_ACTION);
        annotModes.put(19, ToolManager.ToolMode.FORM_FILL);
        annotModes.put(27, ToolManager.ToolMode.RICH_MEDIA);
        annotModes.put(3, ToolManager.ToolMode.ANNOT_EDIT_LINE);
        annotModes.put(1001, ToolManager.ToolMode.ANNOT_EDIT_LINE);
        annotModes.put(1006, ToolManager.ToolMode.ANNOT_EDIT_LINE);
        annotModes.put(8, ToolManager.ToolMode.ANNOT_EDIT_TEXT_MARKUP);
        annotModes.put(9, ToolManager.ToolMode.ANNOT_EDIT_TEXT_MARKUP);
        annotModes.put(11, ToolManager.ToolMode.ANNOT_EDIT_TEXT_MARKUP);
        annotModes.put(10, ToolManager.ToolMode.ANNOT_EDIT_TEXT_MARKUP);
        annotModes.put(7, ToolManager.ToolMode.ANNOT_EDIT_ADVANCED_SHAPE);
        annotModes.put(6, ToolManager.ToolMode.ANNOT_EDIT_ADVANCED_SHAPE);
        annotModes.put(1008, ToolManager.ToolMode.ANNOT_EDIT_ADVANCED_SHAPE);
        annotModes.put(1009, ToolManager.ToolMode.ANNOT_EDIT_ADVANCED_SHAPE);
        annotModes.put(1005, ToolManager.ToolMode.ANNOT_EDIT_ADVANCED_SHAPE);
        annotModes.put(1007, ToolManager.ToolMode.ANNOT_EDIT_ADVANCED_SHAPE);
    }

    /**
     * Returns null both when the map is null and when the id has no entry, so callers must handle
     * null. The indexOfKey test tells a missing key apart before calling get.
     */
    public final ToolManager.ToolMode getToolbarMode(int id) {
        if (toolbarModes != null && toolbarModes.indexOfKey(id) >= 0) {
            return toolbarModes.get(id);
        }
        return null;
    }

    /**
     * Order matters: the disabled check runs first, then the table, then the default. With an
     * empty or null disabledIds, 8 gives ANNOT_EDIT_TEXT_MARKUP and 5, which has no entry, gives
     * ANNOT_EDIT. If disabledIds holds 8, the call returns PAN instead. Unlike getToolbarMode,
     * this method relies on the constructor having created annotModes.
     */
    public final ToolManager.ToolModeBase getAnnotMode(int annotTypeId) {
        if (isDisabled(annotTypeId)) {
            return ToolManager.ToolMode.PAN;
        }
        // indexOfKey returns a negative value for a missing key, so "> -1" means the key is
        // present.
        if (annotModes.indexOfKey(annotTypeId) > -1) {
            return annotModes.get(annotTypeId);
        }
        // Any type not listed in annotModes falls back to the general edit mode rather than null.
        return ToolManager.ToolMode.ANNOT_EDIT;
    }

    /**
     * Both getAnnotMode and outside callers use this same set, so one entry affects every lookup
     * made with that id.
     */
    public final boolean isDisabled(int id) {
        return disabledIds != null && disabledIds.contains(id);
    }
}
