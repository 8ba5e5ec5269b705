/*
 * Signals that a decode failed, with a message.
 */
package com.torbedex.suntv.news.client.base64;

/** Thrown by a Decoder that can't decode its input. */
public class DecoderException extends Exception {
	public DecoderException(String message) {
		super(message);
	}
}
