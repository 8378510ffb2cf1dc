package app.listeners;

import com.soldebex.pdf.controls.AnnotationToolbar;

import io.reactivex.functions.Consumer;
import menu.editor.Defaults;
import menu.editor.MenuEditorViewModel;
import panel.AnnotationPanel;
import panelpresets.DefaultPanels;
import toolstate.ToolState;

public final class AnnotationStyleSelector implements Consumer {
    public final AnnotationToolbar controls;
    public final ToolState toolState;
    public final MenuEditorViewModel eventSink;

    @Override
    public final void accept(Object defaultsObject) {

        // Only Defaults of type 1 rebuild the menu items; other types are ignored.
        if (((Defaults) defaultsObject).value == 1) {

            // Ids are matched by exact, case-sensitive equality; an unlisted id, null included,
            // falls back to DEFAULT.
            final String currentToolId = toolState.getValue().c.u;

            AnnotationPanel annotationPanel2;
            annotationPanel2 = DefaultPanels.DEFAULT;
            if ("SoldeBex_Annotate".equals(currentToolId)) {
                annotationPanel2 = DefaultPanels.ANNOTATE;
            } else if ("SoldeBex_Draw".equals(currentToolId)) {
                annotationPanel2 = DefaultPanels.DRAW;
            } else if ("SoldeBex_Insert".equals(currentToolId)) {
                annotationPanel2 = DefaultPanels.INSERT;
            } else if ("SoldeBex_Fill_and_Sign".equals(currentToolId)) {
                annotationPanel2 = DefaultPanels.FILL_AND_SIGN;
            } else if ("SoldeBex_Prepare_Form".equals(currentToolId)) {
                annotationPanel2 = DefaultPanels.PREPARE_FORM;
            } else if ("SoldeBex_Measure".equals(currentToolId)) {
                annotationPanel2 = DefaultPanels.MEASURE;
            } else if ("SoldeBex_Pens".equals(currentToolId)) {
                annotationPanel2 = DefaultPanels.PENS;
            } else if ("SoldeBex_Redact".equals(currentToolId)) {
                annotationPanel2 = DefaultPanels.REDACT;
            } else if ("SoldeBex_Favorite".equals(currentToolId)) {
                annotationPanel2 = DefaultPanels.FAVORITE;
            }

            // toEditorRows never gets the DefaultPanels constant itself, only the result of copy().
            eventSink.setMenuItems(controls.toEditorRows(annotationPanel2.copy(), false));
        }
    }

    public AnnotationStyleSelector(AnnotationToolbar controls, ToolState toolState, MenuEditorViewModel eventSink) {
        this.controls = controls;
        this.toolState = toolState;
        this.eventSink = eventSink;
    }
}
