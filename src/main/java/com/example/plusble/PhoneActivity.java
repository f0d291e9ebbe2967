/*
 * Fragment that shows a phone number and a link that opens ServiceXieYiActivity. Tapping the
 * number opens a non-cancelable PhoneDialog whose callback calls onCall. On API 23 and later,
 * onCall checks the CALL_PHONE permission and either dials at once or requests it. The answer to
 * that request arrives in onRequestPermissionsResult, which dials the same fixed number on a
 * grant. callDirectly does the dialing by starting an ACTION_CALL intent with a tel: URI.
 */
package com.example.plusble;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.plusble.view.PhoneDialog;

public class PhoneActivity extends Fragment implements View.OnClickListener {

	private TextView phone_service_tv;
	private View view;
	private TextView phone_number;
	/**
	 * Ties the permission request made in onCall to its answer in onRequestPermissionsResult.
	 */
	public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls. If it is still attached to an old parent, it is
		// detached and returned without running init again. A kept view with no parent falls
		// through and is inflated afresh.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
				return view;
			}
		}
		view = inflater.inflate(R.layout.phone, null);
		init();
		return view;
	}

	private void init() {
		phone_service_tv = (TextView) view.findViewById(R.id.phone_service_tv);
		phone_service_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		phone_number = (TextView) view.findViewById(R.id.phone_number);
		phone_number.setOnClickListener(this);
		phone_service_tv.setOnClickListener(this);
	}

	public void onCall(String mobile) {
		// 拨号：激活系统的拨号组件
        if(Build.VERSION.SDK_INT>=23){
		int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CALL_PHONE);
		if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){  
        	// Returns without dialing, and the mobile argument is not kept. The call that follows
        	// a grant uses the number written in onRequestPermissionsResult.
        	requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE); 
            return;
		} else {
        	//已经获得授权，可以打电话
        	callDirectly(mobile);
        }
        }else{
        	callDirectly(mobile);
        }	
	}
	
	private void callDirectly(String mobile) {
		// Skips the call when the fragment has no activity, since the intent is started through
		// it.
		if(getActivity()!=null){
		Intent intent = new Intent(); // 意图对象：动作 + 数据
		intent.setAction(Intent.ACTION_CALL); // 设置动作
		Uri data = Uri.parse("tel:" + mobile); // 设置数据
		intent.setData(data);
		this.getActivity().startActivity(intent); // 激活Activity组件
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // An empty results array, which Android can deliver when the request is
                // interrupted, is treated the same as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                	callDirectly("4000-000-000");
                }else {
                	// Permission Denied
                    Toast.makeText(getActivity(), "CALL_PHONE Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                // Other request codes go to the base fragment handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_number:
			// The callback ignores its name argument and always passes the same number to onCall.
			// The dialog cannot be dismissed by Back or an outside touch.
			PhoneDialog phoneDialog = new PhoneDialog(getActivity(), R.style.myDialogTheme, new PhoneDialog.OnPhoneDialogListener() {

				@Override
				public void back(String name) {
					/**
					 * 直接调用判断API是否大于6.0，如果大于就要申请权限，否则就直接打电话
					 */
					onCall("4000-000-000");
					
				}
			});
			phoneDialog.setCancelable(false);
			phoneDialog.show();
			break;
		case R.id.phone_service_tv:
			Intent intent2 = new Intent(getActivity(),
					ServiceXieYiActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
}
