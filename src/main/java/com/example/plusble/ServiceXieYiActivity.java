/*
 * Shows the fuwuxieyi layout and closes when its back text is tapped. Its onKeyDown returns false
 * for the hardware Back key without calling super, while other keys go to the base handling.
 */
package com.example.plusble;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class ServiceXieYiActivity extends Activity {

	private TextView back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwuxieyi);
		back = (TextView) findViewById(R.id.fuwuxieyi_back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 监听返回
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
