/*
 * Lays out a GradientColorProgressView at 200 by 10 pixels with progress 50 of 100, draws it into
 * a bitmap, and checks pixel colours on each side of the half-way point. Native graphics mode
 * makes the draw write real pixels.
 */
package cn.braletor.ott.app.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.evvidor.chan.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientColorProgressViewTest {

    @Test
    public void drawsTheBackgroundAndTheResourceGradientUpToTheProgress() {
        Context context = RuntimeEnvironment.getApplication();
        GradientColorProgressView view = new GradientColorProgressView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        // Layout fixes the 200 by 10 frame that the bitmap matches, whatever height the AT_MOST
        // measure chose.
        view.layout(0, 0, 200, 10);
        view.setMaxCount(100);
        view.setCurrentCount(50);

        Bitmap bitmap = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        int background = context.getResources().getColor(R.color.home_record_progress_bgcolor);
        // Progress 50 of 100 fills the first 100 of 200 pixels, so x 150 shows only the background
        // colour, while x 10 is covered by the gradient.
        assertEquals(background, bitmap.getPixel(150, 5));
        assertNotEquals(background, bitmap.getPixel(10, 5));
    }
}
