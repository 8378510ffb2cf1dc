package app.documents;

import app.model.DocumentModel;
import l2.j_2;
import l2.y;

import p2.g_2;

public final class DocumentDeleteAdapter extends j_2 {
    @Override
    public final void e(g_2 statement, Object item) {
        // Only filePath is bound, so deletion matches on the path alone and removes every row with
        // that path.
        String filePath = ((DocumentModel) item).filePath;
        if (filePath == null) {
            statement.F(1);
        } else {
            statement.u(1, filePath);
        }

    }

    @Override
    public final String c() {
        return "DELETE FROM `documents_table` WHERE `filePath` = ?";
    }

    public DocumentDeleteAdapter(y __db) {
        super(__db);
    }
}
