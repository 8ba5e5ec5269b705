/*
 * Shared logic for video detail screens. It loads the detail, related videos, related people and
 * comments over HttpRequest and parses each reply with fastjson. Each result reaches the main
 * thread as an MHandler message code, which triggers the matching UI update. It also serves the
 * player: a receiver registered in onCreate and removed in onDestroy answers broadcasts for play
 * URLs, authorization, related videos and a stored QR image, and it saves play records and logs.
 * Fields such as vid, sid, updateSp, rbean, datas and isPayOk are shared by the network callbacks,
 * the receiver and the play-launch methods, while subclasses supply the views and override the
 * hooks.
 */
package cn.evvidor.ott.ui.detail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AboutUsBean;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.AuthenBean;
import cn.evvidor.ott.bean.AuthenResultBean;
import cn.evvidor.ott.bean.CommentListBean;
import cn.evvidor.ott.bean.DetailBean;
import cn.evvidor.ott.bean.EpisodeBean;
import cn.evvidor.ott.bean.GoToDetailEvent;
import cn.evvidor.ott.bean.GoToPlayEvent;
import cn.evvidor.ott.bean.PshListBean;
import cn.evvidor.ott.bean.RecordBean;
import cn.evvidor.ott.bean.VideoListBean;
import cn.evvidor.ott.config.Constant;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.detail.widgets.DetailFrag;
import cn.evvidor.ott.ui.detail.widgets.DetailMarkDialog;
import cn.evvidor.ott.ui.detail.widgets.EpisodeShowDialog;
import cn.evvidor.ott.ui.detail.widgets.EpisodeTvDialog;
import cn.evvidor.ott.ui.player.BasePlayerAct;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CProgressBar;
import cn.evvidor.ott.utils.AppManager;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.SharePrefUtils;
import cn.evvidor.ott.utils.ToastUtils;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.HashMap;

/**
 * Subclasses must assign the view fields (play_btn, epis_btn, mark_btn, detail_pb, fv) before data
 * arrives, since dialog dismiss listeners, updateBtn and setMarkState use them directly.
 */
public class DetailBaseAct extends BaseActivity{
	
	/**
	 * The code treats 1 as a series (EpisodeTvDialog, sid-based buttons) and 2 as a variety show
	 * (getVarietyVideoDetail, EpisodeShowDialog); any other value loads a plain detail with no
	 * episode dialog.
	 */
	protected int detail_type = 0;
	/**
	 * Copied into every collect and play-record bean, so saved entries carry the page type this
	 * screen was opened with.
	 */
	protected String action = "open_movie_detail_page";
	protected long vid = 0;
	protected int sid = 0;
	/**
	 * Last episode number in use; written by gotoPlayer, updateBtn and incoming play-URL requests.
	 */
	protected int updateSp = 0;
	protected int isScored = 0;
	protected int isCollected = 0;
	protected int isApproved = 0;
	/**
	 * Stays 0 until a check completes; then 2 when the server returns authStatus "1", otherwise 1.
	 * The value is passed to the player in the launch bundle.
	 */
	protected int isPayOk = 0;//权限验证 
	protected int isvip = 0;
	/**
	 * False until the first onResume finishes, so the authorization refresh in onResume runs only
	 * when the user returns to the screen, not on first display.
	 */
	protected boolean startTag = false;
	public boolean isLeft = false;
	/**
	 * True after a detail (re)load and cleared by gotoPlayer. While it is false, progress reported
	 * back by the player (rbean) is preferred over the server record, and record broadcasts
	 * refresh the play button.
	 */
	protected boolean isUpdateDetail = true;
	/**
	 * Raw detail response, kept so it can be forwarded to the player unchanged.
	 */
	protected String datas_json;
	
	/**
	 * Same value as the handler case that only hides the progress bar.
	 */
	final protected int LODING_GONG = 1010;
	
	protected String chan_type;
	protected CProgressBar detail_pb;
	protected CButton play_btn;
	protected CButton epis_btn;
	protected CButton mark_btn;
	protected CFocusView fv;
	protected LinearLayout loading_title;
	
	protected DetailBean datas;
	protected VideoListBean v_datas;
	protected PshListBean p_datas;
	protected CommentListBean c_datas;
	
	protected DetailFrag detail_frag;
	protected EpisodeTvDialog et_dialog;
	protected EpisodeShowDialog es_dialog;//综艺 展示类 分集选择dialog 。
	protected DetailMarkDialog m_dialog;
	
	protected RecordBean rbean;
	protected RequestPlayUrlReceiver playReceiver;
	protected MHandler handler;
	
	/**
	 * Maps each episode's sid to its position in the episode list; rebuilt every time the series
	 * dialog is created.
	 */
	private HashMap<Integer, Integer> sidMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created first so it is non-null before any request or receiver callback can post to it.
		handler = new MHandler();
		super.onCreate(savedInstanceState);
		// Paired with unRegistePlayReceiver in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registePlayReceiver();
		App.getAppManager();
		AppManager.isCliss = this.getClass();
		// Sets the support phone text the player shows, before any playback can start.
		getAboutUs();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When isvip is 2, authorization is checked again on each return to this screen, so a
		// purchase made elsewhere is picked up.
		if(isvip == 2  && startTag)
			getProductAuthen(vid);
		startTag = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegistePlayReceiver();
	}
	
	
	protected void initFrag(){
		// detail_frag stays null until this runs; the updateFrag methods check for null so early
		// results are dropped rather than crashing.
		detail_frag = DetailFrag.newInstance(fv);
		FragmentManager fragmentMg = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentMg.beginTransaction();
		transaction.replace(R.id.detail_frag_content, detail_frag);
		transaction.commit();
	}

	protected void initMarkDialog() {
		//默认空实现。
	}
	
	protected void initEpisodeTvDialog(){
		// Without an episode list, the dialog gets a count of 0 and an empty map. datas can still
		// be null here because the error callbacks also post this step.
		sidMap = new HashMap<Integer, Integer>();
		if(datas != null && datas.getEpisodelist() != null){
			for(int i = 0; i < datas.getEpisodelist().size(); i++){
				sidMap.put(datas.getEpisodelist().get(i).getSid(), i);
			}
			// The series dialog is sized from getUpdatenum() + 1 rather than the list size; for
			// example, an update count of 10 passes 11.
			et_dialog = new EpisodeTvDialog(this, datas.getUpdatenum() + 1, datas, sidMap, R.style.dialog);
		}else{
			et_dialog = new EpisodeTvDialog(this, 0, datas, sidMap, R.style.dialog);
		}
		// Restores the episode button background for the current app type once the dialog closes.
		et_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(App.appType == AppType.chan)
					epis_btn.setBackgroundResource(R.drawable.chan_detail_btn_selector);
				else
					epis_btn.setBackgroundResource(R.drawable.detail_btn_selector);
			}
		});
	}
	
	//综艺 展示类 分集选择 dialog。
	protected void initEpisodeShowDialog(){
		if(datas != null && datas.getEpisodelist() != null){
			// Unlike the series dialog, the count here is the episode list size.
			es_dialog = new EpisodeShowDialog(this, datas.getEpisodelist().size(), datas, R.style.dialog);
		}else{
			es_dialog = new EpisodeShowDialog(this, 0, datas, R.style.dialog);
		}
		es_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(App.appType == AppType.chan)
					epis_btn.setBackgroundResource(R.drawable.chan_detail_btn_selector);
				else
					epis_btn.setBackgroundResource(R.drawable.detail_btn_selector);
			}
		});
	}
	
	
	public void initData(long vid){
		// Each request below is sent independently, and the replies can arrive in any order. Each
		// callback stores its bean in a field and posts a code, so all UI work runs on the main
		// thread whichever thread delivers the reply.
		if(detail_type == 2){
			HttpRequest.getInstance().excute("getVarietyVideoDetail", App.epgUrl, vid, new HttpResponseListener() {
				
				@Override
				public void onSuccess(String response) {
					Lg.e("shenfei", response);
					datas_json = response;
					datas = JSON.parseObject(response, DetailBean.class);
					if(datas != null){
						// 1001 hides the progress bar and 1005 builds the show dialog. onError
						// posts both too, so the spinner disappears and an empty dialog exists
						// even when the load fails.
						handler.sendEmptyMessage(1001);
						handler.sendEmptyMessage(1005);
						UmengHelper.onDetail(DetailBaseAct.this, datas.getVname());
					}else{
						Utils.handleRequestError(DetailBaseAct.this, "");
					}
				}
				
				@Override
				public void onError(String error) {
					handler.sendEmptyMessage(1001);
					handler.sendEmptyMessage(1005);
					Utils.handleRequestError(DetailBaseAct.this, error);
				}
			});
		}else{
			HttpRequest.getInstance().excute("getVideoDetail", App.epgUrl, vid, new HttpResponseListener() {
				
				@Override
				public void onSuccess(String response) {
					// An empty response posts nothing, so neither the UI update nor the series
					// dialog step runs.
					if(!TextUtils.isEmpty(response)){
						Lg.e("shenfei", response);
						Lg.logI("datas--------------->>", "datas--->>>>" + response);
						datas_json = response;
						datas = JSON.parseObject(response, DetailBean.class);
						if(datas != null){
							handler.sendEmptyMessage(1001);
							UmengHelper.onDetail(DetailBaseAct.this, datas.getVname());
							// Only series (type 1) need the sid-based episode dialog, on success
							// and on error alike.
							if(detail_type == 1)//电视剧， 初始化分集 窗口。
								handler.sendEmptyMessage(1004);
						}else{
							Utils.handleRequestError(DetailBaseAct.this, "");
						}
					}
				}
				
				@Override
				public void onError(String error) {
					handler.sendEmptyMessage(1001);
					if(detail_type == 1)//电视剧， 初始化分集 窗口。
						handler.sendEmptyMessage(1004);
					// Reported with the fixed code -1001 instead of the error text received.
					Utils.handleRequestError(DetailBaseAct.this, String.valueOf(-1001));
				}
			});
		}
		
		// Requested for every app type; v_datas is also what the receiver sends to the player on a
		// related-video request.
		HttpRequest.getInstance().excute("getRelatedVideo", App.epgUrl, vid, new HttpResponseListener() {
			
			@Override
			public void onSuccess(String response) {
				if(!TextUtils.isEmpty(response)){
					v_datas = JSON.parseObject(response, VideoListBean.class);
					if(v_datas != null)
						handler.sendEmptyMessage(1003);
				}
			}
			
			@Override
			public void onError(String error) {
				Utils.handleRequestError(DetailBaseAct.this, error);
			}
		});
		
		// Related people and comments are fetched only when the app type is not chan.
		if(App.appType != AppType.chan){
			HttpRequest.getInstance().excute("getRelatedPerson", App.epgUrl, vid, new HttpResponseListener() {
				
				@Override
				public void onSuccess(String response) {
					if(!TextUtils.isEmpty(response)){
						p_datas = JSON.parseObject(response, PshListBean.class);
						if(p_datas != null)
							handler.sendEmptyMessage(1002);
					}
				}
				
				@Override
				public void onError(String error) {
					Utils.handleRequestError(DetailBaseAct.this, error);
				}
			});
			
			// Unlike the other calls, this passes the extra arguments 0 and 20 before the
			// listener.
			HttpRequest.getInstance().excute("getVideoComment", App.epgUrl, vid, 0, 20, new HttpResponseListener() {
				
				@Override
				public void onSuccess(String response) {
					if(!TextUtils.isEmpty(response)){
						c_datas = JSON.parseObject(response, CommentListBean.class);
						if(c_datas != null)
							handler.sendEmptyMessage(1006);
					}
				}
				
				@Override
				public void onError(String error) {
					Utils.handleRequestError(DetailBaseAct.this, error);
				}
			});
		}
		
	}
	
	/**
	 * When the user is not logged in, updateAuthen runs at once and isPayOk keeps its old value.
	 * Otherwise the vid is sent as AuthenBean JSON, and the reply sets isPayOk and posts 1008 so
	 * updateAuthen runs on the main thread. A failed request leaves isPayOk unchanged and never
	 * calls updateAuthen.
	 */
	protected void getProductAuthen(long vid) {
		if(!isLogin()){
			updateAuthen();
			return;
		}
		AuthenBean aBean = new AuthenBean();
		aBean.setId(vid);
		String json = JSON.toJSONString(aBean);
		HttpRequest.getInstance().excute("getProductAuthen", App.epgUrl, json, new HttpResponseListener() {
			
			@Override
			public void onSuccess(String response) {
				Lg.d("LOG_DETAIL","jianquan" + response);
				AuthenResultBean bean = JSON.parseObject(response, AuthenResultBean.class);
				if(bean != null && "1".equals(bean.getAuthStatus()))
					isPayOk = 2;
				else{
					isPayOk = 1;
					if(datas == null )
						UmengHelper.onAuthenFail(getApplication(), "");
					else
						UmengHelper.onAuthenFail(getApplication(), datas.getVname());
				}
				handler.sendEmptyMessage(1008);
			}
			
			@Override
			public void onError(String error) {
				Utils.handleRequestError(DetailBaseAct.this, error);
			}
		});
	}

	/**
	 * Same check as getProductAuthen, but the answer goes to the player as a package-limited
	 * broadcast. An empty string means not logged in or a failed request; otherwise the raw server
	 * JSON is sent. isPayOk is updated here too.
	 */
	protected void getProductAuthenForPlayer(long vid){
		if(!isLogin()){
			Intent reseponseIntent = new Intent("player_response_play_Authen_action");
			reseponseIntent.setPackage(getPackageName());
			reseponseIntent.putExtra("play_authen_json", "");
			sendBroadcast(reseponseIntent);
			return;
		}
		AuthenBean aBean = new AuthenBean();
		aBean.setId(vid);
		String json = JSON.toJSONString(aBean);
		HttpRequest.getInstance().excute("getProductAuthen", App.epgUrl, json, new HttpResponseListener() {
			
			@Override
			public void onSuccess(String response) {
				Lg.e("shenfei", response);
				AuthenResultBean bean = JSON.parseObject(response, AuthenResultBean.class);
				if(bean != null && "1".equals(bean.getAuthStatus()))
					isPayOk = 2;
				else{
					isPayOk = 1;
					if(datas == null )
						UmengHelper.onAuthenFail(getApplication(), "");
					else
						UmengHelper.onAuthenFail(getApplication(), datas.getVname());
				}
				Intent reseponseIntent = new Intent("player_response_play_Authen_action");
				reseponseIntent.setPackage(getPackageName());
				reseponseIntent.putExtra("play_authen_json", response);
				sendBroadcast(reseponseIntent);
			}
			
			@Override
			public void onError(String error) {
				Intent reseponseIntent = new Intent("player_response_play_Authen_action");
				reseponseIntent.setPackage(getPackageName());
				reseponseIntent.putExtra("play_authen_json", "");
				sendBroadcast(reseponseIntent);
			}
		});
	}
	
	private void postPlayLog(String json){
		// No listener is given, so the outcome is not observed.
		HttpRequest.getInstance().excute("ReportPlayLog", json);
	}
	
	/**
	 * Base behaviour only hides the progress bar and clears Glide's memory cache; subclasses
	 * extend it to bind datas.
	 */
	protected void updateUI(){
		if(detail_pb != null)
			detail_pb.setVisibility(View.GONE);
		Glide.get(this).clearMemory();
	}
	
	/**
	 * Hook run after each authorization result; empty here.
	 */
	protected void updateAuthen(){
	}
	
	protected void updateFragVideo(VideoListBean bean){
		if(detail_frag != null)
			detail_frag.updateV(bean);
	}
	
	protected void updateFragPerson(PshListBean bean){
		if(detail_frag != null)
			detail_frag.updateP(bean);
	}
	
	protected void updateFragCom(){
		if(detail_frag != null)
			detail_frag.updateC(c_datas);
	}
	
	public void updateBtn(RecordBean rbean){
		// Does nothing when the record has no sname. For a series with sid 5, the button reads the
		// current-episode string, then 5, then the item string, and updateSp becomes 5. Variety
		// shows display the sname, and other types are untouched.
		if(rbean.getSname() != null && !rbean.getSname().equals("")){
			if(detail_type == 1){
				play_btn.setText(getString(R.string.video_details_current) + rbean.getSid() + getString(R.string.video_details_item));
				updateSp = rbean.getSid();
			}else if(detail_type == 2){
				play_btn.setText(rbean.getSname());
			}
		}
	}
	
	protected void collectMovie(){
		// Toggles the collection state. isCollected flips immediately and does not wait for the
		// request, whose callbacks are empty.
		if(datas != null){
			RecordBean rbean = new RecordBean();
			//收藏时只保存以下字段。
			rbean.setVid(vid);
			rbean.setAction(action);
			rbean.setVideoType(datas.getVideotype());
			rbean.setVname(datas.getVname());
			rbean.setPosterFid(datas.getPosterfid());
			if(isCollected == 0){
				UmengHelper.onfavoriteClick(this, datas.getVname());
				HttpRequest.getInstance().excute("addLocalCollect", JSON.toJSON(rbean).toString(), new HttpResponseListener() {
					
					@Override
					public void onSuccess(String response) {
					}
					
					@Override
					public void onError(String error) {
					}
				});
				isCollected = 1;
			}else{
				HttpRequest.getInstance().excute("deleteLocalCollect", false, vid, new HttpResponseListener() {
					
					@Override
					public void onSuccess(String response) {
					}
					
					@Override
					public void onError(String error) {
					}
				});
				isCollected = 0;
			}
		}
	}

	/**
	 * sp is an index that must be below the episode list size; for example, sp 3 with three
	 * episodes shows the no-path toast instead of launching. With f true and a server record
	 * present, progress comes from rbean only after a previous launch (isUpdateDetail false);
	 * otherwise it comes from datas. With f false, playback starts from 0.
	 */
	protected void gotoPlayer(int sp, boolean f){
		if(datas == null || vid == 0)
			return;
		updateSp = sp;
		Bundle b = new Bundle();
		b.putLong("vid", datas.getVid());
		b.putInt("sp", sp);
		if(f == true){
			if(datas.getVideoRecord() == null){
				b.putLong("currentPos", 0);
				b.putLong("duration", 0);
			}
			else {
				if(!isUpdateDetail && rbean != null){
					b.putLong("currentPos", rbean.getCurrentPos());
					b.putLong("duration", rbean.getDuration());
				}else{
					b.putLong("currentPos", datas.getVideoRecord().getCurrentPos());
					b.putLong("duration", datas.getVideoRecord().getDuration());
				}
			}
		}else{
			b.putLong("currentPos", 0);
			b.putLong("duration", 0);
		}
		// Cleared before launch so the next call prefers the progress the player reports back.
		isUpdateDetail = false;
		b.putInt("play_type", detail_type);
		b.putString("datas_json", datas_json);
		b.putInt("collect", isCollected);
		b.putInt("isPayOk", isPayOk);
		if(datas.getEpisodelist() == null)
			ToastUtils.show_style4(this, (ViewGroup)findViewById(R.id.toast_root), getString(R.string.play_no_path));
		else{
			if(sp < datas.getEpisodelist().size())
				startActivity(Action.getActionName(Action.OPEN_NORMAL_DEMAND_PLAYER), b);
			else
				ToastUtils.show_style4(this, (ViewGroup)findViewById(R.id.toast_root), getString(R.string.play_no_path));
		}
		// Logged whether or not the player was started.
		UmengHelper.playVideo(this, datas.getVname(), datas.getVideotype(), chan_type);
	}
	
	//综艺：第一个参数为position值 而非 sid的值。第二个参数f 代表 是否使用历史播放进度。
	protected void gotoPlayerForShow(int sp, boolean f){
		// Unlike gotoPlayer, this passes the selected episode's own vid plus the page vid as pvid.
		// It prefers rbean whenever one exists, does not touch isUpdateDetail, and always starts
		// the player.
		if(datas == null || vid == 0 || datas.getEpisodelist() == null || datas.getEpisodelist().get(sp) == null)
			return;
		Bundle b = new Bundle();
		b.putLong("vid", datas.getEpisodelist().get(sp).getVid());//当前选中分集的视频id。
		b.putLong("pvid", this.vid);//主页面的id，用于获取已收藏、已点赞状态。
		b.putInt("sp", sp);
		if(f == true){
			if(datas.getVideoRecord() == null){
				b.putLong("currentPos", 0);
				b.putLong("duration", 0);
			}
			else {
				if(rbean != null){
					b.putLong("currentPos", rbean.getCurrentPos());
					b.putLong("duration", rbean.getDuration());
				}else{
					b.putLong("currentPos", datas.getVideoRecord().getCurrentPos());
					b.putLong("duration", datas.getVideoRecord().getDuration());
				}
			}
		}else{
			b.putLong("currentPos", 0);
			b.putLong("duration", 0);
		}
		b.putInt("play_type", detail_type);
		b.putString("datas_json", datas_json);
		b.putInt("collect", isCollected);
		b.putInt("isPayOk", isPayOk);
		startActivity(Action.getActionName(Action.OPEN_NORMAL_DEMAND_PLAYER), b);
	}
	
	/**
	 * Marks a reload, switches to the new vid and reissues every request from initData; the
	 * existing fields are overwritten as replies arrive.
	 */
	protected void updateDetail(long vid){
		isUpdateDetail = true;
		this.vid = vid;
		initData(vid);
	}
	
	public void gotoDetail(long vid){
		updateDetail(vid);
	}
	
	/**
	 * Opens the person page with the id as content_id; posting to the handler starts it after the
	 * current main-thread work finishes.
	 */
	public void gotoDetailFromP(long vid, String action){
		Bundle b = new Bundle();
		b.putLong("content_id", vid);
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				startActivity("open_person_detail_page", b);
			}
		});
	}
	
	/**
	 * Selecting an episode in either dialog closes that dialog and plays from the start (f false).
	 * Both types go through gotoPlayer, so sp is checked against the list size.
	 */
	public void onEventMainThread(GoToPlayEvent event) {
		if(detail_type == 2) {
			es_dialog.dismiss();
			gotoPlayer(event.getSp(), false);
		}else if(detail_type == 1) {
			et_dialog.dismiss();
			gotoPlayer(event.getSp(), false);
		}
	}
	
	public void onEventMainThread(GoToDetailEvent event) {
		// A vid of 0 is ignored.
		if(event != null && event.getVid() != 0)
			gotoDetail(event.getVid());
	}
	
	/**
	 * One receiver handles all eight request actions; onReceive tells them apart by the action
	 * string.
	 */
	public void registePlayReceiver(){
		playReceiver = new RequestPlayUrlReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.requestPlayUrlAction);
		filter.addAction(Constant.requestPlayRecordAction);
		filter.addAction(Constant.requestPlayCollectAction);
		filter.addAction(Constant.requestPlayAuthenAction);
		filter.addAction(Constant.requestPlayLogAction);
		filter.addAction(Constant.requestPlayRelayVideoAction);
		filter.addAction(Constant.requestPlayWeiXinCodeAction);
		filter.addAction(Constant.requestUpdateDetailAction);
		registerReceiver(playReceiver, filter);
	}
	
	public void unRegistePlayReceiver(){
		unregisterReceiver(playReceiver);
	}
	
	public class RequestPlayUrlReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(final Context context, Intent intent) {
			// Each branch answers one player request, reading and writing the activity's shared
			// fields.
			if(intent != null && intent.getAction().equals(Constant.requestPlayUrlAction)){
				vid = intent.getLongExtra("request_play_url_vid", 0);
				sid = intent.getIntExtra("request_play_url_sid", 0);
				updateSp = intent.getIntExtra("request_play_url_sp", 0);
				// A missing sid arrives as 0 and is replaced by 1 in both sid and updateSp, so a
				// request without a sid fetches the first episode's URL.
				if(sid == 0){
					sid = 1;
					updateSp = 1;
				}
				HttpRequest.getInstance().excute("getVideoPlayUrl", App.epgUrl, vid, sid, new HttpResponseListener() {
					
					@Override
					public void onSuccess(String response) {
						Lg.e("shenfei", vid + "---" + sid + "播放地址" + response);
						Intent reseponseIntent = new Intent("player_response_play_url_action");
						reseponseIntent.setPackage(context.getPackageName());
						reseponseIntent.putExtra("play_url_json", response);
						context.sendBroadcast(reseponseIntent);
					}
					
					@Override
					public void onError(String error) {
						// An empty play_url_json tells the player the lookup failed.
						Intent reseponseIntent = new Intent("player_response_play_url_action");
						reseponseIntent.setPackage(context.getPackageName());
						reseponseIntent.putExtra("play_url_json", "");
						context.sendBroadcast(reseponseIntent);
					}
				});
			}else if(intent != null && intent.getAction().equals(Constant.requestPlayRecordAction)){
				final String recordJson = intent.getStringExtra("record_json");
				RecordBean rb = JSON.parseObject(recordJson, RecordBean.class);
				//记录中的action使用进入详情页时的action。
				rb.setAction(DetailBaseAct.this.action);
				Lg.e("shenfei", JSON.toJSONString(rb));
				HttpRequest.getInstance().excute("addLocalRecord", JSON.toJSONString(rb), new HttpResponseListener() {
					
					@Override
					public void onSuccess(String response) {
						// rbean is parsed again from the original JSON, so it keeps the player's
						// action, not the page's. The button refresh (1007) is posted only after a
						// launch and only once play_btn exists.
						rbean = JSON.parseObject(recordJson, RecordBean.class);
						sid = rbean.getSid();
						if(play_btn != null && !isUpdateDetail)
								handler.sendEmptyMessage(1007);
					}
					
					@Override
					public void onError(String error) {
					}
				});
			}else if(intent != null && intent.getAction().equals(Constant.requestPlayCollectAction)){
				collectMovie();
			}else if(intent != null && intent.getAction().equals(Constant.requestPlayAuthenAction)){
				// This local vid shadows the field, so authorizing for the player does not change
				// the page's vid.
				long vid = intent.getLongExtra("request_play_url_vid", 0);
				getProductAuthenForPlayer(vid);
			}else if(intent != null && intent.getAction().equals(Constant.requestPlayLogAction)){
				String log_json = intent.getStringExtra("play_log_json");
				postPlayLog(log_json);
			}else if(intent != null && intent.getAction().equals(Constant.requestPlayRelayVideoAction)){
				// No reply is sent until the related-video list has loaded.
				if(v_datas != null){
					Intent reseponseIntent = new Intent("player_response_play_relayvideo_action");
					reseponseIntent.setPackage(context.getPackageName());
					reseponseIntent.putExtra("play_relay_video_json", JSON.toJSONString(v_datas));
					context.sendBroadcast(reseponseIntent);
				}
			}else if(intent != null && intent.getAction().equals(Constant.requestPlayWeiXinCodeAction)){
				// The stored image string, or empty when none has been saved.
				String weixincode = SharePrefUtils.getString("wx_qrcode_img", "");
				Intent reseponseIntent = new Intent("player_response_play_weixincode_action");
				reseponseIntent.setPackage(context.getPackageName());
				reseponseIntent.putExtra("play_weixin_code", weixincode);
				Lg.e("shenfei", "code" + weixincode);
				context.sendBroadcast(reseponseIntent);
			}else if(intent != null && intent.getAction().equals(Constant.requestUpdateDetailAction)){
				long v = intent.getLongExtra("update_detail_vid", 0);
				// A vid of 0 is ignored.
				if(v != 0)
					updateDetail(v);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	protected class MHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Codes posted by the callbacks above: 1001 UI, 1002 people, 1003 related videos, 1004
			// series dialog, 1005 show dialog, 1006 comments, 1007 play button, 1008
			// authorization, 1010 hide progress.
			switch(msg.what){
			case 1001:
				updateUI();
				break;
			case 1002:
				updateFragPerson(p_datas);
				break;
			case 1003:
				updateFragVideo(v_datas);
				break;
			case 1004:
				initEpisodeTvDialog();
				break;
			case 1005:
				initEpisodeShowDialog();
				break;	
			case 1006:
				updateFragCom();
				 break;
			case 1007:
				updateBtn(rbean);
				break;
			case 1008:
				updateAuthen();
				break;
			case 1010:
				if(detail_pb != null)
					detail_pb.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	
	/**
	 * Updates the button and the approval flag without waiting for the request; a count of 7 shows
	 * 已赞  (8). datas must already be loaded.
	 */
	public void setMarkState(){
		addFavorite();
		mark_btn.setText("已赞  (" + (datas.getZan() + 1) + ")");
		isApproved = 1;
	}
	
	private void addFavorite(){
		HttpRequest.getInstance().excute("approveVideo", App.epgUrl, vid, 1, new HttpResponseListener() {
			
			@Override
			public void onSuccess(String response) {		
			}
			
			@Override
			public void onError(String error) {
			}
		});
	}
	
	private boolean isLogin(){
		// A user counts as logged in whenever App.userId is nonzero.
		return App.userId == 0 ? false : true;
	}
	
	protected void isFragFirstFocus(){
		// Requires initFrag to have run first.
		detail_frag.isFirstFocus();
	}
	
	public void getAboutUs() {
		// Starts with the default string, then uses the cached AboutUsBean telephone when one
		// exists; BasePlayerAct reads the static field.
		BasePlayerAct.tell = getString(R.string.tms_error_text_3);
		AboutUsBean bean = (AboutUsBean) SharePrefUtils.getObjPreference("about_us_bean");
		if(bean != null && !TextUtils.isEmpty(bean.getTelephone())) {
			BasePlayerAct.tell = bean.getTelephone();
		}
	}
}
