/*
 * Checks under Robolectric that launching ends on the search screen and that a sync from the
 * booking server fills the SQLite city table. cities() rereads the table on each call, so the
 * await conditions see rows written after launch. The second test launches twice and compares the
 * airport list before and after, using the server's log of the dataVersion each sync asked from.
 */
package com.qualerel.specialflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.qualerel.specialflight.activity.FlightSearchActivity;
import com.qualerel.specialflight.activity.R;
import com.qualerel.specialflight.database.SqliteFlightCity;
import com.qualerel.verybase.base.MyBaseActivity;
import com.qualerel.verybase.entity.FlightCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

	private static ArrayList<FlightCity> cities() {
		return new SqliteFlightCity(RuntimeEnvironment.getApplication()).getCityList();
	}

	/**
	 * Keeps table order and duplicates, so comparing two lists also catches a row written twice.
	 */
	private static ArrayList<String> airports(ArrayList<FlightCity> cities) {
		ArrayList<String> codes = new ArrayList<String>();
		for (FlightCity city : cities) {
			codes.add(city.getAirportCode());
		}
		return codes;
	}

	@Test
	public void launcherEndsOnTheSearchScreenWithTheCityTableSynced() throws Exception {
		Activity screen = launch();
		assertTrue(screen instanceof FlightSearchActivity);
		assertTrue(screen.findViewById(R.id.bottom_main).isSelected());
		assertFalse(screen.findViewById(R.id.bottom_more).isSelected());
		assertEquals("机票查询", ((TextView) screen.findViewById(R.id.title_label)).getText().toString());
		await(() -> cities().size() > 0);
		assertTrue(airports(cities()).containsAll(java.util.Arrays.asList("PEK", "NAY", "PVG", "SHA", "CAN")));
	}

	@Test
	public void syncAppliesReplacementsAndDeletionsAndAsksOnlyForNewerRows() throws Exception {
		launch();
		// Waits until PEK has been added and SWA removed, so the table is read only after both
		// replacements and deletions are applied.
		await(() -> airports(cities()).contains("PEK") && !airports(cities()).contains("SWA"));
		ArrayList<FlightCity> first = cities();
		FlightCity shenzhen = first.get(airports(first).indexOf("SZX"));
		assertEquals("深圳宝安国际机场", shenzhen.getAirportFullName());
		// SZX must appear once and with the new full name, so the replacement overwrote the row
		// and did not add a second.
		assertEquals(1, java.util.Collections.frequency(airports(first), "SZX"));
		assertEquals("2", new SqliteFlightCity(RuntimeEnvironment.getApplication()).getLastedVersion());

		// A second start asks from version 2: only the deletion comes back, nothing is doubled.
		launch();
		await(() -> server.citySyncs().size() == 2);
		assertEquals("2", server.citySyncs().get(1));
		// Joins every running MyThread so the second sync's writes are finished before the table
		// is compared. The sync log above only shows that the request arrived.
		for (Thread request : Thread.getAllStackTraces().keySet()) {
			if (request instanceof MyBaseActivity.MyThread) {
				request.join();
			}
		}
		await(() -> true);
		assertEquals(airports(first), airports(cities()));
	}
}
