/*
 * Opens the app's SQLite database as a fixed file under the package's data directory and creates
 * the host table, seeded with a default address, when the file has no schema yet.
 */
package com.database.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper
{
	public static final String path = "/ibsmbl/data";
	public static final String id = "paymobile";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "im.db";
	public DatabaseHandler(Context context){
		
		// The wrapped context sends the helper's file opening to /data/data/<package>/im.db,
		// ignoring the name and mode it is given.
		super(new ContextWrapper(context)
		{
			@SuppressLint("SdCardPath")
			@Override
			public SQLiteDatabase openOrCreateDatabase(String db, int mode, SQLiteDatabase.CursorFactory factory)
			{
				String path = "/data/data/" + getApplicationContext().getPackageName();
				path += "/";
				return SQLiteDatabase.openDatabase(path + DatabaseHandler.DATABASE_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			}
		}, DATABASE_NAME, null, DATABASE_VERSION);
		
		// Opening once here runs onCreate right away for a new file, so the default row exists
		// before any read.
		this.getReadableDatabase().close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + DB.table_server.table_name + " ("
				 	+ DB.table_server.field_address + " TEXT "
				 	+ ")";
		
		db.execSQL(sql);
		insertDefaultUrl(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only logs; no schema change is made between versions.
		Log.i("upgrade db", "From " + String.valueOf(oldVersion) + " to " + String.valueOf(newVersion));
	}
	
	private void insertDefaultUrl(SQLiteDatabase db)
	{
		String sql = "INSERT INTO " + DB.table_server.table_name + "(" + DB.table_server.field_address + ") values('http://portal.example/redirect')";
		db.execSQL(sql);
	}
}
