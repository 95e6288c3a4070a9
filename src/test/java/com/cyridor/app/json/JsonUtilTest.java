/*
 * Checks JsonUtil's mapping between JSON and plain objects under Robolectric. Public fields are
 * filled from a string or a JSONObject and written back, and the result is null for text that
 * cannot be mapped.
 */
package com.cyridor.app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	public static class Ride {
		public String driver;
		public int seats;
	}

	@Test
	public void mapsJsonToObjectsAndBack() throws Exception {
		Ride ride = JsonUtil.fromJson("{\"driver\":\"Ana\",\"seats\":3}", Ride.class);
		assertEquals("Ana", ride.driver);
		assertEquals(3, ride.seats);
		// A JSONObject input must map the same way as text.
		assertEquals("Ben", JsonUtil.fromJson(new JSONObject("{\"driver\":\"Ben\"}"), Ride.class).driver);

		JSONObject json = JsonUtil.toJsonObject(ride);
		assertEquals("Ana", json.getString("driver"));
		assertEquals(3, json.getInt("seats"));
	}

	@Test
	public void givesNullForTextItCannotMap() {
		assertNull(JsonUtil.fromJson("{driver", Ride.class));
		// An unknown property must give null rather than be skipped, and so must an array where an
		// object is expected.
		assertNull(JsonUtil.fromJson("{\"unknown\":1}", Ride.class));
		assertNull(JsonUtil.fromJson("[1]", Ride.class));
	}
}
