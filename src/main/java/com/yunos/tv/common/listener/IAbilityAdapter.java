/*
 * Declares how the player reads and stores the device's media ability string.
 */
package com.yunos.tv.common.listener;

/**
 * Reads and writes the device's media ability string for the player.
 */
public interface IAbilityAdapter {
    String getAbility();

    void setAbility(String ability);
}
