/*
 * Concrete DaoMaster.OpenHelper that adds nothing, so opening a new file just creates the USER
 * table.
 */
package com.quamevik.txxxdjb.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
