package com.soldebex.pdf.tools;

/**
 * Stand-in for the PDF SDK's undo/redo manager, which this project lacks: told of each change to
 * the document. It keeps no history here, so a redaction (which cannot be undone) leaves nothing.
 */
public class UndoRedoManager {
    public void onRedaction(Object info) {
    }
}
