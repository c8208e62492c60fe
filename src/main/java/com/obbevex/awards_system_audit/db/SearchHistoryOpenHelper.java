/*
 * Opens the search-history SQLite database and, when the file is first created, builds the history
 * table with an autoincrement id and a short search-text column. A version change calls an upgrade
 * hook whose body is empty.
 */
package com.obbevex.awards_system_audit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryOpenHelper extends SQLiteOpenHelper {

    public SearchHistoryOpenHelper(Context context) {
        super(context, SearchHistoryDbConstant.DATABASE_NAME, null, SearchHistoryDbConstant.DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table and column names are written out literally here, so they must stay in step
        // with the values in SearchHistoryDbConstant.
        String sql = "create table history(id integer primary key autoincrement,search_history varchar(20))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
