package app.documents;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.model.DocumentModel;
import l2.a0_2;
import l2.y;
import n2.b_2;
import p2.g_2;
import ve.k_2;
import ye.d_2;

public final class DocumentDaoImpl implements DocumentDao {
    public final y __db;
    public final DocumentInsertAdapter __insertAdapterOfDocumentModel;
    public final DocumentDeleteAdapter __deleteAdapterOfDocumentModel;
    public final FavouriteUpdateStatement __preparedStmtOfUpdateFavourite;
    public final RecentUpdateStatement __preparedStmtOfUpdateRecent;

    public DocumentDaoImpl(y __db) {
        this.__db = __db;
        // Each adapter and statement is built once here and reused for every call on this DAO.
        this.__insertAdapterOfDocumentModel = new DocumentInsertAdapter(__db);
        this.__deleteAdapterOfDocumentModel = new DocumentDeleteAdapter(__db);
        new AtomicBoolean(false);
        this.__preparedStmtOfUpdateFavourite = new FavouriteUpdateStatement(__db);
        this.__preparedStmtOfUpdateRecent = new RecentUpdateStatement(__db);
    }

    @Override
    public final Object insert(final DocumentModel document, d_2<? super k_2> $completion) {
        return x0.d_2.c(
                this.__db,
                new Callable() {
                    @Override
                    public final Object call() {
                        // k() sits in finally, so it runs even when the adapter throws. o() is
                        // reached only after f() returns normally.
                        DocumentDaoImpl.this.__db.c();

                        try {
                            DocumentDaoImpl.this.__insertAdapterOfDocumentModel.f(document);
                            DocumentDaoImpl.this.__db.o();
                            return k_2.a;
                        } finally {
                            DocumentDaoImpl.this.__db.k();
                        }
                    }
                },
                $completion
        );
    }

    @Override
    public final Object delete(final DocumentModel document, d_2<? super k_2> $completion) {
        return x0.d_2.c(
                this.__db,
                new Callable() {
                    @Override
                    public final Object call() {
                        // Same order as insert: o() runs only on success, and k() always runs.
                        DocumentDaoImpl.this.__db.c();

                        try {
                            // Removes every row whose filePath equals document.filePath. No other
                            // field of document is compared.
                            DocumentDaoImpl.this.__deleteAdapterOfDocumentModel.f(document);
                            DocumentDaoImpl.this.__db.o();
                            return k_2.a;
                        } finally {
                            DocumentDaoImpl.this.__db.k();
                        }
                    }
                },
                $completion
        );
    }

    @Override
    public final LiveData<List<DocumentModel>> getAllDocuments() {
        // There is no WHERE clause, so an empty table yields an empty list, never null.
        final a0_2 _statement = a0_2.c("SELECT * FROM documents_table", 0);
        return this.__db.e
                .c(new String[] {"documents_table"}, new Callable<List<? extends DocumentModel>>() {
                    @Override
                    public final void finalize() {
                        _statement.w();
                    }

                    @Override
                    public final List<DocumentModel> call() {
                        Cursor _cursor = DocumentDaoImpl.this.__db.n(_statement);

                        List<DocumentModel> documents;
                        try {
                            int _cursorIndexOfFileName = b_2.a(_cursor, "fileName");
                            int _cursorIndexOfFilePath = b_2.a(_cursor, "filePath");
                            int _cursorIndexOfFileSize = b_2.a(_cursor, "fileSize");
                            int _cursorIndexOfFileDate = b_2.a(_cursor, "fileDate");
                            int _cursorIndexOfIsRecent = b_2.a(_cursor, "isRecent");
                            int _cursorIndexOfIsFavourite = b_2.a(_cursor, "isFavourite");
                            // Sized from the row count so the list does not grow while rows are
                            // added.
                            List<DocumentModel> _result = new ArrayList<>(_cursor.getCount());

                            while(_cursor.moveToNext()) {
                                String _tmpFileName = null;
                                // A NULL column stays null in the model because getString is
                                // skipped for it.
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

                                // Flags are stored as integers. 0 reads as false and any other
                                // value reads as true, so 1 and 2 both give true.
                                boolean _tmpIsRecent = _cursor.getInt(_cursorIndexOfIsRecent) != 0;
                                boolean _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite) != 0;
                                DocumentModel _item = new DocumentModel(_tmpFileName, _tmpFilePath, _tmpFileSize, _tmpFileDate, _tmpIsRecent, _tmpIsFavourite);
                                _result.add(_item);
                            }

                            documents = _result;
                        } finally {
                            _cursor.close();
                        }

                        return documents;
                    }
                });
    }

    @Override
    public final LiveData getRecentDocuments() {
        // Uses the same table and row mapping as getAllDocuments, read in RecentDocumentsCallable.
        final a0_2 _statement = a0_2.c("SELECT * FROM documents_table WHERE isRecent== ? ", 1);
        _statement.b0(1, 1);
        return this.__db.e.c(new String[]{"documents_table"}, new RecentDocumentsCallable(this, _statement));
    }

    @Override
    public final LiveData getFavouriteDocuments() {
        // Uses the same table and row mapping as getAllDocuments, read in
        // FavouriteDocumentsCallable.
        final a0_2 _statement = a0_2.c("SELECT * FROM documents_table WHERE isFavourite== ? ", 1);
        _statement.b0(1, 1);
        return this.__db.e.c(new String[]{"documents_table"}, new FavouriteDocumentsCallable(this, _statement));
    }

    @Override
    public final LiveData<DocumentModel> getDocumentByPath(final String filePath) {
        final a0_2 _statement = a0_2.c("SELECT * FROM documents_table WHERE filePath== ? ", 1);
        if (filePath == null) {
            _statement.F(1);
        } else {
            _statement.u(1, filePath);
        }

        return this.__db.e.c(new String[]{"documents_table"}, new Callable() {
            @Override
            public final Object call() {
                Cursor _cursor = DocumentDaoImpl.this.__db.n(_statement);

                // Stays null when no row matches the path.
                DocumentModel _result = null;
                try {
                    int _cursorIndexOfFileName = b_2.a(_cursor, "fileName");
                    int _cursorIndexOfFilePath = b_2.a(_cursor, "filePath");
                    int _cursorIndexOfFileSize = b_2.a(_cursor, "fileSize");
                    int _cursorIndexOfFileDate = b_2.a(_cursor, "fileDate");
                    int _cursorIndexOfIsRecent = b_2.a(_cursor, "isRecent");
                    int _cursorIndexOfIsFavourite = b_2.a(_cursor, "isFavourite");

                    // Only the first matching row is read. Further rows with the same path are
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

                return _result;
            }

            @Override
            public final void finalize() {
                _statement.w();
            }
        });
    }

    @Override
    public final Object updateRecent(final String filePath, final boolean isRecent, d_2<? super k_2> $completion) {
        return x0.d_2.c(
                this.__db,
                new Callable() {
                    @Override
                    public final Object call() {
                        // The statement is taken before c() and handed back with d() in finally,
                        // after k(). It is returned even when z() throws.
                        g_2 _stmt = DocumentDaoImpl.this.__preparedStmtOfUpdateRecent.a();
                        // The flag is written as 1 or 0 into parameter 1, and the path goes into
                        // parameter 2. This matches the order of the two ? in
                        // RecentUpdateStatement.
                        _stmt.b0(1, (long)(isRecent ? 1 : 0));
                        if (filePath == null) {
                            _stmt.F(2);
                        } else {
                            _stmt.u(2, filePath);
                        }

                        DocumentDaoImpl.this.__db.c();

                        try {
                            _stmt.z();
                            DocumentDaoImpl.this.__db.o();
                            return k_2.a;
                        } finally {
                            DocumentDaoImpl.this.__db.k();
                            DocumentDaoImpl.this.__preparedStmtOfUpdateRecent.d(_stmt);
                        }
                    }
                },
                $completion
        );
    }

    @Override
    public final Object updateFavourite(final String filePath, final boolean isFavourite, d_2<? super k_2> $completion) {
        return x0.d_2.c(
                this.__db,
                new Callable() {
                    @Override
                    public final Object call() {
                        // The statement is taken before c() and handed back with d() in finally,
                        // after k(). It is returned even when z() throws.
                        g_2 _stmt = DocumentDaoImpl.this.__preparedStmtOfUpdateFavourite.a();
                        // The flag is written as 1 or 0 into parameter 1, and the path goes into
                        // parameter 2. This matches the order of the two ? in
                        // FavouriteUpdateStatement.
                        _stmt.b0(1, (long)(isFavourite ? 1 : 0));
                        if (filePath == null) {
                            _stmt.F(2);
                        } else {
                            _stmt.u(2, filePath);
                        }

                        DocumentDaoImpl.this.__db.c();

                        try {
                            _stmt.z();
                            DocumentDaoImpl.this.__db.o();
                            return k_2.a;
                        } finally {
                            DocumentDaoImpl.this.__db.k();
                            DocumentDaoImpl.this.__preparedStmtOfUpdateFavourite.d(_stmt);
                        }
                    }
                },
                $completion
        );
    }
}
