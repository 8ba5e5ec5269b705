package com.torbedex.suntv.news.client.base64;

/**
 * Provides the highest level of abstraction for Encoders. 
 * <p>
 * This is the sister interface of {@link Decoder}. Every implementation of Encoder provides
 * an object that implements Encoder as a sub-object or themselves.
 * </p>
 * <p>
 * Implementations of Encoder should provide their own specific encode methods for 
 * parameters and return types.
 * </p>
 *
 */
public interface Encoder {

  /**
   * Encodes an "Object" and returns the encoded content as an Object. The Objects here may just be 
   * <code>byte[]</code> or <code>String</code>s, or even something richer such as DOM, INI, etc.,
   * depending on the implementation, for example, Base64, Metaphone, etc.
   * 
   * @param pObject the object to encode
   * @return an "encoded" Object
   * @throws EncoderException an encoder exception occurred
   */
  Object encode(Object pObject) throws EncoderException;
}
