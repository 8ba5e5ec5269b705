package com.torbedex.suntv.news.client.base64;

/**
 * Provides the highest level of abstraction for Decoders. 
 *
 */
public interface Decoder {
  
  /**
   * Decodes an "encoded" Object and returns a "decoded" Object. Note that the implementation of this
   * interface will try to cast the Object parameter to the specific type expected by a particular Decoder
   * implementation. If a {@link ClassCastException} occurs this decode method will throw a 
   * DecoderException.
   * 
   * @param pObject the object to decode
   * @return eventually the decoded object 
   * @throws DecoderException if the parameter is not suitable for the Decoder
   *   or if the parameter cannot be decoded successfully
   */
  Object decode(Object pObject) throws DecoderException;
}
