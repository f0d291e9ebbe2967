/*
 * Lets the user pick one of three durations, 30, 60 or 90, and hands the choice back to the screen
 * that opened this one. The launching intent's "type" extra (0, 1 or 2) highlights the matching
 * image on open. Each tap on an option resets all three images through reDrawable, highlights the
 * tapped one and records both an index in number and a string in time. Save stores the index in
 * the app preferences and, if an option was tapped, returns the string as the "time" extra with
 * RESULT_OK.
 */
package com.example.plusble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class InstallActivity extends Activity implements View.OnClickListener {
	private TextView cancel;
	private ImageView add,sixty,thirty,ninety,reserve;
	private RelativeLayout device,use,phone;
	private Button save;
	/**
	 * -1 means no option has been tapped; Save then leaves the stored type unchanged.
	 */
	private int number = -1;
	/**
	 * Stays null until an option is tapped, even when the opening type highlighted one, so Save
	 * right after opening shows the toast instead of closing.
	 */
	private String time;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		Intent intent = getIntent();
		// A missing extra gives -1, which matches no branch, so no option starts highlighted.
		int type = intent.getIntExtra("type", -1);
		init();
		if (type == 0) {
			thirty.setImageDrawable(getResources().getDrawable(R.drawable.setup_thirtying));
		}else if (type == 1) {
			sixty.setImageDrawable(getResources().getDrawable(R.drawable.setup_sixtying));
		}else if (type == 2) {
			ninety.setImageDrawable(getResources().getDrawable(R.drawable.setup_nining));
		}
	}
	private void init() {
		

		cancel = (TextView)findViewById(R.id.setting_left);
		add = (ImageView)findViewById(R.id.setting_add);
		
		sixty = (ImageView)findViewById(R.id.setting_sixty);
		thirty = (ImageView)findViewById(R.id.setting_thirty);
		ninety = (ImageView)findViewById(R.id.setting_nine);
		
		save = (Button)findViewById(R.id.setting_save);
		
		
		cancel.setOnClickListener(this);
		add.setOnClickListener(this);
		
		sixty.setOnClickListener(this);
		thirty.setOnClickListener(this);
		ninety.setOnClickListener(this);
		
		save.setOnClickListener(this);
	}
	/**
	 * Puts every option back to its plain image so the caller can then highlight exactly one.
	 */
	public void reDrawable(){
		sixty.setImageDrawable(getResources().getDrawable(R.drawable.setup_sixtys));
		thirty.setImageDrawable(getResources().getDrawable(R.drawable.setup_thirtys));
		ninety.setImageDrawable(getResources().getDrawable(R.drawable.setup_nines));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.setting_left:
			this.finish();
			break;
		
		case R.id.setting_thirty:
			// The pairs stay fixed: 0 with "30", 1 with "60" and 2 with "90", matching the type
			// values read in onCreate.
			number = 0;
			time = "30";
			reDrawable();
			thirty.setImageDrawable(getResources().getDrawable(R.drawable.setup_thirtying));
			
			break;
			
		case R.id.setting_sixty:
			time = "60";
			number = 1;
			reDrawable();
			sixty.setImageDrawable(getResources().getDrawable(R.drawable.setup_sixtying));
			
			break;
			
		case R.id.setting_nine:
			number = 2;
			time = "90";
			reDrawable();
			ninety.setImageDrawable(getResources().getDrawable(R.drawable.setup_nining));
			
			break;
			
		case R.id.setting_save:
			// Stored index and returned result are independent: the index is saved whenever one is
			// set, but the screen closes only when time is set; otherwise a toast asks the user to
			// choose a time.
			if (number != -1) {
				App.getAppPrefs().setType(number);
			}
			if (time != null) {
				Intent intent = new Intent();
				intent.putExtra("time", time);
				setResult(RESULT_OK,intent);
				this.finish();
			}else {
				Toast.makeText(InstallActivity.this, "请选择时间", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	
	
}
