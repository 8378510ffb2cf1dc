/*
 * Builds the SQLite open helper for the app database at schema version 1. It creates
 * documents_table on first open and drops it when Room resets the schema. onOpen keeps the opened
 * database and starts the invalidation tracker, which watches only documents_table. getDocumentDao
 * creates at most one DocumentDaoImpl per database instance.
 */
package app.documents;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Written by hand in the form Room's annotation processor gives, which this build does not run:
 * it creates documents_table (filePath is the key that the delete adapter and INSERT OR IGNORE
 * match on) and hands out the DocumentDaoImpl.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Passed as both the identity hash and the legacy hash. RoomOpenHelper compares it with the
     * hash stored in the database on open, so changing it without a version change makes an
     * existing database fail to open.
     */
    private static final String IDENTITY_HASH = "documents_table:1";
    /**
     * volatile lets the double-checked locking in getDocumentDao publish a fully built DAO to
     * other threads.
     */
    private volatile DocumentDao documentDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version that RoomOpenHelper checks against the one on disk.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `documents_table` (`fileName` TEXT, `filePath` TEXT NOT NULL, `fileSize` TEXT, `fileDate` TEXT, `isRecent` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `documents_table`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened database for RoomDatabase and attaches the invalidation tracker
                // to it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new RoomOpenHelper(config, delegate, IDENTITY_HASH, IDENTITY_HASH))
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views. Observers can only be told about
        // changes to documents_table.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "documents_table");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Running the delete inside a transaction lets it commit or roll back as a whole.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `documents_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public DocumentDao getDocumentDao() {
        // The outer check skips the lock once the DAO exists. The inner check keeps two threads
        // that both passed it from each creating a DAO.
        if (documentDao == null) {
            synchronized (this) {
                if (documentDao == null) {
                    documentDao = new DocumentDaoImpl(this);
                }
            }
        }
        return documentDao;
    }
}
