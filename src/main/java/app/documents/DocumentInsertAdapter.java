/*
 * Writes a DocumentModel as a new documents_table row. bind copies the model's fields onto the six
 * placeholders of createQuery's INSERT, in column order, and Room's insert call prepares the
 * statement, binds it and executes it.
 */
package app.documents;

import app.model.DocumentModel;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocumentInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        DocumentModel entity = (DocumentModel) item;
        if (entity.name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.name);
        }

        if (entity.path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.path);
        }

        if (entity.size == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.size);
        }

        if (entity.date == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.date);
        }

        // Booleans are stored as 1 or 0; readers turn 0 back into false and 1 into true.
        statement.bindLong(5, entity.recent ? 1 : 0);
        statement.bindLong(6, entity.favourite ? 1 : 0);
    }

    @Override
    public final String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a key or uniqueness constraint instead of
        // throwing, so the call returns normally and the stored row stays as it was.
        return "INSERT OR IGNORE INTO `documents_table` (`fileName`,`filePath`,`fileSize`,`fileDate`,`isRecent`,`isFavourite`) VALUES (?,?,?,?,?,?)";
    }

    public DocumentInsertAdapter(RoomDatabase __db) {
        super(__db);
    }
}
