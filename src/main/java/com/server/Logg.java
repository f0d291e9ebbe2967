/*
 * Logging helper that does not write to a system log; it posts each line as a ShowLoggEvent on the
 * bus from the main thread.
 */
package com.server;

import com.example.plusble.App;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class Logg {
	
	public static final int MAX_LEN = 200;
	
	/**
	 * time() reports the milliseconds elapsed since construction, so repeated calls all measure
	 * from that same start.
	 */
	private long startTime;
	private long endTime;
	
	private static SimpleDateFormat sdf = new SimpleDateFormat("MMdd-HH:mm:ss ");
	
	public Logg() {
		startTime = System.currentTimeMillis();
	}
	
	public void time(String tag) {
		endTime = System.currentTimeMillis();
		info(tag, "Millis: " + (endTime - startTime));
	}
	
	/**
	 * The timestamp is taken now on the calling thread, but the line is built and posted later on
	 * the main thread as "MMdd-HH:mm:ss " + tag + "------" + msg, capped at MAX_LEN.
	 */
	public static void info(final String tag, final String msg) {
		
		// One format is shared by the server's threads, so they take turns.
		final String timestamp;
		synchronized (sdf) {
			timestamp = sdf.format(new Date());
		}
		
		// 需要在UI线程发射事件
		App.getHandler().post(new Runnable() {
            //线程
            public void run() {
            	// 注意事件要定义在post()里面
            	String message = timestamp+tag+"------"+msg;
		        BusProvider.getInstance().post(new ShowLoggEvent(trim(message)));
            }
        });
	}
	
	public static void info(String TAG, int msg) {
		info(TAG, String.valueOf(msg));
	}
	
	public static void info(String TAG, long msg) {
		info(TAG, String.valueOf(msg));
	}
	
	public static void info(String TAG, boolean msg) {
		info(TAG, String.valueOf(msg));
	}
	
	public static void info(String TAG, Object[] msg) {
		info(TAG, Arrays.toString(msg));
	}

	/**
     * trim msg in a given maximum length
     */
    private static String trim(String msg) {
        // A 250-character line keeps its first 200; shorter lines stay unchanged.
        return msg.substring(0, Math.min(msg.length(), MAX_LEN));
    }
    
    /**
     * Logs only the localized message after ">", with no stack trace; a null message shows as
     * ">null".
     */
    public static void error(String tag, Throwable e) {
    	info(tag, ">" + e.getLocalizedMessage());
    }

	
}
