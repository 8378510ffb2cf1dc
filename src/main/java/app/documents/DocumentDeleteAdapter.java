/*
 * Deletes documents_table rows by filePath: Room prepares the DELETE from createQuery and calls
 * bind for each DocumentModel, binding its path as the only parameter.
 */
package app.documents;

import app.model.DocumentModel;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocumentDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        String filePath = ((DocumentModel) item).path;
        // A null path binds NULL, and `filePath = NULL` matches no row, so nothing is deleted.
        if (filePath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, filePath);
        }

    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `documents_table` WHERE `filePath` = ?";
    }

    public DocumentDeleteAdapter(RoomDatabase __db) {
        super(__db);
    }
}
