/*
 * Reads the column names of one SQLite table and returns them in table order, logging each name as
 * it goes.
 */
package br.com.ralrorix.android.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UtilDB {
	private static final String LOG = "RalroRix"; 

	public static List<String> getFieldsFromTable(SQLiteDatabase db, String name){
		List<String> fields= new ArrayList<String>();
		
		Cursor ti = db.rawQuery("PRAGMA table_info(" + name + ")", null);

        if (ti.moveToFirst()) {
            do {
                String col = ti.getString(1);
                Log.i(LOG, "col: " + col);
                fields.add(col);
            } while (ti.moveToNext());
        }
        ti.close();
		
		
		return fields;
	}
}
