package app.documents;

import l2.e0_2;
import l2.y;

public final class FavouriteUpdateStatement extends e0_2 {
    @Override
    public final String c() {
        // Parameter 1 is the new flag and parameter 2 is the path to match.
        return "UPDATE  documents_table  SET isFavourite=? WHERE filePath= ?";
    }

    public FavouriteUpdateStatement(y __db) {
        super(__db);
    }
}
