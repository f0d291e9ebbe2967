/*
 * Binds a swipeable list of DeviceInfo rows, each showing a name, an address and an online or
 * offline label. generateView inflates a row and wires its listeners, and fillValues writes the
 * texts for a position. A single isOpen flag, set by the swipe open and close listeners, decides
 * whether a row click just closes the swiped row or starts SweeperActivity with the device's
 * address and name. The delete button removes the entry from the list and refreshes.
 */
package com.example.plusble.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.plusble.R;
import com.example.plusble.SweeperActivity;
import com.example.plusble.ben.DeviceInfo;
import com.example.plusble.swipelayout.BaseSwipeAdapter;
import com.example.plusble.swipelayout.SimpleSwipeListener;
import com.example.plusble.swipelayout.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from list, which is the caller's list, not a copy. onlineAddresses only records which
 * addresses show as online.
 */
public class DeviceAdapter extends BaseSwipeAdapter {
	private Context mContext;
	/**
	 * One flag for the whole adapter rather than one per row, so an open swipe on any row changes
	 * how a click on every row behaves.
	 */
	private Boolean isOpen = false;
	private List<String> onlineAddresses = new ArrayList<String>();
	private List<DeviceInfo> list;

	public DeviceAdapter(Context ctx, List<DeviceInfo> list) {
		this.mContext = ctx;
		this.list = list;
	}

	/**
	 * Adds each address only once. Nothing is refreshed here, so labels change only when
	 * fillValues next runs.
	 */
	public void addDevice(String address) {
		if (!onlineAddresses.contains(address)) {
			onlineAddresses.add(address);
		}
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {

		View v = LayoutInflater.from(mContext).inflate(R.layout.device_list, parent, false);
		final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));

		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
				isOpen = true;
			}
		});
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// While a swipe is open, the first click only closes it and clears the flag; a
				// second click opens the device screen.
				if (isOpen) {
					swipeLayout.close();
					isOpen = false;
					System.out.println("open");
				} else {
					System.out.println("close");
					Intent intent = new Intent(mContext, SweeperActivity.class);
					// Uses the position given to generateView and passes the address and name
					// under the DEVICE_ADDRESS and DEVICE_NAME extras.
					intent.putExtra("DEVICE_ADDRESS", list.get(position).getAddress());
					intent.putExtra("DEVICE_NAME", list.get(position).getName());
					mContext.startActivity(intent);
				}

			}
		});

		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onClose(SwipeLayout layout) {
				isOpen = false;
			}
		});
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
				Toast.makeText(mContext, "DoubleClick", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();// 刷新
			}
		});
		v.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "delete", Toast.LENGTH_SHORT).show();
				// Removes the entry from the caller's own list, then closes the row and refreshes,
				// so getCount drops by one.
				list.remove(position);
				swipeLayout.close();
				notifyDataSetChanged();
			}
		});
		v.findViewById(R.id.ding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "ding", Toast.LENGTH_SHORT).show();
				swipeLayout.close();
			}
		});
		v.findViewById(R.id.dit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "dit", Toast.LENGTH_SHORT).show();
				swipeLayout.close();
			}
		});
		return v;
	}

	@Override
	public void fillValues(int position, View convertView) {
		TextView nameText = (TextView) convertView.findViewById(R.id.device_list_name);
		TextView addressText = (TextView) convertView.findViewById(R.id.device_list_address);
		TextView onlineText = (TextView) convertView.findViewById(R.id.device_list_online);
		addressText.setText(list.get(position).getAddress());
		nameText.setText(list.get(position).getName());
		// contains uses String equals, so the label reads online only when the address text
		// exactly matches one added through addDevice.
		if (onlineAddresses.contains(list.get(position).getAddress())) {
			onlineText.setText("在线");
		} else {
			onlineText.setText("离线");
		}
	}

	public Boolean getIsOpen() {
		return isOpen;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
