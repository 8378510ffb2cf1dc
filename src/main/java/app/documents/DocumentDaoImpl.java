/*
 * Implements the document DAO on a Room database: writes run as suspend calls through
 * CoroutinesRoom.execute, and reads come back as LiveData that Room's invalidation tracker
 * re-queries when documents_table changes. Inserts and deletes go through DocumentInsertAdapter
 * and DocumentDeleteAdapter, flag changes through the shared statements RecentUpdateStatement and
 * FavouriteUpdateStatement, and list reads through inline callables or RecentDocumentsCallable and
 * FavouriteDocumentsCallable. All of them run against the one RoomDatabase held in __db. Each
 * write wraps its statement in begin, set-successful and end, so a throw rolls the change back.
 * Committed changes to documents_table make observed readers run their query again.
 */
package app.documents;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.DocumentModel;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DocumentDaoImpl implements DocumentDao {
    /**
     * The single database that every adapter, shared statement and query in this class uses; the
     * constructor builds the four helpers below from it.
     */
    public final RoomDatabase __db;
    public final DocumentInsertAdapter __insertAdapterOfDocumentModel;
    public final DocumentDeleteAdapter __deleteAdapterOfDocumentModel;
    /**
     * Both shared statements hand out one compiled UPDATE through acquire and release, so every
     * acquire must be paired with a release, as the update methods do in finally.
     */
    public final FavouriteUpdateStatement __preparedStmtOfUpdateFavourite;
    public final RecentUpdateStatement __preparedStmtOfUpdateRecent;

    /**
     * Builds each adapter and shared statement once, so all calls on this DAO reuse them rather
     * than preparing SQL again.
     */
    public DocumentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfDocumentModel = new DocumentInsertAdapter(__db);
        this.__deleteAdapterOfDocumentModel = new DocumentDeleteAdapter(__db);
        this.__preparedStmtOfUpdateFavourite = new FavouriteUpdateStatement(__db);
        this.__preparedStmtOfUpdateRecent = new RecentUpdateStatement(__db);
    }

    @Override
    public final Object insert(final DocumentModel document, Continuation<? super Unit> $completion) {
        // With true, Room runs the callable inside its transaction context. The Object returned
        // follows Kotlin's suspend convention: Unit when finished, or the suspended marker while
        // the call is pending.
        return CoroutinesRoom.execute(
                this.__db,
                true,
                new Callable() {
                    @Override
                    public final Object call() {
                        // endTransaction() sits in finally, so it runs even when the adapter throws.
                        // setTransactionSuccessful() is reached only after insert() returns normally.
                        DocumentDaoImpl.this.__db.beginTransaction();

                        try {
                            // The adapter binds the model and runs INSERT OR IGNORE. A row that
                            // conflicts with a constraint is skipped without throwing, so the
                            // transaction still commits, with no change.
                            DocumentDaoImpl.this.__insertAdapterOfDocumentModel.insert(document);
                            DocumentDaoImpl.this.__db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            DocumentDaoImpl.this.__db.endTransaction();
                        }
                    }
                },
                $completion
        );
    }

    @Override
    public final Object delete(final DocumentModel document, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(
                this.__db,
                true,
                new Callable() {
                    @Override
                    public final Object call() {
                        // Same order as insert: setTransactionSuccessful() runs only on success, and
                        // endTransaction() always runs.
                        DocumentDaoImpl.this.__db.beginTransaction();

                        try {
                            // handle returns the number of rows deleted, and that number is
                            // dropped here. Deleting a path that is not stored is therefore not an
                            // error; it commits an empty change.
                            DocumentDaoImpl.this.__deleteAdapterOfDocumentModel.handle(document);
                            DocumentDaoImpl.this.__db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            DocumentDaoImpl.this.__db.endTransaction();
                        }
                    }
                },
                $completion
        );
    }

    @Override
    public final LiveData<List<DocumentModel>> getAllDocuments() {
        // The 0 means the SQL has no placeholders. The acquired query is kept by the callable
        // below and reused on every re-run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM documents_table", 0);
        return this.__db.getInvalidationTracker()
                .createLiveData(new String[] {"documents_table"}, new Callable<List<DocumentModel>>() {
                    @Override
                    public final void finalize() {
                        _statement.release();
                    }

                    @Override
                    public final List<DocumentModel> call() {
                        Cursor _cursor = DocumentDaoImpl.this.__db.query(_statement);

                        List<DocumentModel> documents;
                        try {
                            // Indices are looked up by name once per run, so the column order of
                            // SELECT * does not matter; a missing column throws before any row is
                            // read.
                            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                            int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                            int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                            int _cursorIndexOfFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDate");
                            int _cursorIndexOfIsRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecent");
                            int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
                            // Pre-sized to the row count. An empty table yields an empty list,
                            // never null.
                            List<DocumentModel> _result = new ArrayList<>(_cursor.getCount());

                            while(_cursor.moveToNext()) {
                                // Text columns stay null when the stored value is NULL, so a
                                // DocumentModel can hold a null name, path, size or date.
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

                                // Flags are stored as integers: 0 reads as false and 1 reads as
                                // true.
                                boolean _tmpIsRecent = _cursor.getInt(_cursorIndexOfIsRecent) != 0;
                                boolean _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                                DocumentModel _item = new DocumentModel(_tmpFileName, _tmpFilePath, _tmpFileSize, _tmpFileDate, _tmpIsRecent, _tmpIsFavourite);
                                _result.add(_item);
                            }

                            documents = _result;
                        } finally {
                            // Closing in finally frees the cursor even when a column lookup or a
                            // row mapping throws.
                            _cursor.close();
                        }

                        return documents;
                    }
                });
    }

    @Override
    public final LiveData getRecentDocuments() {
        // The single placeholder is bound to 1 below, so only rows whose isRecent is stored as 1
        // are returned. The raw LiveData carries the List of DocumentModel built by
        // RecentDocumentsCallable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM documents_table WHERE isRecent== ? ", 1);
        _statement.bindLong(1, 1);
        // The callable takes over the bound query, reuses it for each re-run and releases it when
        // it is finalized.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"documents_table"}, new RecentDocumentsCallable(this, _statement));
    }

    @Override
    public final LiveData getFavouriteDocuments() {
        // Same shape as getRecentDocuments, filtering on isFavourite stored as 1 and mapping rows
        // through FavouriteDocumentsCallable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM documents_table WHERE isFavourite== ? ", 1);
        _statement.bindLong(1, 1);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"documents_table"}, new FavouriteDocumentsCallable(this, _statement));
    }

    @Override
    public final LiveData<DocumentModel> getDocumentByPath(final String filePath) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM documents_table WHERE filePath== ? ", 1);
        // A null path binds NULL. Because `filePath== NULL` is never true in SQL, no row matches,
        // and the LiveData then holds null.
        if (filePath == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, filePath);
        }

        return this.__db.getInvalidationTracker().createLiveData(new String[]{"documents_table"}, new Callable() {
            @Override
            public final Object call() {
                Cursor _cursor = DocumentDaoImpl.this.__db.query(_statement);

                // Stays null when no row matches the path.
                DocumentModel _result = null;
                try {
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                    int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                    int _cursorIndexOfFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDate");
                    int _cursorIndexOfIsRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecent");
                    int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");

                    // Only the first row is read; if several rows share a path, the others are
                    // ignored.
                    if (_cursor.moveToFirst()) {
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

                        boolean _tmpIsRecent = _cursor.getInt(_cursorIndexOfIsRecent) != 0;
                        boolean _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                        _result = new DocumentModel(_tmpFileName, _tmpFilePath, _tmpFileSize, _tmpFileDate, _tmpIsRecent, _tmpIsFavourite);
                    }
                } finally {
                    _cursor.close();
                }

                // Null means there was no match. Observers receive null, and they keep receiving
                // it on later re-runs until a row with this path is stored.
                return _result;
            }

            @Override
            public final void finalize() {
                // As in getAllDocuments, the query is released only when this callable is
                // collected.
                _statement.release();
            }
        });
    }

    @Override
    public final Object updateRecent(final String filePath, final boolean isRecent, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(
                this.__db,
                true,
                new Callable() {
                    @Override
                    public final Object call() {
                        // The statement is taken before beginTransaction() and handed back with release()
                        // in finally, after endTransaction(). It is returned even when
                        // executeUpdateDelete() throws.
                        SupportSQLiteStatement _stmt = DocumentDaoImpl.this.__preparedStmtOfUpdateRecent.acquire();
                        // Parameter 1 is the new flag as 1 or 0, and parameter 2 is the path in
                        // RecentUpdateStatement's WHERE clause.
                        _stmt.bindLong(1, isRecent ? 1 : 0);
                        // A null path binds NULL, which matches no row, so the update changes
                        // nothing but still commits.
                        if (filePath == null) {
                            _stmt.bindNull(2);
                        } else {
                            _stmt.bindString(2, filePath);
                        }

                        DocumentDaoImpl.this.__db.beginTransaction();

                        try {
                            // The count of changed rows is discarded, so the caller is not told
                            // when a path is not stored.
                            _stmt.executeUpdateDelete();
                            DocumentDaoImpl.this.__db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            DocumentDaoImpl.this.__db.endTransaction();
                            // Handing the statement back lets the next updateRecent call reuse the
                            // same compiled UPDATE.
                            DocumentDaoImpl.this.__preparedStmtOfUpdateRecent.release(_stmt);
                        }
                    }
                },
                $completion
        );
    }

    @Override
    public final Object updateFavourite(final String filePath, final boolean isFavourite, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(
                this.__db,
                true,
                new Callable() {
                    @Override
                    public final Object call() {
                        // The statement is taken before beginTransaction() and handed back with release()
                        // in finally, after endTransaction(). It is returned even when
                        // executeUpdateDelete() throws.
                        SupportSQLiteStatement _stmt = DocumentDaoImpl.this.__preparedStmtOfUpdateFavourite.acquire();
                        // Same binding as updateRecent: parameter 1 is the flag as 1 or 0, and
                        // parameter 2 is the path in FavouriteUpdateStatement.
                        _stmt.bindLong(1, isFavourite ? 1 : 0);
                        // A null path matches no row, so nothing changes, yet the transaction
                        // commits.
                        if (filePath == null) {
                            _stmt.bindNull(2);
                        } else {
                            _stmt.bindString(2, filePath);
                        }

                        DocumentDaoImpl.this.__db.beginTransaction();

                        try {
                            // The affected-row count is ignored, just as in updateRecent.
                            _stmt.executeUpdateDelete();
                            DocumentDaoImpl.this.__db.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            DocumentDaoImpl.this.__db.endTransaction();
                            // Pairs with the acquire above so the next updateFavourite call can
                            // reuse the shared statement.
                            DocumentDaoImpl.this.__preparedStmtOfUpdateFavourite.release(_stmt);
                        }
                    }
                },
                $completion
        );
    }
}
