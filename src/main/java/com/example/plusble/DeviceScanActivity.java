package com.example.plusble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the BLE devices a 10 s scan finds; a tap opens AddDeviceActivity for that device.
 */
public class DeviceScanActivity extends Activity implements AdapterView.OnItemClickListener {
	private static final long SCAN_PERIOD = 10000;
	private BluetoothAdapter mBluetoothAdapter;
	private ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private ArrayAdapter<BluetoothDevice> mAdapter;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_scan);
		mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		findViewById(R.id.scan_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new ArrayAdapter<BluetoothDevice>(this, android.R.layout.simple_list_item_2,
				android.R.id.text1, mDevices) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
				((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getAddress());
				return view;
			}
		};
		ListView listView = (ListView) findViewById(R.id.scan_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDevices.clear();
		mAdapter.notifyDataSetChanged();
		// the scanner is null while Bluetooth is off
		if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
			mHandler.postDelayed(stopScan, SCAN_PERIOD);
			mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(stopScan);
		stopScan.run();
	}

	private Runnable stopScan = new Runnable() {
		@Override
		public void run() {
			if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
				mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
			}
		}
	};

	private ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			// each device is listed once however often it advertises
			if (!mDevices.contains(result.getDevice())) {
				mDevices.add(result.getDevice());
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BluetoothDevice device = mDevices.get(position);
		Intent intent = new Intent(this, AddDeviceActivity.class);
		intent.putExtra(MainActivity.EXTRAS_DEVICE_ADDRESS, device.getAddress());
		intent.putExtra(MainActivity.EXTRAS_DEVICE, device);
		intent.putExtra(MainActivity.EXTRAS_DEVICE_NAME, device.getName());
		startActivity(intent);
	}
}
