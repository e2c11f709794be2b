/*
 * Stand-in for LitePal's LitePalSupport (see org.litepal.LitePal): save() inserts the row,
 * delete() removes it by its id.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    private long baseObjId;

    public void assignId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        // Every call inserts a new row here, so saving twice gives two rows, while LitePal updates
        // an object already saved.
        baseObjId = LitePal.getDatabase(getClass()).insert(getClass().getSimpleName(), null, values);
        return baseObjId > 0;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase(getClass()).delete(getClass().getSimpleName(), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
