package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;
import com.soldebex.sdf.Obj;

/**
 * Stand-in for the PDF SDK's Action, which this project lacks: an action object, with its type
 * and the next action of its chain, as PDFViewCtrl.executeAction walks them.
 */
public class Action {
    public final long handle;
    public final Object ref;
    private final Obj obj;

    public Action(Obj obj) {
        this.obj = obj;
        this.handle = obj != null ? obj.handle : 0L;
        this.ref = null;
    }

    public Action(long handle, Object ref) {
        this.handle = handle;
        this.ref = ref;
        this.obj = Obj.create(handle, ref);
    }

    public Obj getObj() {
        return obj;
    }

    /** The action type stored under "S" as a number; unknown actions are 0. */
    public int getType() throws PDFNetException {
        Obj type = obj != null ? obj.findObj("S") : null;
        try {
            return type != null ? (int) Double.parseDouble(type.getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Handle of the next action in the chain, or 0. */
    public static long GetNext(long handle) {
        Obj action = Obj.create(handle, null);
        Obj next = action != null ? action.findObj("Next") : null;
        return next != null ? next.handle : 0L;
    }
}
