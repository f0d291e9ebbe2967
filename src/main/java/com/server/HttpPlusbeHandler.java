/*
 * Serves each HTTP request the local server receives by turning its query string into a parameter
 * map. A request with no usable act gets the bundled index.html page. A few listed acts get no
 * body and post nothing. Any other act is echoed back HTML-escaped and posted, with all its
 * parameters, as a PlayControlEvent on the main thread. WebServer shares one instance across all
 * its worker threads, and each request registers that instance on the bus so it can receive
 * PlayControlEndEvent.
 */
package com.server;

import android.text.TextUtils;
import android.util.Log;

import com.example.plusble.App;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/** 
 * 请求处理类 
 */ 
public class HttpPlusbeHandler implements HttpRequestHandler {
	
	private static final String TAG = "HttpPlusbeHandler-";
	
	/**
	 * Holds the id of the thread that ran the latest handle call; each request overwrites it.
	 */
	private long threadId = 0;
	private int count;
	
	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
		
		this.threadId = Thread.currentThread().getId();
		Logg.info(TAG, "thread: " + threadId);
		Logg.info(TAG, "count: " + count++);
		
		// 注册事件
		BusProvider.getInstance().register(this);
		
		// 取得请求的参数
		final String requestPath = URLDecoder.decode(request.getRequestLine().getUri(), "UTF-8");
		final HashMap<String, String> params = parseCommand(requestPath);
		// A null map means no act was found, as for "/" or "/?act=", so the index page is
		// returned.
		if (params == null) {
			Log.e(TAG, "null");
			handleResponse(response, getIndexPageString());
		} else if (params.get("act").equals("loadprefs") || params.get("act").equals("showlist")
				|| (params.get("act").equals("movie") && "14".equals(params.get("states")))
				|| params.get("act").equals("reachserver") || params.get("act").equals("getvolume")) {
			// do nothing
		} else {
			handleResponse(response, TextUtils.htmlEncode(params.get("act")));
			Log.e(TAG, "act success");
			// The event is posted from the main thread through App's handler, not from this worker
			// thread.
			App.getHandler().post(new Runnable() {
                //线程
                public void run() {
                    BusProvider.getInstance().post(new PlayControlEvent(params));
                }
            });
		}
		
	} 
	
	/**
	 * Splits "/?k=v&k2=v2" into a map, so "/?act=open&id=3" gives {act=open, id=3}. Pairs that do
	 * not split into exactly two parts, such as "flag" or "a=b=c", are dropped, and a later
	 * duplicate key overwrites an earlier one. The result is null unless the path starts with
	 * "/?", contains "act=" and yields a non-empty act. "/?act=" fails because "act=" splits to
	 * one part.
	 */
	private HashMap<String, String> parseCommand(String command) {
		Log.e(TAG, command);
		HashMap<String, String> params = null;
		if (command.startsWith("/?") && command.indexOf("act=") >= 0) {
			params = new HashMap<String, String>();
			String content = command.substring("/?".length());
			String[] commandList = content.split("&");
			for (String cmd : commandList) {
				String[] pair = cmd.split("=");
				if (pair.length == 2) {
					params.put(pair[0], pair[1]);
				}
			}
			if (TextUtils.isEmpty(params.get("act"))) {
				params = null;
			}
		}
		return params;
	}
	
	private void handleResponse(HttpResponse response, String content) throws HttpException, IOException {
		response.setStatusCode(HttpStatus.SC_OK);
		StringEntity pageFile = new StringEntity(content, "UTF-8");
		response.setHeader("Content-Type", "text/html");
		response.setEntity(pageFile);
	}
	
	/**
	 * readLine drops line breaks, so the page comes back as one joined string; on a read error,
	 * whatever was read so far, possibly nothing, is returned.
	 */
	private String getIndexPageString() {
		BufferedReader in = null;
		String line;
		StringBuffer buf = new StringBuffer();
		try {
			in = new BufferedReader(new InputStreamReader(App.getInstance().getAssets().open("index.html")));
			while ((line = in.readLine()) != null) {
				buf.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return buf.toString();
	}
	
	/**
	 * Logs the thread id saved by the latest request next to the id of the thread delivering this
	 * event.
	 */
	@Subscribe 
	public void onPlayControlEndEvent(PlayControlEndEvent event) {
		Logg.info(TAG+"onPlayControlEndEvent()", threadId);
		Logg.info(TAG+"onPlayControlEndEvent()", Thread.currentThread().getId());
	}
	

}
