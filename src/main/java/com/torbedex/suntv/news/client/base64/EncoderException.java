/*
 * Signals that an encode failed, with a message.
 */
package com.torbedex.suntv.news.client.base64;

/** Thrown by an Encoder that can't encode its input. */
public class EncoderException extends Exception {
	public EncoderException(String message) {
		super(message);
	}
}
