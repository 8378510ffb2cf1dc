package com.soldebex.pdf;

/**
 * Stand-in for the viewer's edge state, which this project lacks: whether a slide has reached the
 * document's end, cleared again when the view redraws.
 */
public class EdgeStateController {
    private final PDFViewCtrl ctrl;
    public boolean atEdge;

    public EdgeStateController(PDFViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    public void setAtEdge(boolean atEdge) {
        this.atEdge = atEdge;
    }

    public void update() {
        atEdge = false;
        ctrl.invalidate();
    }
}
