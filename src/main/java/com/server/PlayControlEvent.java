package com.server;

import java.util.HashMap;

/**
 * Carries the parameters of one web request (act and the rest) to App.onPlayControl.
 */
public class PlayControlEvent {

	private HashMap<String, String> params;

	public PlayControlEvent(HashMap<String, String> params) {
		this.params = params;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

}
