/*
 * Names of the database file, its version, and the host table and its address column.
 */
package com.database.helper;

public class DB
{
	public final static String name = "im.db"; 
	public final static int version = 1;
	
	public static final class table_server {
		public final static String table_name = "host_deft";
		public final static String field_address = "url";
	}
}
