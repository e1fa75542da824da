/*
 * Checks the city database that application start copies into the files directory. It opens the
 * file directly and runs two lookups: the coordinates for a city name, and the name and code for
 * the spell letter at CityLetters.letters[1].
 */
package com.qualelin.map.storage;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.qualelin.map.db.CityLetters;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityDbAssetTest {

	@Test
	public void applicationCopiesCityDbThatHoldsBeijing() {
		// TrueMapApplication.onCreate has run DbAssetCopier by now
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getFilesDir(), DbTables.CITY_DB_NAME);
		assertTrue(file.isFile());
		// openOrCreateDatabase would create an empty database if the file were missing, which is
		// why isFile is asserted first.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			// the change-city screen's lookup
			Cursor cursor = db.query("im_CityData_dict", new String[] { "city_lon", "city_lat" }, "city_name=?",
					new String[] { "北京市" }, null, null, null);
			assertTrue(cursor.moveToFirst());
			// A tolerance of 0.01 degrees accepts the stored coordinates without needing exact
			// digits.
			assertEquals(116.405, cursor.getDouble(0), 0.01);
			assertEquals(39.905, cursor.getDouble(1), 0.01);
			cursor.close();
			// CityDataLoader's group for the letter B
			cursor = db.rawQuery("select city_name,city_no from im_CityData_dict where city_spell = ?",
					new String[] { String.valueOf(CityLetters.letters[1]) });
			assertTrue(cursor.moveToNext());
			assertEquals("北京市", cursor.getString(0));
			assertEquals("110000", cursor.getString(1));
			cursor.close();
		} finally {
			// The database is closed in finally, so a failed assert does not leave it open. Each
			// cursor is closed before the next query reuses the variable.
			db.close();
		}
	}
}
