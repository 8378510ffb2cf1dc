/*
 * On a Defaults value of 1, picks the default annotation panel that matches the current toolbar id
 * in toolState and passes editor rows built from a copy of it to the menu editor view model
 * through setMenuItems. Any other value changes nothing.
 */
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

        // The argument is cast without a check, so a non-Defaults object throws
        // ClassCastException.
        if (((Defaults) defaultsObject).value == 1) {

            // toolState.getValue() and its toolbar must be non-null here.
            final String currentToolId = toolState.getValue().toolbar.id;

            // DEFAULT is kept for any id not matched below, including null, because each
            // comparison calls equals on the literal; for example, "SoldeBex_Draw" selects DRAW.
            AnnotationPanel panel = DefaultPanels.DEFAULT;
            if ("SoldeBex_Annotate".equals(currentToolId)) {
                panel = DefaultPanels.ANNOTATE;
            } else if ("SoldeBex_Draw".equals(currentToolId)) {
                panel = DefaultPanels.DRAW;
            } else if ("SoldeBex_Insert".equals(currentToolId)) {
                panel = DefaultPanels.INSERT;
            } else if ("SoldeBex_Fill_and_Sign".equals(currentToolId)) {
                panel = DefaultPanels.FILL_AND_SIGN;
            } else if ("SoldeBex_Prepare_Form".equals(currentToolId)) {
                panel = DefaultPanels.PREPARE_FORM;
            } else if ("SoldeBex_Measure".equals(currentToolId)) {
                panel = DefaultPanels.MEASURE;
            } else if ("SoldeBex_Pens".equals(currentToolId)) {
                panel = DefaultPanels.PENS;
            } else if ("SoldeBex_Redact".equals(currentToolId)) {
                panel = DefaultPanels.REDACT;
            } else if ("SoldeBex_Favorite".equals(currentToolId)) {
                panel = DefaultPanels.FAVORITE;
            }

            // toEditorRows never gets the DefaultPanels constant itself, only the result of copy().
            eventSink.setMenuItems(controls.toEditorRows(panel.copy(), false));
        }
    }

    public AnnotationStyleSelector(AnnotationToolbar controls, ToolState toolState, MenuEditorViewModel eventSink) {
        this.controls = controls;
        this.toolState = toolState;
        this.eventSink = eventSink;
    }
}
