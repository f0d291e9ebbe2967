package com.example.plusble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.example.plusble.adapter.DeviceAdapter;
import com.example.plusble.ben.DeviceInfo;
import com.example.plusble.constants.JsonDataTxt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Vacuum;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The device list: saved devices, scanning, adding, renaming and deleting. */
public class DeviceListTest extends AppCase {

	/** A1 as 客厅, and 卧室, a device no scan finds. */
	private static void saveA1AndOneOutOfRange() throws IOException {
		write("plusble.txt", "[{\"address\":\"" + A1 + "\",\"name\":\"Vacuum-A1\",\"deviceName\":\"客厅\"},"
				+ "{\"address\":\"00:11:22:33:44:55\",\"name\":\"Old\",\"deviceName\":\"卧室\"}]");
	}

	@Test
	public void savedDevicesShowOnlineWhenTheScanFindsThem() throws Exception {
		saveA1AndOneOutOfRange();
		open(HomeActivity.class);
		assertEquals("客厅", text("item_left_top", 1));
		assertEquals("在线", text("item_list_online", 1));
		assertEquals("卧室", text("item_left_top", 2));
		assertEquals("离线", text("item_list_online", 2));
	}

	@Test
	public void withoutSavedDevicesTheNoDeviceViewOpensTheScan() {
		open(HomeActivity.class);
		assertFalse(shown("xListView"));
		tap("first_rel");
		assertTrue(phone.top() instanceof DeviceScanActivity);
	}

	@Test
	public void refreshTextAndPullingTheListDownScanAgain() throws Exception {
		// one saved device out of range, so that each scan runs its full 10 s
		saveA1AndOneOutOfRange();
		open(HomeActivity.class);
		phone.idle(10100);
		assertTrue(scans().isEmpty());
		tap("first_push");
		assertEquals(1, scans().size());
		// the refresh header closes after 3 s of real time, and only then can it be pulled again
		phone.realMillisPerStep = 3;
		phone.idle(10100);
		assertTrue(scans().isEmpty());
		phone.drag(phone.find("item_left", 1), 0, 300, 300);
		assertEquals(1, scans().size());
		assertEquals("在线", text("item_list_online"));
	}

	@Test
	public void withBluetoothOffTheListShowsOfflineAndTheTabsStillSwitch() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
		BluetoothAdapter.getDefaultAdapter().disable();
		saveDevices(A1 + "=客厅");
		open(HomeActivity.class);
		assertEquals("离线", text("item_list_online"));
		tap("first_phone");
		assertTrue(shown("phone_number"));
	}

	private List<?> scans() {
		return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans();
	}

	@Test
	public void scanListsTheVacuumsAndTheOneAddedShowsInTheList() throws Exception {
		open(HomeActivity.class);
		tap("scan");
		assertEquals("Vacuum-A1", text("text1", 1));
		assertEquals(B2, text("text2", 2));
		phone.tap("text1", 2);
		Intent add = phone.top().getIntent();
		assertEquals(B2, add.getStringExtra("DEVICE_ADDRESS"));
		assertEquals("Vacuum-B2", add.getStringExtra("DEVICE_NAME"));
		assertEquals(B2, ((BluetoothDevice) add.getParcelableExtra("DEVICE")).getAddress());
		assertEquals("智能吸尘器1", text("_add_device_name"));
		phone.type("_add_device_name", "");
		tap("add_device_save");
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		phone.type("_add_device_name", "客厅");
		tap("add_device_save");
		assertTrue(phone.top() instanceof HomeActivity);
		assertEquals("客厅", text("item_left_top"));
		assertEquals("Vacuum-B2", JsonDataTxt.getDevice().get(0).getName());
	}

	@Test
	public void renameAndAddReturnToTheListWhenItsFileCannotBeWritten() throws Exception {
		saveDevices(A1 + "=客厅");
		open(HomeActivity.class);
		swipe("item_left", 1);
		tap("ding");
		unwritable("plusble.txt");
		phone.type("rename_device_name", "卧室");
		tap("rename_device_save");
		assertTrue(phone.top() instanceof HomeActivity);
		tap("first_rel");
		phone.tap("text1", 1);
		tap("add_device_save");
		assertTrue(phone.top() instanceof HomeActivity);
		assertTrue(shown("first_rel"));
	}

	@Test
	public void suggestedNameTakesTheFirstNumberNoSavedNameEndsWith() throws Exception {
		saveDevices(A1 + "=智能吸尘器1", B2 + "=智能吸尘器2");
		open(AddDeviceActivity.class);
		assertEquals("智能吸尘器3", text("_add_device_name"));
	}

	@Test
	public void renameFromASwipedRowSavesTheNewNameButNoEmptyOne() throws Exception {
		saveDevices(A1 + "=客厅", B2 + "=书房");
		open(HomeActivity.class);
		swipe("item_left", 2);
		phone.tap("ding", 2);
		assertEquals("书房", text("rename_device_name"));
		phone.type("rename_device_name", "");
		tap("rename_device_save");
		assertTrue(phone.top() instanceof RenameActivity);
		phone.type("rename_device_name", "卧室");
		tap("rename_device_save");
		assertEquals("卧室", text("item_left_top", 2));
		assertEquals("卧室", JsonDataTxt.getDevice().get(1).getDeviceName());
	}

	@Test
	public void deleteFromASwipedRowUnbondsAndRemovesIt() throws Exception {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(A1);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		saveDevices(A1 + "=客厅", B2 + "=书房");
		open(HomeActivity.class);
		swipe("item_left", 1);
		tap("del");
		assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
		assertEquals("书房", text("item_left_top"));
		assertEquals(B2, JsonDataTxt.getDevice().get(0).getAddress());
		swipe("item_left", 1);
		tap("del");
		assertTrue(shown("first_rel"));
		assertTrue(JsonDataTxt.getDevice().isEmpty());
	}

	@Test
	public void aTapWhileARowIsSwipedOpenOnlyClosesIt() throws Exception {
		saveDevices(A1 + "=客厅");
		open(HomeActivity.class);
		swipe("item_left", 1);
		tap("item_left");
		assertFalse(shown("main_progressbar_rel"));
		tap("item_left");
		assertTrue(shown("main_progressbar_rel"));
	}

	@Test
	public void deviceListTextFileIsReadBackAndMissingOrBrokenGivesNull() throws Exception {
		assertNull(JsonDataTxt.getDevice());
		write("plusble.txt", "not json");
		assertNull(JsonDataTxt.getDevice());
		DeviceInfo info = new DeviceInfo();
		info.setAddress(A1);
		info.setName("Vacuum-A1");
		info.setDeviceName("客厅");
		write("plusble.txt", JsonDataTxt.changeArrayDateToJson(Collections.singletonList(info)));
		DeviceInfo read = JsonDataTxt.getDevice().get(0);
		assertEquals(A1 + " Vacuum-A1 客厅", read.getAddress() + " " + read.getName() + " " + read.getDeviceName());
	}

	@Test
	public void deviceAdapterRowsShowOnlineSwipeOpenAndDelete() {
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		for (String address : new String[] { A1, B2 }) {
			DeviceInfo info = new DeviceInfo();
			info.setAddress(address);
			info.setName(Vacuum.ALL.get(address).name);
			devices.add(info);
		}
		Activity activity = open(Activity.class);
		ListView list = new ListView(activity);
		DeviceAdapter adapter = new DeviceAdapter(activity, devices);
		adapter.addDevice(A1);
		list.setAdapter(adapter);
		activity.setContentView(list);
		phone.idle(100);
		assertEquals("在线", text("device_list_online", 1));
		assertEquals("离线", text("device_list_online", 2));
		swipe("swipe", 1);
		assertTrue(adapter.getIsOpen());
		phone.touch(phone.find("swipe", 1), 40, 30, 0, 0, 80);
		assertFalse(adapter.getIsOpen());
		swipe("swipe", 1);
		tap("del");
		assertEquals(1, list.getCount());
		assertEquals(B2, text("device_list_address"));
		tap("swipe");
		assertEquals(B2, phone.top().getIntent().getStringExtra("DEVICE_ADDRESS"));
		assertEquals("Vacuum-B2", phone.top().getIntent().getStringExtra("DEVICE_NAME"));
	}
}
