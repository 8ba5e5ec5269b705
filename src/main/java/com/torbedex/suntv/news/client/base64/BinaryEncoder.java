package com.torbedex.suntv.news.client.base64;

/**
 * Encodes binary data (a byte[]) into new binary data (another byte[]).
 */
public interface BinaryEncoder extends Encoder {

  /**
   *
   * @throws EncoderException if the parameter supplied is not 
   *   of type byte[]
   * @see Base64#encode(byte[])
   */
  byte[] encode(byte[] pArray) throws EncoderException;
}
