/*
 * Application object that sets up shared state which every screen reaches through static getters.
 * onCreate checks for Bluetooth LE support, caches the system Bluetooth manager and adapter, and
 * registers itself on the Otto bus. It then records the instance and a main-thread Handler, opens
 * the web server on port 8021, and only then creates AppPrefs, so getAppPrefs returns null until
 * onCreate has finished. Play-control events from the bus are passed to the remote controller and
 * answered with an end event.
 */
package com.example.plusble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.server.BusProvider;
import com.server.Logg;
import com.server.PlayControlEndEvent;
import com.server.PlayControlEvent;
import com.server.RemoteController;
import com.server.WebServer;
import com.squareup.otto.Subscribe;

public class App extends Application{
	
	public static final int ADD_DEVICE = 9;
	private static final int REQ_ENABLE_BT = 0;
	public static final int SCAN_DEVICE = 8;
	public static final int SAVE_DEVICE=10;
	public static final int EDIT = 148;
	public static final int SWEEPER = 147;
	public static final int REQ_INSTALL = 149; //安装
	public static final int REQ_DATA=150;
	public static final int REQ_TIMEADD = 151;// 定时中添加
	public static final int REQ_MAIN = 152;
	public static final int REQ_GUIDE = 153;
	private static BluetoothLeService mBluetoothLeService = null;
	public static BluetoothManager mBluetoothManager;
	public static BluetoothAdapter mBtAdapter = null;
	private static App instance;
	private static AppPrefs appPrefs;
	private static Handler handler;
	public static RemoteController controller;

	public boolean mBtAdapterEnabled = false;
	/**
	 * Cleared when the device lacks the LE feature; the adapter is still fetched either way.
	 */
	public boolean mBleSupported = true;

	private static WebServer webServer;
	private IntentFilter mFilter;

	public String TAG = "Application";

	@Override
	public void onCreate() {
		super.onCreate();

		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
			mBleSupported = false;
		}
		mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBtAdapter = mBluetoothManager.getAdapter();

		BusProvider.getInstance().register(this);
		initAppParams();
		initWebServer();
		appPrefs = new AppPrefs(this);
	}

	private void initAppParams() {
		instance = this;
		// Created in onCreate, which runs on the main thread, so this Handler posts to the main
		// looper.
		handler = new Handler();
	}
	public static App getInstance() {
		return instance;
	}

	public static AppPrefs getAppPrefs() {
		return appPrefs;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static BluetoothManager getManager() {
		return mBluetoothManager;
	}

	public static BluetoothAdapter getAdapter() {
		return mBtAdapter;
	}

	public static BluetoothLeService getLeService() {
		return mBluetoothLeService;
	}

	private void initWebServer() {
		Logg.info(TAG, "initWebServer()");
		webServer = WebServer.getInstance(8021);
		webServer.open();
	}

	private void startBluetoothLeService() {
		// Starting the service as well as binding it keeps it running after this connection
		// unbinds. BIND_AUTO_CREATE creates the service if needed, and a false return means
		// binding could not begin.
		Intent bindIntent = new Intent(this, BluetoothLeService.class);
		startService(bindIntent);
		boolean f = bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		if (!f) {
			Toast.makeText(this, "Bind to BluetoothLeService failed", Toast.LENGTH_SHORT).show();
		}
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// The binder is cast to the service's local binder, which only works when the service
			// runs in this process. numConnectedDevices is called only after initialize succeeds.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();

			if (mBluetoothLeService.initialize()) {
				mBluetoothLeService.numConnectedDevices();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Cleared so that getLeService reports no service once the connection is lost.
			mBluetoothLeService = null;
		}
	};

	@Subscribe
	public void onPlayControl(PlayControlEvent event) {
		// Runs when a PlayControlEvent is posted. The end event is posted afterwards, so its
		// subscribers learn that the command has been handed to the controller.
		controller.control(event.getParams());
		Logg.info(TAG, "thread: " + Thread.currentThread().getId());
		BusProvider.getInstance().post(new PlayControlEndEvent());
	}
}
