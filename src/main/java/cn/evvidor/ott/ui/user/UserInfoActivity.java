/*
 * Shows the signed-in user's account screen: the profile, VIP status and validity period, a clock
 * drawn from digit images, and a grid of VIP videos. onCreate builds the views and then calls
 * initData. initData fills the profile from the cached user and requests the video list. The HTTP
 * callback stores the parsed list in videoList and posts message 1003, and the handler then builds
 * the grid adapter. The clock refreshes in onResume and on every time-tick broadcast, and the
 * receiver is registered only between onResume and onPause.
 */
package cn.evvidor.ott.ui.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.UserBean;
import cn.evvidor.ott.bean.UserInfoEvent;
import cn.evvidor.ott.bean.UserStateEvent;
import cn.evvidor.ott.bean.VideoBean;
import cn.evvidor.ott.bean.VideoListBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.user.adapter.VideoAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.CircleTransform;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.RecycleBitmap;
import cn.evvidor.ott.utils.TimeUtils;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "LoginedActivity";
	private ImageView imgH1, imgH2, imgM1, imgM2, infobg, ivIcon;
	private CFocusView focusView;
	private TextView tvName, tvVipType, validTimeTv;
	private LinearLayout validTimeView;
	private Button mOpenVIPBtn, mLogoutBtn;
	private GridView mGridView;
	private VideoAdapter mAdapter;
	private View preSelectView;
	/**
	 * Last digit shown in each of the four clock images. Starting from empty strings makes the
	 * first refreshTime set all four images.
	 */
	private String[] preTimes = { "", "", "", "" };
	/**
	 * Holds only ACTION_TIME_TICK, which is added in initView. userReceiver is registered with it
	 * in onResume.
	 */
	private IntentFilter filter = new IntentFilter();
	protected VideoListBean videoList;
	SimpleDateFormat formater2 = new SimpleDateFormat("yyyy年MM月dd日");
	SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle pBundle) {
		super.onCreate(pBundle);
		setContentView(R.layout.user_logined_activity);
		initView();
		initData();
	}

	private void initView() {
		initBackGround();
		focusView = (CFocusView) findViewById(R.id.focus);
		focusView.setImage(R.drawable.imagefocus);
		imgH1 = (ImageView) findViewById(R.id.time_img_h1);
		imgH2 = (ImageView) findViewById(R.id.time_img_h2);
		imgM1 = (ImageView) findViewById(R.id.time_img_m1);
		imgM2 = (ImageView) findViewById(R.id.time_img_m2);
		infobg = (ImageView) findViewById(R.id.iv_infobg);
		Glide.with(this).load(R.drawable.user_vip_bg).into(infobg);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvVipType = (TextView) findViewById(R.id.tv_vipType);
		validTimeView = (LinearLayout) findViewById(R.id.ll_validTime);
		validTimeTv = (TextView) findViewById(R.id.tv_validTime);
		mOpenVIPBtn = (Button) findViewById(R.id.btn_openVIP);
		mLogoutBtn = (Button) findViewById(R.id.btn_logout);

		// Pointing each button's outward D-pad focus at itself keeps left from leaving the
		// open-VIP button and right from leaving the logout button.
		mOpenVIPBtn.setNextFocusLeftId(R.id.btn_openVIP);
		mLogoutBtn.setNextFocusRightId(R.id.btn_logout);
		mOpenVIPBtn.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);

		filter.addAction(Intent.ACTION_TIME_TICK);

		mGridView = (GridView) findViewById(R.id.gv_videos);
		mGridView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View selectedView, int position, long id) {
						// Undoes the previous item's highlight: its marquee stops, its container
						// shrinks, and its title slides back to a translation equal to its scaleY.
						if (preSelectView != null) {
							VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) preSelectView
									.getTag();
							if (holder != null) {
								holder.name.alwaysRun = false;
								holder.name.setMarquee(false);
								AnimUtils.startNarrowScaleAnimation(holder.videoRyout);
								ViewPropertyAnimator.animate(holder.name)
										.setDuration(250)
										.translationY(holder.name.getScaleY())
										.start();
							}
						}
						// Items without a ViewHolder tag get the focus frame around the whole view
						// and no animation.
						VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) selectedView.getTag();
						if (holder != null) {
							focusView.setFocusView(holder.videoRyout);
							holder.name.alwaysRun = true;
							holder.name.setMarquee(true);
                            Utils.startMarquee(holder.name);
							AnimUtils.startEnlargeScaleAnimation(holder.videoRyout);
							ViewPropertyAnimator.animate(holder.name)
									.setDuration(250)
									.translationY(	holder.name.getScaleY() + DisplayUtils.getPxOnHDpi(7))
									.start();
						} else {
							focusView.setFocusView(selectedView);
						}
						// Remembered so the next selection change or focus loss can reverse these
						// effects.
						preSelectView = selectedView;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Gaining focus applies the highlight to whatever item is already selected. Unlike
				// onItemSelected, this path does not call Utils.startMarquee.
				if (hasFocus) {
					View selectedView = mGridView.getSelectedView();
					if (selectedView != null) {
						VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) selectedView.getTag();
						if (holder != null) {
							focusView.setFocusView(holder.videoRyout);
							holder.name.alwaysRun = true;
							holder.name.setMarquee(true);
							AnimUtils.startEnlargeScaleAnimation(holder.videoRyout);
							ViewPropertyAnimator.animate(holder.name)
									.setDuration(250)
									.translationY(holder.name.getScaleY() + DisplayUtils.getPxOnHDpi(7))
									.start();
						} else {
							focusView.setFocusView(view);
						}
						preSelectView = selectedView;
					}
				} else {
				    // Losing focus hides the focus frame and restores the last highlighted item.
				    if(preSelectView!=null){
                        focusView.setTransparency(true);
                        VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) preSelectView.getTag();
                        if (holder != null) {
                            holder.name.alwaysRun = false;
                            holder.name.setMarquee(false);
                            AnimUtils.startNarrowScaleAnimation(holder.videoRyout);
                            ViewPropertyAnimator.animate(holder.name)
                                    .setDuration(250)
                                    .translationY(holder.name.getScaleY())
                                    .start();
                        }
                    }
				}
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list that updateVideo passed to the adapter. The
				// clicked bean supplies the action name and the content_id and content_type
				// extras.
				if(null != videoList.getVipVdeoList()){
					VideoBean videoBean = (VideoBean) videoList.getVipVdeoList().get(
							position);
					if (videoBean != null) {
						Bundle b = new Bundle();
						b.putLong("content_id", videoBean.getVid());
						b.putString("content_type", videoBean.getVideotype());
						startActivity(videoBean.getAction(), b);
					}
				}
			}
		});
	}

	private void initData() {
		initLogin();

		// A null response is logged and ignored, and onError does nothing, so on failure the grid
		// keeps no adapter.
		HttpRequest.getInstance().excute("getVipVideoList", App.epgUrl, new HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				if (response == null) {
					Lg.e(TAG, "getVipVideoList response is null .");
					return;
				}
				videoList = JSON.parseObject(response, VideoListBean.class);
				if(null != videoList){
					// Message 1003 is the only case the handler acts on. It makes the grid be
					// built from the videoList field inside handleMessage.
					handler.sendEmptyMessage(1003);
				}
			}

			@Override
			public void onError(String error) {

			}
		});
	}
	
	private void initLogin() {
		// The user comes from App.mCache under "current_user". Without it the activity finishes at
		// once.
		UserBean user = (UserBean) App.mCache.getAsObject("current_user");
		if (user != null){
			if(user.getName() != null){
				// The shown name is App.userNickName, not the bean's name. The bean's name only
				// decides whether the text is set.
				tvName.setText(App.userNickName);
			}
			Glide.with(this)
				.load(user.getPicUrl())
				.transform(new CircleTransform(this))
				.error(R.drawable.user_portrait_default2)
				.placeholder(R.drawable.user_portrait_default2)
				.into(ivIcon);
			
			// vipFlag 0 means not a member, so the validity row is hidden. Any other value shows
			// VIP text, a renew label and the period.
			if (user.getVipFlag() == 0) {
				tvVipType.setText("未开通会员");
				mOpenVIPBtn.setText("开通会员");
				validTimeView.setVisibility(View.GONE);
			} else {
				tvVipType.setText("VIP会员");
				mOpenVIPBtn.setText("会员续费");
				String start = "";
				String end = "";
				Log.i("TAG",String.valueOf(user.getStarttime()));
				try {
					if(user.getStarttime() != null){
						// Start and end times are seconds since the epoch, multiplied by 1000 to
						// get milliseconds; for example "60" becomes 60000 ms.
						start = formater2.format(new Date(Long.parseLong(user.getStarttime())*1000));
					}
					if(user.getEndtime() != null){
						end = formater2.format(new Date(Long.parseLong(user.getEndtime())*1000));	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				validTimeTv.setText(start+"-"+end);
				validTimeView.setVisibility(View.VISIBLE);
			}	
		}else {
			Lg.e(TAG, "userId = 0,has not login.");
			finish();
		}
	}
	public void updateVideo(VideoListBean videoList) {
		// A null or empty list returns early, leaving any existing adapter in place.
		if(null == videoList || null == videoList.getVipVdeoList() || videoList.getVipVdeoList().size() == 0){
			return;
		}
		mAdapter = new VideoAdapter(this, videoList.getVipVdeoList());
		mGridView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here catches up on minutes that passed while the receiver was unregistered.
		refreshTime();
		registerReceiver(userReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		unregisterReceiver(userReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_openVIP:
			Bundle bundle = new Bundle();
			// The order page receives go_to_login set to goto_order_new.
			bundle.putString("go_to_login", "goto_order_new");
			startActivity(Action.getActionName(Action.OPEN_USER_ORDER_PAGE),bundle);
			break;
		case R.id.btn_logout:
		    // Local login state is cleared before opening the user center page, and this screen
		    // then finishes.
		    logout();
			startActivity(Action.getActionName(Action.OPEN_USER_CENTER_PAGE), null);
			finish();
			break;
		default:
			break;
		}
	}


    /*
     *登出
     * */
    private void logout(){
        // The server logout is fire-and-forget. Local state below is cleared right away, whatever
        // the request's outcome.
        HttpRequest.getInstance().excute("userLogout", App.epgUrl, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
            }
            @Override
            public void onError(String error) {
            }
        });
        App.userId = 0;
        App.userNickName = "";
        App.userPic = "";
        App.mCache.remove("current_user");
        // commit writes IsLogin=false synchronously. UserStateEvent(false) then tells EventBus
        // subscribers that the user signed out.
        getSharedPreferences("login", MODE_MULTI_PROCESS).edit().putBoolean("IsLogin", false).commit();
        EventBus.getDefault().post(new UserStateEvent(false));
    }

	private void refreshTime() {
		// Expects hour digits at indexes 0 and 1 and minute digits at 3 and 4, with a separator at
		// 2. For example "09:45" gives 0, 9, 4 and 5. The string needs at least five characters.
		String time = TimeUtils.getHomeTimeInString();
		if(TextUtils.isEmpty(time)){
			Lg.e(TAG, "getHomeTimeInString is null.");
			return;
		}
		String t1 = time.substring(0, 1);
		// An image is replaced only when its digit changed since the last refresh.
		if (!t1.equals(preTimes[0])) {
			preTimes[0] = t1;
			imgH1.setImageResource(Utils.getTimeIcon(t1));
		}
		String t2 = time.substring(1, 2);
		if (!t2.equals(preTimes[1])) {
			preTimes[1] = t2;
			imgH2.setImageResource(Utils.getTimeIcon(t2));
		}
		String t3 = time.substring(3, 4);
		if (!t3.equals(preTimes[2])) {
			preTimes[2] = t3;
			imgM1.setImageResource(Utils.getTimeIcon(t3));
		}
		String t4 = time.substring(4, 5);
		if (!t4.equals(preTimes[3])) {
			preTimes[3] = t4;
			imgM2.setImageResource(Utils.getTimeIcon(t4));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmaps held by the focus view, the background image and each grid poster
		// image.
		RecycleBitmap.recycleImageView(focusView);
		infobg.setImageDrawable(null);
		RecycleBitmap.recycleViewGroup(mGridView, new int[]{R.id.iv_videoPoster});

	}

	private BroadcastReceiver userReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only time ticks refresh the clock, about once a minute.
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				Lg.d(TAG, "time refresh.");
				refreshTime();
			}
		}
	};

	/**
	 * The handler is created with the activity, so handleMessage and therefore updateVideo run on
	 * the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1003:
				updateVideo(videoList);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * EventBus delivers UserInfoEvent here on the main thread. initLogin re-reads the cached user
	 * so the name, avatar and VIP fields match the latest state.
	 */
	public void onEventMainThread(UserInfoEvent event){
		if(event == null){
			Lg.e("UserInfoActivity", " event is null.");
			return;
		}
		initLogin();
	}
}
