/*
 * Shows the detail page for a title whose content id comes from the launching intent. Once
 * DetailBaseAct supplies data, updateUI fills the poster, text and buttons, and updateFragVideo
 * fills the related videos. An episode list with more than two entries switches the page into
 * series mode, which shows the episode button and makes the play button resume the recorded
 * episode. All six buttons share one click handler and one focus handler, and the D-pad down key
 * moves focus from the button row into the horizontal related-video list. Fields such as datas,
 * sid, detail_type and the dialogs belong to DetailBaseAct and are shared with it.
 */
package cn.evvidor.ott.ui.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.VideoListBean;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.detail.adapter.CastVideoAdapter;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CProgressBar;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.TimeUtils;

import com.bumptech.glide.Glide;

public class GeneralDetailAct extends DetailBaseAct implements View.OnClickListener, View.OnFocusChangeListener{
    private CImageView img_poster;
    private CRecyclerView videoList;
    private CastVideoAdapter videoAdapter;
    private CButton btn1,btn2,btn3,btn4,btn5,btn6;
    private CFocusView fv;
    private CTextView tv_vname,tv_score,tv_issueyear_duration,tv_storyplot,tv_updatenum,tv_star,tv_director;
    private CLinearLayout tag_lay;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.general_detail);
        action= "open_normal_detail_page";
        // The content id is read from the bundle stored under activity_bundle_extra, and the same
        // vid is later sent with order requests.
        vid = getIntent().getBundleExtra("activity_bundle_extra").getLong("content_id");
        initBackGround();
        initView();
        // initMarkDialog is called after initView has assigned mark_btn, and initData runs last so
        // the views that updateUI fills already exist.
        initMarkDialog();
        initData(vid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        fv = (CFocusView) findViewById(R.id.detail_focus);
        fv.setImage(R.drawable.imagefocus);
        fv.setMaxArea(155, 1903, -1, -1);
        detail_pb = (CProgressBar) findViewById(R.id.detail_pb);

        videoList = (CRecyclerView) findViewById(R.id.video_list);
        videoAdapter = new CastVideoAdapter(this,fv,videoList);
        layoutManager=new LinearLayoutManager(this);
        // Horizontal orientation lays the related videos out as one row, so getChildAt(0) in
        // onKeyDown is the leftmost attached item.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoList.setLayoutManager(layoutManager);
        videoList.setAdapter(videoAdapter);
        videoList.setOnFocusChangeListener(this);
        btn1= (CButton) findViewById(R.id.detail_btn1);
        btn2= (CButton) findViewById(R.id.detail_btn2);
        btn3= (CButton) findViewById(R.id.detail_btn3);
        btn4= (CButton) findViewById(R.id.detail_btn4);
        btn5= (CButton) findViewById(R.id.detail_btn5);
        btn6= (CButton) findViewById(R.id.detail_btn6);
        btn1.setOnFocusChangeListener(this);
        btn2.setOnFocusChangeListener(this);
        btn3.setOnFocusChangeListener(this);
        btn4.setOnFocusChangeListener(this);
        btn5.setOnFocusChangeListener(this);
        btn6.setOnFocusChangeListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);

        // play_btn and mark_btn hand btn1 and btn5 to DetailBaseAct, and btn1 takes the first
        // focus so the D-pad starts on play.
        play_btn = btn1;
        btn1.requestFocus();

        tag_lay = (CLinearLayout) findViewById(R.id.detail_tag_lay);
        mark_btn = btn5;

        tv_vname= (CTextView) findViewById(R.id.vname);
        tv_updatenum= (CTextView) findViewById(R.id.updatenum);
        tv_score= (CTextView) findViewById(R.id.score);
        tv_issueyear_duration= (CTextView) findViewById(R.id.issueyear_duration);
        tv_storyplot= (CTextView) findViewById(R.id.storyplot);
        tv_star= (CTextView) findViewById(R.id.star);
        tv_director= (CTextView) findViewById(R.id.director);
        img_poster= (CImageView) findViewById(R.id.poster_img);
        // A placeholder fills the poster until updateUI loads the real image.
        Glide.with(App.getInstance()).load(cn.evvidor.chan.R.drawable.placeholder_10).into(img_poster);
    }

    /**
     * 加载数据
     */
    @Override
    protected void updateUI() {

        // Nothing is changed while datas is null, but super.updateUI() below still runs.
        if (datas != null) {
            isScored =datas.getScoreflag();
            isCollected = datas.getCollectflag();
            if (isCollected == 1)
                btn4.setText("已收藏");
            else
                btn4.setText("收藏");
            if (isScored == 1)
                btn5.setText("已评分");
            else
                btn5.setText("评分");
            if (datas.getVname() != null)
                tv_vname.setText(datas.getVname());
            // The score is stored in tenths, so 85 shows as 8.5.
            tv_score.setText(datas.getScore() / 10.0f + "");

            // More than two episodes switches to series mode. A size of 3 sets detail_type to 1
            // and builds the episode dialog behind btn6, while a size of 2 stays in single-title
            // mode.
            if (datas.getEpisodelist() != null && datas.getEpisodelist().size() > 2) {
                detail_type = 1;
                epis_btn = btn6;
                initEpisodeTvDialog();
            }

            if (detail_type == 1) {
                String issue = "";
                if (datas.getYear() != null) {
                    issue = datas.getYear();
                }
                tv_issueyear_duration.setText(issue + "  共" + datas.getSeries() + "集");
                // The update line appears only while fewer episodes are out than the series total,
                // so 12 of 24 shows 更新至第12集; otherwise its visibility is left as the layout set
                // it.
                if (datas.getUpdatenum() < datas.getSeries()) {
                    tv_updatenum.setText("更新至第" + datas.getUpdatenum() + "集");
                    tv_updatenum.setVisibility(View.VISIBLE);
                }
            }else
            if (datas.getYear() != null&&datas.getEpisodelist() != null && datas.getEpisodelist().size() > 1) {
                    if (datas.getEpisodelist().get(1) != null) {
                        String issue = "";
                        String time = "";
                        if (!(datas.getYear().equals("0"))) {
                            issue = datas.getYear();
                        }
                        if (datas.getEpisodelist().get(0).getDuration() != 0) {
                            time = TimeUtils.getTimeM(datas.getEpisodelist().get(0).getDuration());
                        }
                        tv_issueyear_duration.setText(issue + "  " + time);
                    }
            }
            if (datas.getStoryplot() != null)
                tv_storyplot.setText(datas.getStoryplot());
            // Without a poster id only the placeholder is shown and the background is not touched.
            // With one, the same id feeds both the blurred background and the poster.
            if (datas.getPosterfid() == null) {
                Glide.with(App.getInstance()).load(cn.evvidor.chan.R.drawable.placeholder_10).into(img_poster);
            } else {
                ApolloUtils.getImageFetcher().loadBlurImage(datas.getPosterfid(), R.drawable.home_bg, bg_lay);
                ApolloUtils.getImageFetcher().loadImage(datas.getPosterfid(), img_poster, cn.evvidor.chan.R.drawable.placeholder_10);
            }

            // In series mode btn1 resumes from the recorded episode when its sid is positive, so
            // sid 5 gives the label 第5集; otherwise it starts at episode 1. This sid is what
            // onClick passes to gotoPlayer.
            if (detail_type==1){
                btn6.setVisibility(View.VISIBLE);
                if (datas.getVideoRecord()!=null&&datas.getVideoRecord().getSid()>0){
                    btn1.setText("第" + datas.getVideoRecord().getSid() + "集");
                    sid = datas.getVideoRecord().getSid();
                } else {
                    btn1.setText("第1集");
                    sid = 1;
                }
            }
        }
        super.updateUI();
    }

    @Override
    protected void updateFragVideo(VideoListBean v_datas) {
        // Replaces the list contents with the related videos, and notifyDataSetChanged then
        // redraws every row.
        videoAdapter.setData(v_datas.getRelatedVideoList(),true);
        videoAdapter.notifyDataSetChanged();
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        // Any focus gain on a button or on the list clears the highlight image to transparent;
        // losing focus changes nothing.
        if (b) {
            fv.setImageResource(cn.evvidor.chan.R.color.transparent);
        }
    }
    @Override
    public void onClick(View view) {

        if (view == btn1) {
            gotoPlayer(sid,true);
        } else if (view == btn2 && datas != null) {
            gotoPlayer(sid,true);
            // The analytics call reads datas, so this branch only runs once data has loaded.
            UmengHelper.onShiKanClick(this,datas.getVname());
        } else if (view == btn3 && datas != null) {
            Bundle bundle = new Bundle();
            bundle.putString("go_to_login", "goto_order_new");
            bundle.putLong("order_vid", vid);
            bundle.putString("order_vname", datas.getVname());
            startActivity(Action.getActionName(Action.OPEN_USER_ORDER_PAGE), bundle);
            UmengHelper.onOrderClick(this,datas.getVname());
        } else if (view == btn4) {
            collectMovie();
        } else if (view == btn5) {

            // Scoring can happen once: with isScored at 1 only a toast appears, otherwise the mark
            // dialog opens and btn5 gets the alternate background.
            if (isScored == 1) {
                Toast.makeText(this, "您已评分，不可多次评分", Toast.LENGTH_SHORT).show();
            } else {
                m_dialog.show();
                btn5.setBackgroundResource(R.drawable.btn_detail3);
            }
        } else if (view == btn6) {
            // et_dialog exists only after series mode has built it in updateUI, so in single-title
            // mode btn6 does nothing.
            if (et_dialog != null){
                et_dialog.show();
                btn2.setBackgroundResource(R.drawable.btn_detail3);
            }
        }
    }
    /**
     * 收藏影片
     */
    @Override
    protected void collectMovie() {
        // The label is picked from isCollected as it stands before super.collectMovie() runs: 0
        // gives 已收藏, and any other value gives 收藏.
        if (isCollected == 0){
            btn4.setText("已收藏");
        }else{
            btn4.setText("收藏");
        }
        super.collectMovie();
    }
    /**
     * Stays true until the first down press from the button row and is never reset, so only that
     * first press jumps into the list.
     */
    private boolean FirstDown=true;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown=false;

        // findFocus returns non-null when the button or one of its descendants holds focus, so
        // isDown means the press came from the button row.
        View focut_1 = btn1.findFocus();
        View focut_2 = btn2.findFocus();
        View focut_3 = btn3.findFocus();
        View focut_4 = btn4.findFocus();
        View focut_5 = btn5.findFocus();
        View focut_6 = btn6.findFocus();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                && (focut_1 != null || focut_2 != null || focut_3 != null
                || focut_4 != null || focut_5 != null|| focut_6 != null)) {
            isDown = true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN&&isDown) {
            if (FirstDown){
                // On the first press, focus goes to the first attached list child if there is one.
                // An empty adapter or no attached child leaves focus to the default handling.
                if(videoList!=null&&videoList.getAdapter().getItemCount()>0) {
                    View recyclerViewItem = videoList.getChildAt(0);
                    if (recyclerViewItem != null) {
                        recyclerViewItem.requestFocus();
                    }
                }
            }else {
                // Later presses restore the highlight image that onFocusChange cleared.
                fv.setImage(R.drawable.imagefocus);
            }
            FirstDown=false;
        }
        // The event always reaches super.onKeyDown as well, even after focus was moved above.
        return super.onKeyDown(keyCode, event);
    }
}
