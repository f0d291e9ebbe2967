/*
 * Lets the user name a Bluetooth device passed in the launching intent and add it to the saved
 * device list. onCreate loads the list from the JSON file plusble.txt in the app's local storage
 * folder. It then proposes a default name with a number suffix that no saved name ends with, and
 * places the cursor at the end of that name. Saving adds a DeviceInfo with the intent's address
 * and name, rewrites the whole file from the list, sets the preference flag that
 * HomeActivity.onDestroy reads, and returns to HomeActivity.
 */
package com.example.plusble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.plusble.ben.DeviceInfo;
import com.example.plusble.constants.JsonDataTxt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class AddDeviceActivity extends Activity {
	private TextView addressTV, save, cancel;
	private String address;
	private EditText nameET;
	private BluetoothDevice device;
	/**
	 * Holds every saved device plus any added here; save writes all of it back, so entries loaded
	 * here survive the rewrite.
	 */
	private List<DeviceInfo> list = null;
	File file;
	private String localPath;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		addressTV = (TextView) findViewById(R.id.add_device_address);
		nameET = (EditText) findViewById(R.id._add_device_name);
		save = (TextView) this.findViewById(R.id.add_device_save);
		cancel = (TextView) this.findViewById(R.id.add_device_left);
		address = getIntent().getStringExtra("DEVICE_ADDRESS");
		device = getIntent().getParcelableExtra("DEVICE");
		name = getIntent().getStringExtra("DEVICE_NAME");
		file = new File(App.getAppPrefs().getLocalFilePath("plusble.txt"));
		// When the folder is missing there can be no saved file, so the folder is created and
		// loading is skipped.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
			System.out.println("bucunzai");
		} else {
			list = JsonDataTxt.getDevice();
		}

		if (list == null || list.size() == 0) {
			list = new ArrayList<DeviceInfo>();
		}
		if (name != null) {
			addressTV.setText(name);
		}
		if (list.size() != 0) {
			// find the first number suffix not yet used by a saved device name
			int j = 1;
			boolean goIn = true;
			boolean found = false;
			// Each pass raises j once for each name ending in the current j, and passes repeat
			// until one finds none. With names X1 and X2, the first pass takes j to 3 and the
			// second finds nothing, giving 3. endsWith compares text, so X11 also counts as using
			// 1.
			while (goIn) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getDeviceName().endsWith(j + "")) {
						j++;
						found = true;
					}
				}
				if (found) {
					found = false;
					goIn = true;
				} else {
					goIn = false;
				}
			}
			nameET.setText("智能吸尘器" + j);
		} else {
			nameET.setText("智能吸尘器" + 1);
		}

		Editable etext = nameET.getText();
		if (etext instanceof Spannable) {
			Spannable spanText = (Spannable) etext;
			Selection.setSelection(spanText, spanText.length());
			// toggleSoftInput flips the keyboard's visibility, so it is normally shown and the
			// proposed name can be edited at once.
			InputMethodManager inputManager = (InputMethodManager) nameET
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceInfo info = new DeviceInfo();
				info.setAddress(address);
				info.setName(name + "");
				System.out.println("nameET:" + nameET.getText().toString());
				if (nameET.getText().toString() == null
						|| nameET.getText().toString().equals("")) {
					Toast.makeText(AddDeviceActivity.this, "名字不能为空", Toast.LENGTH_LONG).show();
				} else {
					if (nameET.getText().toString() != null) {
						info.setDeviceName(nameET.getText().toString() + "");
					}
					list.add(info);
					String str = JsonDataTxt.changeArrayDateToJson(list);

					System.out.println(str + "");
					PrintStream out = null;
					try {
						// Opening the stream truncates the file, and the full list is then printed
						// as one JSON string. If opening fails nothing is written, but navigation
						// still goes ahead.
						out = new PrintStream(new FileOutputStream(file));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (out != null) {
						out.print(str);
						out.close();
					}
					// Set before starting HomeActivity. In the standard launch mode, CLEAR_TOP
					// finishes an existing HomeActivity, and this flag keeps that instance's
					// onDestroy from turning Bluetooth off.
					App.getAppPrefs().setFirst(true);
					Intent intent = new Intent(AddDeviceActivity.this,
							HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					AddDeviceActivity.this.startActivity(intent);
				}
			}
		});
	}
}
