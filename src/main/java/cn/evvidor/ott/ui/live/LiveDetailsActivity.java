/*
 * Shows a detail screen: fixed HTML description text followed by the `msg` intent extra, and a
 * horizontal row of ten recommendation tiles. Each tile enlarges and runs its marquee while
 * focused. Clicking a tile finishes this activity and starts a new one with that tile's 1-based
 * number as `msg`. One `CFocusView` is moved to whichever view has focus. The first time the play
 * button gains focus, a delayed handler message swaps the focus frame from transparent to the
 * `imagefocus` drawable.
 */
package cn.evvidor.ott.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.braletor.ott.lib.wigdets.CHorizontalScrollView;
import cn.evvidor.ott.ui.widgets.CliveDetailsView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.braletor.ott.lib.utils.MarqueeUtil;

public class LiveDetailsActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener{
	/**
	 * View id of the previously added tile, used to chain the next tile to its right. 0 means no
	 * tile has been added yet.
	 */
	private int id =0;
	private Button liveDetailsButton;
	private CliveDetailsView mCliveDetailsView;
	private TextView liveDetailsTitle;
	private TextView liveDetails;
	private ImageView liveDetailsImageView;
	private CHorizontalScrollView scrollView;
	private RelativeLayout content;
	/**
	 * Replaced in `onCreate` by the `msg` extra. If the extra is absent, `getStringExtra` returns
	 * null and the text ends with `null`.
	 */
	private String msg = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_details_activity);
		msg = getIntent().getStringExtra("msg");
		initView();
		setDate();
	}
	CFocusView focusView;
	private void initView(){
		liveDetailsImageView = (ImageView) findViewById(R.id.live_details_imageView);
		liveDetailsTitle = (TextView) findViewById(R.id.live_details_title);
		liveDetails = (TextView) findViewById(R.id.live_details);
		liveDetailsButton = (Button) findViewById(R.id.live_details_button);
		scrollView = (CHorizontalScrollView) findViewById(R.id.live_details_scrollview);
		content = (RelativeLayout) findViewById(R.id.live_details_content);
		
		focusView = (CFocusView) findViewById(R.id.live_focusView);
		// A `true` tag means the button has not gained focus yet. `onFocusChange` reads it back as
		// a `Boolean`.
		focusView.setTag(true);
		focusView.setImageResource(R.color.transparent);
		focusView.setScaleX(1.0f);
		
		liveDetailsButton.setOnFocusChangeListener(this);
		liveDetailsButton.setOnClickListener(this);
	}
	/**
	 * The ten tiles get the consecutive ids `startId` to `startId+9`.
	 */
	private int startId = (int) (System.currentTimeMillis()/9828743);
	private void setDate(){
		StringBuilder text = new StringBuilder();
		text.append("时间：2015.12.19（周六）19：30<br>");
		text.append("地点：北京 工人体育馆<br>");
		text.append("<br>");
		text.append("杨宗纬首次大型个人演唱会即将倾情上演<br>");
		text.append("让他带来的诗 温暖你的心<br>");
		text.append("杨宗纬北京演唱会敬请期待！<br>");
		// `Html.fromHtml` turns each `<br>` into a line break. The concatenation then makes the
		// text a plain `String` with `msg` appended.
		liveDetails.setText(Html.fromHtml(text.toString())+msg);
		for (int i = 0; i < 10; i++) {
			mCliveDetailsView = new CliveDetailsView(this);
			mCliveDetailsView.setFocusable(true);
			mCliveDetailsView.setId(startId+i);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.getPxOnHDpi(320), DisplayUtils.getPxOnHDpi(360));
			lp.topMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(10);
			// Tile 0 gets a small left margin and becomes the button's down-focus target. Each
			// later tile is placed `RIGHT_OF` the one before it. For example, with i=1 the tile
			// sits right of the tile whose id is `startId`.
			if (id != 0) {
				lp.addRule(RelativeLayout.RIGHT_OF,id);
				lp.leftMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(30);
			} else {
				lp.leftMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(10);
				liveDetailsButton.setNextFocusDownId(mCliveDetailsView.getId());
			}
			id = mCliveDetailsView.getId();
			content.addView(mCliveDetailsView, lp);
			// Captured as `final` so that the focus listener can start and stop this tile's
			// marquee.
			final AlwaysMarqueeTextView amtv = mCliveDetailsView.getText();
			final ImageView img = mCliveDetailsView.getImg();
			img.setBackgroundResource(R.drawable.user_grumpy_cat);
			mCliveDetailsView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if (hasFocus) {
						AnimUtils.startEnlargeScaleAnimation(v);
						focusView.setFocusView(img);				
						amtv.alwaysRun=true;
						MarqueeUtil.startMarquee(amtv);
					} else {
						AnimUtils.startNarrowScaleAnimation(v);		
						amtv.alwaysRun=false;
						MarqueeUtil.stopMarquee(amtv);
					}
				}
			});
			// 1-based tile number, so i=0 passes `1` as the next screen's `msg`.
			final int toID = i+1;
			mCliveDetailsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(getApplication(), "(测试)点击了推荐 "+toID+"刷新界面",Toast.LENGTH_LONG).show();
					// Finishes this screen first, then opens a new instance, so the back stack
					// holds only the new one.
					finish();										
					Intent intent = new Intent(getApplicationContext(),LiveDetailsActivity.class);
					intent.putExtra("msg", String.valueOf(toID));
					startActivity(intent);
					focusView.setImageResource(R.color.transparent);
					liveDetailsButton.requestFocus();
				}
			});
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.live_details_button:
			if (hasFocus) {
				focusView.setFocusView(v);
				// Only the first focus schedules message 0. After 500 ms it sets the `imagefocus`
				// drawable, and later focus changes only move the frame.
				boolean firstFocus = (Boolean) focusView.getTag();
				if (firstFocus) {
					focusView.setTag(false);
					mHandler.sendEmptyMessageDelayed(0, 500);
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public  void onClick(View v) {
		switch (v.getId()) {
		case R.id.live_details_button:
			Toast.makeText(getApplication(), "(测试)点击了视频播放按钮",Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Message 0 is sent only by the button's first focus.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				focusView.setImageResource(R.drawable.imagefocus);
				break;		
			}
		}
	};

}
