/*
 * Shows the player's exit screen, either a back-pressed confirmation or a playback-finished
 * notice, with a row of up to five recommended videos. The constructor inflates and themes the
 * layout. Callers then pass the recommendations with setData and pick the mode with updateUI,
 * which builds the row on the first call that has a list. The next button, the back key and a
 * recommendation click each post a PlayerExitEvent on the default EventBus and dismiss: codes 1,
 * 2, and 2 with that video's vid. The cancel button dismisses without posting.
 */
package cn.evvidor.ott.ui.player.widgets.exitpage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.PlayerExitEvent;
import cn.evvidor.ott.bean.VideoBean;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Utils;

import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PlayerEixtDialog extends Dialog {
    private RelativeLayout rl_title;
    private RelativeLayout rl_back_hint, rl_back_check;
    private TextView tv_filmtitle;
    private TextView tv_press;
    private TextView tv_playover;
    private TextView tv_recommend_hint;
    private LinearLayout ll_videolist;
    private Button bt_cancle;
    private Button bt_next;

    /**
     * Shared focus frame that moves onto whichever recommendation item has focus; it is hidden
     * when none does.
     */
    private CFocusView cFocusView;

    private List<VideoBean> videoList;

    private Context mContext;

    public PlayerEixtDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.dialog_player_exit_layout);

        initView();
    }

    private void initView() {
        RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.player_ll_layout);
        if (App.appType == AppType.chan) {
            rlLayout.setBackground(mContext.getResources().getDrawable(R.drawable.chan_player_back_bg));
        } else {
            rlLayout.setBackground(mContext.getResources().getDrawable(R.drawable.player_back_bg));
        }
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_back_hint = (RelativeLayout) findViewById(R.id.rl_back_hint);
        rl_back_check = (RelativeLayout) findViewById(R.id.rl_back_check);

        cFocusView = (CFocusView) findViewById(R.id.player_focusview);
        if (App.appType == AppType.chan) {
            cFocusView.setImage(R.drawable.imagefocus_chan);
        } else {
            cFocusView.setImage(R.drawable.imagefocus);
        }
        // Starting frame for the focus view. The first three coordinates go through the HDPI
        // adapter, while the last is 990 - 90, that is 900, as given.
        Rect nr = new Rect(DisplayUtils.getPxAdaptValueBaseOnHDpi(850), DisplayUtils.getPxAdaptValueBaseOnHDpi(600), DisplayUtils.getPxAdaptValueBaseOnHDpi(1079), 990 - 90);

        cFocusView.setNew(nr, true);

        // The frame stays hidden until a recommendation item gains focus.
        cFocusView.setVisibility(View.INVISIBLE);
        tv_press = (TextView) findViewById(R.id.tv_press);
        tv_filmtitle = (TextView) findViewById(R.id.tv_filmtitle);
        tv_playover = (TextView) findViewById(R.id.tv_playover);
        tv_recommend_hint = (TextView) findViewById(R.id.tv_recommend_hint);
        ll_videolist = (LinearLayout) findViewById(R.id.ll_videolist);

        bt_cancle = (Button) findViewById(R.id.bt_cancle);
        bt_next = (Button) findViewById(R.id.bt_next);
        // Chan builds use their own button selector; other builds keep the layout's.
        if (App.appType == AppType.chan) {
            bt_cancle.setBackgroundResource(R.drawable.chan_player_btn_selector);
            bt_next.setBackgroundResource(R.drawable.chan_player_btn_selector);
        }
        bt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                EventBus.getDefault().post(new PlayerExitEvent(1));
                dismiss();
            }
        });
        // 不需要聚焦状态移动时的放大缩小效果，拆分出聚焦和不聚焦状态下的文字颜色变化；
        bt_cancle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                // 文字颜色需求
                if (b) {
                    ((Button) view).setTextColor(0xffffffff);
                } else {
                    ((Button) view).setTextColor(0xffffffff);
                }
            }
        });
        bt_next.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ((Button) view).setTextColor(0xffffffff);
                } else {
                    ((Button) view).setTextColor(0xffffffff);
                }
            }
        });
    }

    /**
     * Only stores the list; updateUI builds the views, so this must be called first for
     * recommendations to appear.
     */
    public void setData(List<VideoBean> list) {
        videoList = list;

    }

    /**
     * type 1 shows the back confirmation without a title and with an optional next button. type 2
     * shows the film title and a finished message, with the text chosen by whether playType is 0.
     * Any other type leaves visibility as it was. The recommendation row is built afterwards in
     * either case.
     */
    public void updateUI(String filmName, int type, int playType, boolean isShowNext) {
        if (type == 1) {
            rl_title.setVisibility(View.GONE);
            rl_back_check.setVisibility(View.VISIBLE);
            rl_back_hint.setVisibility(View.VISIBLE);
            tv_press.setText("再次按下");
            // When the next button is hidden, the cancel button's right focus points at itself, so
            // D-pad right stays on it.
            if (isShowNext) {
                bt_next.setVisibility(View.VISIBLE);
                bt_cancle.setNextFocusRightId(R.id.bt_next);
                bt_next.setNextFocusLeftId(R.id.bt_cancle);
            } else {
                bt_next.setVisibility(View.GONE);
                bt_cancle.setNextFocusRightId(R.id.bt_cancle);
            }
        } else if (type == 2) {
            rl_title.setVisibility(View.VISIBLE);
            rl_back_check.setVisibility(View.GONE);
            rl_back_hint.setVisibility(View.VISIBLE);
            tv_filmtitle.setText(filmName);
            tv_press.setText("按下");
            if (playType == 0) {
                tv_playover.setText("播放完毕");
            } else {
                tv_playover.setText("全集播放完毕");
            }
        }

        // The child-count check means the row is built only once, so later calls keep the first
        // items even after setData supplies a new list. At most five are shown: a list of eight
        // gives five items, a list of three gives three.
        if (videoList != null && ll_videolist.getChildCount() == 0) {
            int videoNum;
            if (videoList.size() > 5) {
                videoNum = 5;
            } else {
                videoNum = videoList.size();
            }
            for (int i = 0; i < videoNum; i++) {
                // Copied to a final local for the click listener; the vid is read from videoList
                // at click time.
                final int position = i;
                final PlayerRecomendVideoView videoView = new PlayerRecomendVideoView(mContext);
                videoView.setData(videoList.get(i));
                videoView.root.setFocusable(true);
                videoView.root.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // On focus the item starts its name marquee, moves the shared frame onto
                        // its picture area and enlarges it. On blur it undoes these and hides the
                        // frame.
                        if (b) {
                            cFocusView.setVisibility(View.VISIBLE);
                            videoView.tv_pro_name.alwaysRun = true;
                            videoView.tv_pro_name.setMarquee(true);
                            Utils.startMarquee(videoView.tv_pro_name);
                            cFocusView.setFocusView(videoView.rLayout);
                            AnimUtils.startEnlargeScaleAnimation(videoView.rLayout);
                            // The name moves down to its scaleY plus 7 pixels on focus and back to
                            // its scaleY on blur. For an unscaled label that is 1 to 8 and back.
                            ViewPropertyAnimator.animate(videoView.tv_pro_name).setDuration(350).translationY(videoView.tv_pro_name.getScaleY() + 7).start();
                        } else {
                            cFocusView.setVisibility(View.INVISIBLE);
                            videoView.tv_pro_name.alwaysRun = false;
                            videoView.tv_pro_name.setMarquee(false);
                            Utils.stopMarquee(videoView.tv_pro_name);
                            AnimUtils.startNarrowScaleAnimation(videoView.rLayout);
                            ViewPropertyAnimator.animate(videoView.tv_pro_name).setDuration(350).translationY(videoView.tv_pro_name.getScaleY()).start();
                        }
                    }
                });
                videoView.root.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new PlayerExitEvent(2, videoList.get(position).getVid()));
                        dismiss();
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // An HDPI-adapted right margin of 40 spaces the items in the horizontal row.
                params.setMargins(0, 0, DisplayUtils.getPxAdaptValueBaseOnHDpi(40), 0);
                ll_videolist.addView(videoView.root, params);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it posts exit code 2 and closes the dialog in place of the
        // default cancel. Other keys fall through to Dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new PlayerExitEvent(2));
            dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
