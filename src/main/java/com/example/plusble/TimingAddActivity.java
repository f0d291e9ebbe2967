/*
 * Builds a new timing entry from a time picked on three wheels, repeat days chosen in
 * DataActivity, and one of three options: default, 60 or 30, kept in reserve. The wheel view is
 * inflated into dataPicker. A shared scroll listener turns the hour and minute wheels into an
 * "HH:MM" string in hour each time scrolling stops. A self-reposting Runnable keeps the AM/PM
 * wheel in step with the hour wheel every 100 ms until onDestroy removes it. Picking days opens
 * DataActivity for a result and passes back the earlier selection; the returned text becomes week.
 * The three option images act as a single choice through reDrawable.
 */
package com.example.plusble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.example.plusble.adapter.DataAdapter;
import com.example.plusble.ben.Time;

import java.util.ArrayList;
import java.util.List;

import wheelview.OnWheelScrollListener;
import wheelview.WheelView;

public class TimingAddActivity extends Activity implements View.OnClickListener {
	private TextView time_add_left,time_add_title,time_add_right,time_add_tv,time_add_tv1;
	private RelativeLayout device,use,phone,time_add_rel_re,time_add_rel_all,time_add_rel_device;
	private Button time_add_next;
	private WheelView amPmWheel,hourWheel,minuteWheel;
	private View view;
	private LayoutInflater mInflater;
	private LinearLayout dataPicker; 
	/**
	 * hour changes only when a wheel stops scrolling, so it keeps its last value between scrolls.
	 */
	private String hour = null,week = null,hourText = null,minuteText = null,reserve;
	/**
	 * Index 0 is 上午 and index 1 is 下午. syncAmPm sets it from the hour wheel.
	 */
	private String[] times = { "上午", "下午" };
	private List<String> list = new ArrayList<String>();
	private List<Time> listTime;
	private ListView listview;
	private DataAdapter dataAdapter;
	private ImageView defaults,sixty,thirty;
	/**
	 * Day indexes last returned by DataActivity. They are sent back as the "Integer" extra so
	 * DataActivity receives the previous selection.
	 */
	private ArrayList<Integer> listInteger = null;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timing_add);
		init();
	}
	private void init() {
		
		defaults = (ImageView)findViewById(R.id.timing_add_default);
		sixty = (ImageView)findViewById(R.id.timing_add_sixty);
		thirty = (ImageView)findViewById(R.id.timing_add_thirty);
		
		time_add_left = (TextView)findViewById(R.id.time_add_top_left);
		time_add_title = (TextView)findViewById(R.id.time_add_top_center);
		time_add_right = (TextView)findViewById(R.id.time_add_top_right);
		time_add_next = (Button)findViewById(R.id.time_add_next);
		dataPicker = (LinearLayout) findViewById(R.id.dataPicker);
		time_add_rel_re = (RelativeLayout)findViewById(R.id.time_add_rel_re);
		time_add_tv = (TextView)findViewById(R.id.time_add_tv);
		mInflater = getLayoutInflater();
		
		time_add_left.setText("返回");
		time_add_left.setOnClickListener(this);
		time_add_title.setText("添加预约");
		time_add_right.setText("保存");
		time_add_right.setOnClickListener(this);
		time_add_rel_re.setOnClickListener(this);
		time_add_next.setOnClickListener(this);
		
		defaults.setOnClickListener(this);
		sixty.setOnClickListener(this);
		thirty.setOnClickListener(this);
		
		// These starting values match the wheels at their first items: hour item 0 is 01 and
		// minute item 0 is 01, which gives "01:01".
		reserve = "默认";
		hour = "01:01";
		week = "永不";
		defaults.setImageDrawable(getResources().getDrawable(R.drawable.defualting));
		
		dataPicker.addView(getDataPicker());
		// post starts the sync loop. Each run reposts itself first, so it repeats every 100 ms
		// until removeCallbacks in onDestroy.
		App.getHandler().post(syncAmPm);

	}
	private View getDataPicker() {
		view = mInflater.inflate(R.layout.wheel_date_picker, null);
		
		amPmWheel = (WheelView) view.findViewById(R.id.time);
		ArrayWheelAdapter<String> amPmAdapter = new ArrayWheelAdapter<String>(TimingAddActivity.this,times);
		amPmAdapter.setTextColor(getResources().getColor(R.color.white));
		amPmAdapter.setTextSize(15);
		amPmWheel.setViewAdapter(amPmAdapter);
		amPmAdapter.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		// Non-cyclic, so the two-item AM/PM wheel stops at its ends, while the hour and minute
		// wheels below wrap around.
		amPmWheel.setCyclic(false);
		amPmWheel.addScrollingListener(scrollListener);
		
		hourWheel = (WheelView) view.findViewById(R.id.min);
		// The hour wheel holds hours 1 to 24, so item index = hour - 1. Item 23 is 24.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(TimingAddActivity.this, 1, 24, "%02d",true);
		hourAdapter.setTextColor(getResources().getColor(R.color.white));
		hourAdapter.setTextSize(15);
		hourAdapter.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCyclic(true);
		hourWheel.addScrollingListener(scrollListener);
		
		minuteWheel = (WheelView) view.findViewById(R.id.sec);
		// The minute wheel holds minutes 1 to 59, so item index = minute - 1 and 0 cannot be picked.
		NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(TimingAddActivity.this, 1, 59, "%02d",false);
		minuteAdapter.setTextColor(getResources().getColor(R.color.white));
		minuteAdapter.setTextSize(15);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCyclic(true);
		minuteWheel.addScrollingListener(scrollListener);
		
		amPmWheel.setVisibleItems(5);
		hourWheel.setVisibleItems(5);
		minuteWheel.setVisibleItems(5);
		return view;
	}
	// 每100ms根据小时滚轮同步上午/下午
	Runnable syncAmPm = new Runnable() {
		@Override
		public void run() {
			// Item 11 is hour 12 and stays on 上午; item 12 is hour 13 and switches to 下午, up to
			// item 23, which is hour 24.
			App.getHandler().postDelayed(syncAmPm, 100);
			if (hourWheel.getCurrentItem() >= 12) {
				amPmWheel.setCurrentItem(1);
			}else {
				amPmWheel.setCurrentItem(0);
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the repeating Runnable; without this line, the handler would keep running it
		// against this activity's wheels after destroy.
		App.getHandler().removeCallbacks(syncAmPm);
	}
	OnWheelScrollListener  scrollListener =new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
            // Worked values: hour item 4 gives 5, so "05"; item 23 gives 24, so "00"; item 15
            // gives "16". Minute item 6 gives "07", so hour becomes "16:07". The AM/PM wheel
            // shares this listener, and its scrolls rebuild the same string.
            if (hourWheel.getCurrentItem()+1<10) {
            	hourText = "0"+(hourWheel.getCurrentItem()+1);
			}else if (hourWheel.getCurrentItem()+1 == 24) {
				hourText = "00";
			}else {
				hourText = ""+(hourWheel.getCurrentItem()+1);
			}
            if (minuteWheel.getCurrentItem()+1<10) {
            	minuteText = "0"+(minuteWheel.getCurrentItem()+1);
			}else {
				minuteText = ""+(minuteWheel.getCurrentItem()+1);
			}
            hour = hourText+":"+minuteText;
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			
		case App.REQ_DATA:
			if (resultCode == RESULT_OK) {
				// Only a non-empty str reaches substring(1), so dropping its first character never
				// fails. The result is used both as week and as the shown text.
				String str = data.getStringExtra("str");
				// Replaced on every OK result, so a result without the list resets it to null, and
				// the next visit sends no earlier selection.
				listInteger = data.getIntegerArrayListExtra("listInteger");
				System.out.println("time"+str);
				if (str != null && !str.equals("")) {
					week = str.substring(1);
					time_add_tv.setText(week);
				}else {
					// No day chosen: never, as at the start.
					week = "永不";
					time_add_tv.setText("永不");
				}
			}
			break;
		}
	}
	/**
	 * Resets all three option images to their plain drawables before the tapped one is
	 * highlighted.
	 */
	public void reDrawable(){
		thirty.setImageDrawable(getResources().getDrawable(R.drawable.thirtys));
		sixty.setImageDrawable(getResources().getDrawable(R.drawable.sixtys));
		defaults.setImageDrawable(getResources().getDrawable(R.drawable.defaults));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// reserve becomes "默认", "60" or "30", always matching the image that is left highlighted.
		case R.id.timing_add_default:
			reserve = "默认";
			reDrawable();
			defaults.setImageDrawable(getResources().getDrawable(R.drawable.defualting));
			break;
			
		case R.id.timing_add_sixty:
			reserve = "60";
			reDrawable();
			sixty.setImageDrawable(getResources().getDrawable(R.drawable.sixtying));
			break;
			
		case R.id.timing_add_thirty:
			reserve = "30";
			reDrawable();
			thirty.setImageDrawable(getResources().getDrawable(R.drawable.thirtying));
			break;
		case R.id.time_add_rel_re:
			// The earlier selection is passed only after DataActivity has returned one.
			Intent intent = new Intent(TimingAddActivity.this, DataActivity.class);
			if (listInteger != null) {
				System.out.println("time"+listInteger);
				intent.putIntegerArrayListExtra("Integer", listInteger);
			}
			startActivityForResult(intent, App.REQ_DATA);
			break;
			
		case R.id.time_add_top_left:
			finish();
			break;
		}
	}
	
}
