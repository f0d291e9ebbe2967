package com.example.plusble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import host.Vacuum;

import org.junit.Test;

/** The web remote control on port 8021, driving the open vacuum. */
public class WebControlTest extends AppCase {

	private String get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8021" + path).openConnection();
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			body.write(b);
		}
		in.close();
		phone.idle(200);
		return body.toString("UTF-8");
	}

	private int count(int command) {
		int n = 0;
		for (byte[] frame : frames(A1)) {
			n += frame[2] == (byte) command ? 1 : 0;
		}
		return n;
	}

	private void openVacuum() throws Exception {
		Vacuum.ALL.get(A1).password = "112233";
		connect(A1, "客厅");
		phone.idle(3000);
	}

	@Test
	public void pageAndActsDriveTheOpenVacuum() throws Exception {
		openVacuum();
		assertTrue(get("/").contains("/?act=open"));
		assertEquals("", get("/?act=showlist"));
		assertEquals("open", get("/?act=open"));
		assertTrue(count(0x9E) > 0);
		assertEquals("close", get("/?act=close"));
		assertTrue(count(0x6E) > 0);
	}

	@Test
	public void aVacuumOpenedAgainIsStillDriven() throws Exception {
		openVacuum();
		tap("sweeper_push");
		phone.idle(600);
		tap("item_left");
		phone.idle(3500);
		frames(A1).clear();
		get("/?act=open");
		assertTrue(count(0x9E) > 0);
	}
}
