/*
 * Controls a Bluetooth LE device from one activity. It binds BluetoothLeService, connects to the
 * address passed in the intent and picks three GATT characteristics by UUID. It then writes fixed
 * byte frames to the write characteristic from the direction pad, the mode buttons and a schedule
 * editor. Device replies arrive as comma-separated hex strings through a broadcast receiver.
 * displayData uses them to update a per-device JSON schedule file, show error dialogs and ask for
 * a password. Most commands go through the resend runnable, which repeats the current frame,
 * chosen by the shared type field, every 100 ms until a counter limit or a reply (isStop) ends it.
 */
package com.example.plusble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.example.plusble.adapter.DataAdapter;
import com.example.plusble.adapter.TimeAdapter;
import com.example.plusble.ben.Time;
import com.example.plusble.constants.DataTime;
import com.example.plusble.constants.JsonDataTxt;
import com.example.plusble.view.DataDialog;
import com.example.plusble.view.EditDialog;
import com.example.plusble.view.ErrorDialog;
import com.example.plusble.view.FirstDialog;
import com.example.plusble.view.InstallDialog;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.server.BusProvider;
import com.server.RemoteController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import wheelview.OnWheelScrollListener;
import wheelview.WheelView;

/**
 * Three RelativeLayouts act as pages, and only one is visible at a time. first_rel is the control
 * pad, secound_rel is the schedule list and three_rel is the schedule editor. The proess layout
 * shows until service discovery succeeds.
 */
public class SweeperActivity extends Activity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {
	private final static String TAG = SweeperActivity.class.getSimpleName();
	private TextView cancel;
	private TextView title;
	private ImageView tv1, tv2, tv3, tv4, tv_left, tv_right,
			tv_top, tv_down, tv_center;
	private TextView install;
	private ImageView img_add;
	private TextView cancel1;
	private RelativeLayout first_rel;
	private RelativeLayout secound_rel;
	private RelativeLayout proess;
	private ExpandableListView mGattServicesList;
	private BluetoothDevice mBluetoothDevice = null; // 要连接的蓝牙设备
	private BluetoothLeService mBluetoothLeService;
	/**
	 * Set by displayData when a reported schedule equals a stored entry in week mask, week label,
	 * hour and duration.
	 */
	private boolean isHas = false;
	/**
	 * Set true when the schedule page opens. It lets exactly one reported schedule that matches no
	 * stored entry be appended, and is cleared after that append.
	 */
	private boolean yuyue = false;
	/**
	 * Set by displayGattServices. The first data message then turns password notifications off and
	 * serial-port notifications on, once.
	 */
	private boolean firstOnce = false;
	private ErrorDialog errorDialog = null;
	/**
	 * Text of the error dialog on screen, compared with each new error so an identical report does
	 * not rebuild the dialog.
	 */
	private String contentChange = null;
	private String mDeviceName, reName;
	private String mDeviceAddress;
	/**
	 * Stays 0 until the first data message, which triggers a single time-sync command and then
	 * increments it.
	 */
	private int count = 0;
	/**
	 * Written by the ErrorDialog callback. When true, the next error report opens a fresh dialog
	 * even if its text is unchanged.
	 */
	private boolean errorD = false;
	private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
	private boolean mConnected = false;
	/**
	 * These characteristic fields are static, so they belong to the class rather than to one
	 * activity instance. mPWCharacteristic and mSCharacteristic are copied from the password and
	 * write characteristics only when discovery finds all three. Every command write goes to
	 * mSCharacteristic, and a null value makes the command methods skip the write.
	 */
	private static BluetoothGattCharacteristic mPasswordCharacteristic;
	private static BluetoothGattCharacteristic mWriteCharacteristic;
	private static BluetoothGattCharacteristic mSerialPortCharacteristic;
	private static BluetoothGattCharacteristic mPWCharacteristic;
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	private static BluetoothGattCharacteristic mSCharacteristic;
	private LayoutInflater mInflater;
	private Handler handler;
	/**
	 * Schedule entries loaded from the device's JSON text file through
	 * JsonDataTxt.getTime(mDeviceName). The list is rebuilt after every file rewrite.
	 */
	private List<Time> list = null;
	private List<Time> listTime;
	private String hour, week, mWeek; // 定义时间相关的变量
	private String[] times = { "上午", "下午" };
	private WheelView amPmWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private View view;
	private List<String> list1 = new ArrayList<String>();
	private TimeAdapter tAdapter;
	private DataAdapter dataAdapter;
	private TextView time_add_tv, time_add_tv1, reserve;
	private LinearLayout dataPicker;
	private RelativeLayout phone;
	/**
	 * Selects the editor's save behaviour: 1 appends a new entry (timing_add), 2 updates the entry
	 * at item (handler message 2).
	 */
	private int dingTime;
	/**
	 * connectTime is stamped on ACTION_GATT_CONNECTED and read by clearUI for its 10-second
	 * window.
	 */
	private long connectTime, createTime;
	private TextView time_add_left; // 添加预约 所需要的参数
	private TextView time_add_next;
	private TextView time_add_right;
	private TextView time_add_title;
	private RelativeLayout three_rel;
	private RelativeLayout device;
	private RelativeLayout use;
	private RelativeLayout time_add_rel_device;
	private RelativeLayout time_add_rel_all;
	private RelativeLayout time_ding_rel; // 定时
	private TextView time_ding_tv;
	private RelativeLayout time_add_rel_re;
	private ArrayList<Integer> listInteger = null;
	private ImageView thirty, sixty, defaults; // 定时打扫类型
	/**
	 * True while the service binding from onCreate is held. Each unbind path checks and clears it
	 * so unbindService runs at most once.
	 */
	private boolean isService = false;
	/**
	 * Set by displayData when any message arrives. The resend runnable stops at its next run while
	 * it is set, so each path that starts a resend clears it first.
	 */
	private boolean isStop = false;
	/**
	 * The counters yb, jx, lx, gx, hc, first, timeN, dy and reT each grow by 100 per resend write
	 * of their frame. Reaching 3000 ends the resend; for example, 30 writes of byte_jx bring jx
	 * from 0 to 3000.
	 */
	private int type, reT, timeN, dianyuan, hc, gx, jx, yb, lx, dy, first;
	/**
	 * Weekday bitmask. Days 1 to 6 set bit n and day 7 sets bit 0. For example, days 1, 3 and 7
	 * give 2 + 8 + 1 = 11. It is written into byte 4 of byte_time.
	 */
	private int allWeek = 0;
	/**
	 * Index of the entry opened for editing, or -1. After a save, the delayed reload flags that
	 * row through setChangeID.
	 */
	private int editedItem = -1;
	private int item = -1;
	private float density;
	/**
	 * Becomes true once the needed characteristics are found. runTime checks it 15 s after
	 * onCreate.
	 */
	private boolean mContect = false;
	private PullToRefreshSwipeListView listView;
	private SwipeListView mSwipeListView;
	private ListView listview;
	private int changeID = -1;
	private String time_ding_reserve; // 定时打扫
	private int isData = 0; // 判断添加预约时候 是否点击了二次页面
	private int isInput = 0;
	/**
	 * Gates the password dialog in displayData. It is initialised true and not changed in this
	 * class.
	 */
	private boolean isEditPassword = true;
	private String hourText = null;
	private String minuteText = null;
	/**
	 * Set when the user leaves through sweeper_push. A later disconnect then finishes without
	 * setting the id=false result.
	 */
	private boolean isFanhui = false;
	/**
	 * Tracks whether the control page (true) or the schedule page (false) was last opened through
	 * timing_left or reserve.
	 */
	private boolean yemian = true;
	private String time_add_reserve;//预约打扫的时间（30分钟，60分钟，默认）
	/**
	 * Hour wheel items. The wheel swaps between amHours and pmHours with the am/pm wheel, so index
	 * i means hour i in the morning and i+12 in the afternoon.
	 */
	String[] amHours = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",};
	String[] pmHours = {"12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23"};
	ArrayWheelAdapter<String> hourAdapter=null;
	/** 发送底盘命令设置 **/
	byte[] byte_first = {16,-4, 94, 4, 0, 0, 0, 0}; // 底盘命令
	
	/**
	 * Mode frames of 12 bytes. Before each send, bytes 7 to 10 are stamped with the current week,
	 * hour, minute and second from DataTime, and byte 11 with the duration code from
	 * setModeDuration.
	 */
	byte[] byte_yb = {16,-4, -18, 8, 0, 0, 0, 0, 0, 0, 0, 0};
	byte[] byte_jx = {16,-4, -82, 8, 0, 0, 0, 0, 0, 0, 0, 0};
	byte[] byte_lx = {16,-4, -50, 8, 0, 0, 0, 0, 0, 0, 0, 0};
	byte[] byte_gx = {16,-4, 46, 8, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Four-byte direction frames. The press frames are written on click or repeatedly on long
	 * press, and the matching _up frames are written on ACTION_UP.
	 */
	byte[] byte_top = {16,-4, -66, 0};
	byte[] byte_top_up = {16,-4, 30, 0};
	byte[] byte_left = {16,-4, -34, 0};
	byte[] byte_left_up = {16,-4, 28, 0};
	byte[] byte_right = {16,-4, 126, 0};
	byte[] byte_right_up = {16,-4, 29, 0};
	byte[] byte_dianyuan = {16,-4, -98, 8, 0, 0, 0, 0, 0, 0, 0, 0};
	byte[] byte_hc = {16,-4, 110, 8, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Schedule frame: byte 4 is allWeek, bytes 5 and 6 are the schedule hour and minute, bytes 7
	 * to 10 are the current time and byte 11 is the duration code.
	 */
	byte[] byte_time = {16,-4, 9, 8, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Only bytes 7 to 11 are filled in this class (current time and duration code), so bytes 4 to
	 * 6 keep their initial zeros.
	 */
	byte[] byte_removetime = {16,-4, -23, 8, 0, 0, 0, 0, 0, 0, 0, 0};

	private boolean isTop = false;
	private boolean isLeft = false;
	private boolean isRight = false;
	/**
	 * isRegist is true while mGattUpdateReceiver is not registered, so registerReceiver and
	 * unregisterReceiver each run only once.
	 */
	private boolean isPair = true;
	private boolean isRegist = true;
	/**
	 * Turns true on the first data message. removePin's 1-second check and clearUI read it to tell
	 * whether the device ever answered.
	 */
	private boolean isReviceMsg=false;

	/**
	 * TimeAdapter receives this handler, and its list rows send it messages. what 1 sends a
	 * schedule to the device, what 2 opens that entry in the editor and what 3 sends a removal.
	 * Each message carries its fields in the Bundle under keys such as "hour", "allWeek",
	 * "reserve", "week" and "item".
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				// Any resend still running is cancelled before byte_time and type are changed
				// under it.
				App.getHandler().removeCallbacks(resend);
				String scheduleHour = data.getString("hour");
				int scheduleWeek = data.getInt("allWeek");
				String scheduleReserve = data.getString("reserve");
				if (mSCharacteristic != null) {
					System.out.println("handler1");
					byte_time[4] = (byte) (scheduleWeek & 0xFF);
					// scheduleHour must have the form "HH:mm". For example, "07:30" puts 7 in byte
					// 5 and 30 in byte 6.
					String[] hS = scheduleHour.split(":");
					byte_time[5] = (byte)Integer.parseInt(hS[0]);
					byte_time[6] = (byte)Integer.parseInt(hS[1]);
					byte_time[7] = (byte) DataTime.getWeek();
					byte_time[8] = (byte) DataTime.getHour();
					byte_time[9] = (byte) DataTime.getMin();
					byte_time[10] = (byte) DataTime.getSec();
					// Duration codes: "30" gives 0x60, "60" gives 0xC0 and "默认" gives 0xF0. Any
					// other value leaves byte 11 as it was from the previous send.
					if (scheduleReserve.equals("30")) {
						byte_time[11] = (byte) 0x60;
					} else if (scheduleReserve.equals("60")) {
						byte_time[11] = (byte) 0xC0;
					} else if (scheduleReserve.equals("默认")) {
						byte_time[11] = (byte) 0xF0;
					}
					type = 12;
					// All counters and isStop are cleared so the new resend gets its full 30 writes.
					gx = yb = dy = lx = jx=hc = first = timeN = reT = 0;
					isStop = false;
					App.getHandler().post(resend);
					System.out.println("handler");
				}
				break;
			case 2:
				// Marks the editor as editing an existing entry, so time_add_top_right updates
				// list.get(item) instead of appending.
				dingTime = 2;
				first_rel.setVisibility(View.GONE);
				secound_rel.setVisibility(View.GONE);
				three_rel.setVisibility(View.VISIBLE);
				String ding_str = data.getString("reserve");
				String mHour=data.getString("hour");
				if (mHour!=null) {
					String[] hours=mHour.split(":");
					// A string compare is enough because hours are always two digits. "12" to "23"
					// sort after "11" and use the afternoon list at index hour-12. "00" to "11"
					// use the morning list. The minute maps to minuteWheel index minute/10, so
					// "14:30" sets the wheels to 1, 2 and 3.
					if (hours[0].compareTo("11")>0) {
						hourAdapter.setItem(pmHours);
						amPmWheel.setCurrentItem(1);
						hourWheel.setCurrentItem(Integer.parseInt(hours[0])-12);
						minuteWheel.setCurrentItem(Integer.parseInt(hours[1])/10);
					} else {
						amPmWheel.setCurrentItem(0);
						hourAdapter.setItem(amHours);
						hourWheel.setCurrentItem(Integer.parseInt(hours[0]));
						minuteWheel.setCurrentItem(Integer.parseInt(hours[1])/10);
					}
				}
				hour = mHour;
				time_ding_reserve = ding_str;
				// item falls back to -1 when the message has none. A save then changes no entry.
				item = data.getInt("item", -1);
				allWeek = data.getInt("allWeek");
				week = data.getString("week");
				// mWeek keeps the raw label, possibly empty, for storage, while week is only for
				// display.
				mWeek = week;
				if (week.equals("")) {
					week = "永不";
				}
				editedItem = item;
				time_ding_tv.setText(time_ding_reserve);
				time_add_tv.setText(week);
				break;
			case 3:
				String removeReserve = data.getString("reserve");
				System.out.println("handler3");
				// Unlike message 1, the removal frame gets no week mask or schedule time here,
				// only the current time and the duration code.
				byte_removetime[7] = (byte) DataTime.getWeek();
				byte_removetime[8] = (byte) DataTime.getHour();
				byte_removetime[9] = (byte) DataTime.getMin();
				byte_removetime[10] = (byte) DataTime.getSec();
				if (removeReserve.equals("30")) {
					byte_removetime[11] = (byte) 0x60;
				} else if (removeReserve.equals("60")) {
					byte_removetime[11] = (byte) 0xC0;
				} else if (removeReserve.equals("默认")) {
					byte_removetime[11] = (byte) 0xF0;
				}
				type = 13;
				gx = yb = dy = lx= jx = first = timeN = hc = reT = 0;
				isStop = false;
				App.getHandler().post(resend);
				break;
			}
		}
	};

	/**
	 * Returns a result with id=false to the caller and closes the activity.
	 */
	private void remove() {
		Intent intent1 = getIntent();
		intent1.putExtra("id", false);
		setResult(RESULT_OK, intent1);
		finish();
	}

	/**
	 * Runs on disconnect. connectTime is set on connect, so a disconnect more than 10 s later, or
	 * with no connect at all (connectTime still 0), just finishes. Within 10 s, a result with
	 * id=false is set only if the user did not leave through sweeper_push, the link was up and no data
	 * arrived.
	 */
	private void clearUI() {
		System.out.println("clearUI");
		// Outside the 10-second window nothing is set before finishing, so the caller gets no
		// result from this path.
		if (System.currentTimeMillis() - connectTime > 10000) {

		} else {
			if (!isFanhui) {
				if (mConnected && !isReviceMsg) {
					Intent intent = getIntent();
					intent.putExtra("id", false);
					setResult(RESULT_OK, intent);
				}
			}
		}
		finish();
	}

	/**
	 * Posted 15 s after onCreate. If discovery has not set mContect by then, the activity returns
	 * id=true to the caller and closes.
	 */
	Runnable runTime = new Runnable() {
		@Override
		public void run() {
			if (!mContect) {// 如果没连接上则跳转会设备页面
				Intent intent = getIntent();
				intent.putExtra("id", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};

	/**
	 * Cancels pairing input and removes the bond through the Utils helpers, with exceptions only
	 * printed. It then finishes with result code 123456 and id=false, whether or not the unbonding
	 * worked.
	 */
	public void removePin() {
		try {
			Utils.cancelPairingUserInput(mBluetoothDevice.getClass(),
					mBluetoothDevice);
			Utils.removeBond(mBluetoothDevice.getClass(), mBluetoothDevice);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Intent intent1 = getIntent();
		intent1.putExtra("id", false);
		setResult(123456, intent1);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sweeper);
		System.out.println("onCreate");
		cancel = (TextView) findViewById(R.id.sweeper_push);
		title = (TextView) findViewById(R.id.sweeper_title);
		img_add = (ImageView) findViewById(R.id.timing_add);
		cancel1 = (TextView) findViewById(R.id.timing_left);
		listView = (PullToRefreshSwipeListView) findViewById(R.id.timing_xListView);
		first_rel = (RelativeLayout) findViewById(R.id.sweeper_rel_first);
		secound_rel = (RelativeLayout) findViewById(R.id.sweeper_secound);
		proess = (RelativeLayout) findViewById(R.id.proess);
		img_add.setOnClickListener(this);
		cancel1.setOnClickListener(this);
		tv1 = (ImageView) findViewById(R.id.tv1);
		tv2 = (ImageView) findViewById(R.id.tv2);
		tv3 = (ImageView) findViewById(R.id.tv3);
		tv4 = (ImageView) findViewById(R.id.tv4);
		tv_left = (ImageView) findViewById(R.id.sweeper_left);
		tv_right = (ImageView) findViewById(R.id.sweeper_right);
		tv_center = (ImageView) findViewById(R.id.sweeper_center);
		tv_top = (ImageView) findViewById(R.id.sweeper_top);
		tv_down = (ImageView) findViewById(R.id.sweeper_down);
		install = (TextView) findViewById(R.id.install);
		reserve = (TextView) findViewById(R.id.reserve);
		cancel.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_center.setOnClickListener(this);
		tv_top.setOnClickListener(this);
		tv_down.setOnClickListener(this);
		tv_left.setOnLongClickListener(this);
		tv_right.setOnLongClickListener(this);
		tv_top.setOnLongClickListener(this);
		tv_center.setOnLongClickListener(this);
		tv_left.setOnTouchListener(this);
		tv_right.setOnTouchListener(this);
		tv_center.setOnTouchListener(this);
		tv_top.setOnTouchListener(this);
		tv_down.setOnTouchListener(this);
		reserve.setOnTouchListener(this);
		tv1.setOnTouchListener(this);
		tv2.setOnTouchListener(this);
		tv3.setOnTouchListener(this);
		tv4.setOnTouchListener(this);
		install.setOnTouchListener(this);
		install.setOnClickListener(this);
		reserve.setOnClickListener(this);
		IntentFilter intentFilter = new IntentFilter();
		// This filter gets the bond-state and pairing-request actions but is not registered in
		// this class. Only the GATT filter below is registered.
		final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
		intentFilter
				.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		intentFilter.addAction(ACTION_PAIRING_REQUEST);
		Intent intent = getIntent();
		mDeviceName = intent.getStringExtra("DEVICE_NAME");
		reName = intent.getStringExtra("name");
		mDeviceAddress = intent.getStringExtra("DEVICE_ADDRESS");
		System.out.println("====>" + mDeviceAddress);
		// DEVICE_ADDRESS must hold a valid Bluetooth address, because getRemoteDevice rejects
		// malformed addresses with an exception.
		mBluetoothDevice = App.getAdapter().getRemoteDevice(mDeviceAddress);
		if (title != null) {
			title.setText(reName);
		}
		createTime = System.currentTimeMillis();
		// Starts the 15-second watchdog. onDestroy removes it, so it cannot finish an activity
		// that is already gone.
		App.getHandler().postDelayed(runTime, 15000L);
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);

		// bindService delivers the binder later through mServiceConnection. On a fresh start
		// mBluetoothLeService is therefore still null below, and the connect request is made in
		// onServiceConnected.
		boolean bound = bindService(gattServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
		if (bound) {
			isService = true;
			System.out.println("---------------");
		} else {
			isService = false;
			System.out.println("===============");
		}
		if (mBluetoothLeService != null && BluetoothLeService.getBtGatt() == null) {
			boolean result = mBluetoothLeService.connect(mDeviceAddress);
			Log.d(TAG, "Connect request result=" + result);
		}
		if (isRegist) {
			isRegist = false;
			System.out.println("register");
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
		App.controller = RemoteController.getInstance(this);
		// Builds the editor page and its wheels. This must run before any handler message or click
		// touches the wheels or hourAdapter.
		three();
	}

	/**
	 * On screens 1080 px wide and more than 1280 px tall, sizes the install and reserve buttons to
	 * 1.1 times the install drawable. For example, a 200 by 100 bitmap gives 220 by 110.
	 */
	public void getImage() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 宽度（PX）
		int height = metric.heightPixels; // 高度（PX）
		density = metric.density; // 密度（0.75 / 1.0 / 1.5）

		if (width == 1080 && height > 1280) {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.install);
			int bW = bitmap.getWidth();// 原始图片的宽度
			int bH = bitmap.getHeight();// 原始图片的高度
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.height = (int) (bH * 1.1);
			lp.width = (int) (bW * 1.1);
			install.setLayoutParams(lp);
			reserve.setLayoutParams(lp);
		}
	}

	/**
	 * Looks up the editor views and sets the defaults "00:00" and "永不". It also loads
	 * time_add_reserve from preferences, which setModeDuration later compares, so the mode buttons
	 * rely on this having run.
	 */
	public void three() {
		three_rel = (RelativeLayout) findViewById(R.id.three_rel);
		time_ding_rel = (RelativeLayout) findViewById(R.id.time_ding_rel_re);
		time_ding_tv = (TextView) findViewById(R.id.time_ding_tv);
		time_add_left = (TextView) findViewById(R.id.time_add_top_left);
		time_add_title = (TextView) findViewById(R.id.time_add_top_center);
		dataPicker = (LinearLayout) findViewById(R.id.dataPicker);
		time_add_rel_re = (RelativeLayout) findViewById(R.id.time_add_rel_re);
		time_add_next = (TextView) findViewById(R.id.time_add_top_right);
		time_add_tv = (TextView) findViewById(R.id.time_add_tv);
		mInflater = this.getLayoutInflater();
		time_add_left.setText("返回");
		time_add_left.setOnClickListener(this);
		time_add_title.setText("添加预约");
		time_add_rel_re.setOnClickListener(this);
		time_add_next.setOnClickListener(this);
		time_ding_rel.setOnClickListener(this);
		time_add_reserve = App.getAppPrefs().getTimeType();
		hour = "00:00";
		week = "永不";
		// mInflater is assigned above, and getDataPicker inflates through it, so this order
		// matters.
		dataPicker.addView(getDataPicker());
	}

	/**
	 * Builds three wheels: am/pm, hour (12 items) and minute (00 to 50 in steps of 10). The am/pm
	 * wheel gets id 10000 so the scroll listener can tell it apart.
	 */
	private View getDataPicker() {
		view = mInflater.inflate(R.layout.wheel_date_picker, null);
		amPmWheel = (WheelView) view.findViewById(R.id.time);
		ArrayWheelAdapter<String> amPmAdapter = new ArrayWheelAdapter<String>(
				this, times);
		amPmAdapter.setTextColor(getResources().getColor(R.color.white));
		amPmAdapter.setTextSize(25);
		amPmWheel.setViewAdapter(amPmAdapter);
		amPmAdapter.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		amPmWheel.setCyclic(false);
		// The scroll listener uses this id to detect an am/pm change and swap the hour items.
		amPmWheel.setId(10000);
		amPmWheel.addScrollingListener(scrollListener);
		hourWheel = (WheelView) view.findViewById(R.id.min);
		hourAdapter = new ArrayWheelAdapter<String>(this, amHours);
		hourAdapter.setTextColor(getResources().getColor(R.color.white));
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCyclic(false);
		hourWheel.addScrollingListener(scrollListener);
		minuteWheel = (WheelView) view.findViewById(R.id.sec);
		String[] minutes = { "00", "10", "20", "30","40", "50" };
		ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<String>(
				this, minutes);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteAdapter.setTextColor(getResources().getColor(R.color.white));
		minuteAdapter.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		minuteWheel.setCyclic(false);
		minuteWheel.addScrollingListener(scrollListener);
		amPmWheel.setVisibleItems(5);
		hourWheel.setVisibleItems(5);
		minuteWheel.setVisibleItems(5);
		return view;
	}

	// 滑动监听
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only an am/pm change swaps the hour list. The hour index is kept, so index 2 moves
			// from "02" to "14".
			if (wheel.getId() == 10000) {
				if (amPmWheel.getCurrentItem() == 0) {
					System.out.println("time===>" + 1);
					hourAdapter.setItem(amHours);
				} else {
					System.out.println("time===>" + 0);
					hourAdapter.setItem(pmHours);
				}
			}
			if (amPmWheel.getCurrentItem() == 0) {
				int i=hourWheel.getCurrentItem();
				System.out.println("iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii:"+i);
				// Morning hours are zero-padded to two digits so the saved hour always splits into
				// two numeric parts.
				if (i>=10) {
					hourText = i+"";	
				} else {
					hourText = "0"+i;
				}
				System.out.println("hourText:"+hourText);
			} else {
				hourText = (hourWheel.getCurrentItem() + 12) + "";
				System.out.println(hourText);
			}
			if (minuteWheel.getCurrentItem() == 0) {
				minuteText = "00";
			} else {
				minuteText = minuteWheel.getCurrentItem() * 10 + "";
			}
			hour = hourText + ":" + minuteText;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are not passed to the superclass, so this activity never acts on them.
		// Leaving goes through sweeper_push or the finish paths.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reloads the schedule list unless isData is set. That happens once after a save or a
	 * day-picker result, and the flag is cleared so the next call reloads.
	 */
	private void getTimeList() {
		if (isData == 0) {
			list = JsonDataTxt.getTime(mDeviceName);
			mSwipeListView = listView.getRefreshableView();
			mSwipeListView.setRightViewWidth((int) getResources()
					.getDimension(R.dimen.getTimeWight));
			// The adapter gets mHandler, so swipes and toggles on its rows come back as messages 1
			// to 3.
			if (list != null && !list.equals("")) {
				tAdapter = new TimeAdapter(SweeperActivity.this,
						mSwipeListView.getRightViewWidth(), mSwipeListView,
						list, mHandler, mDeviceName);
				mSwipeListView.setAdapter(tAdapter);
			}
		} else {
			isData = 0;
		}
	}

	/**
	 * Unconditional reload of the schedule list from the file, used after displayData rewrites it.
	 */
	private void getTimeList1() {
		if (list != null) {
			list.clear();
		}
		list = JsonDataTxt.getTime(mDeviceName);
		mSwipeListView = listView.getRefreshableView();
		mSwipeListView.setRightViewWidth((int) getResources().getDimension(
				R.dimen.getTimeWight));
		if (list != null && !list.equals("")) {
			tAdapter = new TimeAdapter(SweeperActivity.this,
					mSwipeListView.getRightViewWidth(), mSwipeListView, list,
					mHandler, mDeviceName);
			mSwipeListView.setAdapter(tAdapter);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		BusProvider.getInstance().register(SweeperActivity.this);
		// Registration here and unregistration in onPause keep the bus subscription tied to the
		// visible state.
		getTimeList();// 获取定时队列
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Maps the stored type 0, 1 or 2 to the duration strings "30", "60" or "默认". Other values
		// keep the previous time_add_reserve.
		case App.REQ_INSTALL://预约打扫选择时间的回调
			if (resultCode == RESULT_OK) {
				if (App.getAppPrefs().getType() == 0) {
					time_add_reserve = "30";
				} else if(App.getAppPrefs().getType() == 1){
					time_add_reserve = "60";
				} else if(App.getAppPrefs().getType() == 2){
					time_add_reserve = "默认";
				}
				System.out.println("time_add_reserve==>" + time_add_reserve);
			}
			break;
		case App.REQ_DATA:
			if (resultCode == RESULT_OK) {
				isData = 1;
				String str = data.getStringExtra("str");
				listInteger = data.getIntegerArrayListExtra("listInteger");
				allWeek = 0;
				// Same weekday encoding as the day picker: 7 sets bit 0, any other day n sets bit
				// n.
				for (int m = 0; m < listInteger.size(); m++) {
					if (listInteger.get(m) == 7) {
						allWeek += (int) (Math.pow(2, 0));
					} else {
						allWeek += (int) (Math.pow(2, listInteger.get(m)));
					}
				}

				System.out.println("time" + str + "k==>" + allWeek);
				if (str != null && !str.equals("")) {
					// The first character of the label is dropped before it is shown.
					week = str.substring(1, str.length());
					time_add_tv.setText(week);
				} else {
					time_add_tv.setText("永不");
				}
			}
			break;
		}
	}

	public void reDrawable() {
		thirty.setImageDrawable(getResources().getDrawable(R.drawable.thirtys));
		sixty.setImageDrawable(getResources().getDrawable(R.drawable.sixtys));
		defaults.setImageDrawable(getResources()
				.getDrawable(R.drawable.defaults));
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
		BusProvider.getInstance().unregister(SweeperActivity.this);
		// Leaving the foreground stops any repeating command and resets all counters, so a later
		// command starts a full 30-write run.
		gx = yb = dy = lx = jx=hc = first = timeN = reT = 0;
		isStop = false;
		App.getHandler().removeCallbacks(resend);
	}

	/**
	 * Pending runTime and resend are removed so they cannot finish or write after destroy.
	 * isService prevents a second unbind.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
		App.getHandler().removeCallbacks(runTime);
		App.getHandler().removeCallbacks(resend);
		if (isService) {
			isService = false;
			unbindService(mServiceConnection);
			if (mBluetoothLeService != null) {
				mBluetoothLeService.close();
				mBluetoothLeService = null;
			}
		}
		if (!isRegist) {
			isRegist = true;
			System.out.println("unregister");
			unregisterReceiver(mGattUpdateReceiver);
		}
	}

	private void displayData(String data) {
		if (data != null) {
			// Replies are comma-separated fields, most of them hex. The field count and fields 3
			// and 4 decide which kind of report this is.
			String[] recive = data.split(",");
			isReviceMsg = true;
			// Any reply ends a running resend at its next run, so a command stops repeating once
			// the device answers.
			isStop = true;
			System.out.println("data+++:" + data + isEditPassword);
			// On the first reply after discovery, password notifications are turned off and
			// serial-port notifications on.
			if (firstOnce) {
				firstOnce = false;
				mBluetoothLeService.setCharacteristicNotification(
						mPWCharacteristic, false); // 密码
				mBluetoothLeService.setCharacteristicNotification(
						mSerialPortCharacteristic, true);
			}

			// The time-sync frame is sent once, on the first reply. isStop is cleared again so
			// this new resend is not cut off at once.
			if (count == 0) { // 设置时间命令
				isStop = false;
				byte_first[4] = (byte) DataTime.getWeek();
				byte_first[5] = (byte) DataTime.getHour();
				byte_first[6] = (byte) DataTime.getMin();
				byte_first[7] = (byte) DataTime.getSec();
				type = 11;
				App.getHandler().post(resend);
				count++;
			}
			System.out.println("(recive.length:" + recive.length);
			// Schedule report: field 1 is the hex weekday mask, field 2 the hex hour, field 5 the
			// hex minute and field 6 the duration code, where "00" means every schedule is off.
			if (recive.length == 7 && recive[3].trim().equals("01")
					&& recive[4].trim().equals("07")) {// 获触发和预约
				list = JsonDataTxt.getTime(mDeviceName);
				if (list == null) {
					list = new ArrayList<Time>();
				}
				isHas = false;
				Time time = new Time();
				time.setAllWeek(Integer.valueOf(recive[1].trim(), 16));
				System.out.println("allWeek:"+Integer.valueOf(recive[1].trim(), 16));
				// The mask is padded to 8 binary digits, so index 7 is bit 0 (日) and index 6 is
				// bit 1 (一). For example, "0b" becomes "00001011", giving "一 三 日", which matches
				// allWeek 11 from the day picker.
				String binary=Integer.toBinaryString(Integer.parseInt(recive[1].trim(),
						16));
				while (binary.length()<8) {
					binary="0"+binary;
				}
				String week="";
				if (binary.substring(6, 7).equals("1")) {
					week="一";
				}
				if (binary.substring(5, 6).equals("1")&&week!=null) {
					week=week+" 二";
				}
				if (binary.substring(4, 5).equals("1")&&week!=null) {
					week=week+" 三";
				}
				if (binary.substring(3, 4).equals("1")&&week!=null) {
					week=week+" 四";
				}
				if (binary.substring(2, 3).equals("1")&&week!=null) {
					week=week+" 五";
				}
				if (binary.substring(1, 2).equals("1")&&week!=null) {
					week=week+" 六";
				}
				if (binary.substring(7, 8).equals("1")&&week!=null) {
					week=week+" 日";
				}
				time.setWeek(week.trim());
				System.out.println("week:"+week);
				
				
				System.out.println("hour:"+Integer.parseInt(recive[2].trim(), 16));
				// Hex hour and minute are turned into decimal and zero-padded. For example, "0e"
				// and "1e" give "14:30".
				String h=Integer.parseInt(recive[2].trim(), 16)+"";
				String m=Integer.parseInt(recive[5].trim(), 16)+"";
				if (h.trim().length()==1) {
					h="0"+h;
				}
				if (m.trim().length()==1) {
					m="0"+m;
				}
				System.out.println("min:"+Integer.parseInt(recive[5].trim(), 16));
				String hour=h + ":"+m;
				time.setHour(hour.trim());
				// The duration is chosen by the first character of field 6: "6" gives "30", "c"
				// gives "60" and "f" gives "默认", the reverse of the codes written into byte 11.
				if (recive[6].trim().startsWith("6")) {
					time.setReserve("30");
					System.out.println("shichang:30");
				} else if (recive[6].trim().startsWith("c")) {
					System.out.println("shichang:60");
					time.setReserve("60");
				} else if (recive[6].trim().startsWith("f")) {
					System.out.println("shichang:默认");
					time.setReserve("默认");
				}
				time.setOpen(true);

				// An entry matches only when mask, duration, week label and hour are all equal.
				// Every matching entry is marked open.
				for (Time t : list) {
					if (t.getAllWeek() == time.getAllWeek() && t.getReserve().equals(time.getReserve())&&t.getWeek().equals(time.getWeek())&& t.getHour().equals(time.getHour())) {
						isHas = true;
						t.setOpen(true);
					} else {
						System.out.println("456");
					}
				}
				// A matched, active report persists the open flags to the device file and
				// refreshes the list view.
				if (isHas && !recive[6].trim().equals("00")) {//命令触发定时队列
					File file = new File(App.getAppPrefs().getLocalFilePath(
							mDeviceName + ".txt"));
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					String str = JsonDataTxt.changeArrayDateToJson1(list);
					System.out.println("" + str);
					PrintStream out = null;
					try {
						out = new PrintStream(new FileOutputStream(file));
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if (out != null) {
						out.print(str);
						out.close();
					}
					getTimeList1();
				}
				// Code "00" closes every stored entry and persists that.
				if (recive[6].trim().equals("00")) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setOpen(false);
					}
					File file = new File(App.getAppPrefs().getLocalFilePath(
							mDeviceName + ".txt"));
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					String str = JsonDataTxt.changeArrayDateToJson1(list);
					System.out.println("" + str);
					PrintStream out = null;
					try {
						out = new PrintStream(new FileOutputStream(file));
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if (out != null) {
						out.print(str);
						out.close();
					}
					getTimeList1();
				}

				// An unmatched active report is appended only while yuyue is set, as the single
				// open entry, and yuyue is then cleared. Without yuyue the report is ignored.
				if (!isHas && !recive[6].trim().equals("00") && yuyue ) {
					System.out.println("time.get:"+time.getReserve());
					list.add(time);
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i) != time) {
							list.get(i).setOpen(false);
						}
					}
					File file = new File(App.getAppPrefs().getLocalFilePath(
							mDeviceName + ".txt"));
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					String str = JsonDataTxt.changeArrayDateToJson1(list);
					System.out.println("" + str);
					PrintStream out = null;
					try {
						out = new PrintStream(new FileOutputStream(file));
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if (out != null) {
						out.print(str);
						out.close();
					}
					yuyue=false;
					getTimeList1();
				} else {
					System.out.println("yijingyoule");
				}
			} else {
				System.out.println("7777777777777777");
			}

			// Field 0 equal to "000001" asks for a password. The preference flag is cleared when
			// the dialogs open and set again only after a password is written as UTF-8 to
			// mPWCharacteristic. sweeper_push reads that flag to decide on removePin.
			if (recive[0].equals("000001") && isEditPassword) {// 密码
				App.getAppPrefs().setFirstPassword(false);
				FirstDialog firstDialog = new FirstDialog(SweeperActivity.this,
						R.style.myDialogTheme,
						new FirstDialog.OnFirstDialogListener() {

							@Override
							public void back(String text) {// 这里获取回传过来的值
							
								EditDialog eDialog = new EditDialog(
										SweeperActivity.this,
										R.style.myDialogTheme,
										new EditDialog.OnEditDialogListener() {

											@Override
											public void back(String password) {// 这里获取回传过来的值
												if (mPWCharacteristic != null) {
													try {
														App.getAppPrefs()
																.setFirstPassword(
																		true);
														mPWCharacteristic.setValue(
																		password.getBytes("UTF-8"));
														mBluetoothLeService.wirteCharacteristic(mPWCharacteristic);
													} catch (UnsupportedEncodingException e) {
														e.printStackTrace();
													}
												}
											}
										},reName);
								eDialog.setCancelable(false);
								eDialog.show();
							}
						});
				firstDialog.setCancelable(false);
				firstDialog.show();
			}

			// Error report: field 3 is "00", field 4 is "06" and field 1 is "07". The last digit
			// of field 2, 1 to 5, selects the message string and dialog id. Any other digit
			// returns early.
			if (recive.length > 4 && recive[3].trim().equals("00")
					&& recive[4].trim().equals("06")) {
				System.out.println("recive[1]" + recive[1].trim() + "==="
						+ recive[1] + ",," + recive[2].trim());
				if (recive[1].trim().equals("07")) {
					String id;
					String content;
					if (recive[2].trim().endsWith("1")) {
						id = "1";
						content = getResources().getString(
								R.string.U21);
					} else if (recive[2].trim().endsWith("2")) {
						id = "2";
						content = getResources().getString(
								R.string.U12);
					} else if (recive[2].trim().endsWith("3")) {
						System.out.println(3);
						id = "3";
						content = getResources().getString(
								R.string.U25);
					} else if (recive[2].trim().endsWith("4")) {
						id = "4";
						content = getResources().getString(
								R.string.U13);
					} else if (recive[2].trim().endsWith("5")) {
						id = "5";
						content = getResources().getString(
								R.string.U16);
					} else {
						return;
					}
					// Only one error dialog is kept. The same text as the dialog on screen changes
					// nothing, and a different text dismisses it and shows the new one.
					if (errorDialog == null) { // errorDialog为空时
						contentChange = content;
						errorDialog = new ErrorDialog(
								SweeperActivity.this,
								R.style.myDialogTheme,
								content,
								id,
								new ErrorDialog.OnErrorDialogListener() {

									@Override
									public void back(boolean closed) {
										errorD = closed;
									}
								});
						errorDialog.setCancelable(false);
						errorDialog.show();
					} else {
						if (!content.equals(contentChange)) {
							errorDialog.dismiss();
							contentChange = content;
							errorDialog = new ErrorDialog(
									SweeperActivity.this,
									R.style.myDialogTheme,
									content,
									id,
									new ErrorDialog.OnErrorDialogListener() {

										@Override
										public void back(boolean closed) {
											errorD = closed;
										}
									});
							errorDialog.setCancelable(false);
							errorDialog.show();

						}
					}
					// When the previous dialog reported closed=true, this report opens a new
					// dialog even though its text may be unchanged.
					if (errorD) {
						errorD = false;
						errorDialog = new ErrorDialog(SweeperActivity.this,
								R.style.myDialogTheme, content, id,
								new ErrorDialog.OnErrorDialogListener() {

									@Override
									public void back(boolean closed) {
										errorD = closed;
									}
								});
						errorDialog.setCancelable(false);
						errorDialog.show();
					}
					System.out.println("ErrorDialog" + content + "id:");

				}
			}
		}
	}


	/**
	 * Called on ACTION_GATT_SERVICES_DISCOVERED. It scans every service's characteristics and
	 * needs 0xFF01 (write), 0xFF02 (serial port) and 0xFF05 (password) in the standard Bluetooth
	 * base-UUID form.
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		// These are cleared first, so a device missing one of them cannot reuse a value from an
		// earlier discovery.
		mWriteCharacteristic = null;
		mSerialPortCharacteristic = null;
		mPasswordCharacteristic = null;
		mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
		for (BluetoothGattService gattService : gattServices) {
			String uuid = gattService.getUuid().toString();
			System.out.println("displayGattServices"
					+ " + uuid=" + uuid);
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();
			ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				charas.add(gattCharacteristic);
				uuid = gattCharacteristic.getUuid().toString();
				if (uuid.equals("0000ff01-0000-1000-8000-00805f9b34fb")) {
					mWriteCharacteristic = gattCharacteristic;
					System.out.println("mWriteCharacteristic"
							+ mWriteCharacteristic.getUuid().toString());
				} else if (uuid.equals("0000ff02-0000-1000-8000-00805f9b34fb")) {
					mSerialPortCharacteristic = gattCharacteristic;
					System.out.println("mSerialPortCharacteristic  "
							+ mSerialPortCharacteristic.getUuid().toString());
				} else if (uuid.equals("0000ff05-0000-1000-8000-00805f9b34fb")) {
					mPasswordCharacteristic = gattCharacteristic;
					System.out.println("mPasswordCharacteristic"
							+ mPasswordCharacteristic.getUuid().toString());
				}
			}
			mGattCharacteristics.add(charas);
		}
		// If any of the three is missing, the link is dropped and the activity closes after 500
		// ms, leaving runTime and clearUI no result to set.
		if (mWriteCharacteristic == null
				|| mSerialPortCharacteristic == null
				|| mPasswordCharacteristic == null) {
			Toast.makeText(SweeperActivity.this,
					"Please select BLE Device devices", Toast.LENGTH_SHORT)
					.show();
			if (isService) {
				isService = false;
				unbindService(mServiceConnection);
			}
			if (mBluetoothLeService != null) {
				mBluetoothLeService.disconnect();
				mBluetoothLeService = null;
			}
			App.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 500L);

		} else {
			proess.setVisibility(View.GONE);
			first_rel.setVisibility(View.VISIBLE);
			secound_rel.setVisibility(View.GONE);
			three_rel.setVisibility(View.GONE);
			// Setting mContect here keeps the 15-second runTime watchdog from sending the user
			// back.
			mContect = true;
			mPWCharacteristic = mPasswordCharacteristic;
			mSCharacteristic = mWriteCharacteristic;
			firstOnce = true;
			mBluetoothLeService.setCharacteristicNotification(mPWCharacteristic,
					false);
			// These reads are answered as ACTION_DATA_AVAILABLE broadcasts, which reach
			// displayData and set isReviceMsg.
			mBluetoothLeService.readCharacteristic(mPWCharacteristic);
			mBluetoothLeService.readCharacteristic(mSerialPortCharacteristic);
			// If no reply has arrived within 1 s, the bond is removed and the activity closes
			// through removePin.
			App.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {//一定时间内无返回消息则解除配对并退出
					if (!isReviceMsg) {
						removePin();
					}
				}
			}, 1000L);

		}
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			// A failed initialize finishes the activity, but the delayed connect below is still
			// posted.
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
				finish();
			}
			System.out.println("mDeviceAddress");
			App.getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Leaving the page within these 500 ms drops the service: nothing to connect.
					if (mBluetoothLeService != null) {
						Boolean b = mBluetoothLeService.connect(mDeviceAddress);
						System.out.println("是否存在：" + b);
					}
				}
			}, 500L);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	/**
	 * Handles various events fired by the Service.
	 * ACTION_GATT_CONNECTED: connected to a GATT server.
	 * ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
	 * ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
	 * ACTION_DATA_AVAILABLE: received data from the device. This can be a
	 * result of read or notification operations.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			System.out.println("action = " + action);
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				mConnected = true;
				// Start of the 10-second window in which clearUI may report id=false after a
				// disconnect.
				connectTime = System.currentTimeMillis();
				invalidateOptionsMenu();
				System.out.println("connected");
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				invalidateOptionsMenu();
				System.out.println("disconnect");
				clearUI();
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				displayGattServices(mBluetoothLeService
						.getSupportedGattServices());
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				String data = intent
						.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
				displayData(data);
			}
		}
	};

	/**
	 * These action strings must equal the ones compared in mGattUpdateReceiver, or the broadcasts
	 * are never delivered to it.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * Formats bytes as upper-case two-digit hex separated by spaces. For example, {16, -4} gives
	 * "10 FC", because -4 & 0xFF is 252.
	 */
	public static String byte2HexStr(byte[] b) {
		String stmp = "";
		StringBuilder sb = new StringBuilder("");
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xFF);
			sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
			sb.append(" ");
		}
		return sb.toString().toUpperCase().trim();
	}

	@Override
	public void onClick(View target) {
		switch (target.getId()) {
		// Exit path: the resend is stopped and the service unbound. If a password was set in this
		// session, the bond is removed. The activity then finishes after 500 ms, unless removePin
		// has already finished it.
		case R.id.sweeper_push:
			System.out.println("1+0");
			App.getHandler().removeCallbacks(resend);
			isFanhui = true;
			if (isService) {
				isService = false;
				unbindService(mServiceConnection);
			}
			if (App.getAppPrefs().getFirstPassword()) {
				App.getAppPrefs().setFirstPassword(false);
				removePin();
			}
			if (mBluetoothLeService != null) {
				mBluetoothLeService.close();
				mBluetoothLeService = null;
			}

			App.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 500L);
			break;
		// A short tap writes the press frame once. The release frame is written by onTouch on
		// ACTION_UP, which runs before this click is delivered.
		case R.id.sweeper_left:
			type = 2;
			if (mSCharacteristic != null) {
				mSCharacteristic.setValue(byte_left);
				mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
			}
			break;
		case R.id.sweeper_right:
			type = 3;
			if (mSCharacteristic != null) {
				mSCharacteristic.setValue(byte_right);
				mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
			}
			break;
		case R.id.sweeper_top:
			type = 1;
			if (mSCharacteristic != null) {
				mSCharacteristic.setValue(byte_top);
				mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
			}
			break;
		// Resets the editor to a new entry: hour "00:00", no days, duration "默认", all wheels at 0
		// and the morning hour list.
		case R.id.timing_add:
			System.out.println("timing_add");
			dingTime = 1;
			allWeek=0;
			mWeek="";
			hour="00:00";
			week="永不";
			amPmWheel.setCurrentItem(0);
			minuteWheel.setCurrentItem(0);
			hourWheel.setCurrentItem(0);
			time_ding_reserve = "默认";
			time_add_tv.setText(week);
			time_ding_tv.setText(time_ding_reserve);
			first_rel.setVisibility(View.GONE);
			three_rel.setVisibility(View.VISIBLE);
			secound_rel.setVisibility(View.GONE);
			hourAdapter.setItem(amHours);
			break;
		
		case R.id.timing_left:
			yemian = true;
			System.out.println("1+timing_left");
			first_rel.setVisibility(View.VISIBLE);
			secound_rel.setVisibility(View.GONE);
			three_rel.setVisibility(View.GONE);
			
			break;

		// type and frame were prepared on ACTION_DOWN in onTouch, so this click only starts the
		// resend, clearing isStop that a message before it may have left set.
		case R.id.tv1:
			isStop = false;
			App.getHandler().post(resend);
			break;
		case R.id.tv2:
			isStop = false;
			App.getHandler().post(resend);
			break;
		case R.id.tv3:
			isStop = false;
			App.getHandler().post(resend);
			break;
		case R.id.tv4:
			isStop = false;
			App.getHandler().post(resend);
			break;

		case R.id.sweeper_center:
			isStop = false;
			App.getHandler().post(resend);
			break;
		case R.id.sweeper_down:
			isStop = false;
			App.getHandler().post(resend);
			break;
		case R.id.install:
			InstallDialog iDialog = new InstallDialog(
					SweeperActivity.this,
					R.style.myDialogTheme,
					new InstallDialog.OnInstallDialogListener() {

						@Override
						public void back(String install) {
							time_add_reserve = install;
							App.getAppPrefs().setTimeType(install);
						}
					}, App.getAppPrefs().getTimeType(), "打扫时间设定");
			iDialog.setCancelable(false);
			iDialog.show();
			break;
		// Opening the schedule page enables adding one unmatched reported schedule and sends a
		// time sync through the resend.
		case R.id.reserve:
			yemian = false;
			yuyue = true;
			System.out.println("1+reserve");
			first_rel.setVisibility(View.GONE);
			three_rel.setVisibility(View.GONE);
			secound_rel.setVisibility(View.VISIBLE);
			byte_first[4] = (byte) DataTime.getWeek();
			byte_first[5] = (byte) DataTime.getHour();
			byte_first[6] = (byte) DataTime.getMin();
			byte_first[7] = (byte) DataTime.getSec();
			type = 11;
			App.getHandler().post(resend);
			break;
		// =============================添加预约================================
		case R.id.time_add_top_left:
			System.out.println("time_add_top_left");
			System.out.println("editedItem:" + editedItem);
			
			first_rel.setVisibility(View.GONE);
			three_rel.setVisibility(View.GONE);
			secound_rel.setVisibility(View.VISIBLE);
			if (dingTime == 2) {
				time_ding_reserve = "默认";
			}
			if (tAdapter != null) {
				mSwipeListView.resetItems();
				tAdapter.notifyDataSetChanged();
			}
			break;
		// Saves the editor. Every stored entry is closed, then the new or edited entry is opened,
		// so at most one entry stays open. The list is written to the file and sent as byte_time.
		// For example, "14:30" with allWeek 11 puts 11, 14 and 30 in bytes 4 to 6.
		case R.id.time_add_top_right:
			// isData makes the next onResume skip its reload, because the delayed runnable below
			// reloads instead.
			isData = 1;
			App.getHandler().removeCallbacks(resend);
			list = JsonDataTxt.getTime(mDeviceName);
			System.out.println("dingTime" + dingTime);
			File file = new File(App.getAppPrefs().getLocalFilePath(
					mDeviceName + ".txt"));
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (list == null || list.size() == 0) {
				list = new ArrayList<Time>();
			}
			if (list != null && !list.equals("")) {
				for (int t = 0; t < list.size(); t++) {
					list.get(t).setOpen(false);
				}
			}
			if (dingTime == 1) {
				Time t = new Time();
				t.setHour("" + hour);
				t.setReserve("" + time_ding_reserve);
				t.setWeek(mWeek);
				t.setAllWeek(allWeek);
				t.setOpen(true);
				System.out.println("hour==>" + hour + "week==>" + week
						+ "reserve==>" + reserve);
				list.add(t);
			} else if (dingTime == 2 && item != -1) {
				System.out.println("item" + item);
				list.get(item).setHour(hour);
				list.get(item).setReserve(time_ding_reserve);
				list.get(item).setAllWeek(allWeek);
				list.get(item).setOpen(true);
				list.get(item).setWeek(mWeek);
			}
			String str = JsonDataTxt.changeArrayDateToJson1(list);
			System.out.println("" + str);
			PrintStream out = null;
			try {
				out = new PrintStream(new FileOutputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (out != null) {
				out.print(str);
				out.close();
			}
			if (mSCharacteristic != null) {
				byte_time[4] = (byte) (allWeek & 0xFF);
				String[] hourS=hour.split(":");
				byte_time[5] = (byte) Integer.parseInt(hourS[0]);
				byte_time[6] = (byte) Integer.parseInt(hourS[1]);
				byte_time[7] = (byte) DataTime.getWeek();
				byte_time[8] = (byte) DataTime.getHour();
				byte_time[9] = (byte) DataTime.getMin();
				byte_time[10] = (byte) DataTime.getSec();
				// Byte 11 comes from time_ding_reserve, the editor's duration, not from
				// time_add_reserve used by the mode buttons.
				setTimeDuration();
			}
			type = 12;
			isStop = false;
			App.getHandler().post(resend);
			listView.setRefreshing(false);
			// After 1 s the list is reloaded from the file and the view refreshed. If an entry was
			// being edited (editedItem), its row is flagged through setChangeID.
			App.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (list != null && !list.equals("")) {
						list.removeAll(list);
						list = JsonDataTxt.getTime(mDeviceName);
						if (tAdapter != null) {
							if (list != null) {
								tAdapter.changeList(list);
							}

						} else {
							mSwipeListView = listView.getRefreshableView();
							mSwipeListView.setRightViewWidth((int) getResources().getDimension(R.dimen.getTimeWight));
							tAdapter = new TimeAdapter(SweeperActivity.this,
									mSwipeListView.getRightViewWidth(),
									mSwipeListView, list, mHandler, mDeviceName);
							mSwipeListView.setAdapter(tAdapter);
							mSwipeListView.resetItems();
						}
						if (editedItem != -1) {
							tAdapter.setChangeID(editedItem, true);
						}
						listView.onRefreshComplete();
					}
				}
			}, 1000L);
			first_rel.setVisibility(View.GONE);
			three_rel.setVisibility(View.GONE);
			secound_rel.setVisibility(View.VISIBLE);
			break;
		// Picks the editor's duration and shows it at once, starting from the current choice.
		case R.id.time_ding_rel_re:
			InstallDialog iDialog1 = new InstallDialog(SweeperActivity.this,
					R.style.myDialogTheme,
					new InstallDialog.OnInstallDialogListener() {

						@Override
						public void back(String install) {
							time_ding_reserve = install;
							time_ding_tv.setText(time_ding_reserve);
						}
					}, time_ding_reserve, "选择打扫时间");
			iDialog1.setCancelable(false);
			iDialog1.show();
			break;
		case R.id.time_add_rel_re:
			// A new entry clears the mask, so the day picker opens with nothing selected. An edit
			// keeps its current days.
			if (dingTime == 1) {
				allWeek = 0;
			}
			DataDialog dataDialog = new DataDialog(SweeperActivity.this,
					R.style.myDialogTheme,
					new DataDialog.OnDataDialogListener() {
						@Override
						public void back(ArrayList<Integer> days,
								String labels, String shortLabels) {
							// The mask is rebuilt from the picked days with the same bit rule as
							// onActivityResult. Both labels lose their first character; the long
							// one is shown and the short one stored in mWeek.
							allWeek = 0;
							for (int m = 0; m < days.size(); m++) {
								if (days.get(m) == 7) {
									allWeek += (int) (Math.pow(2, 0));
								} else {
									allWeek += (int) (Math.pow(2, days.get(m)));
								}
							}
							System.out.println("time" + labels + "k==>" + allWeek);
							if (labels != null && !labels.equals("")) {
								week = labels.substring(1, labels.length());
								mWeek = shortLabels.substring(1, shortLabels.length());
								time_add_tv.setText(week);
							} else {
								mWeek="";
								time_add_tv.setText("永不");
							}
						}
					}, allWeek);
			dataDialog.setCancelable(false);
			dataDialog.show();
			break;
		}
	}

	/**
	 * A long press starts holdRepeat with the type for that direction. The center button keeps
	 * type 0 from its ACTION_DOWN, so it repeats byte_dianyuan.
	 */
	@Override
	public boolean onLongClick(View target) {
		switch (target.getId()) {
		case R.id.sweeper_left:
			type = 2;
			System.out.println("left");
			App.getHandler().post(holdRepeat);
			break;
		case R.id.sweeper_right:
			type = 3;
			App.getHandler().post(holdRepeat);
			break;
		case R.id.sweeper_top:
			type = 1;
			System.out.println("top");
			App.getHandler().post(holdRepeat);
			break;
		case R.id.sweeper_center:
			App.getHandler().post(holdRepeat);
			break;
		}
		// A direction's long press is consumed, so its release sends no click, which would send
		// the press frame again after the "up" frame.
		return target.getId() != R.id.sweeper_center;
	}

	/**
	 * While held, writes the press frame for type 1, 2, 3 or 0 and reposts itself every 100 ms.
	 * ACTION_UP removes it, and any other type stops it because nothing is reposted.
	 */
	Runnable holdRepeat = new Runnable() {
		@Override
		public void run() {
			System.out.println("" + mSCharacteristic);
			if (mSCharacteristic != null) {
				if (type == 1) { // 上
					App.getHandler().postDelayed(holdRepeat, 100L);
					mSCharacteristic.setValue(byte_top);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 2) {
					App.getHandler().postDelayed(holdRepeat, 100L);
					mSCharacteristic.setValue(byte_left);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 3) {
					App.getHandler().postDelayed(holdRepeat, 100L);
					mSCharacteristic.setValue(byte_right);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 0) {
					App.getHandler().postDelayed(holdRepeat, 100L);
					mSCharacteristic.setValue(byte_dianyuan);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				}
			}
		}
	};

	/**
	 * Writes the frame for the current type and reposts every 100 ms. It stops when the counter
	 * for that frame reaches 3000, which is 30 writes or about 3 s, or when isStop is set by a
	 * reply. If the characteristic or the service is null, it does nothing and does not repost.
	 */
	Runnable resend = new Runnable() {

		@Override
		public void run() {
			System.out.println("type:" + type);
			if (mSCharacteristic != null && mBluetoothLeService != null) {
				if (type == 5) {// 边工程清扫一
					System.out.println("5");
					yb += 100;
					mSCharacteristic.setValue(byte_yb);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 6) {// 自动清扫
					jx += 100;
					mSCharacteristic.setValue(byte_jx);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 7) {// loop清扫
					lx += 100;
					mSCharacteristic.setValue(byte_lx);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 8) {// 工程清扫二
					gx += 100;
					mSCharacteristic.setValue(byte_gx);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 4) { // 回充机位
					hc += 100;
					mSCharacteristic.setValue(byte_hc);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 11) { // 同步时间
					first += 100;
					mSCharacteristic.setValue(byte_first);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 12) { // 添加定时打扫预约
					System.out.println("byte_time:" + byte2HexStr(byte_time));
					timeN += 100;
					mSCharacteristic.setValue(byte_time);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 0) { // 打开电源
					dy += 100;
					mSCharacteristic.setValue(byte_dianyuan);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else if (type == 13) { // 移除定时预约
					reT += 100;
					System.out.println("byte_removetime:"
							+ byte2HexStr(byte_removetime));
					mSCharacteristic.setValue(byte_removetime);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				} else {
					App.getHandler().removeCallbacks(resend);
				}
				App.getHandler().postDelayed(resend, 100L);
				// The check follows the repost, so the write that reaches 3000 is still sent and
				// the pending repost is then removed.
				if (gx == 3000 || yb == 3000 || lx == 3000 || jx==3000 || hc == 3000
						|| isStop || first == 3000 || timeN == 3000 || dy==3000 || reT == 3000) {
					gx = yb = dy = lx =jx= hc = first = timeN = reT = 0;
					isStop = false;
					App.getHandler().removeCallbacks(resend);
				}
			}
		}

	};

	/**
	 * Prepares byte_dianyuan the same way ACTION_DOWN on sweeper_center does and starts the resend
	 * directly, without needing a click.
	 */
	public void openSDJ() {
		Log.e("扫地机", "打开");
		type = 0;
		byte_dianyuan[2] = -98;
		byte_dianyuan[7] = (byte) DataTime.getWeek();
		byte_dianyuan[8] = (byte) DataTime.getHour();
		byte_dianyuan[9] = (byte) DataTime.getMin();
		byte_dianyuan[10] = (byte) DataTime.getSec();
		setModeDuration();
		isStop = false;
		App.getHandler().post(resend);
	}

	/**
	 * Prepares byte_hc the same way ACTION_DOWN on sweeper_down does and starts the resend
	 * directly.
	 */
	public void huicongSDJ() {
		Log.e("扫地机", "关闭");
		type = 4;
		byte_hc[7] = (byte) DataTime.getWeek();
		byte_hc[8] = (byte) DataTime.getHour();
		byte_hc[9] = (byte) DataTime.getMin();
		byte_hc[10] = (byte) DataTime.getSec();
		setModeDuration();
		isStop = false;
		App.getHandler().post(resend);
	}

	@Override
	public boolean onTouch(View target, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each mode button cancels any running resend and resets only its own counter. It
			// stamps bytes 7 to 10 with the current week, hour, minute and second and fills byte
			// 11 through setModeDuration. The resend itself starts in onClick.
			switch (target.getId()) {
			case R.id.sweeper_center:
				App.getHandler().removeCallbacks(resend);
				type = 0;
				byte_dianyuan[2] = -98;
				byte_dianyuan[7] = (byte) DataTime.getWeek();
				byte_dianyuan[8] = (byte) DataTime.getHour();
				byte_dianyuan[9] = (byte) DataTime.getMin();
				byte_dianyuan[10] = (byte) DataTime.getSec();
				setModeDuration();
				break;
			case R.id.sweeper_down:
				App.getHandler().removeCallbacks(resend);
				type = 4;
				byte_hc[7] = (byte) DataTime.getWeek();
				byte_hc[8] = (byte) DataTime.getHour();
				byte_hc[9] = (byte) DataTime.getMin();
				byte_hc[10] = (byte) DataTime.getSec();
				setModeDuration();
				break;
			case R.id.tv1:
				App.getHandler().removeCallbacks(resend);
				jx = 0;
				type = 6;
				byte_jx[7] = (byte) DataTime.getWeek();
				byte_jx[8] = (byte) DataTime.getHour();
				byte_jx[9] = (byte) DataTime.getMin();
				byte_jx[10] = (byte) DataTime.getSec();
				setModeDuration();
				break;
			case R.id.tv2:
				App.getHandler().removeCallbacks(resend);
				yb = 0;
				type = 5;
				byte_yb[7] = (byte) DataTime.getWeek();
				byte_yb[8] = (byte) DataTime.getHour();
				byte_yb[9] = (byte) DataTime.getMin();
				byte_yb[10] = (byte) DataTime.getSec();
				setModeDuration();
				break;
			case R.id.tv3:
				App.getHandler().removeCallbacks(resend);
				type = 7;
				lx = 0;
				byte_lx[7] = (byte) DataTime.getWeek();
				byte_lx[8] = (byte) DataTime.getHour();
				byte_lx[9] = (byte) DataTime.getMin();
				byte_lx[10] = (byte) DataTime.getSec();
				setModeDuration();
				break;
			case R.id.tv4:
				App.getHandler().removeCallbacks(resend);
				gx = 0;
				type = 8;
				byte_gx[7] = (byte) DataTime.getWeek();
				byte_gx[8] = (byte) DataTime.getHour();
				byte_gx[9] = (byte) DataTime.getMin();
				byte_gx[10] = (byte) DataTime.getSec();
				setModeDuration();
				break;
			case R.id.install:
				type = 10;
				break;
			case R.id.reserve:
				type = 9;
				break;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (target.getId()) {
			case R.id.sweeper_center:
				App.getHandler().removeCallbacks(holdRepeat);
				break;
			case R.id.sweeper_left:
				App.getHandler().removeCallbacks(holdRepeat);
				if (mSCharacteristic != null) {
					mSCharacteristic.setValue(byte_left_up);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				}
				break;
			case R.id.sweeper_right:
				App.getHandler().removeCallbacks(holdRepeat);
				if (mSCharacteristic != null) {
					mSCharacteristic.setValue(byte_right_up);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				}
				break;
			case R.id.sweeper_top:
				App.getHandler().removeCallbacks(holdRepeat);
				if (mSCharacteristic != null) {
					mSCharacteristic.setValue(byte_top_up);
					mBluetoothLeService.wirteCharacteristic(mSCharacteristic);
				}
				break;
			}
		}

		// Returning false lets the view go on to deliver click and long-click events, which start
		// the commands prepared on ACTION_DOWN.
		return false;
	}

	/**
	 * Maps the editor duration into byte 11 of byte_time: "30" gives 0x60, "60" gives 0xC0 and
	 * "默认" gives 0xF0. Any other value keeps the previous byte.
	 */
	public void setTimeDuration() {//预约清扫时间转byte
		if (time_ding_reserve.equals("30")) {
			byte_time[11] = (byte) 0x60;
		} else if (time_ding_reserve.equals("60")) {
			byte_time[11] = (byte) 0xC0;
		} else if (time_ding_reserve.equals("默认")) {
			byte_time[11] = (byte) 0xF0;
		}
	}

	/**
	 * Writes one duration code into byte 11 of all six mode frames, so every mode uses the
	 * duration chosen in the install dialog. time_add_reserve must be non-null here.
	 */
	public void setModeDuration() {//预约清扫时间转byte
		System.out.println(time_add_reserve+"====");
		if (time_add_reserve.equals("30")) {
			byte_jx[11] = (byte) 0x60;
			byte_yb[11] = (byte) 0x60;
			byte_lx[11] = (byte) 0x60;
			byte_gx[11] = (byte) 0x60;
			byte_hc[11] = (byte) 0x60;
			byte_dianyuan[11] = (byte) 0x60;
		} else if (time_add_reserve.equals("60")) {
			byte_jx[11] = (byte) 0xC0;
			byte_yb[11] = (byte) 0xC0;
			byte_lx[11] = (byte) 0xC0;
			byte_gx[11] = (byte) 0xC0;
			byte_hc[11] = (byte) 0xC0;
			byte_dianyuan[11] = (byte) 0xC0;
		} else if (time_add_reserve.equals("默认")) {
			byte_jx[11] = (byte) 0xF0;
			byte_yb[11] = (byte) 0xF0;
			byte_lx[11] = (byte) 0xF0;
			byte_gx[11] = (byte) 0xF0;
			byte_hc[11] = (byte) 0xF0;
			byte_dianyuan[11] = (byte) 0xF0;
		}
	}
}
