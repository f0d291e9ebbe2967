package com.example.plusble.constants;

import com.example.plusble.App;
import com.example.plusble.ben.DeviceInfo;
import com.example.plusble.ben.Time;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The lists kept as JSON text in AppPrefs' local folder: the saved devices in plusble.txt and the
 * schedules of one vacuum in its name + ".txt". The callers write the text themselves.
 */
public class JsonDataTxt {

	/**
	 * Returns null when there is no file or it holds no list.
	 */
	public static List<DeviceInfo> getDevice() {
		JSONArray array = read("plusble.txt");
		if (array == null) {
			return null;
		}
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			DeviceInfo info = new DeviceInfo();
			info.setAddress(o.optString("address"));
			info.setName(o.optString("name"));
			info.setDeviceName(o.optString("deviceName"));
			list.add(info);
		}
		return list;
	}

	/**
	 * Returns null when there is no file or it holds no list.
	 */
	public static List<Time> getTime(String name) {
		JSONArray array = read(name + ".txt");
		if (array == null) {
			return null;
		}
		List<Time> list = new ArrayList<Time>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Time time = new Time();
			time.setAllWeek(o.optInt("allWeek"));
			time.setWeek(o.optString("week"));
			time.setOpen(o.optBoolean("open"));
			time.setHour(o.optString("hour"));
			time.setReserve(o.optString("reserve"));
			list.add(time);
		}
		return list;
	}

	public static String changeArrayDateToJson(List<DeviceInfo> list) {
		JSONArray array = new JSONArray();
		try {
			for (DeviceInfo info : list) {
				array.put(new JSONObject().put("address", info.getAddress())
						.put("name", info.getName())
						.put("deviceName", info.getDeviceName()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	public static String changeArrayDateToJson1(List<Time> list) {
		JSONArray array = new JSONArray();
		try {
			for (Time time : list) {
				array.put(new JSONObject().put("allWeek", time.getAllWeek())
						.put("week", time.getWeek())
						.put("open", time.isOpen())
						.put("hour", time.getHour())
						.put("reserve", time.getReserve()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	private static JSONArray read(String fileName) {
		File file = new File(App.getAppPrefs().getLocalFilePath(fileName));
		if (!file.exists()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			in.close();
			return new JSONArray(new String(data));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
