/*
 * Main screen with a bottom bar of three tabs that swap fragments into R.id.framelayout. onCreate
 * checks for an app update and then shows the device tab. Each tab handler resets all three
 * backgrounds, highlights its own, and replaces the container with a new fragment instance.
 * onDestroy turns the Bluetooth adapter off unless the flag set by AddDeviceActivity is on, and
 * clears that flag so it applies to only one exit.
 */
package com.example.plusble;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.plusble.view.UpdateManager;

import java.io.IOException;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
	private RelativeLayout device, phone, use;
	private MainActivity mFragment;
	private UseActivity uFragment;
	private PhoneActivity pFragment;
	private FragmentManager fm;
	private boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		device = (RelativeLayout) this.findViewById(R.id.first_device);
		phone = (RelativeLayout) this.findViewById(R.id.first_phone);
		use = (RelativeLayout) this.findViewById(R.id.first_use);
		device.setOnClickListener(this);
		phone.setOnClickListener(this);
		use.setOnClickListener(this);
		fm = this.getSupportFragmentManager(); 
		System.out.println("HomeActivity onCreate ");
		UpdateManager um = new UpdateManager(this);
		try {
			um.checkUpdate();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		device();

	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_device:
			device();
			break;
		case R.id.first_phone:
			phone();
			break;
		case R.id.first_use:
			use();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("HomeActivity onDestroy");
		// A false flag means an ordinary exit, so Bluetooth is disabled. A true flag means the
		// activity is being replaced after a device was saved, so Bluetooth stays on and the flag
		// is reset for the next exit.
		if (!App.getAppPrefs().getFirst()) {
			if (App.getAdapter() != null) {
				App.getAdapter().disable();
			}
		} else {
			App.getAppPrefs().setFirst(false);

		}
		super.onDestroy();
	}

	private void phone() {
		reDrawable();
		phone.setBackground(getResources().getDrawable(R.drawable.bottom_left));
		pFragment = new PhoneActivity();
		// replace removes whichever fragment was showing, and each tap creates a new instance, so
		// this class keeps no state from an earlier visit to the tab.
		fm.beginTransaction().replace(R.id.framelayout, pFragment).commit();
	}

	private void use() {
		reDrawable();
		use.setBackground(getResources().getDrawable(R.drawable.bottom_left));
		uFragment = new UseActivity();
		fm.beginTransaction().replace(R.id.framelayout, uFragment).commit();
	}

	private void device() {
		reDrawable();
		device.setBackground(getResources().getDrawable(R.drawable.bottom_left));
		mFragment = new MainActivity();
		fm.beginTransaction().replace(R.id.framelayout, mFragment).commit();

	}

	private void reDrawable() {
		device.setBackground(getResources().getDrawable(R.drawable.bottom_lefts));
		use.setBackground(getResources()
				.getDrawable(R.drawable.bottom_lefts));
		phone.setBackground(getResources()
				.getDrawable(R.drawable.bottom_lefts));

	}
}
