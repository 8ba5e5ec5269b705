/*
 * Supplies shared helpers for an SDK base class. They read login and channel state from two
 * content providers into static fields of AccSverApi, build intents for PayProductActivity, draw a
 * toast tip and a popup menu, and run full-screen advert dialogs. The advert path starts in
 * iniAdvert, which reads a per-position show count from the teaadvert table in db. It then picks a
 * display mode from the first entry's mtype and drives image or video playback through
 * mAdvertHandler and an AdvancedCountdownTimer. Worker threads and UI callbacks share the mObject,
 * mIndex, mBegin and mCurrent fields, so upPlayDuration reports whichever entry mObject points to
 * when its thread runs. A subclass must set db before any advert is shown, and the hosting
 * Activity must implement Repacker.AdvertListener, because it is cast to that type to receive
 * finish and pause callbacks.
 */
package com.norveren.repack.sdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norveren.repack.sdk.Constants;
import com.norveren.repack.sdk.ImageLoaderUtil;
import com.norveren.repack.sdk.Repacker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TmsRepacker {

    /**
     * Table that holds one show counter per advert position, in the columns advertid and num that
     * queryTeaAdvert and saveTEAAdvert read and write.
     */
    protected static final String TEAADVERT_TABLE = "teaadvert";

    /**
     * Never assigned in this class; a subclass must open it before queryTeaAdvert or saveTEAAdvert
     * run, since both use it without a null check.
     */
    protected SQLiteDatabase db;


    /**
     * Scans the account provider and stops at the first row whose islogin is 1, copying that row's
     * userid and tokenid into AccSverApi's static fields. A null or empty cursor leaves the flag
     * false. The channel id is refreshed afterwards whatever the login result.
     */
    protected boolean isLoginAlready(Context conext) {
        // Reset first so that a true left by an earlier call cannot survive when no row now
        // reports a login.
        AccSverApi.msAccLoginOk = false;
        Uri myUri = ProviderUtils.TEAAccount.URL_TEAACCOUNT;
        String[] columns = new String[]{"islogin", "userid", "tokenid"};
        Cursor cur = conext.getContentResolver().query(myUri, columns, null, null, null);
        if (cur != null && cur.moveToFirst()) {
            do {
                try {
                    // Each row is read inside its own try, so a row that throws is logged and the
                    // loop moves on to the next one.
                    int isLogin = cur.getInt(cur.getColumnIndex("islogin"));
                    Log.d("TEA", "PurchaseRootActivity isLogin=" + isLogin);
                    String userId = cur.getString(cur.getColumnIndex("userid"));
                    String tokenid = cur.getString(cur.getColumnIndex("tokenid"));
                    if (isLogin == 1) {
                        AccSverApi.msAccLoginOk = true;
                        AccSverApi.msAccUserId = userId;
                        AccSverApi.mTokenid = tokenid;
                        // Rows after the first logged-in row are never read.
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TEA", e.getLocalizedMessage());
                }

            } while (cur.moveToNext());

        }

        setChannelId(conext);

        return AccSverApi.msAccLoginOk;
    }

    /**
     * Reads the channelid column from every row of the config provider, so the last readable row
     * wins. It falls back to "tea" when nothing usable is found. The return value is the login
     * flag, not a result of the channel lookup.
     */
    private boolean setChannelId(Context conext) {

        String channelId = null;
        Uri myUri = ProviderUtils.TEAConfig.URL_TEACONFIG;
        Cursor cur = conext.getContentResolver().query(myUri, null, null, null, null);

        if (cur != null && cur.moveToFirst()) {
            do {
                try {
                    // Each row overwrites the previous value; with rows "a" then "b" the result is
                    // "b", and a row that throws keeps whatever was read before it.
                    channelId = cur.getString(cur.getColumnIndex("channelid"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TEA", e.getLocalizedMessage());
                }

            } while (cur.moveToNext());

        }

        // Covers a null cursor, an empty cursor and an empty or null column value alike.
        if (TextUtils.isEmpty(channelId)) {
            channelId = "tea";
        }
        AccSverApi.mChannelId = channelId;
        Log.d("TEA", "channelId: " + channelId);

        return AccSverApi.msAccLoginOk;
    }

    /**
     * Records in AccSverApi.mIsInstall whether the package manager returns a launch intent for the
     * fixed package; a null intent is treated as not installed.
     */
    protected void handleTEAmateService(Context context) {

        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.norveren.tv.room");
        if (intent == null) {

            AccSverApi.mIsInstall = false;
            Log.e("TEA", "[Pay]TEAmateService not install");

        } else {

            AccSverApi.mIsInstall = true;
        }
    }

    /**
     * Only builds the intent; the caller decides when to start it. The pay info travels as a
     * Serializable under "payinfo", next to the request code.
     */
    protected android.content.Intent buildPayIntent(Context context, TEAPayInfo payInfo, int code) {
        Intent intent = new Intent(context, PayProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payinfo", payInfo);
        bundle.putInt("code", code);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same shape as buildPayIntent, but the login object goes under "unifylogin".
     */
    protected android.content.Intent buildLoginIntent(Context context, TEALogin unifylogin, int code) {
        Intent intent = new Intent(context, PayProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("unifylogin", unifylogin);
        bundle.putInt("code", code);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Unlike the two builders, this starts the activity itself. Pass an Activity context: no
     * FLAG_ACTIVITY_NEW_TASK is added, which Android requires when starting an activity from other
     * contexts.
     */
    protected void initTipUI(Context context, int code, String title, String message) {

        Intent intent = new Intent(context, PayProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("title", title);
        bundle.putString("msg", message);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shows the tip text with an icon as a toast near the top of the screen.
     *
     * @param context
     * @param tip
     */
    protected void initTipUI(Context context, String tip) {

        // A Toast with a custom view set through setView, placed 50 px below the top edge.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, 50);
        toast.setDuration(Toast.LENGTH_LONG);

        LinearLayout layout = new LinearLayout(context);
        // The 800 x 60 size is in raw pixels; only the top margin below is scaled.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                800, 60);
        layout.setPadding(30, 30, 30, 30);
        // Scaled by Constants.rateHeight; for example, a rate of 0.5 gives 25 px.
        param.topMargin = (int) (Constants.rateHeight * 50);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(param);
        layout.setBackgroundColor(Color.rgb(201, 201, 201));

        Bitmap bitmap = Constants.getImageFromAssetsFile(context, "renwu.png");
        ImageView mLogo = new ImageView(context);
        mLogo.setImageBitmap(bitmap);
        layout.addView(mLogo);

        TextView mAdtitle = new TextView(context);
        ViewGroup.LayoutParams mAdtitleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdtitle.setLayoutParams(mAdtitleParams);
        mAdtitle.setPadding(30, 0, 0, 0);
        mAdtitle.setText(tip);
        mAdtitle.setGravity(Gravity.CENTER);
        // The single-argument setTextSize takes sp units, while the other methods in this class
        // pass pixel sizes.
        mAdtitle.setTextSize(39);
        mAdtitle.setTextColor(Color.parseColor("#343434"));
        layout.addView(mAdtitle);

        toast.setView(layout);
        toast.show();
    }

    /**
     * Builds a popup with a two-row menu column on the left and a content panel on the right that
     * shows the given bitmap. Both focus listeners swap the highlight between the rows. The first
     * row only dismisses the popup; the second sends the user home and kills the process. Every
     * size is multiplied by Constants.rateWidth or rateHeight.
     */
    protected void initGlobalMenu(final Activity context, Bitmap bitmap) {
        LinearLayout mRootLayout = new LinearLayout(context);
        mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootLayout.setBackgroundColor(Color.parseColor("#343434"));

        LinearLayout mMenuLayout = new LinearLayout(context);
        mMenuLayout.setOrientation(LinearLayout.VERTICAL);
        // Shared by the menu column and both row layouts, so each row spans the full column width.
        int aWidth =  (int) (320 * Constants.rateWidth);
        mMenuLayout.setLayoutParams(new ViewGroup.LayoutParams(aWidth, (int) (820 * Constants.rateHeight)));
        mMenuLayout.setBackgroundDrawable(new BitmapDrawable(Constants.getImageFromAssetsFile(context, "menu_bg.png")));

        final LinearLayout mReturnLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(aWidth, (int)(122*Constants.rateHeight));
        layoutParams.topMargin = (int)(96*Constants.rateWidth);
        mReturnLayout.setLayoutParams(layoutParams);
        mReturnLayout.setClickable(true);
        mReturnLayout.setFocusable(true);
        mReturnLayout.setFocusableInTouchMode(true);
        mReturnLayout.setGravity(Gravity.CENTER);
        mReturnLayout.setWeightSum(1);

        final TextView tvReturn = new TextView(context);
        // The visible label of the dismiss row.
        tvReturn.setText("返回游戏");
        tvReturn.setGravity(Gravity.CENTER);
        tvReturn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
        tvReturn.setTextColor(Color.parseColor("#9a9a9a"));
        mReturnLayout.addView(tvReturn);

        final LinearLayout mStopLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutStopParams = new LinearLayout.LayoutParams(aWidth, (int)(122*Constants.rateHeight));
        layoutStopParams.topMargin = (int)(131*Constants.rateWidth);
        mStopLayout.setLayoutParams(layoutStopParams);
        mStopLayout.setClickable(true);
        mStopLayout.setFocusable(true);
        mStopLayout.setFocusableInTouchMode(true);
        mStopLayout.setGravity(Gravity.CENTER);
        mStopLayout.setWeightSum(1);

        final TextView tvStop = new TextView(context);
        // This label sets no gravity of its own and is centred by its parent's Gravity.CENTER.
        tvStop.setText("结束游戏");
        tvStop.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
        tvStop.setTextColor(Color.parseColor("#9a9a9a"));
        mStopLayout.addView(tvStop);

        mMenuLayout.addView(mReturnLayout);
        mMenuLayout.addView(mStopLayout);
        mRootLayout.addView(mMenuLayout);

        LinearLayout mContentLayout = new LinearLayout(context);
        mContentLayout.setLayoutParams(new ViewGroup.LayoutParams((int) (1130 * Constants.rateWidth), (int) (820 * Constants.rateHeight)));
        mContentLayout.setBackgroundDrawable(new BitmapDrawable(Constants.getImageFromAssetsFile(context, "content_bg.png")));

        // With a null bitmap, the content panel shows only its asset background.
        if (bitmap != null) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(bitmap);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContentLayout.addView(image);
        }

        mRootLayout.addView(mContentLayout);

        // The width 1450 is the 320 menu column plus the 1130 content panel, scaled the same way.
        // It is built non-focusable and then switched to focusable before showing, so that key and
        // D-pad events reach the menu rows.
        final PopupWindow popupWindow = new PopupWindow(mRootLayout, (int) (1450 * Constants.rateWidth), (int) (820 * Constants.rateHeight), false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The popup is anchored to the activity's decor view, which stays attached even when no
        // view has focus.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Loaded once and shared by both focus listeners; each listener wraps it in a new
        // BitmapDrawable when its row gains focus.
        final Bitmap leftmenu = Constants.getImageFromAssetsFile(context, "leftmenu_bg.png");

        mReturnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        mReturnLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus is handled. Each listener also resets the other row, so only
                // one row looks highlighted at a time.
                if (hasFocus) {
                    tvReturn.setTextColor(Color.parseColor("#f1f1f1"));
                    tvStop.setTextColor(Color.parseColor("#9a9a9a"));
                    mReturnLayout.setBackgroundDrawable(new BitmapDrawable(leftmenu));
                    mStopLayout.setBackgroundColor(0);
                }
            }
        });

        mStopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The popup is dismissed and the home screen started before killProcess ends this
                // whole process. Nothing after that call runs.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        mStopLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    tvStop.setTextColor(Color.parseColor("#f1f1f1"));
                    tvReturn.setTextColor(Color.parseColor("#9a9a9a"));
                    mStopLayout.setBackgroundDrawable(new BitmapDrawable(leftmenu));
                    mReturnLayout.setBackgroundColor(0);
                }
            }
        });
    }

    //**************************** 广告模块 ****************************//

    protected int mIndex;

    /**
     * The advert entry currently in use. Worker threads and iniVideo rewrite it; the handler, the
     * timer's onFinish and upPlayDuration read it.
     */
    protected JSONObject mObject;
    /**
     * The mtype of the first entry; it selects the display mode and the key handling for the whole
     * dialog.
     */
    private int mType;
    protected VideoView mVideoView;
    /**
     * Seconds reported by the most recent upPlayDuration call.
     */
    protected long mDuration;
    /**
     * Remaining seconds at the last report, used as the start of the next reported span.
     */
    protected long mBegin;
    /**
     * Remaining seconds at the latest countdown tick.
     */
    protected long mCurrent;
    /**
     * Show count for this position, read when the dialog starts; it is saved as mNo + 1 when the
     * advert completes.
     */
    protected int mNo;
    protected Dialog mDialog;
    protected Handler mAdvertHandler;
    /**
     * True while the exit confirmation is open, so a second back event does not stack another
     * prompt.
     */
    protected boolean mPress;
    /**
     * Set when the advert completes, after which the back key no longer prompts.
     */
    protected boolean mFinish;
    protected AdvancedCountdownTimer advancedCountdownTimer;
    /**
     * Keeps the mtype 7 image loop running; any key clears it.
     */
    private boolean mCircle;

    /**
     * Shows the advert list for one position in a full-screen dialog. Each array entry is read for
     * mtype, url, duration, logid, adid and logdate, and totalduration is in seconds. When the
     * array is empty or the stored count exceeds max, onAdvertFinish is called at once. For
     * example, with max 3, stored counts 0 through 3 all show, so the advert can appear four times
     * before a count of 4 stops it.
     */
    protected void iniAdvert(final Activity context, final JSONArray array, final long totalduration, final String postionid, final int focus, final int max, final String tip) {

        mNo = queryTeaAdvert(postionid);
        Log.d("TEA", "now: " + mNo + ", max:" + max);

        if (array.length() > 0 && mNo <= max) {

            final RelativeLayout mRootLayout = new RelativeLayout(context);
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootLayout.setLayoutParams(layoutParams);
            mRootLayout.setBackgroundColor(Color.parseColor("#000000"));

            // The default is a 1080-high window centred vertically; modes 3 and 4 replace it with
            // a 160-high band.
            int height = 1080;
            int top = Gravity.CENTER;

            // These fields outlive one advert, so each call resets them before any timer or thread
            // starts.
            mFinish = false;
            mPress = false;
            mBegin = totalduration;
            mCurrent = totalduration;
            mCircle = false;

            // The countdown badge is 80 x 80 at offset (1800, 60), scaled to the screen.
            RelativeLayout.LayoutParams mCountLayoutParams = new RelativeLayout.LayoutParams((int) (80 * Constants.rateWidth), (int) (80 * Constants.rateHeight)); //容器layoutParam
            mCountLayoutParams.topMargin = (int) (60 * Constants.rateHeight);
            mCountLayoutParams.leftMargin = (int) (1800 * Constants.rateWidth);

            //图片显示模块
            final ImageView image = new ImageView(context);
            // The tag lets the handler find this view again through findViewWithTag.
            image.setTag("image");
            image.setLayoutParams(layoutParams);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mRootLayout.addView(image);

            //显示倒计时
            final TextView tvCount = new TextView(context);
            tvCount.setGravity(Gravity.CENTER);
            tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
            tvCount.setTextColor(Color.parseColor("#9a9a9a"));
            tvCount.setLayoutParams(mCountLayoutParams);
            tvCount.setText(totalduration + "");
            tvCount.setBackgroundDrawable(new BitmapDrawable(Constants.getImageFromAssetsFile(context, "count.png")));
            mRootLayout.addView(tvCount);

            // Created without a Looper, so it runs on the thread that calls iniAdvert; that thread
            // must be the UI thread, because the messages touch views. Message 1 moves to the next
            // video, 2 and 3 load mObject's url into the image view and raise the badge, and 5
            // loads the image without raising the badge.
            mAdvertHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // Both getString calls run before the switch, so an entry missing mtype or
                        // url skips the message and goes to errorinfo.
                        Log.d("TEA", mObject.getString("mtype") + ", URL: " + mObject.getString("url"));
                        switch (msg.what) {
                            case 1:
                                //播放视频
                                Log.d("TEA", "mVideoView");
                                iniVideo(context, mRootLayout, layoutParams, tvCount, array, postionid);
                                break;

                            case 2:
                                //占位图片
                                ImageView image = (ImageView) mRootLayout.findViewWithTag("image");
                                tvCount.bringToFront();
                                ImageLoaderUtil.getInstance().downLoadImage(context, image, mObject.getString("url"), false, false, null, null);
                                break;

                            case 3:
                                //Banner图片
                                ImageView banner = (ImageView) mRootLayout.findViewWithTag("image");
                                tvCount.bringToFront();
                                ImageLoaderUtil.getInstance().downLoadImage(context, banner, mObject.getString("url"), false, false, null, null);
                                break;

                            case 5:
                                //循环图片
                                ImageView image2 = (ImageView) mRootLayout.findViewWithTag("image");
                                ImageLoaderUtil.getInstance().downLoadImage(context, image2, mObject.getString("url"), false, false, null, null);
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        errorinfo(context, e.getMessage());
                        e.printStackTrace();
                    }
                }
            };

            // The countdown is in milliseconds with 1 s steps; for example, totalduration 15 gives
            // 15000 ms.
            advancedCountdownTimer = new AdvancedCountdownTimer(totalduration * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished, int percent) {
                    // Keeps mCurrent in whole remaining seconds so that upPlayDuration can derive
                    // the elapsed time.
                    tvCount.setText(millisUntilFinished / 1000 + "");
                    mCurrent = millisUntilFinished / 1000;
                }

                @Override
                public void onFinish() {
                    try {
                        // Video adverts (mtype 1) do nothing here; they end in iniVideo after the
                        // last clip. Mode 7 never starts this timer.
                        if (mObject.getInt("mtype") != 1) {
                            ((Repacker.AdvertListener) context).onAdvertFinish();
                            tvCount.setText("");
                            // Stores the incremented show count that the next iniAdvert call
                            // compares against max.
                            saveTEAAdvert(postionid, mNo + 1);
                            mFinish = true;
                            mDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        errorinfo(context, e.getMessage());
                        e.printStackTrace();
                    }
                }
            };
            try {
                // Only the first entry decides the mode for the whole array.
                mObject = array.getJSONObject(0);
                mType = mObject.getInt("mtype");
                mIndex = 0;

                switch (mType) {

                    case 2:
                        // For each entry in turn, this thread points mObject at the entry, posts
                        // message 2, sleeps for the entry's duration in seconds and then reports.
                        // The dialog closes when the countdown ends, however far this loop has
                        // got.
                        new Thread(new Runnable() {
                            public void run() {
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        mObject = array.getJSONObject(i);
                                        mAdvertHandler.sendEmptyMessage(2);
                                        Thread.sleep(mObject.getLong("duration") * 1000);
                                        upPlayDuration(postionid);
                                    } catch (Exception e) {
                                        errorinfo(context, e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        advancedCountdownTimer.start();

                        break;
                    case 1:
                        // A null view makes iniVideo create a fresh VideoView instead of advancing
                        // mIndex.
                        mVideoView = null;
                        iniVideo(context, mRootLayout, layoutParams, tvCount, array, postionid);
                        break;
                    case 3:
                          top = Gravity.TOP;
                    case 4:
                        new Thread(new Runnable() {
                            public void run() {
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        mObject = array.getJSONObject(i);
                                        mAdvertHandler.sendEmptyMessage(3);
                                        Thread.sleep(mObject.getLong("duration") * 1000);
                                        upPlayDuration(postionid);
                                    } catch (Exception e) {
                                        errorinfo(context, e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        // Banner modes use a 160-high band instead of the full screen.
                        height = 160;
                        if(mType != 3)top = Gravity.BOTTOM;

                        advancedCountdownTimer.start();
                        break;
                    case 7:
                        // Loops over the images with no countdown until a key clears mCircle or
                        // the activity finishes; the badge is emptied and left without a
                        // background.
                        mCircle = true;
                        tvCount.setText("");
                        tvCount.setBackgroundDrawable(null);
                        new Thread(new Runnable() {
                            public void run() {
                                while(mCircle && !context.isFinishing()) {
                                    Log.d("TEA", "mCircle: "+mCircle);
                                    // Each full pass holds the activity's monitor, including
                                    // across the sleeps, so other code that synchronizes on the
                                    // same activity waits for the pass to end.
                                    synchronized (context) {
                                        // mCircle is checked before each entry, so a key press
                                        // stops the loop after the current sleep.
                                        for (int i = 0; i < array.length() && mCircle; i++) {
                                            try {
                                                mObject = array.getJSONObject(i);
                                                mAdvertHandler.sendEmptyMessage(5);
                                                Thread.sleep(mObject.getLong("duration") * 1000);
                                            } catch (Exception e) {
                                                errorinfo(context, e.getMessage());
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }).start();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                errorinfo(context, e.getMessage());
                e.printStackTrace();
            }

            // A translucent, full-screen, title-less dialog hosts the advert layout.
            mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mDialog.setContentView(mRootLayout);
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

            // The vertical edge comes from top, and the window is always aligned to the left.
            dialogWindow.setGravity(top | Gravity.LEFT);
            // The width is 1920 scaled; the height is 1080 or 160 as chosen above.
            lp.width = (int) (1920 * Constants.rateWidth); // 宽度
            lp.height = (int) (height * Constants.rateHeight); // 高度

            mDialog.setCancelable(false); // 防止被后退键取消Dialog
            // In mode 7 any key clears mCircle and closes the dialog. Otherwise only the back key
            // acts. With focus 1 it asks for confirmation once, unless the advert has finished.
            // With any other focus it cancels the timer, reports the partial duration and calls
            // onAdvertPause straight away. Returning true consumes every key.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dlg, int key, KeyEvent event) {

                    if (mType == 7) {
                        Log.d("TEA", "key: " + key);
                        mCircle = false;
                        mDialog.dismiss();
                    } else {
                        if (key == KeyEvent.KEYCODE_BACK) {
                            Log.d("TEA", "key: KEYCODE_BACK");

                            if (focus == 1) {

                                if (!mFinish && !mPress) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(tip);
                                    builder.setTitle("是否确认退出?");
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming follows the same steps as the non-focus
                                            // path below.
                                            advancedCountdownTimer.cancel();
                                            upPlayDuration(postionid);
                                            ((Repacker.AdvertListener) context).onAdvertPause(postionid);
                                            dialog.dismiss();
                                            mDialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling clears the flag so that a later back
                                            // press prompts again.
                                            mPress = false;
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setCancelable(false); // 点击两边或按后退键不会取消
                                    builder.create().show();
                                    mPress = true;
                                }
                            } else {

                                advancedCountdownTimer.cancel();
                                upPlayDuration(postionid);
                                ((Repacker.AdvertListener) context).onAdvertPause(postionid);
                                mDialog.dismiss();
                            }
                        }
                    }
                    return true;
                }
            });

            // Skipped when the activity is finishing; any timer or worker thread started above
            // still runs.
            if (context != null && !context.isFinishing()) {
                mDialog.show();
            }


        } else {
            ((Repacker.AdvertListener) context).onAdvertFinish();
        }
    }

    /**
     * On the first call (mVideoView null) this creates a VideoView tagged "video" and plays
     * mObject. Later calls come through handler message 1 after a clip completes. They detach the
     * old listeners, advance mIndex, and either finish the advert or load the next entry. The
     * countdown follows playback: it is paused on completion and while buffering, and resumed when
     * the next clip is prepared.
     */
    protected void iniVideo(final Context context, final RelativeLayout mRootLayout, final ViewGroup.LayoutParams layoutParams, final TextView tvCount, final JSONArray array, final String postionid) {

        try {

            if (mVideoView != null) {

                mVideoView.setOnPreparedListener(null);
                mVideoView.setOnCompletionListener(null);

                // With two clips, the first completion sets mIndex to 1 and plays the second; the
                // next makes it 2, which is >= 2, so the advert finishes.
                mIndex++;
                if (mIndex >= array.length()) {
                    tvCount.setText("");
                    saveTEAAdvert(postionid, mNo + 1);
                    ((Repacker.AdvertListener) context).onAdvertFinish();
                    mFinish = true;
                    mDialog.dismiss();
                    return;
                }
                // Logged before mObject advances, so this shows the previous clip's url.
                Log.d("TEA", "iniVideo: " +  mIndex + "," + mObject.getString("url"));
                try {
                    // If the entry cannot be read, mObject keeps the previous entry and its url is
                    // set again.
                    mObject = array.getJSONObject(mIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mVideoView = new VideoView(context);
                mVideoView.setTag("video");
                mRootLayout.addView(mVideoView);
            }

            // Looked up by tag so that both branches end up with the same view instance.
            mVideoView = (VideoView) mRootLayout.findViewWithTag("video");
            mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mVideoView.setVideoURI(Uri.parse(mObject.getString("url")));

            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    // The first clip starts the timer; later clips resume it after the pause made
                    // in onCompletion.
                    if (mIndex == 0) {
                        advancedCountdownTimer.start();
                    } else {
                        advancedCountdownTimer.resume();
                    }

                    mVideoView.start();

                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Log.d("TEA", "w:" + what);
                            // Buffering pauses both the video and the timer, so the countdown
                            // tracks only time actually played.
                            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                Log.d("TEA", "MEDIA_INFO_BUFFERING_START");
                                advancedCountdownTimer.pause();
                                mVideoView.pause();
                            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                Log.d("TEA", "MEDIA_INFO_BUFFERING_END");
                                advancedCountdownTimer.resume();
                                mVideoView.start();
                            }
                            return true;
                        }
                    });
                }
            });

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("TEA", "onCompletion: " + mIndex);
                    // Pausing first freezes mCurrent before the span is reported; message 1 then
                    // brings control back to iniVideo on the handler's thread.
                    advancedCountdownTimer.pause();
                    upPlayDuration(postionid);
                    mAdvertHandler.sendEmptyMessage(1);
                }
            });
            // The video view is added after the badge, so the badge is raised back on top.
            tvCount.bringToFront();
        } catch (JSONException e) {
            errorinfo(context, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On its own thread, reports the seconds elapsed since the last report and moves mBegin
     * forward. For example, with mBegin 15 and mCurrent 9, it sends 6 and sets mBegin to 9; at
     * mCurrent 4 the next report sends 5.
     */
    protected void upPlayDuration(final String postionid) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDuration = mBegin - mCurrent;
                    Log.d("TEA", mBegin + " " + mCurrent + " " + mDuration);
                    // mBegin moves before the entry's fields are read, so when a key is missing
                    // that span is logged and not counted in later reports either.
                    mBegin = mCurrent;
                    new AccSverApi().upPlayDuration(postionid, mObject.getString("logid"), mObject.getString("adid"), mDuration, mObject.getString("logdate"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs AccSverApi.errorinfo on a separate thread so that callers on the UI thread return at
     * once.
     */
    protected void errorinfo(final Context context, final String error) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new AccSverApi().errorinfo(context, error);
            }
        }).start();
    }

    /**
     * A pausable countdown driven by its own Handler. Each MSG_RUN delivery subtracts one
     * interval; pausing works by removing the pending MSG_RUN, and MSG_PAUSE itself does nothing.
     * With 3000 ms and a 1000 ms interval, start waits 1000 ms, then ticks at 2000 (33%) and 1000
     * (66%), and calls onFinish when the remainder reaches 0; onTick never sees 0.
     */
    protected abstract class AdvancedCountdownTimer {

        private static final int MSG_RUN = 1;
        private static final int MSG_PAUSE = 2;
        private final long mCountdownInterval;
        private long mRemainTime;
        private long mTotalTime;

        public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
            mTotalTime = millisInFuture;
            mCountdownInterval = countDownInterval;
            mRemainTime = millisInFuture;
        }

        /**
         * Moves the countdown to the given progress in percent.
         */
        public final void seek(int progress) {
            synchronized (AdvancedCountdownTimer.this) {
                // Sets the remaining time from a percentage of the total; for example, progress 25
                // of 20000 ms leaves 15000 ms.
                mRemainTime = (100 - progress) * mTotalTime / 100;
            }
        }

        /**
         * Removes pending messages but keeps mRemainTime, so a later resume continues from the
         * same point.
         */
        public final void cancel() {
            mHandler.removeMessages(MSG_RUN);
            mHandler.removeMessages(MSG_PAUSE);
        }

        /**
         * MSG_RUN is handled next rather than after a delay, so resuming subtracts a full interval
         * right away.
         */
        public final void resume() {
            mHandler.removeMessages(MSG_PAUSE);
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RUN));
        }

        public final void pause() {
            mHandler.removeMessages(MSG_RUN);
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_PAUSE));
        }

        /**
         * Start the countdown.
         */
        public final synchronized AdvancedCountdownTimer start() {
            // A zero or negative remainder finishes synchronously on the caller's thread.
            if (mRemainTime <= 0) {
                onFinish();
            } else {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
            }
            return this;
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        public abstract void onTick(long millisUntilFinished, int percent);

        /**
         * Callback fired when the time is up.
         */
        public abstract void onFinish();

        /**
         * Bound to the looper of the thread that constructs the timer, so onTick and onFinish run
         * on that thread.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                synchronized (AdvancedCountdownTimer.this) {
                    switch (msg.what) {
                        case MSG_RUN:
                            mRemainTime -= mCountdownInterval;
                            if (mRemainTime <= 0) {
                                onFinish();
                            } else if (mRemainTime < mCountdownInterval) {
                                sendMessageDelayed(obtainMessage(MSG_RUN), mRemainTime);
                            } else {
                                // The percentage elapsed, for example 100 * (3000 - 2000) / 3000 =
                                // 33.
                                onTick(mRemainTime, new Long(100 * (mTotalTime - mRemainTime) / mTotalTime).intValue());
                                sendMessageDelayed(obtainMessage(MSG_RUN), mCountdownInterval);
                            }
                            break;
                        case MSG_PAUSE:
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    //**************************** 广告模块 ****************************//
    protected int queryTeaAdvert(String advertid) {

        // Column index 1 is num because of the order of the projection; a position with no row
        // gives 0.
        Cursor c = db.query(TEAADVERT_TABLE, new String[]{"advertid", "num"}, "advertid=?", new String[]{String.valueOf(advertid)}, null, null, null);

        int numRows = c.getCount();

        int num = 0;

        // On an empty cursor this returns false without moving; the row count check below keeps
        // getInt from running then.
        c.moveToFirst();

        if (numRows > 0) {
            num = c.getInt(1);
        }

        c.close();

        return num;
    }

    /**
     * Upsert: it updates the existing row for advertid or inserts one when no row matched. It
     * returns true on an update or on an insert that yields a positive row id; insert returns -1
     * on failure.
     */
    protected boolean saveTEAAdvert(String advertid, int num) {

        Log.d("TEA", "saveTEAAdvert: "+advertid+", "+num);

        ContentValues values = new ContentValues();

        values.put("advertid", advertid);

        values.put("num", num);

        int nums = db.update(TEAADVERT_TABLE, values, "advertid=?", new String[]{String.valueOf(advertid)});

        boolean returnValue = false;

        //如果该数据在数据库中不存在就新插入一条
        if (nums == 0) {
            long id = db.insert(TEAADVERT_TABLE, null, values);

            if (id > 0) {
                returnValue = true;
            }
        } else {
            returnValue = true;
        }

        return returnValue;
    }
}
