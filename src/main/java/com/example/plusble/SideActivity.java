/*
 * Launch step that first opens GuideActivity for a result. Only a RESULT_OK return moves on: after
 * 500 ms on App's handler it opens HomeActivity when getXieYi is true and XieYiActivity otherwise.
 * In both branches this activity calls finish before starting the next screen.
 */
package com.example.plusble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.side);
		System.out.println("SideActivity  onCreate");
		showGuideActivity() ;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// REQ_GUIDE is the request code from showGuideActivity. Only RESULT_OK from GuideActivity moves
		// on.
		case App.REQ_GUIDE:
			if (resultCode == RESULT_OK) {
				show();
			}
			break;
		}
	}
	
	//显示引导界面
	private void showGuideActivity(){
		Intent intent = new Intent(this, GuideActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, App.REQ_GUIDE);
	}
	
	/**
	 * The delayed Runnable is an inner class that refers to this activity until it runs. finish
	 * comes before each start call, and the finishing activity can still launch the next screen.
	 */
	private void show(){
		App.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (App.getAppPrefs().getXieYi()) {
					Intent intent = new Intent(SideActivity.this,
							HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					finish();
					startActivityForResult(intent, App.REQ_MAIN);
				} else {
					Intent intent = new Intent(SideActivity.this, XieYiActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					finish();
					startActivity(intent);
				}			
			}
		}, 500);
	}
	
}
