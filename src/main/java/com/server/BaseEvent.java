/*
 * Event base holding an optional message string set at construction.
 */
package com.server;

public class BaseEvent {
	
	protected String message;

	public BaseEvent() {
	}

	public BaseEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

}
