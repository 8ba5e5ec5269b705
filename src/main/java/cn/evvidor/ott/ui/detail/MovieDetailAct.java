/*
 * Shows the detail page for a single movie. Once DetailBaseAct supplies datas, updateUI fills the
 * text, poster and button labels. It then picks between a lone play button and a second play
 * button plus an order button, based on the first episode's price type. For price type 2,
 * getProductAuthen is called, and updateAuthen later sets the buttons from isPayOk. Two Handlers
 * delay work: one starts the title marquee 2.5 seconds after setup, and the other moves focus to
 * btn2. onKeyDown and setFocus route D-pad and Back keys between the button row and detail_frag,
 * consuming keys that would reach a fragment page with an empty list.
 */
package cn.evvidor.ott.ui.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CProgressBar;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.TimeUtils;
import cn.evvidor.ott.utils.Utils;

import com.bumptech.glide.Glide;

public class MovieDetailAct extends DetailBaseAct implements View.OnClickListener, View.OnFocusChangeListener {
    private CImageView img_poster,img_poster_vip;
    private AlwaysMarqueeTextView tv_vname;
    private CTextView tv_score, tv_issueyear_duration, tv_storyplot, tv_star, tv_director;
    private CButton btn1, btn2, btn3, btn4, btn5;


    /**
     * Set once any of the five buttons gains focus and never cleared in this class; onKeyDown
     * checks it before calling isFragFirstFocus.
     */
    private boolean isbtnFocuse = false;

    //跑马灯，延长功能
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            tv_vname.alwaysRun=true;
            Utils.startMarquee(tv_vname);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.movie_detail);
        action = "open_movie_detail_page";
        vid = getIntent().getBundleExtra("activity_bundle_extra").getLong("content_id");
        initBackGround();
        initView();
        // initFrag runs between view setup and initData, so the fragment is set up before the data
        // load starts.
        initFrag();
        initData(vid);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        loading_title = (LinearLayout) findViewById(R.id.loading_title);
        fv = (CFocusView) findViewById(R.id.detail_focus);
        // The highlight starts transparent. Its max is 7 here, and setFocus later switches it
        // between 2 and 10.
        fv.setImageResource(R.color.lucency);
        fv.setMax(7);
        fv.setMaxArea(598, 1890, 701, 937);

        btn1 = (CButton) findViewById(R.id.detail_btn1);
        btn2 = (CButton) findViewById(R.id.detail_btn2);
        btn3 = (CButton) findViewById(R.id.detail_btn3);
        btn4 = (CButton) findViewById(R.id.detail_btn4);
        btn5 = (CButton) findViewById(R.id.detail_btn5);

        // mark_btn is assigned before initMarkDialog is called near the end of this method.
        mark_btn = btn5;
        detail_pb = (CProgressBar) findViewById(R.id.detail_pb);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn1.setOnFocusChangeListener(this);
        btn2.setOnFocusChangeListener(this);
        btn3.setOnFocusChangeListener(this);
        btn4.setOnFocusChangeListener(this);
        btn5.setOnFocusChangeListener(this);

        tv_vname = (AlwaysMarqueeTextView) findViewById(R.id.vname);
        tv_score = (CTextView) findViewById(R.id.score);
        tv_issueyear_duration = (CTextView) findViewById(R.id.issueyear_duration);
        tv_storyplot = (CTextView) findViewById(R.id.storyplot);
        tv_star = (CTextView) findViewById(R.id.star);
        tv_director = (CTextView) findViewById(R.id.director);
        img_poster = (CImageView) findViewById(R.id.poster_img);
        img_poster_vip= (CImageView) findViewById(R.id.poster_vip_img);

        initMarkDialog();

        // btn1 takes the first focus, and the marquee message is posted 2500 ms later.
        btn1.requestFocus();
        mHandler.sendEmptyMessageDelayed(5555, 2500);
    }
    @Override
    protected void updateUI() {
        try {
            // A null datas returns at once, so super.updateUI() is skipped as well. Any exception
            // thrown while filling the views is caught and ignored, and super.updateUI() still
            // runs afterward.
            if (datas == null) {
                return;
            }
            if (datas.getVname() != null)
                tv_vname.setText(datas.getVname());
            // The score is stored in tenths, so 85 shows as 8.5.
            tv_score.setText(datas.getScore() / 10.0f + "");
            // The size check runs before get(0), so a short episode list falls through to the
            // year-only branch.
            if (datas.getIssueyear() != null &&datas.getEpisodelist()!=null&& datas.getEpisodelist().size() >= 2 && datas.getEpisodelist().get(0) != null) {
                // With at least two episodes, a year of "0" shows only the duration. Otherwise the
                // year is followed by the duration, unless the duration formats as 0分钟, in which
                // case only the year shows.
                if (datas.getIssueyear().equals("0")) {
                    tv_issueyear_duration.setText("" + TimeUtils.getTimeM(datas.getEpisodelist().get(0).getDuration()));
                } else {
                    if (!TimeUtils.getTimeM(datas.getEpisodelist().get(0).getDuration()).equals("0分钟")) {
                        tv_issueyear_duration.setText(datas.getIssueyear() + "  " + TimeUtils.getTimeM(datas.getEpisodelist().get(0).getDuration()));
                    }else
                        tv_issueyear_duration.setText(datas.getIssueyear());
                }
            }else if(datas.getIssueyear() != null&&!datas.getIssueyear().equals("0"))
                tv_issueyear_duration.setText(datas.getIssueyear());

            if (datas.getStoryplot() != null)
                tv_storyplot.setText(datas.getStoryplot());
            // A null or empty cast hides the line with INVISIBLE, which keeps its space. Otherwise
            // the label is put before whatever Utils.countToken returns for the ;-separated list.
            if (datas.getStar() != null && !datas.getStar().equals("")) {
                String star = Utils.countToken(datas.getStar(), ";");
                tv_star.setText(getString(R.string.video_details_people) + star);
            } else {
                tv_star.setVisibility(View.INVISIBLE);
            }

            if (datas.getDirector() != null && !datas.getDirector().equals("")) {
                // Each ; becomes four spaces, so A;B shows as A    B.
                String director = datas.getDirector().replaceAll(";", "    ");
                tv_director.setText(getString(R.string.video_details_director) + director);
            } else {
                tv_director.setVisibility(View.INVISIBLE);
            }
            // sid is taken from the second episode entry when it exists, and is left as it was
            // otherwise.
            if (datas.getEpisodelist()!=null&&datas.getEpisodelist().size()>1&&datas.getEpisodelist().get(1)!=null){
                sid=datas.getEpisodelist().get(1).getSid();
            }
            if (datas.getPosterfid() == null) {
                Glide.with(App.getInstance()).load(R.drawable.placeholder_10).into(img_poster);
            } else {
                ApolloUtils.getImageFetcher().loadBlurImage(datas.getPosterfid(),R.drawable.home_bg, bg_lay);
                ApolloUtils.getImageFetcher().loadImage(datas.getPosterfid(), img_poster, R.drawable.placeholder_10);
            }

            isScored = datas.getScoreflag();
            isCollected = datas.getCollectflag();
            if (isCollected == 1)
                btn4.setText(getString(R.string.video_details_collection_y));
            else
                btn4.setText(getString(R.string.video_details_collection));

            if (isScored == 1)
                btn5.setText(getString(R.string.video_details_score_s));
            else
                btn5.setText(getString(R.string.video_details_score));

            // The price type and the VIP badge come from the first episode, so with an empty list
            // neither the buttons nor the badge change.
            if (datas!=null&&datas.getEpisodelist()!=null&&!datas.getEpisodelist().isEmpty()&&datas.getEpisodelist().get(0)!=null){
                isvip=datas.getEpisodelist().get(0).getPricetype();
                // Price type 2 hides btn1, shows btn2, requests product authentication for vid,
                // and posts SK_BTN so btn2 takes focus 500 ms later; btn3 is left until
                // updateAuthen. Any other price type shows only btn1 and focuses it.
                if (isvip==2) {
                    isPayOk=1;
                    btn1.setVisibility(View.GONE);
                    getProductAuthen(vid);
                    btn2.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(SK_BTN, 500);
                } else {
                    isPayOk = 0;
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.GONE);
                    btn3.setVisibility(View.GONE);
                    btn1.requestFocus();
                }
                // An isvip of 1 on the first episode shows the VIP badge over the poster.
                if (datas.getEpisodelist().get(0).getIsvip()==1){
                    img_poster_vip.setVisibility(View.VISIBLE);
                }else{
                    img_poster_vip.setVisibility(View.GONE);
                }
            }

            if (loading_title != null)
                loading_title.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        super.updateUI();
    }
    @Override
    protected void updateAuthen() {
        // An isPayOk of 1, which updateUI sets for price type 2, shows btn2 and btn3 and hides
        // btn1. Any other value returns to the lone play button and refocuses it.
        if (isPayOk == 1) {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.VISIBLE);
        } else {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            btn1.requestFocus();
        }
        super.updateAuthen();
    }
    /**
     * 收藏影片
     */
    @Override
    protected void collectMovie() {

        // The label is picked from isCollected before super.collectMovie() runs: 0 gives the
        // collected string, and any other value gives the plain one.
        if (isCollected == 0) {
            btn4.setText(getString(R.string.video_details_collection_y));
        } else {
            btn4.setText(getString(R.string.video_details_collection));
        }
        super.collectMovie();
    }
    @Override
    public void onClick(View view) {
        if (view == btn1) {
            gotoPlayer(0, true);
        } else if (view == btn2 && datas != null) {
            gotoPlayer(0, true);
            UmengHelper.onShiKanClick(this, datas.getVname());
        } else if (view == btn3 && datas != null) {
            Bundle bundle = new Bundle();
            bundle.putString("go_to_login", "goto_order_new");
            bundle.putLong("order_vid", vid);
            bundle.putString("order_vname", datas.getVname());
            startActivity(Action.getActionName(Action.OPEN_USER_ORDER_PAGE), bundle);
            UmengHelper.onOrderClick(this, datas.getVname());
        } else if (view == btn4) {
            collectMovie();

        } else if (view == btn5) {
            // Scoring can happen once: with isScored at 1 only a toast appears, otherwise the mark
            // dialog opens and btn5 gets the alternate background.
            if (isScored == 1) {
                Toast.makeText(this, getString(R.string.video_details_score_no), Toast.LENGTH_SHORT).show();
            } else {
                m_dialog.show();
                btn5.setBackgroundResource(R.drawable.btn_detail3);
            }
        }
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            fv.setImageResource(R.color.transparent);
            // Every focus gain clears the highlight image, but only a gain on one of the five
            // buttons sets isbtnFocuse.
            if (view==btn1||view==btn2||view==btn3||view==btn4||view==btn5)
                isbtnFocuse=true;
        }
    }
    /**
     * SK_BTN is the only message this handler acts on; any other what value is ignored.
     */
    private final int SK_BTN=5001;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SK_BTN:
                    btn2.requestFocus();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While detail_frag.getComFocuse() is true, Back calls backFromCom and returns focus to
        // btn1 instead of reaching super, and the final return true consumes the key.
        if (keyCode==KeyEvent.KEYCODE_BACK&&detail_frag.getComFocuse()){
            detail_frag.backFromCom();
            btn1.requestFocus();
        }else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down first calls isFragFirstFocus if a button has ever had focus, then consumes
                // the key when setFocus reports that the fragment took focus.
                if (isbtnFocuse) {
                    isFragFirstFocus();
                }
                if (setFocus()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // On fragment page 1 with no related people, or page 2 with an empty
                // getEssenceCmtList(), left and right are consumed and never reach super. Page 0
                // and any other page pass the key on.
                if (detail_frag.getCurrentItem() > 0) {
                    if (detail_frag.getCurrentItem() == 1) {
                        if (p_datas == null || p_datas.getRelatedPersonList() == null || p_datas.getRelatedPersonList().size() == 0) {
                            return true;
                        }
                    } else if (detail_frag.getCurrentItem() == 2) {
                        if (c_datas == null || c_datas.getEssenceCmtList() == null || c_datas.getEssenceCmtList().size() == 0) {
                            return true;
                        }
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (detail_frag.getCurrentItem() > 0) {
                    if (detail_frag.getCurrentItem() == 1) {
                        if (p_datas == null || p_datas.getRelatedPersonList() == null || p_datas.getRelatedPersonList().size() == 0) {
                            return true;
                        }

                    } else if (detail_frag.getCurrentItem() == 2) {
                        if (c_datas == null || c_datas.getEssenceCmtList() == null || c_datas.getEssenceCmtList().size() == 0) {
                            return true;
                        }
                    }
                }

            }
            // Keys not consumed above fall through to DetailBaseAct's handling.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    private boolean setFocus() {
        // Acts only while one of the buttons holds focus. The highlight max drops to 2 while the
        // fragment is asked to take focus, and goes back to 10 if it declines; the false result
        // then lets the down key carry on to super.
        if (btn1.hasFocus() || btn2.hasFocus() || btn3.hasFocus() || btn4.hasFocus() || btn5.hasFocus()) {
            fv.setMax(2);
            if (detail_frag != null && detail_frag.setFocus()) {
                return true;
            }
            fv.setMax(10);
        }
        return false;
    }
}
