/*
 * Holds the decoding choice in one process-wide object and, when given a Context, also writes it
 * to the SDK preferences. The whole choice is a single int, with the negative constants for "none"
 * and "software" and any value from 0 up for hardware.
 */
package com.youku.player.base.entity;

import android.content.Context;

import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.manager.MediaResource;

/**
 * The user's choice between hardware and software decoding, per definition.
 */
public class HardwarePlayer {

    /** What a hardware-setting request answers. */
    public static class HardwarePlayerUserSetting {
        public String status;
        public int setting;
    }

    public static class HardwarePlayerUtil {
        private static final String KEY = "hardwarePlayerUserSetting";
        /** No choice made: the player decides. */
        public static final int SETTING_NONE = -1;
        /** The user chose software decoding. */
        public static final int SETTING_SOFTWARE = -2;
        private static final HardwarePlayerUtil sInstance = new HardwarePlayerUtil();
        /**
         * Starts as SETTING_NONE in every process; changeUserSetting is the only thing that sets
         * it.
         */
        private int userSetting = SETTING_NONE;

        public static HardwarePlayerUtil getInstance() {
            return sInstance;
        }

        /** -1 no choice, -2 software, else the definition hardware decoding was chosen for. */
        public int getUserSettingValue() {
            return userSetting;
        }

        public void changeUserSetting(Context context, MediaResource.Quality quality, boolean isHardware) {
            // Hardware with no quality stores 0, the first Quality's ordinal, and software ignores
            // quality: hardware for a quality of ordinal 2 stores 2.
            userSetting = isHardware ? (quality == null ? 0 : quality.ordinal()) : SETTING_SOFTWARE;
            // With a null Context only the in-memory value changes.
            if (context != null) {
                PreferencesUtil.save(context, KEY, userSetting);
            }
        }
    }
}
