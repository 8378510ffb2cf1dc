/*
 * Builds the favourite-document list each time Room's LiveData re-runs it: call executes the query
 * handed in by getFavouriteDocuments, maps each cursor row to a DocumentModel and closes the
 * cursor. The query object belongs to this instance; it is reused across re-runs and goes back to
 * Room's pool only in finalize. The dao field gives call its database.
 */
package app.documents;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.DocumentModel;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class FavouriteDocumentsCallable implements Callable {
   public final RoomSQLiteQuery statement;
   public final DocumentDaoImpl dao;

   @Override
   public final Object call() {
      // The filter value was bound before construction (1 in getFavouriteDocuments); call itself
      // binds nothing, so every run sees the same parameter.
      Cursor _cursor = this.dao.__db.query(this.statement);

      List<DocumentModel> documents;
      try {
         // Indices are looked up by name once per run, so column order does not matter; a missing
         // column throws before any row is read.
         int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
         int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
         int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
         int _cursorIndexOfFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDate");
         int _cursorIndexOfIsRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecent");
         int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
         // Pre-sized to the row count; with no favourites the list is empty, not null.
         List<DocumentModel> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpFileName = null;
            if (!_cursor.isNull(_cursorIndexOfFileName)) {
               _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }

            String _tmpFilePath = null;
            if (!_cursor.isNull(_cursorIndexOfFilePath)) {
               _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }

            String _tmpFileSize = null;
            if (!_cursor.isNull(_cursorIndexOfFileSize)) {
               _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
            }

            String _tmpFileDate = null;
            if (!_cursor.isNull(_cursorIndexOfFileDate)) {
               _tmpFileDate = _cursor.getString(_cursorIndexOfFileDate);
            }

            // 0 reads as false and 1 as true, matching how the insert adapter stores the flags.
            boolean _tmpIsRecent = _cursor.getInt(_cursorIndexOfIsRecent) != 0;
            boolean _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
            DocumentModel _item = new DocumentModel(_tmpFileName, _tmpFilePath, _tmpFileSize, _tmpFileDate, _tmpIsRecent, _tmpIsFavourite);
            _result.add(_item);
         }

         documents = _result;
      } finally {
         // The cursor is closed even when a lookup or a mapping throws.
         _cursor.close();
      }

      return documents;
   }

   @Override
   public final void finalize() {
      this.statement.release();
   }

   public FavouriteDocumentsCallable(DocumentDaoImpl dao, RoomSQLiteQuery statement) {
      this.dao = dao;
      this.statement = statement;
   }
}
