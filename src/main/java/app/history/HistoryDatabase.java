package app.history;

import android.content.Context;

import app.map.history.HistoryDatabaseHelper;

/**
 * The search history store: its helper opens the "history" table (query, date, _id).
 */
public class HistoryDatabase {
    public final HistoryDatabaseHelper helper;

    public HistoryDatabase(Context context) {
        helper = new HistoryDatabaseHelper(context, 1);
    }
}
