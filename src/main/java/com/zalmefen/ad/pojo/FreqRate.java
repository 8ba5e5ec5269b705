package com.zalmefen.ad.pojo;

import java.io.Serializable;

/**
 * Frequency cap of an ad (key "FR" of an ad value); its content is not read by the SDK.
 */
public class FreqRate implements Serializable {
}
