/*
 * A two-value enum, start and complete, with no other states.
 */
package com.youku.player.manager;

/** Whether an advert starts or ends showing. */
public enum AdvertShow {
    AD_SHOW_START, AD_SHOW_COMPLETE
}
