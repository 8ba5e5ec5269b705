/*
 * A detail-page header view for a remote-controlled screen. It combines an embedded player area, a
 * row of up to four action buttons, a "more" button, a description panel built by LayoutParser,
 * and an episode picker. The picker is an EpisodeTvView, an EpisodeShowView or an EpisodeLiveView,
 * chosen by isLive and episodeType. The construction order is fixed: the constructor inflates
 * header_view_lay, and initView binds the children, sizes the focus frames and installs key
 * listeners that reroute D-pad focus among the buttons, the more button and
 * LayoutParser.lastAdView. After that the host activity sets isLive, calls initEpisode and
 * updateDes, and routes clicks, focus and keys through the listener setters, which fan one
 * listener out to several children.
 */
package cn.braletor.ott.app.detail.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.BaseDetailActivity;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.bean.DetailInfoResultBean;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.LayoutParser;
import cn.braletor.ott.lib.player.BasePlayer;
import cn.braletor.ott.lib.wigdets.CButton;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.facebook.rebound.SpringSystem;

import java.util.List;

import org.json.JSONArray;

/**
 * The public methods are driven by the host activity. Most episode helpers read the episodeType
 * and isLive values left behind by the last initEpisode call, so that call must come first.
 */
public class HeaderView extends CRelativeLayout {
    private View contextView;
    private CRelativeLayout dis_lay;
    private CLinearLayout player_lay;
    private ImageView focu_img;
    private CRelativeLayout focuse_lay, up_lay, tea_lay, episode_lay;
    private RelativeLayout live_player_time_rl;
    private TextView live_start_time, live_run_time_title;
    private TextView live_run_time;

    /**
     * Negative of the app-wide focus offset. It is added to each focus-frame margin in initView,
     * which lets the frame reach past the player by that offset.
     */
    private int delta = -BaseApplication.focusOffset;
    /**
     * Public and set from outside. It must hold its final value before initEpisode runs, because
     * that choice decides which picker is built and how episodeType is derived.
     */
    public boolean isLive = false;

    /**
     * When not live, this holds only 0, 1 or 2, normalized by isTypeExist. When live, it holds the
     * raw child type from the data, so it can take other values. updateDes also reads it to pick
     * which JSON element to show.
     */
    private int episodeType = 0;// 集数 ,0 节目没有集数显示，1 电视剧的集数显示，2 综艺的集数显示

    private EpisodeTvView episodeTvView;
    private EpisodeShowView episodeShowView;
    private EpisodeLiveView episodeLiveView;
    /**
     * The children list from the last initEpisode call that had data. It is handed as-is to
     * whichever episode view gets built.
     */
    private List<DetailChildBean> childList;


    private CButton more_btn;
    private CLinearLayout btn1, btn2, btn3,btn4;
    private CLinearLayout btnlist_lay;
    private CLinearLayout tv_msg;

    private ImageView nfocu_img;
    private CImageView btn1_icon, btn2_icon, btn3_icon,btn4_icon;
    private CTextView btn1_tv, btn2_tv, btn3_tv,btn4_tv;
    private CLinearLayout sky_lay;
    /**
     * True only for one distribution channel, id 20014. Only then is sky_lay looked up, so every
     * later use of sky_lay is guarded by this flag.
     */
    private boolean isSkyWorth = false;

    private Context context;
    /**
     * Starts false and is set to true only by setRightFause, and nothing in this class sets it
     * back. Once true, it sends more_btn's down key to the ad view, skips btn4's up handling, and
     * stops setMoreBtnShow from pointing the buttons' up focus at more_btn.
     */
    private boolean isNextFocusUp = false;

    /**
     * The channel check runs before inflation so that initView already knows whether to bind and
     * show the channel-specific layout.
     */
    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (BaseApplication.channelId==20014){
            isSkyWorth =true;
        }else
            isSkyWorth =false;
        // Inflating with this view as the parent attaches header_view_lay's children directly, so
        // the findViewById calls in initView resolve against this view.
        contextView = View.inflate(context, R.layout.header_view_lay, this);
        this.context = context;
        // In the layout editor preview, initView is skipped, so the view fields stay null and no
        // listeners are installed.
        if(isInEditMode()){
            return;
        }
        initView();
    }

    /**
     * Binds each child view by id, applies the channel-specific play label, sizes the two focus
     * frames and installs the three internal key listeners. Every other method depends on these
     * fields being bound.
     */
    private void initView() {
        dis_lay = (CRelativeLayout) this.findViewById(R.id.dis_lay);
        player_lay = (CLinearLayout) this.findViewById(R.id.detail_player_lay);
        tea_lay = (CRelativeLayout) this.findViewById(R.id.detail_tea_lay);
        focuse_lay = (CRelativeLayout) this.findViewById(R.id.detail_player_focuse_lay);
        up_lay = (CRelativeLayout) this.findViewById(R.id.detail_player_up_lay);
        episode_lay = (CRelativeLayout) this.findViewById(R.id.header_episode_lay);
        more_btn = (CButton) this.findViewById(R.id.detail_more_btn);

        btn1 = (CLinearLayout) this.findViewById(R.id.detail_btn1);
        btn2 = (CLinearLayout) this.findViewById(R.id.detail_btn2);
        btn3 = (CLinearLayout) this.findViewById(R.id.detail_btn3);
        btn4 = (CLinearLayout) this.findViewById(R.id.detail_btn4);
        btnlist_lay = (CLinearLayout) this.findViewById(R.id.detail_btn_list_lay);

        tv_msg = (CLinearLayout) this.findViewById(R.id.detail_msg_tv);

        btn1_icon = (CImageView) this.findViewById(R.id.detail_btn1_icon);
        btn2_icon = (CImageView) this.findViewById(R.id.detail_btn2_icon);
        btn3_icon = (CImageView) this.findViewById(R.id.detail_btn3_icon);
        btn4_icon = (CImageView) this.findViewById(R.id.detail_btn4_icon);
        btn1_tv = (CTextView) this.findViewById(R.id.detail_btn1_text);
        btn2_tv = (CTextView) this.findViewById(R.id.detail_btn2_text);
        btn3_tv = (CTextView) this.findViewById(R.id.detail_btn3_text);
        btn4_tv = (CTextView) this.findViewById(R.id.detail_btn4_text);

        // On the flagged channel, the extra layout is made visible and btn1 is relabelled "播放"
        // with the large play icon. maxPlayer and minPlayer later hide and restore this layout.
        if(isSkyWorth){//特定渠道的播放按钮
            sky_lay = (CLinearLayout) this.findViewById(R.id.detail_skyworth_lay);
            sky_lay.setVisibility(View.VISIBLE);
            btn1_tv.setText("播放");
            btn1_icon.setImageResource(R.drawable.detail_play_big_icon2);
        }
        
        live_player_time_rl = (CRelativeLayout) this.findViewById(R.id.live_player_time_rl);
        live_start_time = (CTextView) this.findViewById(R.id.live_start_time);
        live_run_time_title = (CTextView) this.findViewById(R.id.live_run_time_title);
        live_run_time = (CTextView) this.findViewById(R.id.live_run_time);

        focu_img = (ImageView) this.findViewById(R.id.detail_player_focuse);
        nfocu_img = (ImageView) this.findViewById(R.id.detail_player_nromal_focuse);

        // Each margin is the design size converted to pixels plus delta. For example, if toPx(25)
        // gives 25 and focusOffset is 10, the side margins become 15, so the frame extends 10
        // pixels further than the 25-unit inset. The top and bottom margins use 26 units the same
        // way.
        RelativeLayout.LayoutParams para = (LayoutParams) focu_img.getLayoutParams();
        para.leftMargin = delta + DimenUtils.toPx(25);
        para.rightMargin = delta + DimenUtils.toPx(25);
        para.topMargin = delta + DimenUtils.toPx(26);
        para.bottomMargin = delta + DimenUtils.toPx(26);
        focu_img.setLayoutParams(para);
        // The same LayoutParams instance is set on both the focused and the normal frame, so any
        // later change to one's margins through these params also affects the other.
        nfocu_img.setLayoutParams(para);

        // Overrides D-pad navigation out of the more button. Both handled directions return true,
        // so the key is consumed even when none of btn1 to btn3 is visible and focus does not
        // move.
        more_btn.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean check = false;
                // Only the key-down phase is handled, so each press moves focus once. The matching
                // key-up is not consumed and goes to default handling.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // After setRightFause has run, pressing down on more_btn goes to the last ad
                    // view built by LayoutParser instead of the button row, but only if such a
                    // view exists.
                    if (isNextFocusUp && LayoutParser.lastAdView != null) {
                        LayoutParser.lastAdView.requestFocus();
                    } else {
                        // Picks the first visible button in the order btn1, btn2, btn3. btn4 is
                        // not a candidate here, unlike in setBtnRequst. For example, if btn1 is
                        // gone and btn2 is visible, focus lands on btn2.
                        if (btn1.getVisibility() == View.VISIBLE)
                            btn1.requestFocus();
                        else if (btn2.getVisibility() == View.VISIBLE)
                            btn2.requestFocus();
                        else if (btn3.getVisibility() == View.VISIBLE)
                            btn3.requestFocus();
                    }
                    check = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (btn1.getVisibility() == View.VISIBLE)
                        btn1.requestFocus();
                    else if (btn2.getVisibility() == View.VISIBLE)
                        btn2.requestFocus();
                    else if (btn3.getVisibility() == View.VISIBLE)
                        btn3.requestFocus();
                    check = true;
                }
                return check;
            }
        });

        // Right on btn3 is always consumed. Focus moves on to btn4 only when the host activity
        // reports the video type "record"; otherwise focus stays on btn3.
        btn3.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean check = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The cast assumes this view was inflated with a BaseDetailActivity as its
                    // context. A different context type would throw ClassCastException on the
                    // first right key press.
                    BaseDetailActivity activity =(BaseDetailActivity)context;
                    String mVideoType = activity.getVideoType2();
                    if("record".equals(mVideoType)){
                        btn4.requestFocus();
                    }
                    check = true;
                }
                return check;
            }
        });

        // Up on btn4 is handled here only while isNextFocusUp is false. Once setRightFause has set
        // it, the event falls through to the default handling, which uses the next-focus-up id set
        // there.
        btn4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean check =  false;
                if(keyCode ==KeyEvent.KEYCODE_DPAD_UP && event.getAction() ==KeyEvent.ACTION_DOWN && !isNextFocusUp){
                    if(more_btn.getVisibility() ==VISIBLE){
                        more_btn.requestFocus();
                    }
                    // The up key is consumed even when more_btn is hidden, which leaves focus on
                    // btn4 in that case.
                    check =true;
                }
                return check;
            }
        });
    }

    /**
     * The time row is only null in the layout editor preview, where initView was skipped, hence
     * the null checks here and in gongRanTime.
     */
    public void visibleRanTime() {
        if (live_player_time_rl != null)
            live_player_time_rl.setVisibility(View.VISIBLE);

    }

    public void gongRanTime() {
        if (live_player_time_rl != null)
            live_player_time_rl.setVisibility(View.GONE);
    }

    /**
     * Uses a fixed size of 60 design units converted to pixels. The two-argument overload lets the
     * caller pick the size instead.
     */
    public void updateRanTime(String title) {
        live_run_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPx(60));
        live_run_time.setText(title);
    }

    /**
     * The size is in design units and is converted to pixels before being applied. For example,
     * size 40 becomes DimenUtils.toPx(40) pixels.
     */
    public void updateRanTime(String title, int size) {
        live_run_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPx(size));
        live_run_time.setText(title);
    }
    public void gongRanTitle() {
        live_run_time_title.setVisibility(View.GONE);
    }
    /**
     * The caller passes only the time text, and the "开始时间：" prefix is prepended here.
     */
    public void startRanTime(String text) {
        live_start_time.setText("开始时间：" + text);
    }

    /*
     * 修改底部文字描述信息
     */
    public void updateDes(String layout, String data,SpringSystem springSystem) {
        // Clearing dis_lay would also detach more_btn, which lives inside it, so the button is
        // added back first. This keeps the button and its focus wiring alive across every
        // description refresh.
        dis_lay.removeAllViews();
        dis_lay.addView(more_btn);
        // If either the layout or the data is empty, the panel is left holding only more_btn.
        if (!TextUtils.isEmpty(layout) && !(TextUtils.isEmpty(data))) {
            // Array data holds one object per variant. The one shown depends on episodeType, so
            // initEpisode should have run first.
            if (data.startsWith("[")) {
                try {
                    JSONArray array = new JSONArray(data);
                    // For type 0, the first object is shown. For other types, the second object is
                    // used when there is one. For example, a two-element array with episodeType 1
                    // uses index 1, while a one-element array falls back to index 0.
                    if (episodeType == 0) {
                        data = array.getJSONObject(0).toString();
                    } else {
                        if (array.length() > 1) {
                            data = array.getJSONObject(1).toString();
                        } else {
                            data = array.getJSONObject(0).toString();
                        }
                    }
                } catch (Exception e) {
                    // On a parse failure, data keeps the original array text and is still passed
                    // to inflateLayout below.
                    e.printStackTrace();
                }
            }

            // LayoutParser builds the description views into dis_lay from the layout and data
            // strings, using the given SpringSystem.
            LayoutParser.inflateLayout(dis_lay, layout, data, springSystem);
        }
    }

    /*
     * 替换播放器
     */
    public void setPlayer(BasePlayer player) {
        // A null player is ignored and the current player stays in place. Otherwise, any previous
        // child is removed so the player area holds exactly this one player.
        if (player != null) {
            player_lay.removeAllViews();
            player_lay.addView(player);
        }
    }

    /*
     * 集数选择
     */
    public boolean initEpisode(DetailInfoResultBean info) {
        // Returns true only on the live path when episodeType is 0 and the first child has no
        // media. Every other path, including null or empty input, returns false.
        boolean b = false;
        // Null info, missing data, or a null or empty child list all leave the current picker and
        // episodeType untouched.
        if (info == null || info.getData() == null || info.getData().getChild() == null || info.getData().getChild().size() <= 0) {
            b = false;
        } else {
            childList = info.getData().getChild();
            // Non-live types go through isTypeExist and collapse to 0, 1 or 2. Live mode keeps the
            // raw child type, which is later passed to EpisodeLiveView.
            if(!isLive)
                episodeType = isTypeExist(info.getData().getChildTypeNew());
            else
                episodeType =info.getData().getChildTypeNew();
            // In both branches, the old picker references are dropped and episode_lay is emptied
            // before the new view is added. This ensures that only the picker for the current mode
            // is ever attached and reachable through the fields.
            if(isLive){
                episodeLiveView = null;
                episodeTvView = null;
                episodeShowView = null;
                episode_lay.removeAllViews();
                episodeLiveView = new EpisodeLiveView(context, childList,episodeType,null);
                episode_lay.addView(episodeLiveView);
                if(childList ==null ||childList.size() ==0)
                    return true;
                // A live program of type 0 whose first child carries no media returns true. The
                // live picker has already been added to episode_lay at this point.
                if(episodeType ==0&& (childList.get(0).getMedia() ==null || childList.get(0).getMedia().size() ==0))
                    return true;
            }else{
                episodeLiveView = null;
                episodeTvView = null;
                episodeShowView = null;
                episode_lay.removeAllViews();

                // Type 1 gets the series picker and type 2 gets the show picker. The show picker
                // also receives the raw child type, so it can still tell 2 apart from 3, which
                // isTypeExist had merged.
                if (episodeType ==1) {
                    episodeTvView = new EpisodeTvView(context, childList,null);
                    episode_lay.addView(episodeTvView);
                } else if(episodeType ==2) {
                    episodeShowView = new EpisodeShowView(context, childList,info.getData().getChildTypeNew(),null);
                    episode_lay.addView(episodeShowView);
                }else{
                    episodeTvView = null;
                    episodeShowView = null;
                    episode_lay.removeAllViews();
                }
            }
        }
        // Every path that reaches this line returns false.
        return b;
    }
    /**
     * Only has an effect after a live initEpisode has created the live picker.
     */
    public void setEpisodeLiveViewItem(long episodeId){
        if(episodeLiveView!=null){
            episodeLiveView.setDatasAdditem(episodeId);
        }
    }
    
    /**
     * Returns null when no live picker exists, for example before initEpisode or in non-live mode.
     */
    public View getLiveView(){
        if(episodeLiveView!=null){
            return episodeLiveView.getLiveView();
        }
        return null;

    }
    public CRelativeLayout getTeaLayout(){
        return tea_lay;
    }
    public EpisodeLiveView getEpisodeLiveView(){
        return episodeLiveView;
    }
    public void setEpisodeLiveViewDW(int itemSecond,List<DetailChildBean> items,int vid){
        if(episodeLiveView!=null){
            // The episode area is hidden when setDingWei returns true and shown otherwise. Without
            // a live picker, the area's visibility is left unchanged.
            if(episodeLiveView.setDingWei(itemSecond,items,vid)){
                episode_lay.setVisibility(View.GONE);

            }else
            	episode_lay.setVisibility(View.VISIBLE);


        }
    }
    public void setEpisodeSelect(long id) {
        // Live mode forwards the id to the live picker's setRequst. Non-live mode forwards it to
        // setSelect on the series or show picker according to episodeType. Type 0, or a missing
        // picker, does nothing.
        if(isLive){
            if(episodeLiveView!=null)
                episodeLiveView.setRequst(id);
        }else {
            if (episodeType ==1) {
                if (episodeTvView != null)
                    episodeTvView.setSelect(id);
            } else if(episodeType ==2){
                if (episodeShowView != null)
                    episodeShowView.setSelect(id);
            }
        }
    }
    /**
     * Unlike setEpisodeSelect, this uses the live picker's setSelect and ignores isLive.
     */
    public void setEpisodeSelectLive(long id){
        if(episodeLiveView!=null)
            episodeLiveView.setSelect(id);
    }
    /**
     * For type 0, or when the matching picker is missing, focus is left where it is.
     */
    public void setIndicatorFocuse() {
        if (episodeType ==1) {
            if (episodeTvView != null)
                episodeTvView.requestFocu();
        }else if(episodeType ==2){
            if (episodeShowView != null)
                episodeShowView.requestFocu();
        }
    }

    /**
     * For types 1 and 2, this requires initEpisode to have built the matching picker, because that
     * picker is used without a null check. Any other type reports false. indicatorHasRight follows
     * the same rule.
     */
    public boolean indicatorHasLeft() {
        if (episodeType ==1) {
            return episodeTvView.indicatorHasLeft();
        }else if(episodeType ==2){
            return episodeShowView.indicatorHasLeft();

        }else
            return false;
    }

    public boolean indicatorHasRight() {
        if (episodeType ==1) {
            return episodeTvView.indicatorHasRight();
        }else if(episodeType ==2){
            return episodeShowView.indicatorHasRight();

        }else
            return false;

    }

    /**
     * Always false in live mode or for type 0. Otherwise it returns whatever the picker's
     * setFocus2 reports.
     */
    public boolean childRequestFocus() {
        boolean b = false;
        if(!isLive) {
            if (episodeType ==1) {
                b = episodeTvView.setFocus2();
            }else if(episodeType ==2) {
                b = episodeShowView.setFocus2();
            }
        }
        return b;
    }

    /**
     * Ignored in live mode and for type 0. For types 1 and 2, the matching picker must already
     * exist.
     */
    public void setFuFei(boolean fufei){
        if(!isLive) {
            if (episodeType ==1)
                episodeTvView.setFuFei(fufei);
            else if (episodeType ==2)
                episodeShowView.setFuFei(fufei);

        }
    }

    /**
     * Both pager checks return the constant false, so any caller that uses them to allow vertical
     * paging never gets a yes.
     */
    public boolean pagerCanMoveDown() {
        return false;
    }

    public boolean pagerCanMoveUp() {
        return false;
    }

    /*
     * 选集列表左键位置
     */
    public boolean showListHasLeft() {
        // Returns false for type 0. Types 1 and 2 need the matching picker to exist.
        if (episodeType ==1)
            return episodeTvView.listHasLeft();
        else if (episodeType ==2)
            return episodeShowView.listHasLeft();
        else
            return false;
    }
    /**
     * Requires the live picker to exist, since it is used without a check. liveListHasRight has
     * the same requirement.
     */
    public boolean liveListHasLeft() {
        return episodeLiveView.listHasLeft();
    }
    /*
     * 选集列表右键位置
     */
    public boolean showListHasRight() {
        if (episodeType ==1)//电视
            return episodeTvView.listHasRight();
        else if(episodeType ==2)//综艺
            return episodeShowView.listHasRight();
        else
            return false;

    }
    /**
     * The live picker's own answer is returned directly, with no episodeType or isLive branching.
     */
    public boolean liveListHasRight() {
            return episodeLiveView.listHasRight();
    }
    /*
     * 设置右边位置焦点
     */
    public void setShowListRightFocus() {
        // Does nothing for type 0. For types 1 and 2, the matching picker must exist.
        if (episodeType ==1)
            episodeTvView.setListRightFocus();
        else if(episodeType ==2)
            episodeShowView.setListRightFocus();
    }

    /**
     * 当移动到顶部时，让选集栏选中
     */
    public boolean setShowTitleSelect() {
    	// Live mode always returns false. Non-live mode passes on the picker's result for types 1
    	// and 2.
    	if(!isLive) {
            if (episodeType ==1) {
                return episodeTvView.setIndicatorSelectStatus();
            } else if(episodeType ==2){
                return episodeShowView.setIndicatorSelectStatus();
            }
    	}
        return false;
    }

    /* 更多按钮位置控制 */
    public void setMoreBtnShow(boolean isdown, int dowmid) {
        // Delegates with an up id of 0.
        setMoreBtnShow(isdown, dowmid, 0);
    }

    /**
     * The up id is accepted but not read in this body.
     */
    public void setMoreBtnShow(boolean isdown, int downid, int upid) {
        // The button is placed and shown only when moving down is requested and the description
        // panel is visible. A hidden panel, such as in maxPlayer, or isdown being false hides the
        // button.
        if (isdown && dis_lay.getVisibility() == View.VISIBLE) {
            // With a positive id, the button is bottom-aligned to that view inside dis_lay and
            // brought to the front so it draws over the inflated description. A zero or negative
            // id leaves its position and visibility unchanged.
            if (downid > 0) {
                RelativeLayout.LayoutParams para = (LayoutParams) more_btn.getLayoutParams();
                para.addRule(RelativeLayout.ALIGN_BOTTOM, downid);
                more_btn.setLayoutParams(para);
                more_btn.setVisibility(View.VISIBLE);
                more_btn.bringToFront();
            }
            // Pressing up from any of the four buttons is pointed at more_btn, unless
            // setRightFause has already redirected up focus to another view.
            if (!isNextFocusUp) {
                btn1.setNextFocusUpId(R.id.detail_more_btn);
                btn2.setNextFocusUpId(R.id.detail_more_btn);
                btn3.setNextFocusUpId(R.id.detail_more_btn);
                btn4.setNextFocusUpId(R.id.detail_more_btn);
            }
        } else{
            // Hidden more_btn also means moreBtnRequst will no longer move focus to it.
            more_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Focus is requested only when the button is visible. A hidden view cannot take focus.
     */
    public void moreBtnRequst() {
        if (more_btn.getVisibility() ==VISIBLE) {
            more_btn.requestFocus();
        }
    }

    /**
     * The listener is fanned out to the four buttons, more_btn and the player area instead of this
     * container. The caller's listener therefore has to tell the views apart by id.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // A null listener also makes the player area unfocusable. A real listener makes it
        // focusable, gives it focus right away and shows the message strip.
        if (l == null) {
            player_lay.setFocusable(false);
        } else {
            player_lay.setFocusable(true);
            player_lay.requestFocus();
            tv_msg.setVisibility(View.VISIBLE);
        }
        btn1.setOnClickListener(l);
        btn2.setOnClickListener(l);
        btn3.setOnClickListener(l);
        btn4.setOnClickListener(l);
        more_btn.setOnClickListener(l);
        player_lay.setOnClickListener(l);
    }

    /**
     * One focus listener is shared across the same six views that setOnClickListener wires.
     * getButtonOnFocuseChange takes a view id and focus flag and updates the look of the matching
     * button.
     */
    public void setOnFocusListener(View.OnFocusChangeListener l) {
        btn1.setOnFocusChangeListener(l);
        btn2.setOnFocusChangeListener(l);
        btn3.setOnFocusChangeListener(l);
        btn4.setOnFocusChangeListener(l);
        more_btn.setOnFocusChangeListener(l);
        player_lay.setOnFocusChangeListener(l);
    }

    /**
     * Covers the player area and btn1 to btn3 only. A View holds a single OnKeyListener, so this
     * replaces the btn3 listener set in initView, while btn4 and more_btn keep their internal
     * ones.
     */
    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        player_lay.setOnKeyListener(l);
        btn1.setOnKeyListener(l);
        btn2.setOnKeyListener(l);
        btn3.setOnKeyListener(l);
    }

    /**
     * true shows the focus frame and message strip and resets btn1 to its unfocused look. false
     * hides both.
     */
    public void setPlayerFocuse(boolean b) {
        if (b) {
        	focu_img.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.VISIBLE);
            // In live mode, btn1's icon depends on its label: the label "全屏" gets the play icon,
            // and any other label gets the video icon.
            if(isLive){
            	if(btn1_tv.getText().toString().equals("全屏"))
            		btn1_icon.setImageResource(R.drawable.detail_play_big_icon);
            	else
            		btn1_icon.setImageResource(R.drawable.detail_video_icon1);
            }else
            	btn1_icon.setImageResource(R.drawable.detail_play_big_icon);
            // A focused btn1 would show home_text_color1, so its text is restored to the unfocused
            // button color here.
            btn1_tv.setTextColor(getResources().getColor(R.color.detail_color_btn_1));
        } else {
            focu_img.setVisibility(View.GONE);
            tv_msg.setVisibility(View.GONE);
        }
    }

    /**
     * Gives callers the frame container. This class only binds it and does not change it.
     */
    public CRelativeLayout getFocuseLay() {
        return focuse_lay;
    }

    /*
     * 播放器获取焦点
     */
    public void playerRequestFocuse() {
        // Focus is requested before the frame is shown. setPlayerFocuse(true) shows the frame even
        // if the request fails.
        player_lay.requestFocus();
        setPlayerFocuse(true);
    }

    /*
     * 按键选择框跟随选择
     */
    public void invalidateBtn() {
        // Invalidating forces each button to redraw, so a selection frame drawn by the button
        // follows the current state right away.
        btn1.invalidate();
        btn2.invalidate();
        btn3.invalidate();
        btn4.invalidate();
    }

    /*
     * 播放器最大化
     */
    private boolean mobtn_be_gone = false;

    /**
     * Hides every header element around the player and makes the player fill this view. The more
     * button's visibility is remembered so that minPlayer can restore it exactly.
     */
    @SuppressWarnings("deprecation")
	public void maxPlayer() {
    	focu_img.setVisibility(View.GONE);
        dis_lay.setVisibility(View.GONE);
        btnlist_lay.setVisibility(View.GONE);
        up_lay.setVisibility(View.GONE);
        nfocu_img.setVisibility(View.GONE);
        episode_lay.setVisibility(View.GONE);
        // The flag is only set when the button was visible. A button that was already gone stays
        // gone after minPlayer.
        if (more_btn.getVisibility() ==VISIBLE) {
            mobtn_be_gone = true;
            more_btn.setVisibility(View.GONE);
        }
        // sky_lay is bound only on the flagged channel, so the guard avoids touching a null field.
        if(isSkyWorth){
            sky_lay.setVisibility(View.GONE);
        }
        // Fills the parent with only a 30-unit bottom margin, converted to pixels by valuePx.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        para.setMargins(valuePx(0), valuePx(0), valuePx(0), valuePx(30));
        player_lay.setLayoutParams(para);
    }

    @SuppressWarnings("deprecation")
	public void minPlayer() {
        // The focus frame returns only if the player still has focus, so an unfocused player does
        // not show a frame after shrinking.
        if (player_lay.hasFocus())
            focu_img.setVisibility(View.VISIBLE);
        dis_lay.setVisibility(View.VISIBLE);
        btnlist_lay.setVisibility(View.VISIBLE);
        up_lay.setVisibility(View.VISIBLE);
        nfocu_img.setVisibility(View.VISIBLE);
        episode_lay.setVisibility(View.VISIBLE);
        // The flag is cleared as the button is restored, so a second minPlayer without maxPlayer
        // in between does not force the button visible again.
        if (mobtn_be_gone) {
            mobtn_be_gone = false;
            more_btn.setVisibility(View.VISIBLE);
        }
        if(isSkyWorth){
            sky_lay.setVisibility(View.VISIBLE);
        }
        // Restores the embedded size of 878 by 495 design units at a left offset of 125 and a top
        // offset of 71, each converted by valuePx. This replaces any layout rules set in the XML.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(valuePx(878), valuePx(495));
        para.setMargins(valuePx(125), valuePx(71), valuePx(0), valuePx(0));
        player_lay.setLayoutParams(para);
    }

    /**
     * ispalyer picks the icon variants ending in _1, the same ones getButtonOnFocuseChange uses
     * for a focused btn3. The text becomes "已收藏" or "收藏" to match iscollected.
     */
    public void setCollect(boolean iscollected, boolean ispalyer) {
        if (iscollected) {
        	if(ispalyer)
        		btn3_icon.setImageResource(R.drawable.detail_collection_icon2_1);
        	else
        		btn3_icon.setImageResource(R.drawable.detail_collection_icon2);
            btn3_tv.setText("已收藏");
        } else {
        	if(ispalyer)
        		btn3_icon.setImageResource(R.drawable.detail_collection_icon_1);
        	else
        		btn3_icon.setImageResource(R.drawable.detail_collection_icon);
            btn3_tv.setText("收藏");
        }
    }

    /**
     * Touches btn1 to btn3 only. btn4 is controlled separately through visibleBQ. The same applies
     * to setGoneLinearLayout.
     */
    public void setVisibleLinearLayout() {
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.VISIBLE);
    }

    public void setGoneLinearLayout() {
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
    }

    /**
     * setFuFei runs first with the same flag, so for types 1 and 2 the matching picker must exist
     * before this is called.
     */
    public void setPayBtn(boolean b) {
        setFuFei(b);
        // When shown, btn2 sits between btn1 and btn3 in the right-key chain, and btn2 links to
        // btn3 only if btn3 is visible.
        if (b) {
            btn2.setVisibility(View.VISIBLE);
            btn1.setNextFocusRightId(R.id.detail_btn2);
            if (btn3.getVisibility() == View.VISIBLE)
                btn2.setNextFocusRightId(R.id.detail_btn3);
        } else {
            // With btn2 hidden, right from btn1 skips to btn3 if btn3 is visible. Otherwise it
            // points back at btn1, so the key does not move focus.
            btn2.setVisibility(View.GONE);
            if (btn3.getVisibility() == View.VISIBLE)
                btn1.setNextFocusRightId(R.id.detail_btn3);
            else
                btn1.setNextFocusRightId(R.id.detail_btn1);
        }
    }

    /**
     * Shows btn4 and links btn3's right key to btn4.
     */
    public void visibleBQ() {
        btn4.setVisibility(VISIBLE);
        // btn4's right key points at btn4 itself, which keeps focus on btn4 when right is pressed.
        btn4.setNextFocusRightId(btn4.getId());
        btn3.setNextFocusRightId(btn4.getId());
    }

    /**
     * These getters return the raw button containers, so callers can change their visibility or
     * focus links outside this class.
     */
    public LinearLayout getLinearLayout1() {
        return btn1;
    }

    public LinearLayout getLinearLayout2() {
        return btn2;
    }

    public LinearLayout getLinearLayout3() {
        return btn3;
    }
    public LinearLayout getLinearLayout4(){
        return btn4;
    }

    /**
     * Gives focus to the first visible button, checked in the order btn1 to btn4. If none is
     * visible, nothing happens.
     */
    public void setBtnRequst() {
        if (btn1.getVisibility() == View.VISIBLE)
            btn1.requestFocus();
        else if (btn2.getVisibility() == View.VISIBLE)
            btn2.requestFocus();
        else if (btn3.getVisibility() == View.VISIBLE)
            btn3.requestFocus();
        else if (btn4.getVisibility() ==VISIBLE)
            btn4.requestFocus();
    }

    /*
     * 按钮右侧移动位置变换
     */
    public void setRightFause(int focuseId) {
        // Zero or negative ids are ignored. A positive id becomes the up target for all four
        // buttons and the down target for more_btn.
        if (focuseId > 0) {
            // This flag is never reset here, so the redirect stays in force for the rest of this
            // view's life.
            isNextFocusUp = true;
            btn1.setNextFocusUpId(focuseId);
            btn2.setNextFocusUpId(focuseId);
            btn3.setNextFocusUpId(focuseId);
            btn4.setNextFocusUpId(focuseId);
            more_btn.setNextFocusDownId(focuseId);
            // If no ad view exists, only the focus ids above are changed.
            if (LayoutParser.lastAdView != null) {
                LayoutParser.lastAdView.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean check = false;
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                            setBtnRequst();
                            check = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            player_lay.requestFocus();
                        }
                        return check;
                    }
                });
            }
        }
    }

    /*
     * 直播点播按钮处理
     */
    public void setLiveBtn1(String title, int img) {
        // The label size is fixed at 33 design units. The title must not be null, since equals is
        // called on it.
        btn1_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPx(33));
        // The label "试看" is drawn in the focus highlight color, and every other label is white.
        if(title.equals("试看"))
        	btn1_tv.setTextColor(getResources().getColor(R.color.general_background_focus));
        else
        	btn1_tv.setTextColor(Color.WHITE);
        btn1_tv.setText(title);
        btn1_icon.setImageResource(img);
    }
    
    /**
     * Returns the live TextView. setPlayerFocuse and getButtonOnFocuseChange compare its text with
     * "全屏", so changing the text through this reference also changes which icons they pick.
     */
    public TextView getLiveBtn1(){
    	return btn1_tv;
    }

    /**
     * Sets only the text and icon. The text color is left to the focus handling.
     */
    public void setLiveBtn3(String title, int img) {
        btn3_tv.setText(title);
        btn3_icon.setImageResource(img);
    }

    /**
     * 设计尺寸转换为实际像素
     */
    private int valuePx(final int dpValue) {
        // Shortcut for DimenUtils.toPx, used for the player sizes in maxPlayer and minPlayer.
        return DimenUtils.toPx(dpValue);
    }

    /**
     * Maps a raw child type to the picker type. 0 stays 0, 2 and 3 both become 2, and every other
     * value, including 1 and negative numbers, becomes 1. For example, 5 gives 1.
     */
    public int isTypeExist(int value) {
        int id = 1;
        switch (value) {
            case 0:
                id = 0;
                break;
            case 2:
                id = 2;
                break;
            case 3:
                id = 2;
                break;
        }
        return id;
    }
    /**
     * Updates the icon and text color of the button whose view id matches id. Focused buttons use
     * home_text_color1 and unfocused ones use detail_color_btn_1. An id that matches none of the
     * four buttons changes nothing.
     */
    public void getButtonOnFocuseChange(int id, boolean hasFocus,boolean collectionStatus,int livebtn3id){
        // Live mode chooses icons from btn1's label and livebtn3id. Non-live mode chooses them
        // from collectionStatus. In both modes, each of the four ids has its own independent
        // check.
        if(isLive){
            if(hasFocus){
                if(id ==R.id.detail_btn1){
                    // A focused live btn1 labelled "全屏" gets the large play icon. Any other label
                    // gets the video icon.
                    if(btn1_tv.getText().toString().equals("全屏"))
                        btn1_icon.setImageResource(R.drawable.detail_play_big_icon_1);// 播放icon
                    else
                        btn1_icon.setImageResource(R.drawable.detail_video_icon);
                    btn1_tv.setTextColor(getResources().getColor(R.color.home_text_color1));
                }
                if(id ==R.id.detail_btn2){
                    btn2_icon.setImageResource(R.drawable.detail_buy_icon_1);
                    btn2_tv.setTextColor(getResources().getColor(R.color.home_text_color1));
                }
                if(id ==R.id.detail_btn3)
                {
                    // livebtn3id equal to 1 selects the second pair of order icons, and any other
                    // value selects the first pair.
                    if(livebtn3id==1){
                        btn3_icon.setImageResource(R.drawable.detail_order_icon2);
                    }else
                        btn3_icon.setImageResource(R.drawable.detail_order_icon);
                    btn3_tv.setTextColor(getResources().getColor(R.color.home_text_color1));
                }
                if(id ==R.id.detail_btn4)
                {
                    btn4_icon.setImageResource(R.drawable.detail_copyright_icon_1);
                    btn4_tv.setTextColor(getResources().getColor(R.color.home_text_color1));
                }
            }else{
                // Once unfocused, a live btn1 always returns to the video icon, whatever its
                // label.
                if(id ==R.id.detail_btn1){
                    btn1_icon.setImageResource(R.drawable.detail_video_icon1);// 播放icon
                    btn1_tv.setTextColor(getResources().getColor(R.color.detail_color_btn_1));
                }
                if(id ==R.id.detail_btn2){
                    btn2_icon.setImageResource(R.drawable.detail_buy_icon);
                    btn2_tv.setTextColor(getResources().getColor(R.color.detail_color_btn_1));
                }
                if(id ==R.id.detail_btn3)
                {
                    if(livebtn3id==1){
                        btn3_icon.setImageResource(R.drawable.detail_order_icon3);
                    }else
                        btn3_icon.setImageResource(R.drawable.detail_order_icon1);

                    btn3_tv.setTextColor(getResources().getColor(R.color.detail_color_btn_1));
                }
                if(id ==R.id.detail_btn4)
                {
                    btn4_icon.setImageResource(R.drawable.detail_copyright_icon);
                    btn4_tv.setTextColor(getResources().getColor(R.color.detail_color_btn_1));
                }
            }
        }else{
            // Outside live mode, btn1 always uses the play icon pair and btn3 shows the collected
            // or uncollected icon.
            if(hasFocus){
                if(id ==R.id.detail_btn1){
                    btn1_icon.setImageResource(R.drawable.detail_play_big_icon_1);// 播放icon
                    btn1_tv.setTextColor(getResources().getColor(R.color.home_text_color1));
                }
                if(id ==R.id.detail_btn2){
                    btn2_icon.setImageResource(R.drawable.detail_buy_icon_1);
                    btn2_tv.setTextColor(getResources().getColor(R.color.home_text_color1));
                }
                if(id ==R.id.detail_btn3)
                {
                    // These focused btn3 icons match what setCollect sets when ispalyer is true.
                    if(collectionStatus){
                        btn3_icon.setImageResource(R.drawable.detail_collection_icon2_1);
                    }else
                        btn3_icon.setImageResource(R.drawable.detail_collection_icon_1);
                    btn3_tv.setTextColor(getResources().getColor(R.color.home_text_color1));
                }
                if(id ==R.id.detail_btn4)
                {
                    btn4_icon.setImageResource(R.drawable.detail_copyright_icon_1);
                    btn4_tv.setTextColor(getResources().getColor(R.color.home_text_color1));
                }
            }else{
                // The unfocused icons match what setPlayerFocuse and setCollect use when their
                // flags are false.
                if(id ==R.id.detail_btn1){
                    btn1_icon.setImageResource(R.drawable.detail_play_big_icon);// 播放icon
                    btn1_tv.setTextColor(getResources().getColor(R.color.detail_color_btn_1));
                }
                if(id ==R.id.detail_btn2){
                    btn2_icon.setImageResource(R.drawable.detail_buy_icon);
                    btn2_tv.setTextColor(getResources().getColor(R.color.detail_color_btn_1));
                }
                if(id ==R.id.detail_btn3)
                {
                    if(collectionStatus){
                        btn3_icon.setImageResource(R.drawable.detail_collection_icon2);
                    }else
                        btn3_icon.setImageResource(R.drawable.detail_collection_icon);

                    btn3_tv.setTextColor(getResources().getColor(R.color.detail_color_btn_1));
                }
                if(id ==R.id.detail_btn4)
                {
                    btn4_icon.setImageResource(R.drawable.detail_copyright_icon);
                    btn4_tv.setTextColor(getResources().getColor(R.color.detail_color_btn_1));
                }
            }
        }
    }


//电影的布局格式
    private String layoutjson ="{\n" +
            "\t\"layout\": [{\n" +
            "\t\t\t\"data\": [{\n" +
            "\t\t\t\t\t\"type\": 1,\n" +
            "\t\t\t\t\t\"id\": 1,\n" +
            "\t\t\t\t\t\"topId\": 10,\n" +
            "\t\t\t\t\t\"leftId\": 0,\n" +
            "\t\t\t\t\t\"marginLeft\": 0,\n" +
            "\t\t\t\t\t\"margintTop\": 0,\n" +
            "\t\t\t\t\t\"marginRight\": 0,\n" +
            "\t\t\t\t\t\"margintBottom\": 30,\n" +
            "\t\t\t\t\t\"width\": 550,\n" +
            "\t\t\t\t\t\"height\": 50,\n" +
            "\t\t\t\t\t\"text\": \"\",\n" +
            "\t\t\t\t\t\"textSize\": 40,\n" +
            "\t\t\t\t\t\"title\": \"标题 : \",\n" +
            "\t\t\t\t\t\"showTitle\": false,\n" +
            "\t\t\t\t\t\"titleValueName\": \"vname\",\n" +
            "\t\t\t\t\t\"colorCode\": \"#ffffffff\",\n" +
            "\t\t\t\t\t\"colorAlpha\": 255,\n" +
            "\t\t\t\t\t\"colorRed\": 255,\n" +
            "\t\t\t\t\t\"colorGreen\": 255,\n" +
            "\t\t\t\t\t\"colorBlue\": 255,\n" +
            "\t\t\t\t\t\"lineSpacingExtra\": 0,\n" +
            "\t\t\t\t\t\"singleLine\": true,\n" +
            "\t\t\t\t\t\"maxLine\": 1,\n" +
            "\t\t\t\t\t\"autoScroll\": true,\n" +
            "\t\t\t\t\t\"background\": \"\",\n" +
            "\t\t\t\t\t\"paddingLeft\": 0,\n" +
            "\t\t\t\t\t\"paddingRight\": 0,\n" +
            "\t\t\t\t\t\"paddingTop\": 0,\n" +
            "\t\t\t\t\t\"paddingBottom\": 0,\n" +
            "\t\t\t\t\t\"gravityLeft\": true,\n" +
            "\t\t\t\t\t\"gravityRight\": false,\n" +
            "\t\t\t\t\t\"gravityTop\": false,\n" +
            "\t\t\t\t\t\"gravityBottom\": false,\n" +
            "\t\t\t\t\t\"gravityHorizontalCenter\": false,\n" +
            "\t\t\t\t\t\"gravityVerticalCenter\": true\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"type\": 1,\n" +
            "\t\t\t\t\t\"id\": 11,\n" +
            "\t\t\t\t\t\"topId\": 0,\n" +
            "\t\t\t\t\t\"leftId\": 1,\n" +
            "\t\t\t\t\t\"marginLeft\": 40,\n" +
            "\t\t\t\t\t\"margintTop\": -3,\n" +
            "\t\t\t\t\t\"marginRight\": 0,\n" +
            "\t\t\t\t\t\"margintBottom\": 0,\n" +
            "\t\t\t\t\t\"width\": 102,\n" +
            "\t\t\t\t\t\"height\": 50,\n" +
            "\t\t\t\t\t\"text\": \"\",\n" +
            "\t\t\t\t\t\"textSize\": 47,\n" +
            "\t\t\t\t\t\"title\": \"评分 : \",\n" +
            "\t\t\t\t\t\"showTitle\": false,\n" +
            "\t\t\t\t\t\"foot\": \"分\",\n" +
            "\t\t\t\t\t\"showFoot\": false,\n" +
            "\t\t\t\t\t\"titleValueName\": \"score\",\n" +
            "\t\t\t\t\t\"colorCode\": \"#fffd6c40\",\n" +
            "\t\t\t\t\t\"colorAlpha\": 102,\n" +
            "\t\t\t\t\t\"colorRed\": 222,\n" +
            "\t\t\t\t\t\"colorGreen\": 232,\n" +
            "\t\t\t\t\t\"colorBlue\": 248,\n" +
            "\t\t\t\t\t\"lineSpacingExtra\": 0,\n" +
            "\t\t\t\t\t\"singleLine\": true,\n" +
            "\t\t\t\t\t\"maxLine\": 1,\n" +
            "\t\t\t\t\t\"autoScroll\": false,\n" +
            "\t\t\t\t\t\"background\": \"\",\n" +
            "\t\t\t\t\t\"paddingLeft\": 0,\n" +
            "\t\t\t\t\t\"paddingRight\": 0,\n" +
            "\t\t\t\t\t\"paddingTop\": 0,\n" +
            "\t\t\t\t\t\"paddingBottom\": 0,\n" +
            "\t\t\t\t\t\"gravityLeft\": false,\n" +
            "\t\t\t\t\t\"gravityRight\": true,\n" +
            "\t\t\t\t\t\"gravityTop\": false,\n" +
            "\t\t\t\t\t\"gravityBottom\": false,\n" +
            "\t\t\t\t\t\"gravityHorizontalCenter\": false,\n" +
            "\t\t\t\t\t\"gravityVerticalCenter\": true\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"type\": 1,\n" +
            "\t\t\t\t\t\"id\": 12,\n" +
            "\t\t\t\t\t\"topId\": 0,\n" +
            "\t\t\t\t\t\"leftId\": 11,\n" +
            "\t\t\t\t\t\"marginLeft\": 0,\n" +
            "\t\t\t\t\t\"margintTop\": 10,\n" +
            "\t\t\t\t\t\"marginRight\": 0,\n" +
            "\t\t\t\t\t\"margintBottom\": 0,\n" +
            "\t\t\t\t\t\"width\": -2,\n" +
            "\t\t\t\t\t\"height\": 50,\n" +
            "\t\t\t\t\t\"text\": \"分\",\n" +
            "\t\t\t\t\t\"textSize\": 35,\n" +
            "\t\t\t\t\t\"title\": \"评分 : \",\n" +
            "\t\t\t\t\t\"showTitle\": false,\n" +
            "\t\t\t\t\t\"foot\": \"分\",\n" +
            "\t\t\t\t\t\"showFoot\": false,\n" +
            "\t\t\t\t\t\"titleValueName\": \"\",\n" +
            "\t\t\t\t\t\"colorCode\": \"#fffd6c40\",\n" +
            "\t\t\t\t\t\"colorAlpha\": 102,\n" +
            "\t\t\t\t\t\"colorRed\": 222,\n" +
            "\t\t\t\t\t\"colorGreen\": 232,\n" +
            "\t\t\t\t\t\"colorBlue\": 248,\n" +
            "\t\t\t\t\t\"lineSpacingExtra\": 0,\n" +
            "\t\t\t\t\t\"singleLine\": true,\n" +
            "\t\t\t\t\t\"maxLine\": 1,\n" +
            "\t\t\t\t\t\"autoScroll\": false,\n" +
            "\t\t\t\t\t\"background\": \"\",\n" +
            "\t\t\t\t\t\"paddingLeft\": 0,\n" +
            "\t\t\t\t\t\"paddingRight\": 0,\n" +
            "\t\t\t\t\t\"paddingTop\": 0,\n" +
            "\t\t\t\t\t\"paddingBottom\": 0,\n" +
            "\t\t\t\t\t\"gravityLeft\": true,\n" +
            "\t\t\t\t\t\"gravityRight\": false,\n" +
            "\t\t\t\t\t\"gravityTop\": false,\n" +
            "\t\t\t\t\t\"gravityBottom\": false,\n" +
            "\t\t\t\t\t\"gravityHorizontalCenter\": false,\n" +
            "\t\t\t\t\t\"gravityVerticalCenter\": true\n" +
            "\t\t\t\t}\n" +
            "\t\t\t]\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"data\": [{\n" +
            "\t\t\t\t\"type\": 1,\n" +
            "\t\t\t\t\"id\": 2,\n" +
            "\t\t\t\t\"topId\": 1,\n" +
            "\t\t\t\t\"leftId\": 0,\n" +
            "\t\t\t\t\"marginLeft\": 0,\n" +
            "\t\t\t\t\"margintTop\": 0,\n" +
            "\t\t\t\t\"marginRight\": 0,\n" +
            "\t\t\t\t\"margintBottom\": 0,\n" +
            "\t\t\t\t\"width\": -2,\n" +
            "\t\t\t\t\"height\": 50,\n" +
            "\t\t\t\t\"text\": \"\",\n" +
            "\t\t\t\t\"textSize\": 30,\n" +
            "\t\t\t\t\"title\": \"更新至\",\n" +
            "\t\t\t\t\"showTitle\": true,\n" +
            "\t\t\t\t\"foot\": \"集\",\n" +
            "\t\t\t\t\"showFoot\": true,\n" +
            "\t\t\t\t\"titleValueName\": \"updateNum\",\n" +
            "\t\t\t\t\"colorCode\": \"#66dee8f8\",\n" +
            "\t\t\t\t\"colorAlpha\": 102,\n" +
            "\t\t\t\t\"colorRed\": 222,\n" +
            "\t\t\t\t\"colorGreen\": 232,\n" +
            "\t\t\t\t\"colorBlue\": 248,\n" +
            "\t\t\t\t\"lineSpacingExtra\": 0,\n" +
            "\t\t\t\t\"singleLine\": true,\n" +
            "\t\t\t\t\"maxLine\": 1,\n" +
            "\t\t\t\t\"autoScroll\": false,\n" +
            "\t\t\t\t\"background\": \"\",\n" +
            "\t\t\t\t\"paddingLeft\": 0,\n" +
            "\t\t\t\t\"paddingRight\": 0,\n" +
            "\t\t\t\t\"paddingTop\": 0,\n" +
            "\t\t\t\t\"paddingBottom\": 0,\n" +
            "\t\t\t\t\"gravityLeft\": true,\n" +
            "\t\t\t\t\"gravityRight\": false,\n" +
            "\t\t\t\t\"gravityTop\": false,\n" +
            "\t\t\t\t\"gravityBottom\": false,\n" +
            "\t\t\t\t\"gravityHorizontalCenter\": false,\n" +
            "\t\t\t\t\"gravityVerticalCenter\": true\n" +
            "\t\t\t}]\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"data\": [{\n" +
            "\t\t\t\t\"type\": 1,\n" +
            "\t\t\t\t\"id\": 3,\n" +
            "\t\t\t\t\"topId\": 2,\n" +
            "\t\t\t\t\"leftId\": 0,\n" +
            "\t\t\t\t\"marginLeft\": 0,\n" +
            "\t\t\t\t\"margintTop\": 12,\n" +
            "\t\t\t\t\"marginRight\": 0,\n" +
            "\t\t\t\t\"margintBottom\": 0,\n" +
            "\t\t\t\t\"width\": -1,\n" +
            "\t\t\t\t\"height\": 50,\n" +
            "\t\t\t\t\"text\": \"\",\n" +
            "\t\t\t\t\"textSize\": 30,\n" +
            "\t\t\t\t\"title\": \"导演 : \",\n" +
            "\t\t\t\t\"showTitle\": true,\n" +
            "\t\t\t\t\"titleValueName\": \"director\",\n" +
            "\t\t\t\t\"colorCode\": \"#66dee8f8\",\n" +
            "\t\t\t\t\"colorAlpha\": 102,\n" +
            "\t\t\t\t\"colorRed\": 222,\n" +
            "\t\t\t\t\"colorGreen\": 232,\n" +
            "\t\t\t\t\"colorBlue\": 248,\n" +
            "\t\t\t\t\"lineSpacingExtra\": 0,\n" +
            "\t\t\t\t\"singleLine\": true,\n" +
            "\t\t\t\t\"maxLine\": 1,\n" +
            "\t\t\t\t\"autoScroll\": false,\n" +
            "\t\t\t\t\"background\": \"\",\n" +
            "\t\t\t\t\"paddingLeft\": 0,\n" +
            "\t\t\t\t\"paddingRight\": 0,\n" +
            "\t\t\t\t\"paddingTop\": 0,\n" +
            "\t\t\t\t\"paddingBottom\": 0,\n" +
            "\t\t\t\t\"gravityLeft\": true,\n" +
            "\t\t\t\t\"gravityRight\": false,\n" +
            "\t\t\t\t\"gravityTop\": false,\n" +
            "\t\t\t\t\"gravityBottom\": false,\n" +
            "\t\t\t\t\"gravityHorizontalCenter\": false,\n" +
            "\t\t\t\t\"gravityVerticalCenter\": true\n" +
            "\t\t\t}]\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"data\": [{\n" +
            "\t\t\t\t\"type\": 1,\n" +
            "\t\t\t\t\"id\": 4,\n" +
            "\t\t\t\t\"topId\": 3,\n" +
            "\t\t\t\t\"leftId\": 0,\n" +
            "\t\t\t\t\"marginLeft\": 0,\n" +
            "\t\t\t\t\"margintTop\": 12,\n" +
            "\t\t\t\t\"marginRight\": 0,\n" +
            "\t\t\t\t\"margintBottom\": 0,\n" +
            "\t\t\t\t\"width\": -1,\n" +
            "\t\t\t\t\"height\": 50,\n" +
            "\t\t\t\t\"text\": \"\",\n" +
            "\t\t\t\t\"textSize\": 30,\n" +
            "\t\t\t\t\"title\": \"主演 : \",\n" +
            "\t\t\t\t\"showTitle\": true,\n" +
            "\t\t\t\t\"titleValueName\": \"actor\",\n" +
            "\t\t\t\t\"colorCode\": \"#66dee8f8\",\n" +
            "\t\t\t\t\"colorAlpha\": 102,\n" +
            "\t\t\t\t\"colorRed\": 222,\n" +
            "\t\t\t\t\"colorGreen\": 232,\n" +
            "\t\t\t\t\"colorBlue\": 248,\n" +
            "\t\t\t\t\"lineSpacingExtra\": 0,\n" +
            "\t\t\t\t\"singleLine\": true,\n" +
            "\t\t\t\t\"maxLine\": 1,\n" +
            "\t\t\t\t\"autoScroll\": false,\n" +
            "\t\t\t\t\"background\": \"\",\n" +
            "\t\t\t\t\"paddingLeft\": 0,\n" +
            "\t\t\t\t\"paddingRight\": 0,\n" +
            "\t\t\t\t\"paddingTop\": 0,\n" +
            "\t\t\t\t\"paddingBottom\": 0,\n" +
            "\t\t\t\t\"gravityLeft\": true,\n" +
            "\t\t\t\t\"gravityRight\": false,\n" +
            "\t\t\t\t\"gravityTop\": false,\n" +
            "\t\t\t\t\"gravityBottom\": false,\n" +
            "\t\t\t\t\"gravityHorizontalCenter\": false,\n" +
            "\t\t\t\t\"gravityVerticalCenter\": true\n" +
            "\t\t\t}]\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"data\": [{\n" +
            "\t\t\t\t\"type\": 4,\n" +
            "\t\t\t\t\"id\": 5,\n" +
            "\t\t\t\t\"topId\": 4,\n" +
            "\t\t\t\t\"leftId\": 0,\n" +
            "\t\t\t\t\"marginLeft\": 0,\n" +
            "\t\t\t\t\"margintTop\": 12,\n" +
            "\t\t\t\t\"marginRight\": 0,\n" +
            "\t\t\t\t\"margintBottom\": 0,\n" +
            "\t\t\t\t\"width\": -1,\n" +
            "\t\t\t\t\"height\": -2,\n" +
            "\t\t\t\t\"text\": \"\",\n" +
            "\t\t\t\t\"textSize\": 30,\n" +
            "\t\t\t\t\"title\": \"简介 : \",\n" +
            "\t\t\t\t\"showTitle\": false,\n" +
            "\t\t\t\t\"titleValueName\": \"storyPlot\",\n" +
            "\t\t\t\t\"colorCode\": \"#66dee8f8\",\n" +
            "\t\t\t\t\"colorAlpha\": 102,\n" +
            "\t\t\t\t\"colorRed\": 222,\n" +
            "\t\t\t\t\"colorGreen\": 232,\n" +
            "\t\t\t\t\"colorBlue\": 248,\n" +
            "\t\t\t\t\"lineSpacingExtra\": 20,\n" +
            "\t\t\t\t\"singleLine\": false,\n" +
            "\t\t\t\t\"maxLine\": 2,\n" +
            "\t\t\t\t\"autoScroll\": false,\n" +
            "\t\t\t\t\"background\": \"\",\n" +
            "\t\t\t\t\"paddingLeft\": 0,\n" +
            "\t\t\t\t\"paddingRight\": 0,\n" +
            "\t\t\t\t\"paddingTop\": 0,\n" +
            "\t\t\t\t\"paddingBottom\": 0,\n" +
            "\t\t\t\t\"gravityLeft\": true,\n" +
            "\t\t\t\t\"gravityRight\": false,\n" +
            "\t\t\t\t\"gravityTop\": false,\n" +
            "\t\t\t\t\"gravityBottom\": false,\n" +
            "\t\t\t\t\"gravityHorizontalCenter\": false,\n" +
            "\t\t\t\t\"gravityVerticalCenter\": true,\n" +
            "\t\t\t\t\"newmaxLine\": 1\n" +
            "\t\t\t}]\n" +
            "\t\t}, {\n" +
            "\t\t\t\"data\": [{\n" +
            "\t\t\t\t\"type\": 3,\n" +
            "\t\t\t\t\"id\": 6,\n" +
            "\t\t\t\t\"topId\": 0,\n" +
            "\t\t\t\t\"leftId\": 0,\n" +
            "\t\t\t\t\"marginLeft\": 0,\n" +
            "\t\t\t\t\"margintTop\": 0,\n" +
            "\t\t\t\t\"marginRight\": 0,\n" +
            "\t\t\t\t\"margintBottom\": 27,\n" +
            "\t\t\t\t\"width\": 750,\n" +
            "\t\t\t\t\"height\": 80,\n" +
            "\t\t\t\t\"text\": \"\",\n" +
            "\t\t\t\t\"textSize\": 30,\n" +
            "\t\t\t\t\"title\": \"detail_rt_ad\",\n" +
            "\t\t\t\t\"showTitle\": false,\n" +
            "\t\t\t\t\"titleValueName\": \"dad\",\n" +
            "\t\t\t\t\"colorCode\": \"#66dee8f8\",\n" +
            "\t\t\t\t\"colorAlpha\": 0,\n" +
            "\t\t\t\t\"colorRed\": 0,\n" +
            "\t\t\t\t\"colorGreen\": 0,\n" +
            "\t\t\t\t\"colorBlue\": 0,\n" +
            "\t\t\t\t\"lineSpacingExtra\": 0,\n" +
            "\t\t\t\t\"singleLine\": false,\n" +
            "\t\t\t\t\"maxLine\": 0,\n" +
            "\t\t\t\t\"autoScroll\": false,\n" +
            "\t\t\t\t\"background\": \"\",\n" +
            "\t\t\t\t\"paddingLeft\": 0,\n" +
            "\t\t\t\t\"paddingRight\": 0,\n" +
            "\t\t\t\t\"paddingTop\": 0,\n" +
            "\t\t\t\t\"paddingBottom\": 0,\n" +
            "\t\t\t\t\"gravityLeft\": true,\n" +
            "\t\t\t\t\"gravityRight\": false,\n" +
            "\t\t\t\t\"gravityTop\": false,\n" +
            "\t\t\t\t\"gravityBottom\": false,\n" +
            "\t\t\t\t\"gravityHorizontalCenter\": false,\n" +
            "\t\t\t\t\"gravityVerticalCenter\": true,\n" +
            "\t\t\t\t\"newmaxLine\": 0,\n" +
            "\t\t\t\t\"adProductId\": \"1\",\n" +
            "\t\t\t\t\"adImageUrl\": \"http://203.0.113.10:8181/view?fid=0d6fd3970bf9bd0740c6640bc8ca6d0d\",\n" +
            "\t\t\t\t\"alignParentBottom\": true\n" +
            "\t\t\t}]\n" +
            "\t\t}\n" +
            "\t]\n" +
            "}";
    //电影的数据格式
    private String datas = "{\n" +
            "\"vid\": \"164003\",\n" +
            "\"vname\": \"倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊\",\n" +
            "\"liveName\": \"倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊倒霉特工熊\",\n" +
            "\"series\": 1,\n" +
            "\"updateNum\": 1,\n" +
            "\"storyPlot\": \"影片讲述了呆萌的倒霉熊在机缘巧合下影片讲述了呆萌的倒霉熊在机缘巧合下接受影片讲述了呆萌的倒霉熊在机缘巧合下接受影片讲述了呆萌的倒霉熊在机缘巧合下接受影片讲述了呆萌的倒霉熊在机缘巧合下接受接受训练，成为拯救世界的超级特工的故事，将带领观众进行一次精彩的冒险之旅。（本节目由优酷提供）\",\n" +
            "\"category\": \"电影;优酷高清;\",\n" +
            "\"language\": \"英语;\",\n" +
            "\"year\": \"2017\",\n" +
            "\"area\": \"中国大陆\",\n" +
            "\"duration\": 5160,\n" +
            "\"tag\": \"搞笑;动漫;日韩;\",\n" +
            "\"score\": \"6.4\",\n" +
            "\"priceType\": 1,\n" +
            "\"vipType\": 0,\n" +
            "\"zan\": \"0\",\n" +
            "\"cai\": \"0\",\n" +
            "\"source\": \"韩国\",\n" +
            "\"cpname\": \"优酷\",\n" +
            "\"star\": \"石头熊;吴九;\",\n" +
            "\"actor\": \"张三;王五;孙七;张三;王五;孙七;张三;王五;孙七;张三;王五;孙七;\",\n" +
            "\"director\": \"赵六;张三;王五;孙七;张三;王五;孙七;张三;王五;孙七;张三;王五;孙七;\",\n" +
            "\"screenWriter\": \"\",\n" +
            "\"showHost\": \"郭德纲\",\n" +
            "\"showGuest\": \"赵六;张三;王五;孙七;张三;王五;孙七;张三;王五;孙七;张三;王五;孙七;\",\n" +
            "\"singer\": \"\",\n" +
            "\"lyricist\": \"\",\n" +
            "\"composer\": \"\",\n" +
            "\"dubbing\": \"\",\n" +
            "\"specialdesc\": \"\",\n" +
            "\"specialcate\": \"\",\n" +
            "\"studio\": \"\",\n" +
            "\"tvstation\": null,\n" +
            "\"musicstyle\": \"\",\n" +
            "\"goodsname\": null,\n" +
            "\"goodsbrand\": null,\n" +
            "\"goodsid\": null,\n" +
            "\"goodssn\": null,\n" +
            "\"goodsprice\": null,\n" +
            "\"orderphone\": null,\n" +
            "\"sponsor\": null,\n" +
            "\"co_sponsor\": null,\n" +
            "\"buyUrl\": null,\n" +
            "\"organ\": null,\n" +
            "\"img\": \"\"\n" +
            "}";

}
