package tortevan;

import android.content.DialogInterface;
import android.util.Pair;

import com.soldebex.pdf.Redactor;
import com.soldebex.pdf.annots.Redaction;
import com.soldebex.pdf.tools.ToolManager;

import java.util.ArrayList;

public final class RedactionConfirmListener implements DialogInterface.OnClickListener {
    public final RedactionHandler handler;

    public RedactionConfirmListener(RedactionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // unlockDoc runs in finally only if docLock returned without throwing, so a failure in
        // docLock is not followed by unlockDoc.
        ToolManager toolManager = (ToolManager) this.handler.pdfViewCtrl.getToolManager();
        boolean docLocked = false;
        try {
            this.handler.pdfViewCtrl.docLock(true);
            docLocked = true;
            ArrayList<Pair<Redaction, Integer>> redactions = RedactionHelper.getRedactions(this.handler.pdfViewCtrl);
            if (redactions.isEmpty()) {
                // nothing to redact: only unlock, no full save
                return;
            }
            RedactionHelper.prepareDoc(this.handler.pdfViewCtrl.getDoc());
            // Raised once, before any redaction is applied.
            toolManager.raiseAllAnnotationsRemovedEvent();
            for (Pair<Redaction, Integer> redaction : redactions) {
                ArrayList<Redactor.Region> regions = RedactionHelper.getRedactionRegions(redaction.first, redaction.second);
                RedactionHelper.applyRedaction(this.handler.pdfViewCtrl, redaction.first, regions);
            }
            // Exceptions are only logged; unless the list was empty, the full save below is still
            // requested after unlockDoc.
            this.handler.pdfViewCtrl.refreshDoc(true);
            toolManager.getUndoRedoManger().onRedaction(null);
        } catch (Exception e) {
            Logger.getInstance().logException(e);
        } finally {
            if (docLocked) {
                this.handler.pdfViewCtrl.unlockDoc();
            }
        }
        toolManager.raiseFullSaveRequired();
    }
}
