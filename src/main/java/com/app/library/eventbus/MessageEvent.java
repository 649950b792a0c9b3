/*
 * Wraps one string payload in a public, mutable content field.
 */
package com.app.library.eventbus;

public class MessageEvent {
	public String content;

	public MessageEvent(String string) {
		this.content = string;
	}
}
