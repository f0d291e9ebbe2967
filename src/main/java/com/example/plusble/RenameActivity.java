/*
 * Edits the display name of one stored device. It reads the device's list position, address text
 * and current name from the launching intent, and loads the device list through JsonDataTxt. On
 * Save it writes the new name into that list entry, converts the whole list to JSON and overwrites
 * plusble.txt under the app's local file path. It then sets the first flag in the preferences and
 * returns to HomeActivity with CLEAR_TOP.
 */
package com.example.plusble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.plusble.ben.DeviceInfo;
import com.example.plusble.constants.JsonDataTxt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.List;

public class RenameActivity extends Activity {
	private TextView cancel,address,save; 
	private EditText rename;
	private String  name,deviceName, bleAddress;
	private List<DeviceInfo> list;
	private int number;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rename);
		address  = (TextView)findViewById(R.id.rename_device_address);
		cancel = (TextView)findViewById(R.id.rename_device_left);
		rename = (EditText)findViewById(R.id.rename_device_name);
		save = (TextView)findViewById(R.id.rename_device_save);
		
		Intent intent = getIntent();
		name = intent.getStringExtra("DEVICE_NAME");
		// Index of the device to rename within list; -1 when the extra is absent.
		number = intent.getIntExtra("DEVICE_ID", -1);
		bleAddress = intent.getStringExtra("DEVICE_ADDRESS");
		deviceName = intent.getStringExtra("name");
		// String concatenation shows the text "null" when no DEVICE_NAME extra was passed.
		address.setText(""+name);
		rename.setText(deviceName);
		System.out.println("rename===>"+rename.getText().toString());
		//获取数据，设备名
		list = JsonDataTxt.getDevice();
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strTest = "";
				// When no list was loaded, the empty-name check and the rename are skipped, but
				// the file is still written.
				if (list != null) {
					//设置名字
					if (rename.getText().toString() == null || rename.getText().toString().equals("")) {
						Toast.makeText(RenameActivity.this, "名字不能为空", Toast.LENGTH_LONG).show();
						return;
					}else {
						list.get(number).setDeviceName(rename.getText().toString());
					}
					
				}
				//保存文件
				File path = new File(App.getAppPrefs().getLocalFilePath("plusble.txt"));
			 	// Creates any missing parent directories so the FileOutputStream below can open
			 	// the file.
			 	if(!path.getParentFile().exists()){
			 		path.getParentFile().mkdirs();
			 	}
			 	//把数据转换成json字符串
			 	 strTest = JsonDataTxt.changeArrayDateToJson(list);
			 	System.out.println(""+strTest);
			 	//写入到文件中
			 	PrintStream ps = null ;
				try {
					// FileOutputStream replaces the file's contents. If it cannot be opened, ps
					// stays null and nothing is written, yet the jump to HomeActivity still
					// happens.
					ps = new PrintStream(new FileOutputStream(path));
				} catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				}
			 	if (ps != null) {
			 		ps.print(strTest);
			 		ps.close();
			 	}
			 	
			 	App.getAppPrefs().setFirst(true);
			 	Intent intent = new Intent(RenameActivity.this, HomeActivity.class);
			 	// CLEAR_TOP finishes the activities above an existing HomeActivity in the task,
			 	// and this screen is one of them.
			 	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 	RenameActivity.this.startActivity(intent);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For Back, false is returned without calling super, so the base handling never sees the
		// key; every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//监听返回
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
