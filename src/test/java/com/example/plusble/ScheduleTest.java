package com.example.plusble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.plusble.ben.Time;
import com.example.plusble.constants.JsonDataTxt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Vacuum;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import wheelview.WheelView;

/** Schedules on the reserve page, and the schedule screens nothing in the app opens. */
public class ScheduleTest extends AppCase {

	/** On A1's reserve page, with these schedules saved as "HH:MM reserve mask open". */
	private void reservePage(String... schedules) throws Exception {
		List<Time> list = new ArrayList<Time>();
		for (String schedule : schedules) {
			String[] parts = schedule.split(" ");
			Time time = new Time();
			time.setHour(parts[0]);
			time.setReserve(parts[1]);
			time.setAllWeek(Integer.parseInt(parts[2]));
			time.setWeek("");
			time.setOpen(Boolean.parseBoolean(parts[3]));
			list.add(time);
		}
		write("Vacuum-A1.txt", JsonDataTxt.changeArrayDateToJson1(list));
		controlPage();
		tap("reserve");
		phone.idle(3000);
		frames(A1).clear();
	}

	/** Drags the wheel up by this many rows. */
	private void turn(String idName, int rows) {
		WheelView wheel = (WheelView) phone.find(idName, 1);
		phone.drag(wheel, 0, -rows * wheel.getHeight() / 5f, 300);
	}

	@Test
	public void addedScheduleIsSavedListedAndSent() throws Exception {
		reservePage();
		tap("timing_add");
		turn("#10000", 1);
		turn("min", 2);
		turn("sec", 3);
		tap("time_add_rel_re");
		phone.tap("time_add_data_tv", 1);
		phone.tap("time_add_data_tv", 3);
		tap("time_top_right");
		assertEquals("周一 周三", text("time_add_tv"));
		tap("time_ding_rel_re");
		tap("install_rel_two");
		tap("install_save");
		tap("time_add_top_right");
		phone.idle(1100);
		Time saved = JsonDataTxt.getTime("Vacuum-A1").get(0);
		assertEquals("14:30 60 一 三 10 true", saved.getHour() + " " + saved.getReserve() + " " + saved.getWeek() + " "
				+ saved.getAllWeek() + " " + saved.isOpen());
		assertEquals("14:30", text("timelist_left_top"));
		byte[] frame = lastFrame();
		assertArrayEquals(new byte[] { 16, -4, 9, 8, 10, 14, 30 }, Arrays.copyOf(frame, 7));
		assertEquals((byte) 0xC0, frame[11]);
	}

	@Test
	public void editingASwipedScheduleChangesIt() throws Exception {
		reservePage("14:30 60 10 true");
		swipe("timelist_left", 1);
		tap("timelist_ding");
		assertEquals(1, ((WheelView) phone.find("#10000", 1)).getCurrentItem());
		assertEquals(2, ((WheelView) phone.find("min", 1)).getCurrentItem());
		assertEquals(3, ((WheelView) phone.find("sec", 1)).getCurrentItem());
		tap("time_ding_rel_re");
		tap("install_rel_one");
		tap("install_save");
		tap("time_add_top_right");
		phone.idle(1100);
		assertEquals("30", JsonDataTxt.getTime("Vacuum-A1").get(0).getReserve());
		assertEquals(1, JsonDataTxt.getTime("Vacuum-A1").size());
		swipe("timelist_left", 1);
		assertTrue(JsonDataTxt.getTime("Vacuum-A1").get(0).isOpen());
		View row = (View) phone.find("timelist_left", 1).getParent();
		assertEquals(phone.find("timelist_right", 1).getWidth(), row.getScrollX());
	}

	@Test
	public void deletingASwipedScheduleRemovesItAndCancelsItWhenOpen() throws Exception {
		reservePage("14:30 60 10 true", "08:00 30 2 false");
		swipe("timelist_left", 1);
		tap("timelist_del");
		assertEquals((byte) 0xE9, lastFrame()[2]);
		assertEquals("08:00", JsonDataTxt.getTime("Vacuum-A1").get(0).getHour());
		assertEquals(1, JsonDataTxt.getTime("Vacuum-A1").size());
	}

	@Test
	public void switchingOneScheduleOnTurnsTheOtherOffAndSwitchingItOffCancelsIt() throws Exception {
		reservePage("14:30 60 10 true", "08:00 30 2 false");
		// a message before the switch is no answer to its frame
		Vacuum.send("aa,00");
		phone.idle(100);
		tap("#1");
		List<Time> saved = JsonDataTxt.getTime("Vacuum-A1");
		assertFalse(saved.get(0).isOpen());
		assertTrue(saved.get(1).isOpen());
		assertArrayEquals(new byte[] { 9, 8, 2, 8, 0 }, Arrays.copyOfRange(lastFrame(), 2, 7));
		assertEquals((byte) 0x60, lastFrame()[11]);
		phone.idle(3500);
		assertEquals(30, count(9));
		tap("#1");
		assertEquals((byte) 0xE9, lastFrame()[2]);
		assertFalse(JsonDataTxt.getTime("Vacuum-A1").get(1).isOpen());
	}

	@Test
	public void aScheduleFileThatCannotBeWrittenStillLetsTheSchedulesBeSent() throws Exception {
		reservePage("14:30 60 10 true");
		unwritable("Vacuum-A1.txt");
		tap("#0");
		assertEquals((byte) 0xE9, lastFrame()[2]);
		tap("timing_add");
		tap("time_add_top_right");
		phone.idle(1100);
		assertEquals((byte) 0x09, lastFrame()[2]);
		Vacuum.send("aa,03,0e,01,07,05,c0");
		phone.idle(100);
		assertTrue(phone.top() instanceof SweeperActivity);
	}

	@Test
	public void timingActivityAddOpensTimingAddActivity() {
		open(TimingActivity.class);
		tap("timing_add");
		assertTrue(phone.top() instanceof TimingAddActivity);
	}

	@Test
	public void timingAddActivityTakesDaysFromDataActivityAndADuration() {
		open(TimingAddActivity.class);
		tap("time_add_rel_re");
		assertTrue(phone.top() instanceof DataActivity);
		phone.tap("time_add_data_tv", 1);
		phone.tap("time_add_data_tv", 3);
		tap("time_top_left");
		assertEquals("周一 周三", text("time_add_tv"));
		tap("timing_add_sixty");
		ImageView sixty = (ImageView) phone.find("timing_add_sixty", 1);
		assertEquals(R.drawable.sixtying, shadowOf(sixty.getDrawable()).getCreatedFromResId());
		turn("min", 13);
		phone.idle(200);
		assertEquals(1, ((WheelView) phone.find("time", 1)).getCurrentItem());
		tap("time_add_rel_re");
		String chosen = "";
		for (int i = 1; i <= 7; i++) {
			chosen += ((CheckBox) phone.find("time_add_data_img", i)).isChecked() ? "1" : "0";
		}
		assertEquals("1010000", chosen);
	}

	@Test
	public void dataActivityPreselectsTheMasksDaysAndReturnsThem() {
		Activity data = phone.start(new Intent(app, DataActivity.class).putExtra("allWeek", 3));
		tap("time_top_left");
		Intent result = shadowOf(data).getResultIntent();
		assertEquals(Arrays.asList(1, 7), result.getIntegerArrayListExtra("listInteger"));
		assertEquals(" 周一 周日", result.getStringExtra("str"));
	}

	@Test
	public void installActivityReturnsTheChosenTimeOrAsksForOne() {
		Activity install = open(InstallActivity.class);
		tap("setting_save");
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		tap("setting_nine");
		tap("setting_save");
		assertEquals("90", shadowOf(install).getResultIntent().getStringExtra("time"));
		assertEquals(2, App.getAppPrefs().getType());
	}

	@Test
	public void editPasswordActivityReturnsWhatWasTyped() {
		Activity edit = open(EditPasswordActivity.class);
		phone.type("editPasswrod", "654321");
		tap("edit_password_save");
		assertEquals("654321", shadowOf(edit).getResultIntent().getStringExtra("edit"));
	}
}
