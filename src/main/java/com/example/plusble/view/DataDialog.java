/*
 * Shows a seven-row Monday-to-Sunday repeat picker in a dialog, preselects rows decoded from an
 * allWeek bitmask, and on confirm reports the chosen days to an OnDataDialogListener. Each row's
 * check state lives in DataAdapter's static isSelected map, keyed by row position. onItemClick
 * toggles a row's checkbox and writes the new state into that map, and the confirm handler reads
 * it back to build labels and 1-based day numbers. Passing -1 as allWeek skips preselection.
 */
package com.example.plusble.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.plusble.R;
import com.example.plusble.adapter.DataAdapter;
import com.example.plusble.ben.DemoBean;

import java.util.ArrayList;
import java.util.List;

public class DataDialog extends Dialog implements AdapterView.OnItemClickListener{
	Context context;
	private OnDataDialogListener dataDialogListener;
	private ListView listView;
	private List<String> list=new ArrayList<String>();
	private TextView data_left,data_right,data_title;
	private DataAdapter dataAdapter;
	private   String data_text="",data_text1="";
	List<DemoBean> demoDatas=new ArrayList<DemoBean>();
	private ArrayList<Integer>listInteger=new ArrayList<Integer>();
	private ArrayList<Integer>integer=new ArrayList<Integer>();
	private int allWeek=-1;

	public DataDialog(Context context, int theme, OnDataDialogListener dataDialogListener,int mAllWeek) {
		super(context, theme);
		this.context = context;
		allWeek=mAllWeek;
        this.dataDialogListener=dataDialogListener;
	}
 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_data_list);
if (allWeek!=-1){
	// decode the week bitmask into the list positions to preselect
	String aWeek =Integer.toBinaryString(allWeek);
	System.out.println("aWeek"+aWeek);
	// Bit 0, the last character, maps to row 6 (Sunday), and any higher bit k maps to row k-1. So
	// allWeek 3 ("11") preselects rows 0 and 6, Monday and Sunday.
	for (int i = 0; i <aWeek.length() ; i++) {
		if (i+1<=aWeek.length()){
			if (aWeek.substring(i,i+1).equals("1")){
				if (1==aWeek.length()-i){
					integer.add(6);
				}else {
					integer.add(aWeek.length()-i-2);
				}
				System.out.println(""+i);
			}
		}

	}
}
		listView=(ListView)findViewById(R.id.time_add_listview);
		data_left=(TextView)findViewById(R.id.time_top_left);
		data_title=(TextView)findViewById(R.id.time_top_center);
        data_right=(TextView)findViewById(R.id.time_top_right);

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

		// The adapter gets the seven rows together with the preselected positions decoded above.
		dataAdapter=new DataAdapter(context,demoDatas,integer);
		listView.setAdapter(dataAdapter);
		setOnClick();
		
	}

	public void setOnClick(){
		data_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataDialog.this.dismiss();
			}
		});
		data_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For each checked row, substring(1,3) of a title such as "每周三" gives "周三" and
				// substring(2,3) gives "三". Both are appended with a leading space. j+1 records
				// the day as Monday 1 to Sunday 7, the same numbering DataTime.getWeek returns.
				for (int j = 0; j <demoDatas.size() ; j++) {
					if (DataAdapter.getIsSelected().get(j)){
						data_text=data_text+" "+demoDatas.get(j).getTitle().substring(1, 3);
						data_text1=data_text1+" "+demoDatas.get(j).getTitle().substring(2, 3);
						listInteger.add(j+1);
					}
				}
                dataDialogListener.back(listInteger,data_text,data_text1);
                DataDialog.this.dismiss();
			}
		});
	}

	public interface OnDataDialogListener{
		public void back(ArrayList<Integer> days,String labels,String shortLabels);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the checkbox held in the row's HolderView tag and stores its new state under
		// this position, so the confirm handler sees it. Rows without that tag are ignored.
		dataAdapter.notifyDataSetChanged();
		if (view.getTag() instanceof DataAdapter.HolderView) {
			DataAdapter.HolderView holderView = (DataAdapter.HolderView) view.getTag();
			holderView.img.toggle();
			DataAdapter.getIsSelected().put(position, holderView.img.isChecked());
		}
	}


}
