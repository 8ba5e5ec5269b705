/*
 * Shows an endlessly looping row of topic cards and plays the stream of the focused card in a
 * video view. onCreate wires the pager and its adapter, builds the player, then requests the topic
 * list. The network callback reports back through messageHandler, which on success fills the
 * adapter and jumps the pager to position 150. Focus changes in the adapter call back into the
 * activity: the first focused item plays at once, and later ones are debounced through
 * focusHandler and playRunnable. focusedIndex, playedIndex and the two holders are the shared
 * state that ties focus, play icon and playback together.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.adapter.BaseItemAdapter;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.bean.NavigationInfoResultBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ijk.NVideoView;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.TaskExecutor;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BroadcastActivity extends BaseActivity {

	private View loadingView;

	private ViewPager viewPager;

	private TubatuAdapter adapter;

	private NavigationInfoBean navigationInfo;

	/**
	 * Debounce timer for focus changes. It posts playRunnable and drops it on each new focus and
	 * in onDestroy.
	 */
	private Handler focusHandler = new Handler();
	private final long focusDelayMillis = 600;
	/**
	 * Holder whose play icon is currently shown, so refreshFocusView can hide that icon when focus
	 * moves on.
	 */
	private TubatuAdapter.ItemHolder prevHolder;
	private TubatuAdapter.ItemHolder focusedHolder;
	/**
	 * Item index (position modulo list size) of the last focused card; -1 until the first focus
	 * event.
	 */
	private int focusedIndex = -1;

	private NVideoView videoView;
	/**
	 * Index of the item last played. While it is -1 the next focus plays at once instead of
	 * waiting.
	 */
	private int playedIndex = -1;

	/**
	 * The order matters: loadIntentParams finds loadingView, which loadTopicList shows, and
	 * goToHome builds the videoView that playUrl needs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadcast);
		loadIntentParams();
		goToHome();
		loadTopicList();

	}

	protected void onEventMainThread(String action) {

	}

	private void loadIntentParams() {

		loadingView = findViewById(R.id.loading);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new TubatuAdapter(this);
		adapter.setOnItemFocusedListener(new TubatuAdapter.OnItemFocusedListener() {
			@Override
			public void onItemFocused(TubatuAdapter.ItemHolder holder, NavigationInfoItemBean item, int index) {
				// Focusing the same index again does nothing, for example another pager position
				// that maps to the item already focused.
				if (focusedIndex != index && item != null) {
					focusedHolder = holder;
					focusedIndex = index;

					// The first focused item plays at once; later changes are debounced.
					if (playedIndex == -1) {
						playUrl(item.getActionUrl());
						refreshFocusView();
						playedIndex = focusedIndex;
						ErrorReporter.reportCrifmClick(BroadcastActivity.this, item.getName());
					} else {
						// Each new focus cancels the pending play and restarts the 600 ms wait, so
						// during fast scrolling only a card held for 600 ms is played.
						focusHandler.removeCallbacks(playRunnable);
						focusHandler.postDelayed(playRunnable, focusDelayMillis);
					}
				}
			}
		});
		viewPager.setAdapter(adapter);

		viewPager.setPageMargin(DimenUtils.dp(240));
	}

	/**
	 * Playback starts as soon as a source finishes preparing, so playUrl only has to set the
	 * source.
	 */
	private void goToHome() {
		videoView = new NVideoView(this);
		videoView.setPlayerType(2);
		videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer iMediaPlayer) {
				videoView.start();
			}
		});
	}

	private void loadTopicList() {

		// If either value is missing, both are replaced by fixed defaults, so they stay a matched
		// pair.
		if (msgSubType == null || channelId == null) {
			msgSubType = "1058";
			channelId = "145";
		}

		loadingView.setVisibility(View.VISIBLE);
		HttpRequest.getInstance().excute("getTopicList", BaseApplication.userName, msgSubType, channelId,
				24 * 60 * 60, new SimpleHttpResponseListener() {

					@Override
					public void onSuccess(Object result) {
						handleResult((NavigationInfoResultBean) result);
					}

					// Sends 2001 only when the response holds at least one block; otherwise it
					// sends 2000, the same message as a network error.
					public void handleResult(NavigationInfoResultBean resultData) {
						if (resultData != null) {
							navigationInfo = resultData.getData();
						}

						if (navigationInfo != null && navigationInfo.getBlocks() != null && navigationInfo.getBlocks().size() > 0) {
							messageHandler.sendEmptyMessage(2001);
						} else {
							messageHandler.sendEmptyMessage(2000);
						}
					}

					@Override
					public void onError(String msg) {
						messageHandler.sendEmptyMessage(2000);
					}
				});
	}

	/**
	 * setDataSource runs on TaskExecutor rather than on the caller's thread; the prepared listener
	 * from goToHome then starts playback.
	 */
	public void playUrl(final String url) {
		Log.i("TAG", "changeFM:" + url);
		if (videoView != null) {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					videoView.setDataSource(url);
				}
			});
		}
	}

	/**
	 * Moves the play icon from the previously marked card to focusedHolder. Both callers set
	 * focusedHolder before calling.
	 */
	private void refreshFocusView() {
		if (prevHolder != null) {
			prevHolder.playIcon.setVisibility(View.GONE);
		}
		focusedHolder.playIcon.setVisibility(View.VISIBLE);
		prevHolder = focusedHolder;
	}

	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 2000:
				loadingView.setVisibility(View.GONE);
				break;

			// The cards come from the first entry of getContent, not from the blocks checked
			// earlier. If content is empty, the background and logo still load but the pager stays
			// empty.
			case 2001:
				loadingView.setVisibility(View.GONE);
				ImageLoader2.getInstance().displayImage(navigationInfo.getBgImgUrl(),
						(ImageView) findViewById(R.id.iv_bg));
				// Clears the root background so the loaded iv_bg image shows through.
				findViewById(R.id.activity_broadcast).setBackgroundResource(R.color.transparent);
				ImageLoader2.getInstance().displayImage(navigationInfo.getImgUrl(),
						(ImageView) findViewById(R.id.iv_logo));

				if (navigationInfo.getContent() != null && navigationInfo.getContent().size() > 0) {
					adapter.addItems(navigationInfo.getContent().get(0).getIndexContents());
					// The start item depends on the list size: with 5 items, position 150 shows
					// item 0; with 4 items it shows item 2.
					viewPager.post(new Runnable() {

						@Override
						public void run() {
							// Start away from position 0 of the endless pager.
							viewPager.setCurrentItem(150, false);

						}
					});
				}

				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Runs once focus has settled. It always moves the play icon, but it restarts playback only
	 * when the settled index differs from the one playing. A return to the playing card within the
	 * wait therefore keeps the stream running.
	 */
	private Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			refreshFocusView();
			if (playedIndex != focusedIndex) {
				playedIndex = focusedIndex;
				// focusedIndex is already reduced modulo the list size, so this get stays in
				// range.
				NavigationInfoItemBean item = adapter.getItems().get(playedIndex);
				if (item != null && !TextUtils.isEmpty(item.getActionUrl())) {
					playUrl(item.getActionUrl());
					ErrorReporter.reportCrifmClick(BroadcastActivity.this, item.getName());
				}
			}
		}
	};

	/**
	 * Pager adapter that repeats a finite item list across Integer.MAX_VALUE positions and
	 * animates cards on focus with rebound springs.
	 */
	public static class TubatuAdapter extends BaseItemAdapter {

		public int itemWidth = DimenUtils.dp(302);
		public int itemHeight = DimenUtils.dp(400);
		private final Context context;
		SpringSystem springSystem = SpringSystem.create();

		private final List<NavigationInfoItemBean> items = new ArrayList<NavigationInfoItemBean>();

		private OnItemFocusedListener focusListener;

		public interface OnItemFocusedListener {
			public void onItemFocused(ItemHolder itemHolder, NavigationInfoItemBean indexContentsBean, int index);
		}

		public void setOnItemFocusedListener(OnItemFocusedListener focusListener) {
			this.focusListener = focusListener;
		}

		public TubatuAdapter(Context context) {
			this.context = context;
		}

		public void addItems(List<NavigationInfoItemBean> itemBeans) {
			items.addAll(itemBeans);
			notifyDataSetChanged();
		}

		public List<NavigationInfoItemBean> getItems() {
			return this.items;
		}

		@Override
		public int getCount() {
			// A non-empty list reports Integer.MAX_VALUE pages, which makes scrolling look
			// endless; an empty list reports none.
			return items == null || items.size() == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if (items.size() == 0) {
				return null;
			}
			ItemHolder holder;
			// Recycled views keep their ItemHolder in the view tag, so the child lookups run only
			// when a view is first inflated.
			if (convertView == null) {
				holder = new ItemHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.ly_item_broadcase, parent, false);

				holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
				holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.fmText = (TextView) convertView.findViewById(R.id.tv_fm);
				holder.nameText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_name);
				holder.titleLayout = convertView.findViewById(R.id.ll_title);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// The view must already carry ViewPager.LayoutParams; its size is forced to 302 by 400
			// dp.
			ViewPager.LayoutParams params = (ViewPager.LayoutParams) convertView.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;

			// Maps the endless position onto the real list; with 6 items, position 157 shows item
			// 1.
			final NavigationInfoItemBean item = items.get(position % items.size());
						
			ImageLoader2.getInstance().displayImage(item.getImgBack(), holder.icon);

            ImageLoader2.getInstance().displayImage(item.getImg(), holder.picture,0,R.drawable.fm_default);

			holder.fmText.setText(item.getName());

			holder.nameText.setText(item.getDisplayName());

			final ItemHolder itemHolder = holder;

			// Each bind makes three new springs: one scales the container on both axes, and two
			// slide the title layout.
			final Spring scaleSpring = springSystem.createSpring();
			final Spring translateYSpring = springSystem.createSpring();
			final Spring translateXSpring = springSystem.createSpring();
			scaleSpring.addListener(new com.tumblr.backboard.performer.Performer(holder.container, View.SCALE_X));
			scaleSpring.addListener(new com.tumblr.backboard.performer.Performer(holder.container, View.SCALE_Y));
			translateYSpring.addListener(new com.tumblr.backboard.performer.Performer(holder.titleLayout, View.TRANSLATION_Y));

			translateXSpring.addListener(new com.tumblr.backboard.performer.Performer(holder.titleLayout, View.TRANSLATION_X));
			// This replaces any earlier listener on a recycled view, so focus drives the springs
			// and item bound in this call.
			convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {

					if (hasFocus) {
						scaleSpring.setVelocity(0);
						scaleSpring.setCurrentValue(1);
						// Grows the card from 1 to 1.38, so a 302 dp card becomes about 417 dp
						// wide, and moves the title 80 dp right and 39 dp down.
						scaleSpring.setEndValue(1.38);
						translateYSpring.setCurrentValue(0);
						translateYSpring.setEndValue(DimenUtils.dp(39));
						
						translateXSpring.setCurrentValue(0);
						translateXSpring.setEndValue(DimenUtils.dp(80));
						
						itemHolder.icon.setVisibility(View.VISIBLE);
						itemHolder.nameText.alwaysRun = true;
						itemHolder.nameText.setMarquee(true);
						MarqueeUtil.start(itemHolder.nameText);
						
						// A card at pager position 0 animates but never reports focus. Other cards
						// report the item index, not the pager position.
						if (focusListener != null && position != 0) {
							focusListener.onItemFocused(itemHolder, item, position % items.size());
						}

					} else {
						
						// The springs head back from their current values, so an interrupted grow
						// shrinks smoothly instead of jumping.
						scaleSpring.setEndValue(1);
						translateYSpring.setEndValue(0);
						translateXSpring.setEndValue(0);
						
						itemHolder.nameText.alwaysRun = false;
						itemHolder.nameText.setMarquee(false);
						MarqueeUtil.stop(itemHolder.nameText);
						itemHolder.icon.setVisibility(View.GONE);
						
					}
					
				}
			});
			

			return convertView;
		}

		/**
		 * Holds the child views of one card. The activity toggles playIcon to mark the card being
		 * played.
		 */
		class ItemHolder {
			RelativeLayout container;
			View titleLayout;
			ImageView icon;
			ImageView picture;
			ImageView playIcon;
			TextView fmText;
			AlwaysMarqueeTextView nameText;
			
		}
	}

	/**
	 * Pauses the video only if it is playing; nothing here resumes it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}
	
	/**
	 * Removing the pending playRunnable keeps a debounced play from running after release. With
	 * videoView set to null, playUrl skips playback.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		focusHandler.removeCallbacks(playRunnable);
		if (videoView != null) {
			videoView.release();
			videoView = null;
		}
	}

}
