/*
 * Checks CRUDServer's one stored address: an empty store, or one given only a blank address, reads
 * back as the default, and after clearing, a single add leaves one row that reads back exactly as
 * given.
 */
package com.lorsarix.gsaapps;

import static org.junit.Assert.assertEquals;

import com.database.helper.CRUDServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CRUDServerTest {
	@Test
	public void emptyOrBlankStoreGivesDefaultAndReplacingKeepsOneRow() {
		CRUDServer db = new CRUDServer(RuntimeEnvironment.getApplication());
		db.deleteHostInfo();
		assertEquals("http://portal.example/redirect", db.getUrl());
		db.addUrl("  ");
		assertEquals("http://portal.example/redirect", db.getUrl());
		db.deleteHostInfo();
		db.addUrl("http://new.example/");
		assertEquals(1, db.getHostCount());
		assertEquals("http://new.example/", db.getUrl());
	}
}
