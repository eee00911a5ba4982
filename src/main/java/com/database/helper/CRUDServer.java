/*
 * Reads and writes the single server address kept in the host table, opening the database for each
 * call and closing it afterwards. Callers replace the address by calling deleteHostInfo and then
 * addUrl, so that only the new row remains.
 */
package com.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CRUDServer extends DatabaseHandler
{
	public CRUDServer(Context context)
	{
		super(context);
	}

	/**
	 * Appends a row without removing existing ones; getUrl reads only the first row, so callers
	 * clear the table before adding.
	 */
	public void addUrl(String url)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DB.table_server.field_address, url);
		
		//inserting Rows
		db.insert(DB.table_server.table_name, null, values);
		db.close();
	}

	public String getUrl()
	{
		String def_url = "";
		String selectQuery = "SELECT * FROM " + DB.table_server.table_name;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			// Column 0 is the address, the only column the table is created with.
			def_url = cursor.getString(0);
		}
		
		try { cursor.close(); } catch(Exception e){}
		try { db.close(); } catch(Exception e){}
		
		// A missing row, a null value or a blank string all fall back to the built-in default
		// address.
		if(def_url == null){
			def_url = "http://portal.example/redirect";
		}
		
		if(def_url.trim().equals("")){
			def_url = "http://portal.example/redirect";
		}
		
		return def_url;
	}
	
	public void deleteHostInfo()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(DB.table_server.table_name, null, null);
		db.close();
	}
	
	public int getHostCount()
	{
	    String countQuery = "SELECT  * FROM " + DB.table_server.table_name;
	    SQLiteDatabase db = this.getReadableDatabase();
	    
	    Cursor cursor = db.rawQuery(countQuery, null);
	    int count = cursor.getCount();
	    cursor.close();
	    return count;
	}
}
