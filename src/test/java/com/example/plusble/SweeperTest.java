/*
 * These tests cover the vacuum control page over a simulated Bluetooth LE link. Rows saved with
 * saveDevices open SweeperActivity, and pairing state lives on Robolectric's shadow adapter and
 * devices. The host Vacuum offers the GATT service, keeps the frames the app writes per address
 * and the password it was given, and Vacuum.send pushes reports written as comma-separated byte
 * values. The assertions count frames by their command value, read single bytes of frames, and
 * check toasts and view texts.
 */
package com.example.plusble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.example.plusble.constants.DataTime;
import com.example.plusble.constants.JsonDataTxt;

import java.util.UUID;

import host.Vacuum;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The control page: pairing, connecting, the password, commands and the vacuum's reports. */
public class SweeperTest extends AppCase {

	/**
	 * The default adapter hands back the device for this address, whose bond state the tests set
	 * and read.
	 */
	private BluetoothDevice device(String address) {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
	}

	@Test
	public void tapOnAnUnpairedRowPairsThenOpensTheControlPage() throws Exception {
		saveDevices(A1 + "=客厅");
		open(HomeActivity.class);
		tap("item_left");
		// The progress overlay covers the wait while pairing, and idle(2500) lets bonding and the
		// move to the control page finish.
		assertTrue(shown("main_progressbar_rel"));
		phone.idle(2500);
		assertEquals(BluetoothDevice.BOND_BONDED, device(A1).getBondState());
		assertTrue(phone.top() instanceof SweeperActivity);
		assertTrue(shown("sweeper_rel_first"));
		assertFalse(shown("proess"));
		assertEquals("客厅", text("sweeper_title"));
	}

	@Test
	public void tapOnAPairedRowOpensTheControlPageAtOnce() throws Exception {
		// Marking the device bonded and listing it among the adapter's bonded devices makes the
		// row skip pairing.
		shadowOf(device(A1)).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Collections.singleton(device(A1)));
		saveDevices(A1 + "=客厅");
		open(HomeActivity.class);
		tap("item_left");
		assertTrue(phone.top() instanceof SweeperActivity);
		// leaving before the connect, 500 ms after binding
		tap("sweeper_push");
		// 600 ms covers the 500 ms window named above, so the page is left before any connection
		// is made.
		phone.idle(600);
		assertTrue(phone.top() instanceof HomeActivity);
	}

	/**
	 * Each short id goes into the Bluetooth base UUID, so "ff01" becomes
	 * 0000ff01-0000-1000-8000-00805f9b34fb. Every characteristic can be written and notified, and
	 * the service gets a random UUID.
	 */
	private BluetoothGattService service(String... characteristics) {
		BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (String id : characteristics) {
			service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb"),
					BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
		}
		return service;
	}

	@Test
	public void aVacuumWithoutTheThreeCharacteristicsIsLeft() throws Exception {
		// Only two of the three characteristics are offered, so the page refuses with a toast and
		// returns to the list.
		Vacuum.offer(A1, service("ff01", "ff02"));
		connect(A1, "客厅");
		assertEquals("Please select BLE Device devices", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof HomeActivity);
	}

	@Test
	public void noAnswerWithinASecondUnpairsAndReturnsToTheList() throws Exception {
		Vacuum.offer(A1, service("ff01", "ff02", "ff05"));
		connect(A1, "客厅");
		// 1100 ms is just past the one-second wait named by the test. The page then leaves and the
		// device ends up unbonded.
		phone.idle(1100);
		assertTrue(phone.top() instanceof HomeActivity);
		assertEquals(BluetoothDevice.BOND_NONE, device(A1).getBondState());
	}

	@Test
	public void theInitialPasswordMustBeChangedToSixOtherDigits() throws Exception {
		connect(A1, "客厅");
		tap("que");
		assertEquals("客厅", text("editName"));
		// Each pair holds a refused entry and the toast it must produce: the initial password, too
		// few digits, and a non-digit.
		String[][] refused = { { "000001", "不能输入初始密码" }, { "12345", "请输入6位密码" }, { "12a456", "请输入6位数字" } };
		for (String[] entry : refused) {
			phone.type("editPasswrod", entry[0]);
			tap("edit_password_save");
			assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
		}
		phone.type("editPasswrod", "123456");
		tap("edit_password_save");
		assertFalse(shown("editPasswrod"));
		// Once saved, the password dialog closes and the new value reaches the vacuum's record.
		assertEquals("123456", Vacuum.ALL.get(A1).password);
	}

	@Test
	public void aChangedPasswordAsksNothing() throws Exception {
		// controlPage() must bring the page up with the password already changed, so the que
		// prompt stays hidden.
		controlPage();
		assertFalse(shown("que"));
	}

	@Test
	public void theFirstMessageSyncsTheClock() throws Exception {
		// A password other than the initial one avoids the prompt, so the first frame sent is the
		// clock sync.
		Vacuum.ALL.get(A1).password = "112233";
		connect(A1, "客厅");
		phone.idle(3500);
		assertEquals(30, count(0x5E));
		// Byte 4 of the first frame written carries the weekday from DataTime.
		assertEquals(DataTime.getWeek(), frames(A1).get(0)[4]);
	}

	@Test
	public void modesPowerAndRechargeResendTheirFrameThirtyTimesUnlessTheVacuumAnswers() throws Exception {
		controlPage();
		// a message before a command is no answer to it
		Vacuum.send("aa,00");
		phone.idle(100);
		// Each button is paired by index with the command value its frames carry.
		String[] buttons = { "tv1", "tv2", "tv3", "tv4", "sweeper_center", "sweeper_down" };
		int[] commands = { 0xAE, 0xEE, 0xCE, 0x2E, 0x9E, 0x6E };
		for (int i = 0; i < buttons.length; i++) {
			tap(buttons[i]);
			// 3.5 s lets all 30 resends of a command go out before they are counted.
			phone.idle(3500);
			assertEquals(buttons[i], 30, count(commands[i]));
			// Byte 11 holds the cleaning time; no time is chosen in this test.
			assertEquals((byte) 0xF0, lastFrame()[11]);
		}
		tap("tv1");
		phone.idle(300);
		Vacuum.send("aa,00");
		phone.idle(3000);
		// The earlier tv1 round already sent 30 frames with 0xAE, so a total under 40 means the
		// answer stopped this round before ten more.
		assertTrue(count(0xAE) < 40);
	}

	@Test
	public void directionPadRepeatsWhileHeldAndSendsTheReleaseFrame() throws Exception {
		controlPage();
		// With no movement, touch sends down, waits the whole 1500 ms and then sends up. The held
		// button must repeat its frame, then send exactly one release frame as the last frame.
		phone.drag(phone.find("sweeper_left", 1), 0, 0, 1500);
		assertTrue(count(0xDE) > 5);
		assertEquals(1, count(0x1C));
		assertEquals((byte) 0x1C, lastFrame()[2]);
		// A tap sends one press frame and one release frame.
		tap("sweeper_top");
		assertEquals(1, count(0xBE));
		assertEquals(1, count(0x1E));
	}

	@Test
	public void theCleaningTimeChosenGoesIntoByte11() throws Exception {
		controlPage();
		tap("install");
		tap("install_rel_one");
		tap("install_save");
		assertEquals("30", App.getAppPrefs().getTimeType());
		tap("tv1");
		phone.idle(200);
		// After "30" is saved as the time type, the next command's byte 11 becomes 0x60.
		assertEquals((byte) 0x60, lastFrame()[11]);
	}

	@Test
	public void errorReportsShowTheirCodeAndMessage() throws Exception {
		controlPage();
		// The codes follow the report's third byte, 01 to 05; for i = 0 the report is
		// "aa,07,01,00,06" and the page must show U21.
		String[] codes = { "U21", "U12", "U25", "U13", "U16" };
		for (int i = 0; i < codes.length; i++) {
			Vacuum.send("aa,07,0" + (i + 1) + ",00,06");
			phone.idle(100);
			assertEquals(codes[i], text("error_id"));
			assertEquals("扫地机故障 " + codes[i], text("error_text"));
			// after a close, a new error is shown twice, as the code says
			while (shown("error_close")) {
				tap("error_close");
			}
		}
		// A third byte of 09 maps to no code, so no error is shown.
		Vacuum.send("aa,07,09,00,06");
		phone.idle(100);
		assertFalse(shown("error_id"));
	}

	@Test
	public void scheduleReportsAddOrMarkSchedulesAndZeroTurnsThemOff() throws Exception {
		controlPage();
		tap("reserve");
		// The last byte decides the state: c0 marks the schedule on and 00 marks it off.
		Vacuum.send("aa,03,0e,01,07,05,c0");
		phone.idle(100);
		assertEquals("14:05", text("timelist_left_top"));
		assertEquals("60  一 日", text("timelist_left_down"));
		assertTrue(JsonDataTxt.getTime("Vacuum-A1").get(0).isOpen());
		Vacuum.send("aa,03,0e,01,07,05,00");
		phone.idle(100);
		assertFalse(JsonDataTxt.getTime("Vacuum-A1").get(0).isOpen());
		Vacuum.send("aa,03,0e,01,07,05,c0");
		phone.idle(100);
		// Sending the same schedule again re-marks the stored one instead of adding a second.
		assertEquals(1, JsonDataTxt.getTime("Vacuum-A1").size());
		assertTrue(JsonDataTxt.getTime("Vacuum-A1").get(0).isOpen());
	}

	@Test
	public void backReturnsToTheList() throws Exception {
		controlPage();
		tap("sweeper_push");
		phone.idle(600);
		assertTrue(phone.top() instanceof HomeActivity);
	}

	@Test
	public void aDisconnectEndsTheControlPage() throws Exception {
		controlPage();
		// Dropping the link must close the control page within 100 ms.
		Vacuum.disconnect();
		phone.idle(100);
		assertTrue(phone.top() instanceof HomeActivity);
	}
}
