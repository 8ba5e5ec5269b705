/*
 * Checks the multi-screen bind page and manage page, each opened by route after the shared user
 * state is cleared. The bind test reads the QR bitmap's pixels back through ZXing and checks that
 * the decoded text ends with this device's MAC. The manage test reads the bound phones and their
 * formatted bind times from the screen. It then clicks the first row, confirms in the dialog, and
 * checks that only that binding left the bindings table.
 */
package cn.braletor.ott.app.multiscreen;

import static cn.braletor.ott.app.user.UserTestSupport.route;
import static cn.braletor.ott.app.user.UserTestSupport.settle;
import static cn.braletor.ott.app.user.UserTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.braletor.ott.app.user.UserTestSupport;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.evvidor.chan.R;
import stubs.video.UserState;

/**
 * Multi-screen binding against the stand-in: the bind page shows the code to scan (with this device's
 * MAC), the manage page lists the bound phones with their bind dates and unbinds one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MultiScreenTest {

    @Before
    public void clearState() {
        // UserState.get() is shared by every test, so clearing it first keeps rows left by an
        // earlier test out of this one.
        UserState.get().clear();
    }

    @Test
    public void bindPageShowsTheCodeToScan() throws Exception {
        MultiScreenBindActivity a = UserTestSupport.<MultiScreenBindActivity>route(MultiScreenBindActivity.class, "open_multi_bind_page").get();
        // The page fetches and draws the code asynchronously. 1.5 s of settling lets it arrive
        // before the image is read.
        settle(1500);
        ImageView qr = (ImageView) a.findViewById(R.id.bindQrcodeImg);
        assertTrue("a QR code bitmap is shown", qr.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row, with the stride equal to the width, which is the
        // layout RGBLuminanceSource takes. For example, a 300×300 bitmap gives 90000 ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // the address to scan carries this device's MAC
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Comparing against getMac2 for the same activity ties the expected text to whatever
        // address the test device reports.
        assertTrue(scanned, scanned.endsWith("mac=" + DeviceUtils.getMac2(a)));
        // not the address that the Wi-Fi service gives apps in place of the MAC (unless the device has no MAC)
        assertTrue(scanned, !scanned.endsWith("=02:00:00:00:00:00") || DeviceUtils.getPrimaryMac().equals("02:00:00:00:00:00"));
    }

    @Test
    public void managePageListsBindingsAndUnbindsOne() {
        MultiScreenManageActivity a = UserTestSupport.<MultiScreenManageActivity>route(MultiScreenManageActivity.class, "open_multi_manage_page").get();
        settle(1500);
        // UserTestSupport.texts returns one String here, so contains and matches search all shown
        // texts at once.
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("张三"));
        assertTrue(shown, shown.contains("李四"));
        // each phone's bind time (ctime, seconds) as its date and time
        assertTrue(shown, shown.matches("(?s).*2025-12-1[345] \\d\\d:\\d\\d.*"));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.dataRecyclerView);
        // Two bindings in the cleared state mean two rows, one per phone.
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first: 李四 (bound later) is the first row; choosing it asks to confirm
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // delBtn belongs to the confirm dialog's layout, so it is looked up on the dialog and not
        // on the page.
        confirm.findViewById(R.id.delBtn).performClick();
        settle(1000);
        assertEquals(1, list.getAdapter().getItemCount());
        // Bindings are keyed by two ids joined by a slash. The row removed is the later binding,
        // and the earlier one stays.
        assertNull(UserState.get().table("bindings").get("7002/11"));
        assertNotNull(UserState.get().table("bindings").get("7001/11"));
    }
}
