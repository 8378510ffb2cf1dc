package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's ExternalAnnotManager, which this project lacks: the manager of
 * annotations kept outside the document. The stand-in holds none, so jumps find no rectangle,
 * snapshots and undo report nothing.
 */
public class ExternalAnnotManager {
    public final long handle;

    public ExternalAnnotManager(long handle) {
        this.handle = handle;
    }

    public static long JumpToAnnotWithID(long manager, String annotId) {
        return 0L;
    }

    public static String TakeSnapshot(long manager, String savePath) {
        return null;
    }

    public static String Undo(long manager) {
        return null;
    }
}
