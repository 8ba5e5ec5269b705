/*
 * Shows one configured ad overlay on a video, either a single image or a "relation" prompt, and
 * animates it in, holds it, then animates it out. Callers set show_type, class_type and the size
 * first, then pass the ad's JSON to setJsonObject, which parses it, loads images through Glide and
 * keeps the views hidden. setViewVisable(true) then starts the entry animation. The entry listener
 * schedules the exit after a delay based on display_time. Every entry and exit reuses the same
 * four ObjectAnimator instances, retargeted on each call.
 */
package cn.braletor.ott.lib.vca.model.advertising;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.vca.bean.AdvertisingBean;
import cn.braletor.ott.lib.vca.view.VideoItemFrameLayout;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoMessageView extends FrameLayout{
    private ImageView iv_t;
    private ImageView iv_test_relation;
    private ImageView iv;

    private RelativeLayout rl_relation;
    private RelativeLayout rl_scan_new;
    private ImageView scan_round_ig;
    private TextView tv_round_mg;

    /**
     * Always ends up holding the shared translationX instance, because setTranslateAnimation
     * returns that object rather than a new one.
     */
    private ObjectAnimator translateAnimation;
    /**
     * Created with placeholder 0→0 values; each animation call overwrites the values and target,
     * so entry and exit run on these same instances.
     */
    private ObjectAnimator translationX;
    private ObjectAnimator scaleX;
    private ObjectAnimator scaleY;
    private ObjectAnimator alpha;

    private View inflate;
    private String effect;
    private String position;
    /**
     * Overlay size from setSize; it drives both the image sizing and the slide start and end
     * positions.
     */
    private int width;
    private int height;
    private String video_id;
    private String platform_id;
    private String hostUrl;
    private int startTime;
    private int endTime;
    private String object_id;
    private String show_type;
    private String class_type;
    private int application_id;
    private JSONObject conInfoObject;
    private VideoItemFrameLayout layout;
    private int xc;
    private int yc;
    /**
     * Seconds the ad stays up; the start listener turns it into the hold delay before the exit
     * animation.
     */
    private int display_time;
    private String promptType;
    private Context context;

    public AdInfoMessageView(@NonNull Context context) {
        super(context);
        this.context=context;
        // Inflated with no parent so it can be attached later, in initIcon.
        inflate = inflate(context, R.layout.vca_library_scan_view, null);
        iv_t = (ImageView)inflate.findViewById(R.id.iv_t);
        rl_scan_new = (RelativeLayout)inflate.findViewById(R.id.rl_scan_new);
        scan_round_ig = (ImageView)inflate.findViewById(R.id.scan_round_ig);
        tv_round_mg = (TextView)inflate.findViewById(R.id.tv_round_mg);

        rl_relation = (RelativeLayout)inflate.findViewById(R.id.rl_relation);
        iv = (ImageView)inflate.findViewById(R.id.iv);
        iv_test_relation = (ImageView)inflate.findViewById(R.id.iv_test_relation);

        // "iv_t"的x轴平移动画
        translationX = ObjectAnimator.ofFloat(iv_t, "translationX", 0.0F, 0.0F);
        // "iv_t"的x轴缩放
         scaleX = ObjectAnimator.ofFloat(iv_t,"scaleX", 0F, 0F);
        // "iv_t"的y轴缩放
         scaleY = ObjectAnimator.ofFloat(iv_t,"scaleY", 0F, 0F);
        // "iv_t"的透明度等级
         alpha = ObjectAnimator.ofFloat(iv_t, "alpha", 0F, 0F);

    }



    public void initIcon(String video_id, String platform_id, String hostUrl, VideoItemFrameLayout layout) {
        this.video_id=video_id;
        this.platform_id=platform_id;
        this.hostUrl=hostUrl;
        this.layout=layout;
        // The inflated layout only becomes part of this view here, so initIcon must run before
        // anything is shown.
        addView(inflate);
    }


    public void setJsonObject(JSONObject conInfoObject) throws JSONException {
        this.conInfoObject = conInfoObject;
        try {
            // getShow_type() is dereferenced directly, so setShow_type must be called before this
            // method or it throws a NullPointerException.
            if (getShow_type().equals("image")) {

                // Only the third comma-separated entry is used, as the size key. A value with
                // fewer than three parts throws ArrayIndexOutOfBoundsException, which the
                // JSONException handler below does not catch.
                String[] size =conInfoObject.getString("size").split(",");
                effect=conInfoObject.getString("effect");
                String image_src = conInfoObject.getString("image_src");
                position = conInfoObject.getString("position");
                // A position other than these three loads no image, but the position is still
                // stored and used later by the animations.
                switch (position) {
                    case "center":
                        setImageViewParames(context,iv_t, iv_t.getLayoutParams(), image_src, effect, size[2], position);
                        break;
                    case "left":
                        setImageViewParames(context,iv_t, iv_t.getLayoutParams(), image_src, effect, size[2], position);

                        break;
                    case "right":
                        setImageViewParames(context,iv_t, iv_t.getLayoutParams(), image_src, effect, size[2], position);
                        break;
                }
            }else if (getShow_type().equals("relation")){
                // prompt_info holds a JSON object encoded as a string, and its content field is
                // itself a string holding a JSON array, so each is parsed separately.
                String prompt_info = conInfoObject.getString("prompt_info");
                JSONObject jsonObject = new JSONObject(prompt_info);
                String content = jsonObject.getString("content");
                JSONArray tent = new JSONArray(content);
                promptType = jsonObject.getString("type");
                if(promptType.equals("prompt1")){
                    rl_relation.setVisibility(View.VISIBLE);
                    // Class type "4" uses INVISIBLE rather than GONE, so the icon keeps its space
                    // in the layout.
                    if(getClass_type().equals("4")){
                        iv.setVisibility(INVISIBLE);
                    }else{
                        iv.setVisibility(VISIBLE);
                    }
                    String info_con = ((JSONObject) tent.get(0)).getString("info_con");
                    // Show type is "relation" here, so the size key is ignored inside the helper;
                    // it only hides the view and loads the image.
                    setImageViewParames(context,iv_test_relation,iv_test_relation.getLayoutParams(),info_con,"effect1","i_size2",promptType);

                }else if(promptType.equals("prompt2")){
                    // The prompt stays hidden until setViewVisable makes it visible and slides it
                    // in.
                    rl_scan_new.setVisibility(INVISIBLE);
                    String info_con0 = ((JSONObject) tent.get(0)).getString("info_con");
                    Glide.with(context).load(info_con0).into(scan_round_ig);
                    String info_con1 = ((JSONObject) tent.get(1)).getString("info_con");
                    // An empty second entry removes the text view from the layout entirely.
                    if("".equals(info_con1)){
                        tv_round_mg.setVisibility(GONE);
                    }else{
                        tv_round_mg.setVisibility(VISIBLE);
                        tv_round_mg.setText(info_con1);
                    }

                }
            }

        } catch (JSONException e) {
            // Parsing stops at the first missing key, leaving whatever views were already set up;
            // the error is only logged.
            e.printStackTrace();
        }
    }

    //获取两个参数 values_one 动画，values_two 屏幕比例
    private void setImageViewParames(Context context, ImageView imageView, ViewGroup.LayoutParams params, String image_src, String values_one, String values_two, String promptType) {
        // Kept hidden here; setViewVisable shows it just before its entry animation.
        imageView.setVisibility(View.INVISIBLE);//隐藏View 设置动画
        if (getShow_type().equals("image")) {
            // Sizes are fractions of the overlay. For a 1920x1080 overlay, i_size1 gives 380x200,
            // i_size2 gives 300x300 and i_size3 gives 500x100. Any other key leaves the params
            // unchanged.
            switch (values_two) {
                case "i_size1":
                    params.height = (int) (height / 5.4);
                    params.width = (int) (width / 5.05);
                    break;
                case "i_size2":
                    params.height = (int) (height / 3.6);
                    params.width = (int) (width / 6.4);
                    break;
                case "i_size3":
                    params.height = (int) (height / 10.8);
                    params.width = (int) (width / 3.84);
                    break;
            }
            imageView.setLayoutParams(params);
        }
        Glide.with(context).load(image_src).into(imageView);
    }

    //开始图片动画
    private void setImageAnimation(View view, String values_one, String position) {
        // effect1 and effect3 both scale and fade in, effect2 slides in from the right, and any
        // other effect starts nothing, so no exit is ever scheduled.
        if (!values_one.equals("effect1") && !values_one.equals("effect3")) {
            if (values_one.equals("effect2")) {
                if (getShow_type().equals("image")) {
                    int right_width = view.getLayoutParams().width;
                    if (position.equals("left")) {
                        // Starts 10 px beyond the right edge (width + 10).
                        translateAnimation = setTranslateAnimation(view, getWidths() + 10, 100f);
                    } else if (position.equals("center")) {
                        // Centers the view. With width 1920 and a view 300 wide, it stops at 960 -
                        // 150 = 810, using integer division.
                        translateAnimation = setTranslateAnimation(view, getWidths() + 10, getWidths() / 2 - right_width / 2);
                    } else if (position.equals("right")) {
                        // Stops 100 px from the right edge, for example 1920 - 300 - 100 = 1520.
                        translateAnimation = setTranslateAnimation(view, getWidths() + 10, getWidths() - right_width - 100);
                    }
                }else if(getShow_type().equals("relation")){
                    if(position.equals("prompt2")){
                        translateAnimation = setTranslateAnimation(view, getWidths() + 10, 100f);
                    }
                }
                if (translateAnimation != null) {
                    // The listener is attached after start(), but the 1500 ms animation ends on a
                    // later frame, so it still receives onAnimationEnd.
                    translateAnimation.addListener(startAnimatorListenerAdapter);
                }
            }
        } else {
            // The listener goes on scaleX; all three animators in the set share one duration, so
            // scaleX ends when the set ends.
            setScaleAnimation(view, 0f, 1f).addListener(startAnimatorListenerAdapter);
        }

    }

    //x轴平移动画
    private ObjectAnimator setTranslateAnimation(View view, float x1, float x2) {
         // Retargets the shared animator, so starting a new slide takes it over from any slide
         // still running.
         translationX.setFloatValues( x1, x2);
         translationX.setTarget(view);
         translationX.setDuration(1500);
         translationX.setInterpolator(new AccelerateDecelerateInterpolator());
         translationX.start();

        // Returned so the caller can attach an entry or exit listener to this shared instance.
        return translationX;

    }

    //x,y轴缩放及透明度动画
    private ObjectAnimator setScaleAnimation(View view, float stp1, float stp2) {
         scaleX.setFloatValues( stp1, stp2);
         scaleX.setTarget(view);
         scaleX.setInterpolator(new AccelerateDecelerateInterpolator());

         scaleY.setFloatValues(stp1, stp2);
         scaleY.setTarget(view);
         scaleY.setInterpolator(new AccelerateDecelerateInterpolator());

         alpha.setFloatValues(stp1, stp2);
         alpha.setTarget(view);

        // The set is new on each call, but its children are the shared animators.
        AnimatorSet animatorSet = new AnimatorSet();
        //三个动画同时进行
        animatorSet.play(alpha).with(scaleX).with(scaleY);
        // The set's duration overrides each child's, so all three run for 1500 ms.
        animatorSet.setDuration(1500).start();
        return scaleX;
    }

    //广告开始
    private AnimatorListenerAdapter startAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Clearing is required because the exit reuses this same animator. If the start
            // listener stayed attached, the end of the exit would schedule yet another exit.
            animation.removeAllListeners();

            // Entry and exit each take 1500 ms, so the hold is display_time*1000 - 3000. That
            // makes the total on-screen time match display_time; for 10 s the hold is 7000 ms. A
            // display_time of 3 or less falls back to a 500 ms hold.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getShow_type().equals("image")) {
                        outTestAnimation(iv_t, effect, position);
                    }else if(getShow_type().equals("relation")){
                        if(promptType.equals("prompt1")){
                            outTestAnimation(rl_relation,"effect1",promptType);
                        }
                        if(promptType.equals("prompt2")){
                            outTestAnimation(rl_scan_new,"effect2",promptType);
                        }
                    }
                }
            }, (display_time != 0 && display_time > 3) ? (display_time * 1000) - 3000 : 500);
        }
    };

    //广告结束
    private AnimatorListenerAdapter endAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Cleared so the next entry on the shared animator does not carry this listener.
            animation.removeAllListeners();

        }
    };

    //结束图片动画
    private void outTestAnimation(View view, String values_one, String position) {
        // Mirrors setImageAnimation: effect1/effect3 scale and fade out, effect2 slides left.
        if (!values_one.equals("effect1") && !values_one.equals("effect3")) {
            if (values_one.equals("effect2")) {
                if (getShow_type().equals("image")) {
                    int right_width = view.getLayoutParams().width;
                    if (position.equals("left")) {
                        // Ends at -(width + 10), fully past the left edge; a 300 px view stops at
                        // -310.
                        translateAnimation = setTranslateAnimation(view, 100f, -(right_width + 10));
                    } else if (position.equals("center")) {
                        translateAnimation = setTranslateAnimation(view, getWidths() / 2 - right_width / 2, -(right_width + 10));
                    } else if (position.equals("right")) {
                        translateAnimation = setTranslateAnimation(view, getWidths() - right_width - 100, -(right_width + 10));
                    }
                }else if(getShow_type().equals("relation")){
                    int right_width = view.getLayoutParams().width;
                    // Starts at 100, the resting x that the prompt2 entry slide ends at.
                    translateAnimation = setTranslateAnimation(view, 100f, -(right_width + 10));
                }

                translateAnimation.addListener(endAnimatorListenerAdapter);
            }
        } else {
            // Reverses the entry from 1 to 0, shrinking and fading the view together.
            setScaleAnimation(view, 1f, 0f).addListener(endAnimatorListenerAdapter);
        }


    }






    /**
     * Returns the JSON object exactly as it was passed to setJsonObject.
     */
    public JSONObject getJsonObject() {
        return conInfoObject;
    }


    /**
     * Start and end times are only stored here; nothing in this class reads them.
     */
    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public int getApplication_id() {
        return application_id;
    }

    public void setApplication_id(int application_id) {
        this.application_id = application_id;
    }

    public int getXc() {
        return xc;
    }

    public void setXc(int xc) {
        this.xc = xc;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public int getYc() {
        return yc;
    }

    public void setYc(int yc) {
        this.yc = yc;
    }

    private AdvertisingBean.AdlistBean.ShapeBean shape;

    public void setShape(AdvertisingBean.AdlistBean.ShapeBean shape) {
        this.shape = shape;
    }

    public AdvertisingBean.AdlistBean.ShapeBean getShape() {
        return shape;
    }

    /**
     * Stored and returned unchanged; this class never reads it.
     */
    private JSONArray pv;

    public JSONArray getPv() {
        return pv;
    }

    public void setPv(JSONArray pv) {
        this.pv = pv;
    }

    private JSONArray click;

    public JSONArray getClick() {
        return click;
    }

    public void setClick(JSONArray click) {
        this.click = click;
    }

    /**
     * Must be called before setJsonObject, because image sizes are computed from these values at
     * parse time.
     */
    public void setSize(int mWidth, int mHeights) {
        this.width = mWidth;
        this.height = mHeights;
    }

    /**
     * Returns only the width; the height is used solely for sizing.
     */
    public int getWidths() {
        return width;
    }

    public void setDisplay_time(int display_time) {
        this.display_time = display_time;
    }

    public int getDisplay_time() {
        return display_time;
    }

    /**
     * Entry point for showing the ad. Passing false does nothing, since the exit runs on its own
     * timer. For prompt1 the image is made visible because setImageViewParames hid it, while the
     * enclosing rl_relation is what gets scaled in.
     */
    public void setViewVisable(boolean isShow) {
        if (isShow) {
            if (getShow_type().equals("image")){
                iv_t.setVisibility(VISIBLE);
                setImageAnimation(iv_t, effect, position);
            }else if(getShow_type().equals("relation")){
                if(promptType.equals("prompt1")){
                    iv_test_relation.setVisibility(VISIBLE);
                    setImageAnimation(rl_relation,"effect1",promptType);
                }
                if(promptType.equals("prompt2")){
                    rl_scan_new.setVisibility(VISIBLE);
                    setImageAnimation(rl_scan_new,"effect2",promptType);
                }
            }

        }
    }

}
