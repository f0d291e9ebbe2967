/*
 * Binds a swipeable list of Time entries, each with a slide switch, an edit icon and a delete
 * icon. Switching a row on clears the open flag of every other entry, sends message 1 to the
 * handler and rewrites the JSON file named from mac. Switching the open row off, or deleting it,
 * sends message 3, and the edit icon sends message 2 with the row's fields. The static
 * switchOnPosition carries the open row from one getView pass to the next, and lastOpenRow holds
 * the last row found open.
 */
package com.example.plusble.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.plusble.App;
import com.example.plusble.R;
import com.example.plusble.SweeperActivity;
import com.example.plusble.ben.Time;
import com.example.plusble.constants.JsonDataTxt;
import com.example.plusble.view.SlideSwitch;
import com.handmark.pulltorefresh.library.SwipeListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseAdapter {
	private SweeperActivity activity;
	private LayoutInflater mInflater;
	private int mRightWidth = 0;
	private List<Time> list;
	private List<Integer> listS = new ArrayList<Integer>();
	private int choose;
	private Handler handler;
	private String mac;
	/**
	 * Static, so every instance shares it; -1 means no row is waiting to be drawn on.
	 */
	public static int switchOnPosition = -1;//判断哪个打开的
	private int type = 0;
	private boolean touchFist = true;
	private boolean changeB = false;
	private int changeID = -1;
	private int lastOpenRow = -1;
	private List<String> onlineAddresses;
	/**
	 * 单击事件监听器
	 */
	private IOnItemRightClickListener mListener = null;
	private SwipeListView mSwipeListView;
	public interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}

	/**
	 * rightWidth is the pixel width given to the right part of each row. list is kept rather than
	 * copied, so the callbacks below change the caller's entries.
	 */
	public TimeAdapter(SweeperActivity ctx, int rightWidth, SwipeListView mSwipeListView, List<Time> list, Handler handler, String mac) {
		activity = ctx;
		mRightWidth = rightWidth;
		this.mSwipeListView = mSwipeListView;
		this.list = list;
		this.mac = mac;
		this.handler = handler;
		for (int i = 0; i < list.size(); i++) {
			listS.add(i);
		}
		onlineAddresses = new ArrayList<String>();
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addDevice(String address) {
		if (!onlineAddresses.contains(address)) {
			onlineAddresses.add(address);
		}
	}

	public void changeList(List<Time> list) {
		this.list = list;
		notifyDataSetChanged();
		mSwipeListView.resetItems();
	}

	public void setChangeID(int id, boolean bol) {
		changeID = id;
		changeB = bol;
	}

	public void setType(int t) {
		type = t;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int thisPosition = position;
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.timelist, parent, false);
			holder = new ViewHolder();
			holder.item_left = convertView.findViewById(R.id.timelist_left);
			holder.item_right = convertView.findViewById(R.id.timelist_right);
			holder.item_left_txt = (TextView) convertView.findViewById(R.id.timelist_left_top);
			holder.item_left_txt1 = (TextView) convertView.findViewById(R.id.timelist_left_down);
			holder.item_right_txt = (ImageView) convertView.findViewById(R.id.timelist_ding);
			holder.item_right_txt1 = (ImageView) convertView.findViewById(R.id.timelist_del);
			holder.item_slide = (SlideSwitch) convertView.findViewById(R.id.slide);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener uses the id it receives as a list index, so the switch id is reset to the
		// row position on every bind, reused views included.
		holder.item_slide.setId(thisPosition);
		holder.item_slide.setSwipeListView(mSwipeListView);
		// A row stored as open marks itself in switchOnPosition and triggers another pass, so that its
		// switch is drawn on.
		if(list.get(thisPosition).isOpen()){
			switchOnPosition = thisPosition;
			notifyDataSetChanged();
			System.out.println("switchOnPosition"+switchOnPosition);
		}
		
		holder.item_slide.setSlideListener(new SlideSwitch.SlideListener() {
			
			@Override
			public void open(int id) {
				touchFist = false;
				// The work runs only when getTouch() is true, and the flag is cleared first so it
				// runs once for that open. Either way, the list is refreshed afterwards.
				if(holder.item_slide.getTouch()){
					holder.item_slide.setTouch(false);
					switchOnPosition = id;
					// Makes the chosen entry the only open one: with three entries and id 1, the
					// open flags become false, true, false.
					for(int i=0;i<list.size();i++){
						if(i == id){
							list.get(id).setOpen(true);
							System.out.println("id"+id);
						}else{
							list.get(i).setOpen(false);
						}
						
					}
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("hour", list.get(id).getHour());
					bundle.putInt("allWeek", list.get(id).getAllWeek());
					bundle.putString("reserve", list.get(id).getReserve());
					msg.setData(bundle);
					handler.sendMessage(msg);
					
					// The file name is mac plus ".txt", resolved by getLocalFilePath, and any
					// missing parent folders are created first.
					File file = new File(App.getAppPrefs().getLocalFilePath(mac + ".txt"));
					if (!file.getParentFile().exists())
						file.getParentFile().mkdirs();

					String Json = JsonDataTxt.changeArrayDateToJson1(list);
					System.out.println("" + Json);
					PrintStream ps = null;
					// FileOutputStream truncates the file, so each write replaces it with the
					// whole list as one JSON text. If the file cannot be opened, the trace is
					// printed and the old contents stay.
					try {
						ps = new PrintStream(new FileOutputStream(file));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (ps != null) {
						ps.print(Json);
						ps.close();
					}
				}
				notifyDataSetChanged();
			}
			
			@Override
			public void close(int id) {
				System.out.println("close"+id);
				// Finds the last entry still flagged open. Only when the closed switch is that row
				// is anything cleared, sent or saved, so with row 2 open, close(1) does nothing.
				for(int i=0;i<list.size();i++){
					if(list.get(i).isOpen()){
						lastOpenRow = i;
					}
				}
				if(id==lastOpenRow)
				{
				// 取消当前打开的定时
				lastOpenRow = -1;
				list.get(id).setOpen(false);
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("reserve", list.get(id).getReserve());
				msg.setData(bundle);
				handler.sendMessage(msg);
				File file = new File(App.getAppPrefs().getLocalFilePath(mac + ".txt"));
				if (!file.getParentFile().exists())
					file.getParentFile().mkdirs();

				String Json = JsonDataTxt.changeArrayDateToJson1(list);
				System.out.println("" + Json);
				PrintStream ps = null;
				try {
					ps = new PrintStream(new FileOutputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (ps != null) {
					ps.print(Json);
					ps.close();
				}
			}
			}
		});
		
// The marked row is drawn on and switchOnPosition is reset, so later binds of other rows draw their
// switches off.
if (position == switchOnPosition) {
	System.out.println("position"+position);
	// Records the row just drawn on as the known open row before the marker is cleared.
	lastOpenRow = switchOnPosition;
	switchOnPosition = -1;
	holder.item_slide.setState(true);
}else{
	System.out.println("position===>"+position);
	holder.item_slide.setState(false);
}
		// 重新设置左右的宽度
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		// The left part fills the row and the right part gets mRightWidth pixels.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);
		holder.item_left_txt.setText(list.get(position).getHour());
		// When reserve is null the second line is not set, so a reused view keeps its previous
		// text.
		if (list.get(position).getReserve() != null)
			holder.item_left_txt1.setText(list.get(position).getReserve() + "  " + list.get(position).getWeek());

		holder.item_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the left part closes swiped-out rows when one is shown; it does nothing
				// else.
				if (mSwipeListView.mShown()) {
					mSwipeListView.resetItems();
				}
			}
		});
		holder.item_right_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message 2 carries the row index and that row's reserve, hour, week and allWeek
				// values.
				Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putInt("item", thisPosition);
				bundle.putString("reserve", list.get(thisPosition).getReserve());
				bundle.putString("hour", list.get(thisPosition).getHour());
				bundle.putString("week", list.get(thisPosition).getWeek());
				bundle.putInt("allWeek", list.get(thisPosition).getAllWeek());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		holder.item_right_txt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// If the deleted row is the last one flagged open, message 3 with its reserve is
				// sent before the entry is removed.
				for(int i=0;i<list.size();i++){
					if(list.get(i).isOpen()){
						lastOpenRow = i;
					}
				}
				if(thisPosition==lastOpenRow)
				{
				// 取消当前打开的定时
				lastOpenRow = -1;
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("reserve", list.get(thisPosition).getReserve());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
				type = 1;
				// Later entries shift down one place. The refresh below rebinds the visible rows,
				// giving their listeners the new positions, and the remaining list is saved to the
				// file.
				list.remove(thisPosition);
				File file = new File(App.getAppPrefs().getLocalFilePath(mac + ".txt"));
				if (!file.getParentFile().exists())
					file.getParentFile().mkdirs();

				String Json = JsonDataTxt.changeArrayDateToJson1(list);
				System.out.println("" + Json);
				PrintStream ps = null;
				try {
					ps = new PrintStream(new FileOutputStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (ps != null) {
					ps.print(Json);
					ps.close();
				}
				notifyDataSetChanged();
				mSwipeListView.resetItems();
			}
		});
		return convertView;
	}

	/**
	 * Held in each inflated row's tag so a reused view skips the findViewById lookups.
	 */
	public static class ViewHolder {
		TextView item_left_txt;
		TextView item_left_txt1;
		ImageView item_right_txt;
		ImageView item_right_txt1;
		SlideSwitch item_slide;
		View item_left;
		View item_right;
	}

}
