/*
 * Shows the user's saved Bluetooth devices as a swipeable list, marks the ones found by a BLE scan
 * as online, and starts bonding or opens SweeperActivity when a row is tapped. Each onResume asks
 * for permissions, then getDevice reloads the list from JsonDataTxt and fills savedAddresses, and
 * scanLeDevice starts a scan whose callbacks add matches to onlineAddresses and redraw the rows.
 * Bonding runs outside this class: the searchDevices receiver follows bond-state broadcasts and
 * opens SweeperActivity once bonding ends. onActivityResult handles the return from that screen.
 * These steps share state through the fields mScanning, remoteDevice, isPair, removeTK and the two
 * address lists.
 */
package com.example.plusble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.plusble.ben.DeviceInfo;
import com.example.plusble.constants.JsonDataTxt;
import com.example.plusble.view.RemoveDeviceDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Also acts as a dialog button listener, but its onClick only logs which button was pressed.
 */
public class MainActivity extends Fragment implements DialogInterface.OnClickListener {
	private View view;

	ArrayList<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
	public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
	public static final String EXTRAS_DEVICE = "DEVICE";
	public static final String EXTRAS_DEVICE_ID = "DEVICE_ID";
	/**
	 * Both pairing actions are added to the receiver's filter, but the receiver only logs them.
	 */
	private static final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
	private static final String ACTION_PAIRING_CANCEL = "android.bluetooth.device.action.PAIRING_CANCEL";
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothLeScanner  mBLEScanner ;
	private boolean mScanning;
	private Handler handler;

	// Stops scanning after 10 seconds.
	private static final long SCAN_PERIOD = 10000;
	private ImageView scan;// 扫描按钮
	private TextView push;// 刷新按钮
	private SwipeAdapter dAdapter;// 适配器
	private RelativeLayout first_rel;// 无设备页面
	/**
	 * Stays null until getDevice runs. SwipeAdapter reads this list directly, so an adapter is
	 * created only after a non-empty load.
	 */
	private List<DeviceInfo> listDevice = null;
	private List<String> savedAddresses = new ArrayList<String>();
	/**
	 * Saved addresses seen in the current scan. It is emptied before each new scan, so a device
	 * that has gone away shows offline again.
	 */
	private List<String> onlineAddresses = new ArrayList<String>();
	private List<String> mString = new ArrayList<String>();
	private PullToRefreshSwipeListView xListView;// 下拉列表
	private SwipeListView mSwipeListView;
	/**
	 * The device being bonded or opened. A row tap, pair() and the 123456 result set it, and the
	 * delayed BOND_BONDED handler only acts while it is non-null.
	 */
	private BluetoothDevice remoteDevice = null;
	private RelativeLayout mian_progressbar_rel;
	private RelativeLayout mian_rel;
	private TextView mian_text;
	/**
	 * Set when the 123456 result removes a bond. The receiver then skips the next bond-state
	 * broadcast and clears the flag, so removing a bond does not update the pairing progress
	 * screen.
	 */
	private boolean removeTK = false;
	private boolean isContected = false;
	/**
	 * The delayed BOND_BONDED handler opens SweeperActivity only while this is true. A tap on a
	 * list row sets it to true, and returning with request SWEEPER sets it to false, so a late bond
	 * broadcast cannot reopen the screen.
	 */
	private boolean isPair = true;
	private RxPermissions rxPermissions;
	@Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Reuses the inflated view. A view can have only one parent, so one still attached is
		// detached from the old container first. In this path init() is not run again.
		if (null != view) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (null != parent) {
				parent.removeView(view);
			}
			return view;
		}
		view = inflater.inflate(R.layout.activity_main, null);
		init();
		return view;
	}
	private int scanN=0;
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void init() {
		scan = (ImageView) view.findViewById(R.id.scan);
		push = (TextView) view.findViewById(R.id.first_push);
		first_rel = (RelativeLayout) view.findViewById(R.id.first_rel);
		mian_progressbar_rel = (RelativeLayout) view
				.findViewById(R.id.main_progressbar_rel);
		mian_text = (TextView) view.findViewById(R.id.mian_progess_text);
		mian_rel = (RelativeLayout) view.findViewById(R.id.mian_rel);
		mian_rel.setVisibility(View.VISIBLE);
		mian_progressbar_rel.setVisibility(View.GONE);
		push.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A scan that is still running is stopped before the new one starts, so only one
				// scan runs at a time.
				if(mScanning){
						mScanning = false;
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						if (mBLEScanner != null) {
							mBLEScanner.stopScan(mScanCallback);
						}
					}
				// Removing a list from itself empties it, the same as clear().
				onlineAddresses.removeAll(onlineAddresses);
				// The pending redraw is removed before it is posted again, so repeated taps leave
				// only one redraw, 3 s after the last tap.
				App.getHandler().removeCallbacks(pushR);

				App.getHandler().postDelayed(pushR, 3000);
				// 刷新设备
				xListView.setRefreshing();
				xListView.setRefreshing(false);
				scanLeDevice(true);
				// GetDataTask waits 3 s in the background and then ends the pull-to-refresh
				// indicator.
				new GetDataTask().execute();
			}
		});
		push.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					push.setTextColor(getResources().getColor(R.color.huise));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					push.setTextColor(getResources().getColor(R.color.white));
				}
				// Returning false leaves the event unconsumed, so the click listener still
				// receives the tap after the color change.
				return false;
			}
		});
		first_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mScanning){
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
				// 进入扫描
				Intent i = new Intent(getActivity(), DeviceScanActivity.class);
				// Request code SCAN_DEVICE has no case in onActivityResult. The list is reloaded from the
				// file in onResume when this fragment is shown again.
				startActivityForResult(i, App.SCAN_DEVICE);
			}
		});
		handler = new Handler();

		// 列表视图上下拉
		xListView = (PullToRefreshSwipeListView) view
				.findViewById(R.id.xListView);
		xListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<SwipeListView> refreshView) {

						// Same sequence as the refresh text's click handler, started here by a
						// pull gesture instead.
						if(mScanning){
							mScanning = false;
							mBluetoothAdapter.stopLeScan(mLeScanCallback);
							if (mBLEScanner != null) {
								mBLEScanner.stopScan(mScanCallback);
							}
						}
						onlineAddresses.removeAll(onlineAddresses);

						App.getHandler().removeCallbacks(pushR);

						App.getHandler().postDelayed(pushR, 3000);
						// 刷新设备
						scanLeDevice(true);
						new GetDataTask().execute();

						
					}

				});
		final BluetoothManager   mBluetoothManager =   (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
	    mBluetoothAdapter = mBluetoothManager.getAdapter();
	   

		// If Bluetooth is disabled, displays a dialog requesting user
		// permission to enable it.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			
			startActivityForResult(enableBtIntent, 1);
		}
		 // The platform returns null here while Bluetooth is off. scanLeDevice fetches the scanner
		 // again whenever this field is null.
		 mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
		 rxPermissions = new RxPermissions(this);
		 IntentFilter filter = new IntentFilter();
		    filter.addAction(BluetoothDevice.ACTION_FOUND);
		    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		    filter.addAction(ACTION_PAIRING_CANCEL);
		    filter.addAction(ACTION_PAIRING_REQUEST);
		    filter.addAction( "android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
		    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		    getActivity().registerReceiver(searchDevices,filter);
		scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mScanning){
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
				Intent i = new Intent(getActivity(), DeviceScanActivity.class);
				startActivityForResult(i, App.SCAN_DEVICE);
			}
		});
	}

	
	public void onCall() {
		// On API 23 and later, write storage must be granted at run time before the device file is
		// read. Request 124 reaches getDevice through onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int checkWritePermission = ContextCompat
					.checkSelfPermission(getActivity(),
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (checkWritePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								getActivity(),
								new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
								124);
			} else {
				getDevice();
			}
		} else {
			getDevice();
		}
	}

	/**
	 * Returns true when either the GPS or the network location provider is on. The single |
	 * evaluates both checks.
	 */
	public static final boolean isGpsEnable(Context context) {
		LocationManager locationManager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps | network;
	}

	/**
	 * Checks only fine location. The isEnable poller uses the result to choose between requesting
	 * permission and starting a scan.
	 */
	private boolean checkPermissions() {
		int permissionState = ActivityCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_FINE_LOCATION);
		return permissionState == PackageManager.PERMISSION_GRANTED;
	}
	private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
	/**
	 * Both branches send the same coarse location request with code 34, so the rationale check
	 * does not change what is requested.
	 */
	private void requestPermissions() {
		boolean shouldProvideRationale = ActivityCompat
				.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.ACCESS_COARSE_LOCATION);

		if (shouldProvideRationale) {
			ActivityCompat
					.requestPermissions(
							getActivity(),
							new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
							REQUEST_PERMISSIONS_REQUEST_CODE);
		} else {
			ActivityCompat
					.requestPermissions(
							getActivity(),
							new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
							REQUEST_PERMISSIONS_REQUEST_CODE);
		}
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		// After a grant, a scan starts only if none is running, so no second scan starts alongside
		// an active one.
		case REQUEST_PERMISSIONS_REQUEST_CODE: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if(!mScanning){
				scanLeDevice(true);
				}
			} else {
				Toast.makeText(getActivity(),
						"ACCESS_COARSE_LOCATION Denied", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Code 124 comes from onCall. A grant loads the device list.
		case 124: {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getDevice();
			} else {
				Toast.makeText(getActivity(),
						"WRITE_EXTERNAL_STORAGE Denied", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}

	// 获得设备
	public void getDevice() {
		// 获得文件内的数据
		listDevice = JsonDataTxt.getDevice();
		// Emptied before it is refilled, so a device removed from the file no longer matches scan
		// results.
		savedAddresses.clear();
		// 判断是否有数据
		if (listDevice != null && !listDevice.equals("")
				&& listDevice.size() != 0) {
			// 显示列表 隐藏无设备视图
			xListView.setVisibility(View.VISIBLE);
			first_rel.setVisibility(View.GONE);
			mSwipeListView = xListView.getRefreshableView();
			// 设置数据
			for (int i = 0; i < listDevice.size(); i++) {
				// savedAddresses holds the addresses that the scan callbacks match against to mark
				// devices online.
				savedAddresses.add(listDevice.get(i).getAddress());
			}
			dAdapter = new SwipeAdapter();
			// The divider is 60 px and is set on each reload, because the list view is fetched
			// again every time.
			mSwipeListView.setDividerHeight(60);
			System.out.println("sw:" + mSwipeListView.getDividerHeight());
			// getView sizes each row's right-hand action area to this width.
			mSwipeListView.setRightViewWidth((int) getResources().getDimension(
					R.dimen.getDeviceWight));
			mSwipeListView.setAdapter(dAdapter);

			// 自动刷新
			xListView.setRefreshing();
			xListView.setRefreshing(false);

		}
		// 如果没有数据 显示无设备视图
		else {
			first_rel.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		}
		// 启动列表刷新
		new GetDataTask().execute();
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		scanLeDevice(false);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs every time the fragment is shown. The list is reloaded and a new scan starts each
		// time, including after RenameActivity or DeviceScanActivity returns.
		getPermissions();
	}

	private void getPermissions() {
		// RxPermissions emits true only if all four permissions are granted. The consumer below
		// loads the list and scans whatever the value is, and then checks whether notifications
		// are enabled.
		rxPermissions
				.request(Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						Log.e("所有授权状态:%s", aBoolean + "");
						getDevice();
						scanLeDevice(true);
						NotificationManagerCompat manager = NotificationManagerCompat
								.from(getActivity());
						boolean isOpened = manager.areNotificationsEnabled();
						if (!isOpened) {
							showNotificationDialog();
						}

					}
				});
	}

	// 跳转蓝牙
	private void onBluetooth() {
		Intent it = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		startActivity(it);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(searchDevices);
		App.getHandler().removeCallbacks(pushR);
		App.getHandler().removeCallbacks(isEnable);
		scanLeDevice(false);

		super.onDestroy();
	}

	// 刷新列表任务
	private class GetDataTask extends AsyncTask<Void, Void, List<DeviceInfo>> {
		@Override
		protected List<DeviceInfo> doInBackground(Void... params) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			return listDevice;
		}

		// 刷新完成
		@Override
		protected void onPostExecute(List<DeviceInfo> result) {
			xListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	// 搜索扫描方法
	private void scanLeDevice(final boolean enable) {
		if (enable) {

			// The timed stop runs on the fragment's handler, so the scan ends even if no saved
			// device is found.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mScanning = false;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	                    if (mBLEScanner == null) {
	                        Log.e("Main", "null");
	                        mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
	                    }
	                    if (mBLEScanner != null) {
	                        mBLEScanner.stopScan(mScanCallback);
	                    }

	                } else {
	                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
	                }

				}
			}, SCAN_PERIOD);// 设定时间长度

			mScanning = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mBLEScanner == null) {
                    Log.e("Main", "null");
                    mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                }
                // Still null while Bluetooth is off: then no scan starts.
                if (mBLEScanner != null) {
                    mBLEScanner.startScan(mScanCallback);
                }
            } else {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
			
		} else {
			// Ending the indicator here keeps a pull-to-refresh from staying open when the
			// fragment pauses during a scan.
			xListView.onRefreshComplete();
			mScanning = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mBLEScanner == null) {
                    Log.e("Main", "null");
                    mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                }
                if (mBLEScanner != null) {
                    mBLEScanner.stopScan(mScanCallback);
                }

            } else {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
			
		}

	}

	// 接收跳转返回值处理类
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// SWEEPER is the return from SweeperActivity, opened either from a row tap or after bonding
		// finishes. The list is rebuilt and a new scan starts before the result code is examined.
		case App.SWEEPER:
			mian_rel.setVisibility(View.VISIBLE);
			mian_progressbar_rel.setVisibility(View.GONE);
			if(mScanning){
				mScanning = false;
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
			onlineAddresses.removeAll(onlineAddresses);
			
			// scanN is written here but not read in this class.
			scanN=2;
			// 列表重新刷新
			scanLeDevice(true);

			new GetDataTask().execute();
			// 返回并重新查询列表
			getDevice();
			// RESULT_OK clears isPair so a late BOND_BONDED broadcast does not reopen the screen.
			// If the returned "id" flag is false, the device is recorded in prefs as paired.
			if (resultCode == Activity.RESULT_OK) {
				isPair = false;
				isContected = data.getBooleanExtra("id", false);
				if (!isContected) {
					App.getAppPrefs().setSavePair(remoteDevice.getAddress(),
							true);
				}
			}
			else if (resultCode == 123456) {
				this.removeTK = true;
				System.out.println("MainActivity:123456");
				isPair = false;
				remoteDevice = mBluetoothAdapter.getRemoteDevice(App
						.getAppPrefs().getDevice());
				try {

					Utils.removeBond(remoteDevice.getClass(), remoteDevice);

					Utils.cancelPairingUserInput(remoteDevice.getClass(),
							remoteDevice);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		}
	}

	// 蓝牙状态设置提示
	public void visiableView(boolean b) {
		final RemoveDeviceDialog removeDeviceDialog = new RemoveDeviceDialog(
				getActivity(), R.style.myDialogTheme,
				new RemoveDeviceDialog.OnRemoveDeviceDialogListener() {

					@Override
					public void back(String name) {
						if (!b) {
							onBluetooth();
						}
					}
				}, b, App.getAppPrefs().getDeviceRename());
		removeDeviceDialog.setCancelable(false);
		removeDeviceDialog.show();
	}

	// 通知权限未开启时提示并跳转应用详情设置
	public void showNotificationDialog() {
		final RemoveDeviceDialog removeDeviceDialog = new RemoveDeviceDialog(
				getActivity(), R.style.myDialogTheme,
				new RemoveDeviceDialog.OnRemoveDeviceDialogListener() {

					@Override
					public void back(String name) {
						Intent intent = new Intent();
						intent.setAction(
						        "android.settings.APPLICATION_DETAILS_SETTINGS");
						Uri uri = Uri.fromParts("package",
						        getActivity().getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				}, false, "进入通知管理->点击允许通知");
		removeDeviceDialog.setCancelable(false);
		removeDeviceDialog.show();
	}

	/**
	 * 与设备配对
	 */
	public boolean pair(String strAddr, String strPsw) {

		boolean result = false;

		 BluetoothDevice device =
		 mBluetoothAdapter.getRemoteDevice(strAddr);
		

		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
			try {

				Log.d("mylog", "NOT BOND_BONDED");
				Utils.createBond(device.getClass(), device);

				// remoteDevice is set only after createBond returns, so the delayed BOND_BONDED
				// handler finds it non-null.
				remoteDevice = device;
				result = true;
			} catch (Exception e) {
				Log.d("mylog", "setPiN failed!");
				e.printStackTrace();
			}

		}

		return result;
	}

	private BroadcastReceiver searchDevices = new BroadcastReceiver() {
		@SuppressLint({ "NewApi", "WrongConstant" })
		public void onReceive(Context context, Intent intent) {

			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent
					.getAction())) // 状态改变的广播
			{
				final BluetoothDevice d = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // 获取绑定的远程设备
				// While removeTK is set, one broadcast is consumed without any UI change and the
				// flag is reset.
				if (!removeTK) {
					switch (d.getBondState()) {
					case BluetoothDevice.BOND_BONDING: // 正在配对
						mian_text
								.setText("正在配对......\n如果没有弹出配对框请到通知栏中寻找");
						Log.d("MainActivity", "正在配对......");

						break;
					// BOND_NONE falls through into default, which only breaks, so nothing more
					// runs after the layout is restored.
					case BluetoothDevice.BOND_NONE: // 取消配对/未配对
						mian_text.setText("取消配对......");
						mian_rel.setVisibility(View.VISIBLE);
						mian_progressbar_rel.setVisibility(View.GONE);
						Log.d("BlueToothTestActivity", "取消配对");
					default:
						break;
					case BluetoothDevice.BOND_BONDED: // 配对结束
						Log.d("MainActivity", "完成配对");
						mian_text.setText("完成配对......");
						// Waits 500 ms before acting on the finished bond. It opens
						// SweeperActivity for d, the device named in the broadcast, and uses the
						// same request code SWEEPER as a direct tap on an already bonded row.
						App.getHandler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (remoteDevice != null && isPair) {
									Intent intent = new Intent(getActivity(),
											SweeperActivity.class);
									intent.putExtra("DEVICE_ADDRESS",
											d.getAddress());
									intent.putExtra("name", App.getAppPrefs()
											.getDeviceRename());
									intent.putExtra("DEVICE_NAME", d.getName());
									startActivityForResult(intent, App.SWEEPER);
								} else {
									mian_rel.setVisibility(View.VISIBLE);
									mian_progressbar_rel
											.setVisibility(View.GONE);
								}
							}

						}, 500);
						break;
					}
				} else {
					removeTK = false;
				}
			}

			else if (ACTION_PAIRING_CANCEL.equals(intent.getAction())) { // 绑定取消
				System.out.println("ACTION_PAIRING_CANCEL");
			} else if (ACTION_PAIRING_REQUEST.equals(intent.getAction())) { // 绑定请求
				System.out.println("ACTION_PAIRING_REQUEST");
			}

		}

	};

	/**
	 * Polls the adapter every 500 ms. It posts itself again first and removes that post once
	 * Bluetooth is on, after either asking for location permission or starting a scan.
	 */
	Runnable isEnable = new Runnable() {

		@Override
		public void run() {
			App.getHandler().postDelayed(isEnable, 500);
			if (App.getAdapter().isEnabled()) {

				if (!checkPermissions()) {
					requestPermissions();
					App.getHandler().removeCallbacks(isEnable);
				} else {
					if(!mScanning){
					scanLeDevice(true);
					}

					App.getHandler().removeCallbacks(isEnable);
				}
			}
		}
	};

	/**
	 * Redraws the rows so the online and offline state reflects onlineAddresses.
	 */
	Runnable pushR = new Runnable() {

		@Override
		public void run() {
			if (dAdapter != null) {
				dAdapter.notifyDataSetChanged();
			}

		}
	};

	// 搜索返回的回调，标记已保存设备为在线
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			if (getActivity() != null) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Scan results arrive off the UI thread, while onlineAddresses and the adapter
						// are used on it. A device counts as online only if it is one of the saved
						// addresses (savedAddresses), and it is added to onlineAddresses at most once
						// per scan.
						if (!onlineAddresses.contains(device.getAddress())) {
							if (savedAddresses.contains(device.getAddress())) {
								System.out.println("" + savedAddresses.size());
								onlineAddresses.add(device.getAddress());
								// Once every saved device has been seen, the scan stops early.
								// With 3 saved addresses, the third distinct match makes both
								// sizes 3, which stops the scan and ends the refresh indicator.
								if (onlineAddresses.size() == savedAddresses
										.size()) {
									mBluetoothAdapter.stopLeScan(mLeScanCallback);
									xListView.onRefreshComplete();
								}
								dAdapter.notifyDataSetChanged();
							}
						}

					}
				});
			}
		}
	};
	 /**
	  * Scan callback for the BluetoothLeScanner path on API 21 and later. It applies the same
	  * saved-address filter and early stop as mLeScanCallback.
	  */
	 private ScanCallback mScanCallback = new ScanCallback() {
	        public void onScanResult(int callbackType, final ScanResult result) {
	            super.onScanResult(callbackType, result);
	            if (getActivity() != null) {
	            	getActivity().runOnUiThread(new Runnable() {
						@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
						@Override
						public void run() {
							// The address check runs on the UI thread, because onlineAddresses is
							// also read by getView there.
							if (!onlineAddresses.contains(result.getDevice().getAddress())) {
								if (savedAddresses.contains(result.getDevice().getAddress())) {
									System.out.println("" + savedAddresses.size());
									onlineAddresses.add(result.getDevice().getAddress());
									if (onlineAddresses.size() == savedAddresses
											.size()) {
										// Stops the scanner once every saved address is online,
										// the same rule as the legacy callback.
										mBLEScanner.stopScan(mScanCallback);
										xListView.onRefreshComplete();
									}
									dAdapter.notifyDataSetChanged();
								}
							}
							
						}
					});
	            }
	        }

	        // Batch results and scan failures are only passed to the base class. Only single
	        // results mark devices online.
	        public void onBatchScanResults(List<ScanResult> results) {
	            super.onBatchScanResults(results);
	        }

	        public void onScanFailed(int errorCode) {
	            super.onScanFailed(errorCode);
	        }
	    };
	/**
	 * Binds each entry of listDevice to a row with a tap area on the left and rename and delete
	 * buttons on the right. Positions are indexes into listDevice, and online state is read from
	 * onlineAddresses each time a row is drawn.
	 */
	public class SwipeAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Only set as the adapter after getDevice has loaded a non-empty list, so listDevice
			// is not null here.
			return listDevice.size();
		}

		@Override
		public Object getItem(int position) {
			return listDevice;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The position is captured when the row is bound. The click handlers use it as the
			// index into listDevice.
			final int thisPosition = position;
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item2, parent, false);
				holder = new ViewHolder();
				holder.item_left = convertView.findViewById(R.id.item_left);
				holder.item_img = (ImageView) convertView
						.findViewById(R.id.item_img);
				holder.item_right = convertView.findViewById(R.id.item_right);
				holder.item_left_txt = (TextView) convertView
						.findViewById(R.id.item_left_top);
				
				holder.item_left_txt1 = (TextView)convertView
						.findViewById(R.id.item_left_down);
				holder.item_right_txt = (ImageView) convertView
						.findViewById(R.id.ding);
				holder.item_right_txt1 = (ImageView) convertView
						.findViewById(R.id.del);
				holder.item_right_online = (TextView) convertView
						.findViewById(R.id.item_list_online);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The left part fills the row, and the right part gets the width set in getDevice, so
			// the actions show only when the row is swiped.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			holder.item_left.setLayoutParams(lp1);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					mSwipeListView.getRightViewWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
			holder.item_right.setLayoutParams(lp2);
			holder.item_left_txt
					.setText(listDevice.get(position).getDeviceName());
			holder.item_left_txt1.setText(listDevice.get(position).getName());
			// A row shows online only if its address was matched during the current scan.
			// Otherwise it shows offline with the other image.
			if (onlineAddresses.contains(listDevice.get(position)
					.getAddress())) {
				holder.item_right_online.setText("在线");
				holder.item_img.setImageDrawable(getResources().getDrawable(
						R.drawable.pic_01_1));

			} else {
				holder.item_img.setImageDrawable(getResources().getDrawable(
						R.drawable.pic_01));
				holder.item_right_online.setText("离线");

			}
			holder.item_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// While a row's right area is shown (iSVisibe is true), a tap only clears the
					// flag and does not open anything.
					if (!mSwipeListView.iSVisibe) {
						if(mScanning){
							mScanning = false;
							mBluetoothAdapter.stopLeScan(mLeScanCallback);
						}
						remoteDevice = mBluetoothAdapter
								.getRemoteDevice(listDevice.get(thisPosition)
										.getAddress());
						// Name, rename and address go into prefs. The 123456 result later reads
						// this address to remove the bond, and SweeperActivity receives the
						// rename.
						isPair = true;
						App.getAppPrefs().setDeviceName(
								listDevice.get(thisPosition).getName());
						App.getAppPrefs().setDeviceRename(
								listDevice.get(thisPosition).getDeviceName());
						App.getAppPrefs().setDevice(
								listDevice.get(thisPosition).getAddress());
						if (App.getAppPrefs().getSavePair(
								remoteDevice.getAddress())) {

							if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
							}
						}

						// An unbonded device has its saved-pair flag cleared, the progress screen
						// shown, and bonding started. The receiver moves things on from there.
						if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {

							App.getAppPrefs().setSavePair(
									remoteDevice.getAddress(), false);
							System.out.println("weipeidui");
							mian_rel.setVisibility(View.GONE);
							mian_progressbar_rel.setVisibility(View.VISIBLE);
							pair(listDevice.get(thisPosition).getAddress(),
									"000001");
							Log.d("BlueToothTestActivity", "开始配对");

						} else if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
							// 判断是否已配对
							Set<BluetoothDevice> devices = mBluetoothAdapter
									.getBondedDevices();
							if (devices.contains(remoteDevice)) {
								System.out.println("yipeidui"
										+ listDevice.get(thisPosition)
												.getAddress());
								Intent intent = new Intent(getActivity(),
										SweeperActivity.class);
								intent.putExtra("DEVICE_ADDRESS",
										listDevice.get(thisPosition)
												.getAddress());
								intent.putExtra("name", App.getAppPrefs()
										.getDeviceRename());
								intent.putExtra("DEVICE_NAME",
										listDevice.get(thisPosition).getName());
								startActivityForResult(intent, App.SWEEPER);
							} else {
								System.out.println("noo");
							}
						}

					} else {
						mSwipeListView.iSVisibe = false;
					}
				}
			});
			// Opens RenameActivity with the device's name, address, list position and display
			// name. It does not wait for a result, because onResume reloads the list afterwards.
			holder.item_right_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mScanning){
						mScanning = false;
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
					}
					Intent intent = new Intent(getActivity(),
							RenameActivity.class);
					intent.putExtra(EXTRAS_DEVICE_NAME, listDevice
							.get(thisPosition).getName());
					intent.putExtra(EXTRAS_DEVICE_ADDRESS,
							listDevice.get(thisPosition).getAddress());
					intent.putExtra(EXTRAS_DEVICE_ID, thisPosition);
					intent.putExtra("name",
							listDevice.get(thisPosition).getDeviceName());
					startActivity(intent);
				}
			});
			// Clears any pending pairing input and the bond, then removes the entry and writes the
			// remaining list back to plusble.txt. Bond errors are only printed, so the entry is
			// deleted even if unbonding fails.
			holder.item_right_txt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(listDevice.get(thisPosition).getAddress());
					try {

						Utils.cancelPairingUserInput(
								device.getClass(), device);
						Utils.removeBond(device
								.getClass(), device);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Removing the last entry switches to the empty page, because getCount would
					// then return 0.
					listDevice.remove(thisPosition);
					 if (listDevice.size() == 0) {
					 xListView.setVisibility(View.GONE);
					 first_rel.setVisibility(View.VISIBLE);
					 }
					File file = new File(App.getAppPrefs()
							.getLocalFilePath("plusble.txt"));
					// The parent folders are created first so that opening the output stream does
					// not fail for a missing directory.
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					String str = JsonDataTxt.changeArrayDateToJson(listDevice);
					System.out.println("" + str);
					PrintStream ps = null;

					try {
						// FileOutputStream truncates the file, so the JSON replaces the whole
						// saved list. If the file cannot be opened, the list changes on screen
						// only.
						ps = new PrintStream(new FileOutputStream(file));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					if (ps != null) {
						ps.print(str);
						ps.close();
					}
					// The rows are redrawn so the positions captured in the click handlers match
					// the shortened list.
					dAdapter.notifyDataSetChanged();
					mSwipeListView.resetItems();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			View item_left;
			TextView item_left_txt;
			TextView item_left_txt1;

			ImageView item_right_txt;
			ImageView item_right_txt1;
			View item_right;
			TextView item_right_online;
			ImageView item_img;
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.out.println("which:" + which);
		switch (which) {
		case (DialogInterface.BUTTON_NEGATIVE):
			System.out.println("BUTTON_NEGATIVE");
			break;
		case (DialogInterface.BUTTON_POSITIVE):
			System.out.println("BUTTON_POSITIVE");
			break;
		}
	}
}
