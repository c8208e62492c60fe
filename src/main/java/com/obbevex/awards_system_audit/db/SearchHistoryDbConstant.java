/*
 * Names the search-history SQLite table, its two columns, and the database file and schema version
 * that the open helper uses.
 */
package com.obbevex.awards_system_audit.db;

public class SearchHistoryDbConstant {
    public static final String TABLE_NAME = "history";
    static final String DATABASE_NAME = "search_info.db";
    static final int DATABASE_VERSION = 1;
    public static final String ID = "id";
    public static final String SEARCH_HISTORY = "search_history";
}
