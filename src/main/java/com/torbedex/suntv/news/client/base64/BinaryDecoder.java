package com.torbedex.suntv.news.client.base64;

/**
 * Decodes binary data (a byte[]) into new binary data (another byte[]). 
 *
 */
public interface BinaryDecoder extends Decoder {

  /**
   * @see Base64#decode(byte[])
   */
  byte[] decode(byte[] pArray) throws DecoderException;
}
