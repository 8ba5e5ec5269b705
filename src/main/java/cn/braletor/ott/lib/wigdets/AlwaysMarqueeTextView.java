/*
 * Makes a TextView marquee scroll without real focus by using reflection on TextView's private
 * marquee members. ini() finds TextView's mMarquee field, its startMarquee and stopMarquee methods
 * and its inner Marquee class. It then builds a new Marquee bound to this view, remembers that
 * Marquee's starting speed and installs it in mMarquee. startMarquee() posts a runnable that,
 * after marqueeDelay, sets alwaysRun and starts the superclass marquee, and isFocused() reports
 * focus while alwaysRun is set. stopMarquee() cancels a pending start before it clears alwaysRun.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 无需获取焦点始终可以下跑马灯的TextView类。
 */
public class AlwaysMarqueeTextView extends CTextView {
    private boolean focused = true;// 是否获得焦点
    /**
     * True from the delayed start until stopMarquee(); while it is set, isFocused() returns true.
     */
    public boolean alwaysRun = false;
    private Context context;
    private Method startMarquee;
    private Method stopMarquee;
    private Object marqueeObj;
    private Field speedField;
    /**
     * Speed read from the newly built Marquee. Every speed factor multiplies this value, not the
     * current speed, so factors do not compound.
     */
    private float initSpeed;
    private long marqueeDelay = 1000;

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        // -1 asks TextView to repeat the marquee without limit. Only this constructor sets it
        // here.
        setMarqueeRepeatLimit(-1);
        this.context = context;
        ini();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ini();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ini();
    }

    private void ini() {

        // Walks up to TextView itself because the private members looked up below are declared
        // there, and getDeclared* does not see inherited members.
        Class<?> cls = getClass();
        while (!cls.equals(TextView.class)) {
            cls = cls.getSuperclass();
        }
        Class<?>[] innerClses = cls.getDeclaredClasses();
        Field marqueeField = null;

        // Exceptions here and in the loop below are only printed. The methods further down check
        // the reflected members for null and skip the reflective step when a lookup failed.
        try {

            marqueeField = cls.getDeclaredField("mMarquee");
            marqueeField.setAccessible(true);
            startMarquee = cls.getDeclaredMethod("startMarquee");
            startMarquee.setAccessible(true);
            stopMarquee = cls.getDeclaredMethod("stopMarquee");
            stopMarquee.setAccessible(true);

        } catch (Exception  e) {
            e.printStackTrace();
        }

        for (Class<?> cla : innerClses) {
            if (cla.getSimpleName().equalsIgnoreCase("Marquee")) {
                try {
                    // The inner class's constructor takes the enclosing TextView, so passing this
                    // view binds the new Marquee to it.
                    Constructor<?>  marqueeConstructor = cla.getDeclaredConstructor(cls);
                    marqueeConstructor.setAccessible(true);

                    marqueeObj = marqueeConstructor.newInstance(this);

                    // The speed field has one name before API 21 and another from API 21 on. Both
                    // are read as a Float.
                    if (Build.VERSION.SDK_INT < 21) {
                        speedField = cla.getDeclaredField("mScrollUnit");
                    } else {
                        speedField = cla.getDeclaredField("mPixelsPerSecond");
                    }
                    speedField.setAccessible(true);
                    initSpeed = (Float) speedField.get(marqueeObj);

                    // Replacing TextView's own Marquee lets speed changes made through speedField
                    // reach the scrolling.
                    marqueeField.set(this, marqueeObj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }



    /**
     * 设置跑马灯速度因子，1为正常速度，0.5为减慢一倍。
     *
     * @param speedFactor  速度因子
     */
    public void setMarqueeSpeedFactor(float speedFactor){
        // Clamped to at least 0.1. With an initial speed of 30, a factor of 0.5 gives 15, and a
        // factor of 0.05 is raised to 0.1, giving 3.
        if(speedFactor<0.1f){
            speedFactor=0.1f;
        }
        if (marqueeObj != null && speedField != null) {
            try {
                speedField.set(marqueeObj, initSpeed * speedFactor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置跑快速马灯。
     */
    public void setFastMarqueeSpeed(){
        this.setMarqueeSpeedFactor(1.5f);
    }

    /**
     * 设置跑慢速马灯。
     */
    public void setSlowMarqueeSpeed(){
        this.setMarqueeSpeedFactor(0.5f);
    }

    /**
     * 设置跑正常速度马灯。
     */
    public void setNormalMarqueeSpeed(){
        this.setMarqueeSpeedFactor(1f);
    }

    private void marqueeStart() {

        try {
            // Set before the start so that isFocused() already returns true while the start runs.
            alwaysRun = true;
            if (startMarquee != null) {
                // TextView's own start (a virtual invoke would come back to the override below)
                super.startMarquee();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置跑马灯开始延时。
     *
     * @param marqueeDelay  延时毫秒；
     */
    public void setMarqueeDelay(long marqueeDelay){
        this.marqueeDelay=marqueeDelay;
    }


    private Runnable marqueeRunnable=new Runnable() {
        @Override
        public void run() {
           marqueeStart();
        }
    };

    @Override
    public void startMarquee() {

        this.setMarquee(true);
        // Removing first stops repeated calls from queuing several starts, so only the latest
        // delay counts.
        removeCallbacks(marqueeRunnable);
        postDelayed(marqueeRunnable,marqueeDelay);
    }

    @Override
    public void stopMarquee() {
        try {

            // Cancelling comes first, otherwise a queued runnable could set alwaysRun back to true
            // after this stop.
            removeCallbacks(marqueeRunnable);
            this.setMarquee(false);
            alwaysRun = false;
            if (stopMarquee != null) {
                super.stopMarquee();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFocused() {
        // A focused parentFocusView also counts as focus, so the marquee can follow focus held by
        // a container.
        return alwaysRun || (parentFocusView!=null&&parentFocusView.isFocused());
    }

    public View parentFocusView;

    /**
     * 设置跑马灯效果
     *
     * @param set 是否跑马灯
     */
    public void setMarquee(boolean set) {
        // Changes only ellipsizing and repeats. It neither posts nor cancels the delayed start.
        if (set) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setMarqueeRepeatLimit(0);
        }

    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        if (this.focused) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
            setMarqueeRepeatLimit(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending start so the runnable does not run after detaching.
        removeCallbacks(marqueeRunnable);
    }

}
