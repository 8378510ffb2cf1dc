/*
 * Supplies the shared UPDATE that sets isFavourite on rows with a given filePath; parameter 1 is
 * the flag, and parameter 2 is the path.
 */
package app.documents;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FavouriteUpdateStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE  documents_table  SET isFavourite=? WHERE filePath= ?";
    }

    public FavouriteUpdateStatement(RoomDatabase __db) {
        super(__db);
    }
}
