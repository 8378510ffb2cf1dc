// Stand-in for the PDF SDK's tool manager, which this project lacks: the viewer it works on and its
// tool modes, which the viewer's lookup tables (app.toolmode.ToolModeMap) map toolbar buttons and
// annotation types to.
package com.soldebex.pdf.tools;

import android.graphics.PointF;

import com.soldebex.pdf.PDFViewCtrl;

public class ToolManager {
    private final PDFViewCtrl pdfViewCtrl;

    public ToolManager(PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
    }

    public PDFViewCtrl getPDFViewCtrl() {
        return pdfViewCtrl;
    }

    /** A tool the manager runs (the signature tool, ...). */
    public interface Tool {
    }

    /**
     * An image picked in the signature dialog, to be placed at the point on the page (or in the
     * signature widget). Placing annotations is the PDF engine's work, absent here: nothing is placed.
     */
    public void onImageSignatureSelected(PointF point, int page, Long widget) {
    }

    /** A tool mode: the SDK's own modes and those an app adds. */
    public interface ToolModeBase {
    }

    public enum ToolMode implements ToolModeBase {
        PAN,
        ANNOT_EDIT,
        ANNOT_EDIT_ADVANCED_SHAPE,
        ANNOT_EDIT_LINE,
        ANNOT_EDIT_RECT_GROUP,
        ANNOT_EDIT_TEXT_MARKUP,
        AREA_MEASURE_CREATE,
        ARROW_CREATE,
        CALLOUT_CREATE,
        CLOUD_CREATE,
        FILE_ATTACHMENT_CREATE,
        FORM_CHECKBOX_CREATE,
        FORM_COMBO_BOX_CREATE,
        FORM_FILL,
        FORM_LIST_BOX_CREATE,
        FORM_RADIO_GROUP_CREATE,
        FORM_SIGNATURE_CREATE,
        FORM_TEXT_FIELD_CREATE,
        FREE_HIGHLIGHTER,
        INK_CREATE,
        INK_ERASER,
        LINE_CREATE,
        LINK_ACTION,
        OVAL_CREATE,
        PERIMETER_MEASURE_CREATE,
        POLYGON_CREATE,
        POLYLINE_CREATE,
        RECT_AREA_MEASURE_CREATE,
        RECT_CREATE,
        RECT_LINK,
        RECT_REDACTION,
        RICH_MEDIA,
        RUBBER_STAMPER,
        RULER_CREATE,
        SIGNATURE,
        SOUND_CREATE,
        STAMPER,
        TEXT_ANNOT_CREATE,
        TEXT_CREATE,
        TEXT_HIGHLIGHT,
        TEXT_LINK_CREATE,
        TEXT_REDACTION,
        TEXT_SQUIGGLY,
        TEXT_STRIKEOUT,
        TEXT_UNDERLINE
    }
}
