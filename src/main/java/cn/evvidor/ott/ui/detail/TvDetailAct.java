/*
 * Builds the detail screen for a TV series. onCreate reads the content id from the intent, wires
 * up the views and focus frame, then passes the id to the inherited initData. When data arrives,
 * updateUI fills in the text and poster, works out which episode index to play, and chooses
 * between the play/episode buttons and the trial/order buttons from the first episode's price
 * type. The class shares state with DetailBaseAct through fields such as datas, sid, updateSp,
 * isPayOk, isCollected and isScored. Key handling stops left/right moves into the lower fragment
 * when its people or comment page has no data.
 */
package cn.evvidor.ott.ui.detail;

import android.graphics.Rect;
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
import cn.evvidor.ott.bean.EpisodeBean;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CProgressBar;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Utils;

import com.bumptech.glide.Glide;

public class TvDetailAct extends DetailBaseAct implements View.OnClickListener, View.OnFocusChangeListener{

    /**
     * From onClick: btn1 plays, btn2 opens the episode dialog, btn3 plays and logs a click, btn4
     * opens the order page, btn5 toggles collection and btn6 opens scoring.
     */
    private CButton btn1, btn2, btn3, btn4, btn5, btn6;
    private CImageView img_poster, img_poster_vip;
    private CTextView tv_updatenum, tv_score;
    private AlwaysMarqueeTextView tv_vname;
    private CTextView tv_year_series, tv_storyplot, tv_star, tv_director;
    /**
     * Set true when btn1 to btn5 gain focus and never cleared in this class, so after the first
     * such focus every DPAD_DOWN calls isFragFirstFocus.
     */
    private boolean isbtnFocuse = false;
    
    /**
     * Ignores msg.what, so any message switches the title marquee on; initView posts one 2500 ms
     * after setup.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_vname.alwaysRun = true;
            Utils.startMarquee(tv_vname);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_detail);
        
        action = "open_tv_detail_page";
        
        // The caller must pass a bundle under this key; content_id defaults to 0 when absent, as
        // Bundle.getLong does.
        Bundle b = getIntent().getBundleExtra("activity_bundle_extra");
        vid = b.getLong("content_id");
        
        initBackGround();
        initView();
        initFrag();
        // detail_type is assigned before initData(vid) runs.
        detail_type = 1;
        initData(vid);	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        loading_title = (LinearLayout) findViewById(R.id.loading_title);
        // 焦点框
        fv = (CFocusView) findViewById(R.id.detail_focus);
        fv.setImageResource(R.color.lucency);
        fv.setMaxArea(598, 1890, 701, 921);
        fv.setMax(7);
        fv.setNew(new Rect(598, 684, 810, 926),true);

        // 按钮组
        btn1 = (CButton) findViewById(R.id.detail_btn1);
        btn2 = (CButton) findViewById(R.id.detail_btn2);
        btn3 = (CButton) findViewById(R.id.detail_btn3);
        btn4 = (CButton) findViewById(R.id.detail_btn4);
        btn5 = (CButton) findViewById(R.id.detail_btn5);
        btn6 = (CButton) findViewById(R.id.detail_btn6);
        
        // Hands three buttons to the base class slots so inherited code can change the play,
        // episode and mark buttons.
        epis_btn = btn2;
        mark_btn = btn6;
        play_btn = btn1;
        
        detail_pb=(CProgressBar) findViewById(R.id.detail_pb);
        

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);

        btn1.setOnFocusChangeListener(this);
        btn2.setOnFocusChangeListener(this);
        btn3.setOnFocusChangeListener(this);
        btn4.setOnFocusChangeListener(this);
        btn5.setOnFocusChangeListener(this);
        btn6.setOnFocusChangeListener(this);

        // 信息组件
        img_poster = (CImageView) findViewById(R.id.poster_img);
        img_poster_vip = (CImageView) findViewById(R.id.poster_vip_img);
        tv_vname = (AlwaysMarqueeTextView) findViewById(R.id.vname);
        tv_updatenum = (CTextView) findViewById(R.id.updatenum);
        tv_score = (CTextView) findViewById(R.id.score);
        tv_year_series = (CTextView) findViewById(R.id.year_series);
        tv_storyplot = (CTextView) findViewById(R.id.storyplot);
        tv_star = (CTextView) findViewById(R.id.star);
        tv_director = (CTextView) findViewById(R.id.director);
        
        initMarkDialog();
        
        // btn1 gets the first focus; updateUI may later move it to btn3 for paid content.
        btn1.requestFocus();
        mHandler.sendEmptyMessageDelayed(5555, 2500);
    }

    /** 主界面数据显示*/
    @Override
	protected void updateUI() {
        // 显示数据
        try{
            // Returning here leaves the method entirely, so super.updateUI below is skipped as
            // well.
            if (datas == null)
                return;
            if (datas.getVname() != null) {
                tv_vname.setText(datas.getVname());
            }
            if (datas.getYear() != null) {
                // Joins year, a text, the series count and a text; year "2015" with series 40
                // gives "2015" + text + "40" + text.
                tv_year_series.setText(datas.getYear()+getString(R.string.video_details_video_all)+datas.getSeries()+getString(R.string.video_details_item));
            }
            // The score is held in tenths: 85 becomes "8.5".
            tv_score.setText(datas.getScore() / 10f + "");
            // Equal counts show the "all" label, for example 40 of 40; otherwise an "updated to"
            // label with the current count.
            if (datas.getUpdatenum() == datas.getSeries()) {
                tv_updatenum.setText(getString(R.string.all_some)+datas.getUpdatenum()+getString(R.string.video_details_item));
            } else {
                // 更新到
                tv_updatenum.setText(getString(R.string.video_details_update_z)+datas.getUpdatenum()+getString(R.string.video_details_item));
            }
            if (datas.getStoryplot() != null ) {
                tv_storyplot.setText(datas.getStoryplot());
            }
            if (datas.getStar() != null && !datas.getStar().equals("")) {
                String star_txt=Utils.countToken(datas.getStar(), ";");
                tv_star.setText(getString(R.string.video_details_people)+star_txt);
            } else {
                tv_star.setVisibility(View.INVISIBLE);
            }
            if (datas.getDirector() != null && !datas.getDirector().equals("")) {
                // Each semicolon becomes four spaces: "A;B" shows as "A    B".
                String director_txt=datas.getDirector().replaceAll(";", "    ");
                tv_director.setText(getString(R.string.video_details_director)+director_txt);
            } else {
                tv_director.setVisibility(View.INVISIBLE);
            }
            // With no poster id only the placeholder is shown; otherwise the same id feeds both a
            // blurred background into bg_lay and the sharp poster.
            if ( datas.getPosterfid() == null ){
                Glide.with(App.getInstance()).load(R.drawable.placeholder_10).into(img_poster);
            }else{	
                ApolloUtils
                .getImageFetcher()
                .loadBlurImage(datas.getPosterfid(),bg_lay);
            
                        ApolloUtils
                                .getImageFetcher()
                                .loadImage(datas.getPosterfid(), img_poster, R.drawable.placeholder_10);
            }
            // With a watch record, updateSp becomes the list index whose sid matches the record,
            // and the last match wins; sids [x,1,2] with record sid 2 give updateSp 2. A list of
            // one entry or fewer leaves updateSp unchanged.
            if (datas.getVideoRecord() != null && datas.getVideoRecord().getSid() > 0) {
                btn1.setText(getString(R.string.video_details_current) + datas.getVideoRecord().getSid()+getString(R.string.video_details_item));
                sid=datas.getVideoRecord().getSid();
                if( datas.getEpisodelist() != null && datas.getEpisodelist().size() > 1 ){
                    for( int i=0; i < datas.getEpisodelist().size(); i++ ){
                        if( sid == datas.getEpisodelist().get(i).getSid() )
                            updateSp=i;
                    }
                }
            } else {
                btn1.setText(getString(R.string.video_details_start_one));
                // With no record, updateSp becomes 1 only when index 1 holds sid 1; onClick needs
                // updateSp > 0, so index 0 is never played from here.
                if( datas.getEpisodelist() != null && datas.getEpisodelist().size() > 1 ){
                    if( datas.getEpisodelist().get(1).getSid() == 1 ){ 
                        sid=1;
                        updateSp=1;
                    }
                }
            }
            
            // A flag value of 1 means already scored or already collected, and picks the button
            // labels below.
            isScored=datas.getScoreflag();
            isCollected=datas.getCollectflag();	
            if( isCollected == 1 ){
                btn5.setText(getString(R.string.video_details_collection_y));
            }else{
                btn5.setText(getString(R.string.video_details_collection));
            }

            if( isScored == 1 ){
                btn6.setText(getString(R.string.video_details_score_s));
            }else{
                btn6.setText(getString(R.string.video_details_score));
            }
            
            // The first episode's price type decides the layout: 2 hides play/episode, requests
            // authentication and focuses btn3. An empty list throws here, the outer catch swallows
            // it, and the remaining fields stay as they were.
            if ( datas.getEpisodelist() != null && datas.getEpisodelist().get(0)!=null ){
                isvip = datas.getEpisodelist().get(0).getPricetype();
                    if( isvip == 2 ){
                        isPayOk=1;
                        btn1.setVisibility(View.GONE);
                        btn2.setVisibility(View.GONE);
                        //update order status
                        getProductAuthen(vid);
                        btn3.requestFocus();
                    }else{
                        isPayOk=0;
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        
                        btn3.setVisibility(View.GONE);
                        btn1.requestFocus();
                    }
                
                // A first-episode isvip of 1 shows the VIP badge on the poster.
                if( datas.getEpisodelist().get(0).getIsvip() == 1 )
                    img_poster_vip.setVisibility(View.VISIBLE);
                else
                    img_poster_vip.setVisibility(View.GONE);
                
            }
            if( loading_title != null )
                loading_title.setVisibility(View.VISIBLE);
        }catch(Exception ex){
        };
		// Runs even after an exception, because the catch block above is empty.
		super.updateUI();
	}
    
    @Override
    protected void updateAuthen() {
        // After the authentication result, isPayOk 1 shows the trial and order buttons; any other
        // value restores play/episode and puts focus back on btn1.
        if( isPayOk==1 ){
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.VISIBLE);
            btn4.setVisibility(View.VISIBLE);
        }else{
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            
            btn3.setVisibility(View.GONE);
            btn4.setVisibility(View.GONE);
            btn1.requestFocus();
        }
        
        super.updateAuthen();
    }

    
    /** 点击收藏和取消收藏 */
    @Override
    protected void collectMovie() {
        // The label is set from the state before super.collectMovie runs, so 0 shows the collected
        // label.
        if( isCollected == 0 ){
            btn5.setText(getString(R.string.video_details_collection_y));
        }else{
            btn5.setText(getString(R.string.video_details_collection));
        }
        super.collectMovie();
    }


	@Override
	public void onClick(View v) {
        // The final else branch covers btn6 and any other view that reaches this listener.
        if (v == btn1) {
            // updateSp 0 means no playable episode index was resolved in updateUI, so a toast is
            // shown instead.
            if( updateSp > 0 ){
                gotoPlayer(updateSp,true);
            }else{
                Toast.makeText(this, this.getString(R.string.play_no_path), Toast.LENGTH_SHORT).show();
            }
        } else if (v == btn2) {
            if( et_dialog != null ) {
                // Passes the current episode index to the dialog before showing it so the dialog
                // can start from it.
                et_dialog.updateSp=updateSp;		     
                et_dialog.show();
                btn2.setBackgroundResource(R.drawable.btn_detail3);
            }
        } else if (v == btn3) {
            if( updateSp > 0 ){
                gotoPlayer(updateSp,true);
                UmengHelper.onShiKanClick(TvDetailAct.this, datas.getVname());
            }
        } else if (v == btn4) {
            // Needs datas for the video name; the bundle tells the order page to open the order
            // list for this vid.
            if( datas == null ) return;
            Bundle bundle_order = new Bundle();
            bundle_order.putString("go_to_login", "goto_order_new"); //跳转订单列表
            bundle_order.putLong("order_vid", vid);
            bundle_order.putString("order_vname", datas.getVname());
            startActivity(Action.getActionName(Action.OPEN_USER_ORDER_PAGE), bundle_order);
            UmengHelper.onOrderClick(TvDetailAct.this, datas.getVname());
        } else if (v == btn5) {
            collectMovie();
        } else {
            // Scoring is allowed once: a flag of 1 shows a toast, anything else opens m_dialog.
            if( isScored == 1 ){
                Toast.makeText(this, getString(R.string.video_details_score_no), Toast.LENGTH_SHORT).show();
            }else{
                m_dialog.show();
                btn6.setBackgroundResource(R.drawable.btn_detail3);
            }
        }
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Any focus gain clears the frame image; btn6 gaining focus does not set isbtnFocuse.
		if (hasFocus) {
			fv.setImageResource(R.color.transparent);
			if (v == btn1) {
                isbtnFocuse = true;
			} else if (v == btn2) {
                isbtnFocuse = true;
			} else if (v == btn3) {
                isbtnFocuse = true;
			}else if (v == btn4) {
                isbtnFocuse = true;
			}else if (v == btn5) {
                isbtnFocuse = true;
			}
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断中间的焦点
        if (keyCode == KeyEvent.KEYCODE_BACK && detail_frag.getComFocuse()) {
            // Back while the lower fragment holds focus returns it to its start and refocuses
            // btn1, consuming the key so the activity stays open.
            detail_frag.backFromCom();
            btn1.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {  //  点击下键时，见面位置从第一个分类开始，更新焦点框状态
            // DOWN is only acted on once a top button has had focus, and the key still falls
            // through to super below.
            if (isbtnFocuse){
                isFragFirstFocus();
            }
        }else if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT ){

            // On fragment page 1 (people) or 2 (comments) with no data, the key is consumed so
            // focus does not move into an empty page; page 0 falls through to the final super
            // call.
            if( detail_frag.getCurrentItem() > 0 ){   // 当前位置大于0时，如果接中间为空，则不移动，直接返回
                
                if( detail_frag.getCurrentItem() == 1 ){   //明星表
                    if( p_datas == null || p_datas.getRelatedPersonList() == null || p_datas.getRelatedPersonList().size() == 0 ){
                        return true;
                    }
                }else if( detail_frag.getCurrentItem() == 2 ){    //精彩评论
                    if( c_datas == null || c_datas.getEssenceCmtList() == null || c_datas.getEssenceCmtList().size() == 0 ){
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);    
            }
        }else if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ){  //向右键
            if( detail_frag.getCurrentItem() > 0 ){  // 当前位置大于0时，如果接中间为空，则不移动
                
                if( detail_frag.getCurrentItem() == 1 ){
                    if( p_datas == null || p_datas.getRelatedPersonList() == null || p_datas.getRelatedPersonList().size() == 0 ){
                        return true;
                    }
                }else if( detail_frag.getCurrentItem() == 2 ){
                    if( c_datas == null || c_datas.getEssenceCmtList() == null || c_datas.getEssenceCmtList().size() == 0 ){
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
            }
        }

		// DOWN and all keys not consumed above go to the base class.
		return super.onKeyDown(keyCode, event);
	}
}
