/*
 * Event object carrying one text message, null when built without one.
 */
package com.server;

public class PlayControlEndEvent {
	
	protected String message;

	public PlayControlEndEvent() {
	}

	public PlayControlEndEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

}
