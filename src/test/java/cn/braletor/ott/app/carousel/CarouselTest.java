package cn.braletor.ott.app.carousel;

import static cn.braletor.ott.app.user.UserTestSupport.route;
import static cn.braletor.ott.app.user.UserTestSupport.settle;
import static cn.braletor.ott.app.user.UserTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import cn.braletor.ott.app.carousel.beans.CarouselEventBean;
import cn.braletor.ott.app.carousel.beans.CarouselProgramBean;
import cn.braletor.ott.app.user.UserTestSupport;
import cn.braletor.ott.lib.player.BasePlayerActivity;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import de.greenrobot.event.EventBus;
import stubs.video.UserState;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

/**
 * The carousel against the stand-in: it lists the channels and the playing channel's programmes of
 * today, and a chosen channel plays its stream on the media-player stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CarouselTest {

    @Before
    public void media() {
        UserState.get().clear();
        ShadowMediaPlayer.setMediaInfoProvider(cn.braletor.ott.TvStart::mediaInfo);
    }

    private static MediaPlayer mediaPlayerOf(CarouselActivity a) throws Exception {
        java.lang.reflect.Field f = BasePlayerActivity.class.getDeclaredField("playerPage");
        f.setAccessible(true);
        Object page = f.get(a);
        assertTrue("the carousel plays on the ijk page: " + page, page instanceof CIBNPlayerPage);
        Object mp = ((CIBNPlayerPage) page).getMediaPlayer();
        assertNotNull("a media player was made", mp);
        return ((AndroidMediaPlayer) mp).getInternalMediaPlayer();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void listsChannelsAndProgrammesAndPlaysTheChosenChannel() throws Exception {
        CarouselActivity a = UserTestSupport.<CarouselActivity>route(CarouselActivity.class, "open_normal_carousel_player",
                "epgId=1058", "contentId=303").get();
        settle(3000);
        String shown = texts(a.getWindow().getDecorView());
        // the chosen channel in the channel bar, the categories in the list
        assertTrue(shown, shown.contains("热播剧场"));
        assertTrue(shown, shown.contains("电影"));
        assertTrue(shown, shown.contains("电视剧"));
        // the channels, sorted by id
        java.lang.reflect.Field cf = CarouselActivity.class.getDeclaredField("channelList");
        cf.setAccessible(true);
        List<cn.braletor.ott.app.carousel.beans.CarouselChannelBean> channels = (List<cn.braletor.ott.app.carousel.beans.CarouselChannelBean>) cf.get(a);
        assertEquals(3, channels.size());
        assertEquals("经典电影", channels.get(0).getChannelName());
        assertEquals("动作大片", channels.get(1).getChannelName());
        // today's programmes of the playing channel (热播剧场: three 45-minute episodes, repeated)
        java.lang.reflect.Field pf = CarouselActivity.class.getDeclaredField("programList");
        pf.setAccessible(true);
        List<CarouselProgramBean> programmes = (List<CarouselProgramBean>) pf.get(a);
        assertNotNull(programmes);
        assertEquals("热播剧 第1集", programmes.get(0).getName());
        assertEquals("热播剧 第2集", programmes.get(1).getName());
        assertEquals(45L * 60 * 1000, programmes.get(0).getEndTime() - programmes.get(0).getStartTime());
        assertEquals(programmes.get(0).getEndTime(), programmes.get(1).getStartTime());
        // choosing the second channel of the list (paid: its trial plays the stream at once)
        EventBus.getDefault().post(new CarouselEventBean(2, 1));
        settle(3000);
        assertEquals(DataSource.toDataSource("http://127.0.0.1/standin/carousel/302.m3u8"), shadowOf(mediaPlayerOf(a)).getDataSource());
        assertTrue("playing", mediaPlayerOf(a).isPlaying());
        pf.setAccessible(true);
        programmes = (List<CarouselProgramBean>) pf.get(a);
        assertEquals("动作精选", programmes.get(0).getName());
    }
}
