/*
 * Bus event that Logg posts, carrying one formatted, length-capped log line.
 */
package com.server;

public class ShowLoggEvent extends BaseEvent {
	
	public ShowLoggEvent(String message) {
		super(message);
	}

}
