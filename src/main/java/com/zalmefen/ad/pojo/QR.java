package com.zalmefen.ad.pojo;

import java.io.Serializable;

/**
 * A QR code shown with an ad (key "QR" of an ad value); its content is not read by the SDK.
 */
public class QR implements Serializable {
}
