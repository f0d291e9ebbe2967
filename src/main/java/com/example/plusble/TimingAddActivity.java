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

/**
 * Form for a new reservation. It has an hour and minute wheel, repeat days picked in DataActivity,
 * and a 默认, 60 or 30 option.
 */
public class TimingAddActivity extends Activity implements View.OnClickListener {
	private TextView time_add_left,time_add_title,time_add_right,time_add_tv,time_add_tv1;
	private RelativeLayout device,use,phone,time_add_rel_re,time_add_rel_all,time_add_rel_device;
	private Button time_add_next;
	private WheelView time,min,sec;
	private View view;
	private LayoutInflater mInflater;
	private LinearLayout dataPicker; 
	/**
	 * The defaults set in init match the wheels' first items. Hour item 0 is 1 and minute item 0
	 * is 1, giving "01:01".
	 */
	private String hour = null,week = null,str = null,str1 = null,reserve;
	/**
	 * Index 0 is 上午 and index 1 is 下午. The runnable sets it from the hour wheel.
	 */
	private String[] times = { "上午", "下午" };
	private List<String> list = new ArrayList<String>();
	private List<Time> listTime;
	private ListView listview;
	private DataAdapter dataAdapter;
	private ImageView defaults,sixty,thirty;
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
		
		// These defaults stay in effect until a wheel, option or day choice changes them.
		reserve = "默认";
		hour = "01:01";
		week = "永不";
		defaults.setImageDrawable(getResources().getDrawable(R.drawable.defualting));
		
		dataPicker.addView(getDataPicker());
		// Starts the 100 ms AM/PM sync loop, which onDestroy stops.
		App.getHandler().post(runnable);

	}
	private View getDataPicker() {
		view = mInflater.inflate(R.layout.wheel_date_picker, null);
		
		time = (WheelView) view.findViewById(R.id.time);
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(TimingAddActivity.this,times);
		adapter1.setTextColor(getResources().getColor(R.color.white));
		adapter1.setTextSize(15);
		time.setViewAdapter(adapter1);
		adapter1.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		// The AM/PM wheel has only two items and does not wrap.
		time.setCyclic(false);
		time.addScrollingListener(scrollListener);
		
		min = (WheelView) view.findViewById(R.id.min);
		// The min wheel holds hours 1 to 24, so item index = hour - 1. Item 23 is 24.
		NumericWheelAdapter adapter2 = new NumericWheelAdapter(TimingAddActivity.this, 1, 24, "%02d",true);
		adapter2.setTextColor(getResources().getColor(R.color.white));
		adapter2.setTextSize(15);
		adapter2.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		min.setViewAdapter(adapter2);
		min.setCyclic(true);
		min.addScrollingListener(scrollListener);
		
		sec = (WheelView) view.findViewById(R.id.sec);
		// The sec wheel holds minutes 1 to 59, so item index = minute - 1 and 0 cannot be picked.
		NumericWheelAdapter adapter3 = new NumericWheelAdapter(TimingAddActivity.this, 1, 59, "%02d",false);
		adapter3.setTextColor(getResources().getColor(R.color.white));
		adapter3.setTextSize(15);
		sec.setViewAdapter(adapter3);
		sec.setCyclic(true);
		sec.addScrollingListener(scrollListener);
		
		time.setVisibleItems(5);
		min.setVisibleItems(5);
		sec.setVisibleItems(5);
		return view;
	}
	// 每100ms根据小时滚轮同步上午/下午
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			App.getHandler().postDelayed(runnable, 100);
			if (min.getCurrentItem() >= 12) {
				time.setCurrentItem(1);
			}else {
				time.setCurrentItem(0);
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the loop keeps posting after the screen is gone.
		App.getHandler().removeCallbacks(runnable);
	}
	OnWheelScrollListener  scrollListener =new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
            // Rebuilds hour as "HH:MM" from both wheels whenever one stops. Hour item 8 and minute
            // item 4 give "09:05". Hour item 23 (24) is written as "00".
            if (min.getCurrentItem()+1<10) {
            	str = "0"+(min.getCurrentItem()+1);
			}else if (min.getCurrentItem()+1 == 24) {
				str = "00";
			}else {
				str = ""+(min.getCurrentItem()+1);
			}
            if (sec.getCurrentItem()+1<10) {
            	str1 = "0"+(sec.getCurrentItem()+1);
			}else {
				str1 = ""+(sec.getCurrentItem()+1);
			}
            hour = str+":"+str1;
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			
		case App.REQ_DATA:
			if (resultCode == RESULT_OK) {
				String str = data.getStringExtra("str");
				// Kept so the next visit to DataActivity gets the earlier day choices under the
				// "Integer" extra.
				listInteger = data.getIntegerArrayListExtra("listInteger");
				System.out.println("time"+str);
				if (str != null && !str.equals("")) {
					// The check above ensures at least one character, and substring(1) drops the
					// first one.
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
	 * Resets all three options to unselected. Each click calls this before highlighting its own
	 * option.
	 */
	public void reDrawable(){
		thirty.setImageDrawable(getResources().getDrawable(R.drawable.thirtys));
		sixty.setImageDrawable(getResources().getDrawable(R.drawable.sixtys));
		defaults.setImageDrawable(getResources().getDrawable(R.drawable.defaults));
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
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
