/*
 * Backs a list of DemoBean rows, each showing a title and a check box, and keeps each row's
 * checked state in a static map keyed by position. The constructor builds a fresh map and fills it
 * through configCheckMap. getView reads the map to set each box and writes to it from the box's
 * change listener. The static getter and setter let other code read or swap that same map.
 */
package com.example.plusble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.plusble.R;
import com.example.plusble.ben.DemoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<DemoBean> list;
	private ArrayList<Integer> integer;
	/**
	 * Static, so every instance shares it, and each new adapter replaces the map the previous one
	 * wrote into.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	/**
	 * context 上下文，list 即要显示的条目，integer 为默认选中的位置
	 */
	public DataAdapter(Context context, List<DemoBean> list, ArrayList<Integer> integer) {
		super();
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.integer = integer;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		configCheckMap(false);
	}
	/**
	 * Sets every position to bool, then forces the positions listed in integer to true. For three
	 * rows, bool false and integer [2], the map ends as {0=false, 1=false, 2=true}. A null integer
	 * leaves every entry at bool.
	 */
	public void configCheckMap(boolean bool) {

		for (int i = 0; i < list.size(); i++)// 获取原数据条数
		{
			getIsSelected().put(i, bool);
			if(integer!=null){
				for(int j = 0; j < integer.size(); j++)
				{
					if(i==integer.get(j)){
						getIsSelected().put(i, true);
					}
				}
			}
		}
	}
	@Override
	public int getCount() {
		if (list.size() > 1)
			System.out.println("1:"+String.valueOf(list.get(1)));
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		System.out.println("2");
		return list.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getTitle(int position)
	{
		return list.get(position).getTitle();
	}
	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		ViewGroup holder;

		if (convertView == null) {

			holder = (ViewGroup) mInflater.inflate(R.layout.time_data, parent,false);
		} else {

			holder = (ViewGroup) convertView;
		}

		DemoBean dBean = list.get(position);

		final CheckBox img =  (CheckBox) holder.findViewById(R.id.time_add_data_img);
		final TextView tv = (TextView) holder.findViewById(R.id.time_add_data_tv);
		final RelativeLayout rel = (RelativeLayout) holder.findViewById(R.id.time_add_data_rel);
		tv.setText("" + dBean.getTitle());

		// The listener is attached before setChecked, so a state change made by setChecked updates
		// the map and background for this position rather than for one bound earlier to the reused
		// view.
		img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				isSelected.put(position, isChecked);
				if(isChecked)
					rel.setBackground(context.getResources().getDrawable(R.drawable.list_3));
				else
					rel.setBackground(context.getResources().getDrawable(R.drawable.list_1));
			}
		});
		
		img.setChecked(isSelected.get(position));

		// Needed because setChecked fires the listener only when the state changes, so a reused
		// box already in the right state would otherwise keep its old background.
		if(img.isChecked())
			rel.setBackground(context.getResources().getDrawable(R.drawable.list_3));
		else
			rel.setBackground(context.getResources().getDrawable(R.drawable.list_1));
		
		HolderView holderView = new HolderView();
		holderView.img = img;
		holderView.tv = tv;
		holderView.rel = rel;
		holder.setTag(holderView);

		return holder;
	}

	public static class HolderView
	{
		public TextView tv = null;
		public CheckBox img = null;
		public RelativeLayout rel = null;
	}

	public static HashMap<Integer, Boolean> getIsSelected()
	{
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected)
	{
		DataAdapter.isSelected = isSelected;
	}


}
