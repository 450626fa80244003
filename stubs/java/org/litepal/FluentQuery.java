/*
 * Stand-in for the LitePal ORM (org.litepal), written for this app: a query built from a where
 * clause (values as parameters) and an order, read into entity objects.
 */
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private String selection;
    private String[] selectionArgs;
    private String orderBy;

    FluentQuery() {
    }

    /** conditions[0] is the clause with '?' placeholders, the rest are its values in order. */
    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            selectionArgs = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePalDb.get(modelClass).query(LitePalDb.tableName(modelClass), null,
                selection, selectionArgs, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                result.add(LitePalDb.fromCursor(modelClass, cursor));
            }
        }
        return result;
    }
}
