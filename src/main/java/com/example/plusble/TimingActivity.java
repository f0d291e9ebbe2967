/*
 * Screen for timing entries with an add button. On every resume, getDevice reloads the Time list
 * through JsonDataTxt and, when the list is non-null, sets the right view width of the swipe list
 * inside the pull-to-refresh view to 360. Add opens TimingAddActivity for a result under
 * REQ_TIMEADD, and the left text finishes the screen. GetDataTask sleeps four seconds off the main
 * thread and then ends the pull-to-refresh animation.
 */
package com.example.plusble;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.plusble.ben.Time;
import com.example.plusble.constants.JsonDataTxt;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;

import java.util.List;

public class TimingActivity extends Activity implements View.OnClickListener {
	
	private ImageView img_add;
	private TextView cancel;
	private RelativeLayout device,use,phone;
	private SwipeListView mSwipeListView;
	private Handler handler;
	private PullToRefreshSwipeListView  listView;
	private List<Time> list;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timing);
		img_add = (ImageView)findViewById(R.id.timing_add);
		cancel = (TextView)findViewById(R.id.timing_left);
		device = (RelativeLayout)findViewById(R.id.timing_device);
		use = (RelativeLayout)findViewById(R.id.timing_use);
		phone = (RelativeLayout)findViewById(R.id.timing_phone);
		
		img_add.setOnClickListener(this);
		cancel.setOnClickListener(this);
		device.setOnClickListener(this);
		use.setOnClickListener(this);
		phone.setOnClickListener(this);
		
		handler = new Handler();
		
		listView = (PullToRefreshSwipeListView) this
				.findViewById(R.id.timing_xListView);
		
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the return from TimingAddActivity.
		super.onResume();
		getDevice();
	}
	public void getDevice(){
		list = JsonDataTxt.getTime(null);
		// Comparing a List with a String is always false, so any non-null list, empty or not,
		// passes.
		if (list != null && !list.equals("")) {
			mSwipeListView = listView.getRefreshableView();
			mSwipeListView.setRightViewWidth(360);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timing_add:
			Intent intent = new Intent(TimingActivity.this, TimingAddActivity.class);
			startActivityForResult(intent, App.REQ_TIMEADD);
			break;
		case R.id.timing_left:
			finish();
			break;
		}
	}
	private class GetDataTask extends AsyncTask<Void, Void, List<Time>> {

		@Override
		protected List<Time> doInBackground(Void... params) {
			// An interruption is ignored, and the current list is returned either way.
			try {
				// Simulates a background job.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Time> result) {
			// onPostExecute runs on the main thread, where the refresh view may be updated.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
}
