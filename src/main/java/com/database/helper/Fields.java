/*
 * Default server address, and the current address shared between activities through a static
 * field.
 */
package com.database.helper;

public class Fields {
	public static final String url = "http://portal.example/redirect";
	public static String myurl = "";
}
