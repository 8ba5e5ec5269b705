// Stand-in for ijkplayer's IjkMediaPlayer: the native ffmpeg engine is not rebuilt, so this drives
// android.media.MediaPlayer (through AndroidMediaPlayer) and keeps the options it is given.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Options are only stored under category:name keys and never applied as ijkplayer applies them,
 * and both frame-rate getters always return 0.
 */
public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final Map<String, Object> mOptions = new HashMap<String, Object>();

    public IjkMediaPlayer() {
        super();
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    public Object getOption(int category, String name) {
        return mOptions.get(category + ":" + name);
    }

    /** No decoder statistics without the native engine: 0 until frames are counted by one. */
    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }
}
