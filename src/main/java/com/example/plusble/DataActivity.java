/*
 * Weekday picker for a repeating timer: shows seven rows, Monday to Sunday, with checkboxes held
 * by DataAdapter. Rows arrive preselected from a week bitmask and from a list of 1-based positions
 * in the intent. Taps flip a row and store its state in the adapter's shared selection map. The
 * top-left button returns the chosen rows as 1-based positions plus a short text label with
 * RESULT_OK.
 */
package com.example.plusble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.plusble.adapter.DataAdapter;
import com.example.plusble.ben.DemoBean;

import java.util.ArrayList;
import java.util.List;

public class DataActivity extends Activity implements AdapterView.OnItemClickListener {

	private ArrayList<Integer> listInteger = new ArrayList<Integer>();
	private ListView listView;
	private TextView data_left, data_title, data_right;
	private List<String> list = new ArrayList<String>();
	private String data_text = "";
	private DataAdapter dataAdapter;
	List<DemoBean> demoDatas = new ArrayList<DemoBean>();
	private int allWeek = -1;
	/**
	 * Zero-based row positions to show as checked; handed to DataAdapter when it is built.
	 */
	private ArrayList<Integer> integer = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_data_list);
		allWeek = getIntent().getIntExtra("allWeek",-1);
		System.out.println("allWeek"+allWeek);
		if (allWeek != -1) {
			// map each set bit of the week mask to a list position
			String aWeek = Integer.toBinaryString(allWeek);
			System.out.println("aWeek" + aWeek);
			for (int i = 0; i < aWeek.length(); i++) {
				if (i + 1 <= aWeek.length() &&aWeek.substring(i ,i+ 1).equals("1")) {
					if (1 == aWeek.length() - i) {
						integer.add(6);
					} else {
						integer.add(aWeek.length() - i - 2);
					}
					System.out.println(i + "");
				}
			}
		}
		// Positions 1 to 7 that TimingAddActivity got back from an earlier visit.
		ArrayList<Integer> chosen = getIntent().getIntegerArrayListExtra("Integer");
		if (chosen != null) {
			for (int day : chosen) {
				// Converts from 1-based positions to the adapter's 0-based positions.
				integer.add(day - 1);
			}
		}
		listView = (ListView) findViewById(R.id.time_add_listview);
		data_left = (TextView) findViewById(R.id.time_top_left);
		data_title = (TextView) findViewById(R.id.time_top_center);
		data_right = (TextView) findViewById(R.id.time_top_right);
		listView.setOnItemClickListener(this);
		data_left.setText("取消");
		data_title.setText("重复");
		demoDatas.add(new DemoBean("每周一", false));
		demoDatas.add(new DemoBean("每周二", false));
		demoDatas.add(new DemoBean("每周三", false));
		demoDatas.add(new DemoBean("每周四", false));
		demoDatas.add(new DemoBean("每周五", false));
		demoDatas.add(new DemoBean("每周六", false));
		demoDatas.add(new DemoBean("每周日", false));
		dataAdapter = new DataAdapter(this, demoDatas, integer);
		listView.setAdapter(dataAdapter);
		setOnClick();

	}

	public void setOnClick() {

		data_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int j = 0; j < demoDatas.size(); j++) {
					if (DataAdapter.getIsSelected().get(j)) {
						// For each checked row, characters 1 and 2 of its title join the label
						// after a space. The row's 1-based position joins listInteger, the same
						// numbering this screen accepts back under Integer.
						data_text += " " + demoDatas.get(j).getTitle().subSequence(1, 3);
						listInteger.add(j + 1);
					}
				}
				Intent intent = new Intent();
				intent.putIntegerArrayListExtra("listInteger", listInteger);
				System.out.println("listInteger" + String.valueOf(listInteger));
				intent.putExtra("str", data_text);
				System.out.println("data" + data_text);
				DataActivity.this.setResult(RESULT_OK, intent);
				DataActivity.this.finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dataAdapter.notifyDataSetChanged();
		if (view.getTag() instanceof DataAdapter.HolderView) {
			DataAdapter.HolderView hv = (DataAdapter.HolderView) view.getTag();
			// Flips the row's checkbox and copies its new state into the shared map that the
			// top-left button reads.
			hv.img.toggle();
			DataAdapter.getIsSelected().put(position, hv.img.isChecked());
		}
	}

}
