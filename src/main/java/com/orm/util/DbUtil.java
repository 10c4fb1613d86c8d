/*
 * Reads the largest value of a caller-named column in the stock_group_info table with a raw SQL
 * query on the app's database, closing the cursor in every case.
 */
package com.orm.util;

import android.database.Cursor;

import com.orm.SugarDb;
import com.zenvino.MainApplication;

public class DbUtil {
    public static int getMaxGroupSortIndex(String column) {
        // Stays -1 when the query throws or returns no row, so callers get -1 as the fallback.
        int max = -1;
        Cursor cursor = null;
        try {
            String sql = "select max(" + column + ")from stock_group_info";
            cursor = new SugarDb(MainApplication.getInstance()).getDB().rawQuery(sql, null);
            if (cursor.moveToNext()) {
                max = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return max;
    }
}
