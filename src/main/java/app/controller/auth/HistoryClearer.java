/*
 * Deletes every row of the local history table and then logs the controller out; it is the last
 * stage of AuthInitializer's chain.
 */
package app.controller.auth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Function;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import app.map.history.HistoryDatabaseHelper;

public final class HistoryClearer implements Function<Void, Void> {
    public final Context context;
    public final AuthController controller;

    public HistoryClearer(Context context, AuthController controller) {
        this.context = context;
        this.controller = controller;
    }

    @Override
    public final Void apply(Void input) {
        Context context = this.context;
        AuthController controller = this.controller;

        SQLiteDatabase database = (new HistoryDatabaseHelper(context, 1)).getWritableDatabase();
        // With null as both the where clause and its arguments, delete removes all rows.
        database.delete("history", null, null);
        database.close();
        // Runs after the delete and close, so the history is already gone even if logout throws.
        controller.logout();
        return null;
    }
}
