package com.soldebex.pdf.tools;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;

import com.soldebex.pdf.AnnotPainter;
import com.soldebex.pdf.PDFViewCtrl;

import java.util.List;

/**
 * Stand-in for the PDF SDK's ToolManager, which this project lacks: the view's event listener that
 * owns the annotation tools. It takes the view's events and does nothing with them (no tool is
 * active); the viewer's actions raise their document events through it and read its theme and
 * undo manager. Its tool modes are those the viewer's lookup tables (app.toolmode.ToolModeMap) map
 * toolbar buttons and annotation types to.
 */
public class ToolManager implements PDFViewCtrl.ViewEventListener {
    private final PDFViewCtrl pdfViewCtrl;
    private final UndoRedoManager undoRedoManager = new UndoRedoManager();
    private int theme = com.soldebex.pdf.tools.R.style.Theme_AppCompat_Light_Dialog;

    /** Becomes the view's tool manager. */
    public ToolManager(PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
        pdfViewCtrl.setToolManager(this);
    }

    /** Pages were removed from the document; the view lays its pages out anew. */
    public void raisePagesDeleted(List<Integer> pageList) {
        pdfViewCtrl.updatePageLayout();
    }

    /** Every annotation was removed at once; the view draws the pages anew. */
    public void raiseAllAnnotationsRemovedEvent() {
        pdfViewCtrl.requestRendering();
    }

    /** The document changed in a way that only a full save (not an incremental one) keeps. */
    public void raiseFullSaveRequired() {
        fullSaveRequired = true;
    }

    /** Set once a change asked for a full save. */
    public boolean fullSaveRequired;

    public UndoRedoManager getUndoRedoManger() {
        return undoRedoManager;
    }

    /** A new unique key for an annotation made by a tool. */
    public String generateKey() {
        return java.util.UUID.randomUUID().toString();
    }

    /** The style of the tools' dialogs. */
    public int getTheme() {
        return theme;
    }

    @Override
    public boolean isCreatingAnnotation() {
        return false;
    }

    @Override
    public void onAnnotPainterUpdated(int page, long which, AnnotPainter painter) {
    }

    @Override
    public void onChangePointerIcon(PointerIcon pointerIcon) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onControlReady() {
    }

    @Override
    public void onCustomEvent(Object event) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDocumentDownloadEvent(PDFViewCtrl.DownloadState type, int pageNum, int downloaded, int total, String message) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public void onDoubleTapEnd(MotionEvent e) {
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onDoubleTapZoomAnimationBegin() {
    }

    @Override
    public void onDoubleTapZoomAnimationEnd() {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
    }

    @Override
    public boolean onDrawEdgeEffects(Canvas canvas, int width, int verticalOffset) {
        return false;
    }

    @Override
    public boolean onFlingStop() {
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onPageTurning(int oldPage, int curPage) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean onPointerDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onPostSingleTapConfirmed() {
    }

    @Override
    public void onPullEdgeEffects(int whichEdge, float deltaDistance) {
    }

    @Override
    public void onReleaseEdgeEffects() {
    }

    @Override
    public void onRenderingFinished() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean onScale(float x, float y) {
        return false;
    }

    @Override
    public boolean onScaleBegin(float x, float y) {
        return false;
    }

    @Override
    public boolean onScaleEnd(float x, float y) {
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onSetDoc() {
    }

    @Override
    public boolean onShowPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onUp(MotionEvent e, PDFViewCtrl.GestureType priorEventMode) {
        return false;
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
