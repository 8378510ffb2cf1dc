package app.documents;

import app.model.DocumentModel;
import l2.k_2;
import l2.y;

import p2.g_2;

public final class DocumentInsertAdapter extends k_2 {
    @Override
    public final void e(g_2 statement, Object item) {
        DocumentModel entity = (DocumentModel) item;
        if (entity.fileName == null) {
            statement.F(1);
        } else {
            statement.u(1, entity.fileName);
        }

        if (entity.filePath == null) {
            statement.F(2);
        } else {
            statement.u(2, entity.filePath);
        }

        if (entity.fileSize == null) {
            statement.F(3);
        } else {
            statement.u(3, entity.fileSize);
        }

        if (entity.fileDate == null) {
            statement.F(4);
        } else {
            statement.u(4, entity.fileDate);
        }

        // Booleans are stored as 1 or 0. Readers treat any non-zero value as true.
        statement.b0(5, (long)(entity.isRecent ? 1 : 0));
        statement.b0(6, (long)(entity.isFavourite ? 1 : 0));
    }

    @Override
    public final String c() {
        // With OR IGNORE, a row that breaks a table constraint is skipped without error, and the
        // stored row stays as it was.
        return "INSERT OR IGNORE INTO `documents_table` (`fileName`,`filePath`,`fileSize`,`fileDate`,`isRecent`,`isFavourite`) VALUES (?,?,?,?,?,?)";
    }

    public DocumentInsertAdapter(y __db) {
        super(__db);
    }
}
