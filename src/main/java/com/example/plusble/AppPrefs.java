/*
 * Wraps the app's private SharedPreferences file PlusBLE and prepares the local storage folder.
 * The constructor opens the preferences and keeps one editor for all setters, each of which
 * commits at once. It then builds localPath from the storage root and the app name, creates that
 * folder, and deletes any leftover rulo.apk. Other classes build file paths with getLocalFilePath.
 */
package com.example.plusble;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class AppPrefs {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;
	private static final String APPNAME = "PlusBLE";
	private static final String NAME = "name";
	private static final String TYPE = "type";
	private static final String DEVICE = "device";
	private static final String DEVICE_NAME = "device_name";
	private static final String DEVICE_RENAME = "device_rename";
	private static final String XIEYI = "xieyi";
	private static final String TIMETYPE = "timetype";
	private String localPath;
	private String apkPath;
	private static final String SAVEPAIR = "ISFIRST";
	/**
	 * Has the same key text as SAVEPAIR, so setFirst and setFirstPassword write the same stored
	 * value, and getFirst and getFirstPassword read it.
	 */
	private static final String FIRSTPASSWORD = "ISFIRST";

	public AppPrefs(Context ctx) {
		this.context = ctx;
		prefs = ctx.getSharedPreferences(APPNAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.commit();
		initStorage();
	}

	/**
	 * 初始本地存储空间
	 * */
	private void initStorage() {
		// getAppName reads prefs, so prefs must be opened before this runs, as the constructor
		// does. With no stored name the folder is the storage root followed by /PlusBLE.
		localPath = getStoragePath() + File.separator + this.getAppName();
		File localDir = new File(localPath);
		if (!localDir.exists()) {
			System.out.println("localPath  bucunzai");
			localDir.mkdirs();
		}
		File apk = new File(localPath, "rulo.apk");
		if (apk.exists()) {
			apk.delete();
		}
	}

	private String getStoragePath() {
		String path;
		// External storage is used only when it is mounted; otherwise the path is the app's
		// internal files directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getPath();
		} else {
			path = context.getFilesDir().getAbsolutePath();
		}
		return path;
	}

	public void setXieYi(boolean str) {
		editor.putBoolean(XIEYI, str).commit();
	}

	public void setDeviceName(String str) {
		editor.putString(DEVICE_NAME, str).commit();
	}

	public String getDeviceName() {
		return prefs.getString(DEVICE_NAME, null);
	}

	public void setDeviceRename(String str) {
		editor.putString(DEVICE_RENAME, str).commit();
	}

	public String getDeviceRename() {
		return prefs.getString(DEVICE_RENAME, null);
	}

	public boolean getXieYi() {
		return prefs.getBoolean(XIEYI, false);
	}

	public void setDevice(String jsonStr) {
		editor.putString(DEVICE, jsonStr).commit();
	}

	public String getDevice() {
		return prefs.getString(DEVICE, null);
	}

	public int getType() {
		return prefs.getInt(TYPE, -1);
	}

	public void setType(int type) {
		editor.putInt(TYPE, type).commit();
	}

	public String getTimeType() {
		return prefs.getString(TIMETYPE, "默认");
	}

	public void setTimeType(String str) {
		editor.putString(TIMETYPE, str).commit();
	}

	public String getAppName() {
		return prefs.getString(NAME, APPNAME);
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getLocalFilePath(String fileName) {
		return localPath + File.separator + fileName;
	}

	public boolean getFirst() {
		return prefs.getBoolean(SAVEPAIR, false);
	}

	public void setFirst(boolean isPair) {
		editor.putBoolean(SAVEPAIR, isPair).commit();
	}

	public void setSavePair(String address, boolean install) {
		// The device address itself is the key, so each address gets its own flag, which
		// getSavePair reads as false until set.
		editor.putBoolean(address, install).commit();

	}

	public boolean getSavePair(String address) {
		return prefs.getBoolean(address, false);
	}

	public void setFirstPassword(boolean isFirst) {
		editor.putBoolean(FIRSTPASSWORD, isFirst).commit();
	}

	public boolean getFirstPassword(){return prefs.getBoolean(FIRSTPASSWORD, false);}


}
