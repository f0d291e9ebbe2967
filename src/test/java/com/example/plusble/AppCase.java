package com.example.plusble;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import com.server.RemoteController;

import host.Phone;
import host.UpdateServer;
import host.Vacuum;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app on the stand-in phone, with two vacuums in range, for the tests to use as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Vacuum.BondShadow.class, Vacuum.GattShadow.class }, qualifiers = "w360dp-h640dp")
public abstract class AppCase {
	static final String A1 = "A4:C1:38:00:00:01";
	static final String B2 = "A4:C1:38:00:00:02";
	final Application app = RuntimeEnvironment.getApplication();
	Phone phone;

	@Before
	public void setUpPhone() throws Exception {
		// the web control's singleton outlives a test: each test starts without one
		Field remote = RemoteController.class.getDeclaredField("instance");
		remote.setAccessible(true);
		remote.set(null, null);
		UpdateServer.start(app.getString(R.string.update_server), 1);
		Vacuum.install("Vacuum-A1@" + A1 + ",Vacuum-B2@" + B2);
		phone = new Phone(null, null);
	}

	Activity open(Class<? extends Activity> type) {
		return phone.start(new Intent(app, type));
	}

	/** The saved devices, as "address=name" pairs of each vacuum's own name and the given one. */
	static void saveDevices(String... devices) throws IOException {
		StringBuilder json = new StringBuilder("[");
		for (String device : devices) {
			String[] parts = device.split("=");
			json.append(json.length() > 1 ? "," : "").append("{\"address\":\"").append(parts[0])
					.append("\",\"name\":\"").append(Vacuum.ALL.get(parts[0]).name)
					.append("\",\"deviceName\":\"").append(parts[1]).append("\"}");
		}
		write("plusble.txt", json.append("]").toString());
	}

	static void write(String file, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(App.getAppPrefs().getLocalFilePath(file));
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/** Puts a folder where the app writes this file, so that it cannot be opened for writing. */
	static void unwritable(String file) {
		File path = new File(App.getAppPrefs().getLocalFilePath(file));
		path.delete();
		path.mkdirs();
	}

	static String read(String file) throws IOException {
		File path = new File(App.getAppPrefs().getLocalFilePath(file));
		return path.exists() ? new String(Files.readAllBytes(path.toPath()), "UTF-8") : null;
	}

	String text(String idName) {
		return text(idName, 1);
	}

	String text(String idName, int n) {
		return ((TextView) phone.find(idName, n)).getText().toString();
	}

	/** Lets the app run in real time until the view shows, for its background threads. */
	void untilShown(String idName) {
		phone.realMillisPerStep = 10;
		for (int i = 0; i < 50 && !shown(idName); i++) {
			phone.idle(100);
		}
		phone.realMillisPerStep = 1;
	}

	boolean shown(String idName) {
		try {
			return phone.find(idName, 1) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	void tap(String idName) {
		phone.tap(idName, 1);
	}

	/** Swipes the n-th view with this id name to the left, as to show a row's buttons. */
	void swipe(String idName, int n) {
		View row = phone.find(idName, n);
		phone.drag(row, -row.getWidth() / 2f, 0, 300);
	}

	/** Opens the vacuum's control page from the device list, pairing first when it is not paired. */
	void connect(String address, String name) throws IOException {
		saveDevices(address + "=" + name);
		open(HomeActivity.class);
		tap("item_left");
		phone.idle(2500);
	}

	List<byte[]> frames(String address) {
		return Vacuum.ALL.get(address).frames;
	}

	/** On A1's control page, its password already changed, with the frames so far (the clock sync) cleared. */
	void controlPage() throws IOException {
		Vacuum.ALL.get(A1).password = "112233";
		connect(A1, "客厅");
		phone.idle(3000);
		frames(A1).clear();
	}

	/** How many frames of this command byte went to A1's ff01. */
	int count(int command) {
		int n = 0;
		for (byte[] frame : frames(A1)) {
			n += frame[2] == (byte) command ? 1 : 0;
		}
		return n;
	}

	byte[] lastFrame() {
		return frames(A1).get(frames(A1).size() - 1);
	}
}
