package app.documents;

import androidx.room.RoomDatabase;

/**
 * The app's Room database: the single table documents_table, read and written through
 * DocumentDao. Room.databaseBuilder finds its implementation, AppDatabase_Impl, by name.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract DocumentDao getDocumentDao();
}
