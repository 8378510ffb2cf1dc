// Stand-in for the PDF SDK's default annotation toolbars, which this project lacks: the tool buttons
// each toolbar starts with.
package panelpresets;

import com.soldebex.pdf.tools.R;

import panel.AnnotationPanel;

public final class DefaultPanels {
    public static final AnnotationPanel DEFAULT = new AnnotationPanel("SoldeBex_View", 4,
            R.id.controls_annotation_toolbar_tool_freehand, R.id.controls_annotation_toolbar_tool_freetext,
            R.id.controls_annotation_toolbar_tool_text_highlight, R.id.controls_annotation_toolbar_tool_stickynote,
            R.id.controls_annotation_toolbar_tool_rectangle, R.id.controls_annotation_toolbar_tool_eraser);
    public static final AnnotationPanel ANNOTATE = new AnnotationPanel("SoldeBex_Annotate", 4,
            R.id.controls_annotation_toolbar_tool_text_highlight, R.id.controls_annotation_toolbar_tool_text_underline,
            R.id.controls_annotation_toolbar_tool_text_strikeout, R.id.controls_annotation_toolbar_tool_text_squiggly,
            R.id.controls_annotation_toolbar_tool_freetext, R.id.controls_annotation_toolbar_tool_stickynote,
            R.id.controls_annotation_toolbar_tool_callout);
    public static final AnnotationPanel DRAW = new AnnotationPanel("SoldeBex_Draw", 4,
            R.id.controls_annotation_toolbar_tool_freehand, R.id.controls_annotation_toolbar_tool_free_highlighter,
            R.id.controls_annotation_toolbar_tool_eraser, R.id.controls_annotation_toolbar_tool_rectangle,
            R.id.controls_annotation_toolbar_tool_oval, R.id.controls_annotation_toolbar_tool_line,
            R.id.controls_annotation_toolbar_tool_arrow, R.id.controls_annotation_toolbar_tool_polygon,
            R.id.controls_annotation_toolbar_tool_polyline, R.id.controls_annotation_toolbar_tool_cloud);
    public static final AnnotationPanel INSERT = new AnnotationPanel("SoldeBex_Insert", 2,
            R.id.controls_annotation_toolbar_tool_image_stamper, R.id.controls_annotation_toolbar_tool_rubber_stamper,
            R.id.controls_annotation_toolbar_tool_stamp, R.id.controls_annotation_toolbar_tool_sound);
    public static final AnnotationPanel FILL_AND_SIGN = new AnnotationPanel("SoldeBex_Fill_and_Sign", 2,
            R.id.controls_annotation_toolbar_tool_stamp, R.id.controls_annotation_toolbar_tool_freetext,
            R.id.controls_annotation_toolbar_tool_rubber_stamper);
    public static final AnnotationPanel PREPARE_FORM = new AnnotationPanel("SoldeBex_Prepare_Form", 3,
            R.id.controls_form_field_toolbar_widget_text, R.id.controls_form_field_toolbar_widget_checkbox,
            R.id.controls_form_field_toolbar_widget_radio, R.id.controls_form_field_toolbar_widget_listbox,
            R.id.controls_form_field_toolbar_widget_combobox, R.id.controls_form_field_toolbar_widget_signature);
    public static final AnnotationPanel MEASURE = new AnnotationPanel("SoldeBex_Measure", 3,
            R.id.controls_annotation_toolbar_tool_ruler, R.id.controls_annotation_toolbar_tool_perimeter_measure,
            R.id.controls_annotation_toolbar_tool_area_measure);
    public static final AnnotationPanel PENS = new AnnotationPanel("SoldeBex_Pens", 3,
            R.id.controls_annotation_toolbar_tool_freehand, R.id.controls_annotation_toolbar_tool_free_highlighter,
            R.id.controls_annotation_toolbar_tool_eraser);
    public static final AnnotationPanel REDACT = new AnnotationPanel("SoldeBex_Redact", 2,
            R.id.qm_redaction, R.id.qm_rect_redaction);
    public static final AnnotationPanel FAVORITE = new AnnotationPanel("SoldeBex_Favorite", 0);

    private DefaultPanels() {
    }
}
