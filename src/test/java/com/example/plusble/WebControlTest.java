package com.example.plusble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/** The web remote control on port 8021, driving the open vacuum. */
public class WebControlTest extends AppCase {

	/**
	 * get() requires status 200 and reads the body byte by byte until end of stream.
	 */
	private String get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8021" + path).openConnection();
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			body.write(b);
		}
		in.close();
		// The app's clock runs for 200 ms after each request, so frames caused by it are written
		// before they are counted.
		phone.idle(200);
		return body.toString("UTF-8");
	}

	@Test
	public void pageAndActsDriveTheOpenVacuum() throws Exception {
		controlPage();
		assertTrue(get("/").contains("/?act=open"));
		// showlist answers with an empty body, while the other acts echo their name.
		assertEquals("", get("/?act=showlist"));
		assertEquals("movie", get("/?act=movie"));
		assertEquals("open", get("/?act=open"));
		assertTrue(count(0x9E) > 0);
		assertEquals("close", get("/?act=close"));
		assertTrue(count(0x6E) > 0);
	}

	@Test
	public void aVacuumOpenedAgainIsStillDriven() throws Exception {
		controlPage();
		tap("sweeper_push");
		phone.idle(600);
		tap("item_left");
		phone.idle(3500);
		// Clearing the recorded frames means the count below sees only what the web request caused
		// on the reopened page.
		frames(A1).clear();
		get("/?act=open");
		assertTrue(count(0x9E) > 0);
	}
}
