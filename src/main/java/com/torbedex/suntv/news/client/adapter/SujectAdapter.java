/*
 * Binds video items to a RecyclerView in a staggered pattern: each row layout holds a top half and
 * a bottom half, and even positions fill the top half while odd positions fill the bottom. Binding
 * fills the caption, formatted duration, release time and image, and attaches focus and key
 * listeners to the row root. When a row gains focus, a scale animation runs, and only when it ends
 * is the item reported to the SubjectListener. Key presses are forwarded to the same listener,
 * with timestamp throttling. The adapter shares state across rows: a pending focus position
 * consumed during binding, and a center-key gate set by setKeyDownAble and cleared on focus
 * changes while not in full-screen mode.
 */
package com.torbedex.suntv.news.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.data.SubjectContentBean;
import com.torbedex.suntv.news.client.inteface.SubjectListener;
import com.torbedex.suntv.news.client.xutils.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class SujectAdapter extends
		RecyclerView.Adapter<SujectAdapter.ViewHolder> {

	private List<SubjectContentBean> subjectlist;
	private Context context;

	private DisplayImageOptions options;

	private SubjectListener sujectListener;

	/**
	 * -1 means no focus request is pending; otherwise, the row bound at this position requests
	 * focus once and the value resets to -1.
	 */
	private int focusPosition = -1;
	/**
	 * Gate for the center and Enter keys; setKeyDownAble sets it, and a focus change while not in
	 * full-screen mode clears it.
	 */
	private boolean onKeyCenterAble = true;

	/**
	 * A single instance of each animation is shared by all rows, so its listener is replaced every
	 * time a row gains focus.
	 */
	private Animation topScalAnim, bottomScale;
	/**
	 * Width applied only to the first row: the container dimension minus the left margin, for
	 * example 300 px minus 40 px gives 260 px.
	 */
	private int width;
	private boolean isFull;
	/**
	 * Millisecond timestamps: clickTime is the last forwarded left or right press, and centerTime
	 * is the last accepted center or Enter press.
	 */
	private long clickTime,centerTime;
	private Map<Integer, View> viewList; 
	public SujectAdapter(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.showImageOnLoading(R.drawable.img_default_loading)
				.showImageOnFail(R.drawable.img_default_loading)
				.showImageForEmptyUri(R.drawable.img_default_loading)
				.build();
		topScalAnim = AnimationUtils.loadAnimation(context,
				R.anim.subject_top_scale);
		bottomScale = AnimationUtils.loadAnimation(context,
				R.anim.subject_bottom_scale);
		width = (int) (context
				.getResources()
				.getDimension(R.dimen.view_subject_item_containview_width) - context
				.getResources()
				.getDimension(R.dimen.view_subject_item_root_margin_left));
		viewList = new HashMap<Integer,View>();
	}

	public void setSubjectListener(SubjectListener sujectListener) {
		this.sujectListener = sujectListener;
	}

	/**
	 * Replaces the list and rebinds every visible row; passing null makes the count zero.
	 */
	public void setDatas(List<SubjectContentBean> subjectlist) {
		this.subjectlist = subjectlist;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return subjectlist == null ? 0 : subjectlist.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final SubjectContentBean bean = subjectlist.get(position);
		holder.position = position;
		View subjectView = null;
		// Holders are recycled between even and odd positions, so the unused half is hidden
		// explicitly each time and the used half is made visible.
		if (position % 2 == 0) {
			holder.bottomView.setVisibility(View.GONE);
			subjectView = holder.topView;
		} else {
			holder.topView.setVisibility(View.GONE);
			subjectView = holder.bottomView;
		}
		subjectView.setVisibility(View.VISIBLE);
		if(position > -1){
			viewList.put(position, subjectView);
		}
		if (subjectView == null) {
			return;
		}
		subjectView.setVisibility(View.VISIBLE);
		final View playicon, imgFlay, img_item;
		final TextView contText, timestepText, timeText;
		final ImageView img;
		if (position % 2 == 0) {
			contText = (TextView) subjectView
					.findViewById(R.id.view_subject_item_text_top);
			timeText = (TextView) subjectView
					.findViewById(R.id.view_subject_item_time_top);
			timestepText = (TextView) subjectView
					.findViewById(R.id.view_subject_item_timestep_text_top);
			img = (ImageView) subjectView
					.findViewById(R.id.view_subject_item_img_top);
			imgFlay = subjectView.findViewById(R.id.view_subject_item_rlay_top);
			playicon = imgFlay
					.findViewById(R.id.view_subject_item_playicon_top);
			img_item = imgFlay.findViewById(R.id.view_subject_item_img_top);

		} else {
			contText = (TextView) subjectView
					.findViewById(R.id.view_subject_item_text);
			timeText = (TextView) subjectView
					.findViewById(R.id.view_subject_item_time);
			timestepText = (TextView) subjectView
					.findViewById(R.id.view_subject_item_timestep_text);
			img = (ImageView) subjectView
					.findViewById(R.id.view_subject_item_img);
			imgFlay = subjectView.findViewById(R.id.view_subject_item_rlay);
			playicon = imgFlay.findViewById(R.id.view_subject_item_playicon);
			img_item = imgFlay.findViewById(R.id.view_subject_item_img);

		}

		// Duration is in milliseconds and is formatted as [hh:]mm:ss. For example, 3725000 gives
		// 3725 s, so h=1, m=2, s=5, shown as 01:02:05. 65000 gives 01:05, and 5000 gives 00:05. A
		// non-numeric value throws NumberFormatException.
		if (!TextUtils.isEmpty(bean.duration)) {
			Long dura = Long.parseLong(bean.duration);
			dura = dura / 1000;
			int h = (int) (dura / 3600);
			int m = (int) (dura - 3600 * h) / 60;
			int s = (int) (dura - 3600 * h - 60 * m);
			String result = "";
			if (h > 0) {
				result += (h > 9 ? "" + h : "0" + h) + ":";
			}

			result = (h > 0 || m > 0) ? result + (m > 9 ? "" + m : "0" + m)
					: "00";
			result += ":" + (s > 9 ? "" + s : "0" + s);
			timestepText.setText(result);
		} else {
			timestepText.setText("");
		}
		contText.setText(bean.vpname);
		String time = DateUtil.UnixToData(bean.source_release_time);
		// A null date string shows as empty text.
		timeText.setText(time == null ? "" : time);

		ImageLoader.getInstance()
				.displayImage(bean.img_url, img, options);

		// Restores the width captured when the holder was created, because only position 0 is
		// narrowed and a recycled holder could still carry that narrower width.
		RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) ((View) subjectView
				.getParent()).getLayoutParams();
		if (itemParams.width != holder.defaultWidth) {
			itemParams.width = holder.defaultWidth;
			((View) subjectView.getParent()).setLayoutParams(itemParams);
		}
		// All divider lines are made visible first, so a recycled row loses any hiding done for an
		// earlier first or last position before the checks below.
		holder.topView.findViewById(
				R.id.view_subject_item_left_line_top).setVisibility(View.VISIBLE);
		holder.topView.findViewById(
				R.id.view_subject_item_right_line_top).setVisibility(View.VISIBLE);
		holder.bottomView.findViewById(
				R.id.view_subject_item_right_line).setVisibility(View.VISIBLE);
		// The first row is always even, so it uses the top half; that row is narrowed and its left
		// line hidden. The last row hides the right line of whichever half it uses.
		if (position == 0) {
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((View) subjectView
					.getParent()).getLayoutParams();
			layoutParams.width = width;
			((View) subjectView.getParent()).setLayoutParams(layoutParams);
			subjectView.findViewById(
					R.id.view_subject_item_left_line_top).setVisibility(View.INVISIBLE);
		} else if (position == subjectlist.size() - 1) {
			if (position % 2 == 0) {
				subjectView
						.findViewById(R.id.view_subject_item_right_line_top).setVisibility(View.INVISIBLE);
			} else {
				subjectView
						.findViewById(R.id.view_subject_item_right_line).setVisibility(View.INVISIBLE);
			}
		}

		((View) subjectView.getParent())
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						// Any focus change outside full-screen mode closes the center-key gate
						// until setKeyDownAble(true) reopens it.
						if (!isFull) {
							onKeyCenterAble = false;
						}
						Log.e("tag", "focus.." + hasFocus);
						// On gaining focus, the caption and play icon are hidden and the listener
						// is notified only when the scale animation ends. On losing focus, both
						// are restored, the animation is cleared and the listener gets a null view
						// with false.
						if (hasFocus) {
							contText.setVisibility(View.INVISIBLE);
							playicon.setVisibility(View.GONE);
							getFocusAnim(position, imgFlay);

						} else {
							playicon.setVisibility(View.VISIBLE);
							contText.setVisibility(View.VISIBLE);
							imgFlay.clearAnimation();
							if (sujectListener != null) {
								sujectListener.onFocusSujectItem(null, null,
										false, position);
							}
						}
					}
				});
		((View) subjectView.getParent()).setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View keyView, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Key code 66 is Enter and is handled like the D-pad center key.
					if (sujectListener != null
							&& (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == 66) && onKeyCenterAble) {
						
						// Every accepted center press updates centerTime and is consumed, but it
						// is forwarded only if more than 1500 ms have passed since the last
						// forwarded left or right press.
						centerTime = System.currentTimeMillis();
						if(System.currentTimeMillis() - clickTime > 1500){
							LogUtils.i( "onKey....center");
							sujectListener.onItemKeyDown(keyCode, img_item,
									position, event);
						}
						
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
							|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					    // A left or right press is swallowed within 200 ms of the previous
					    // forwarded one, or within 1000 ms of a center press; otherwise, clickTime
					    // is updated and the press is forwarded.
					    if(System.currentTimeMillis() - clickTime<200 || System.currentTimeMillis() - centerTime < 1000){
					    	return true;
					    }
					    clickTime = System.currentTimeMillis();
					    sujectListener.onItemKeyDown(keyCode, img_item,
								position, event);
					    }
					// Back, and key code 111 (Escape), is forwarded and consumed.
					if (sujectListener != null && keyCode == KeyEvent.KEYCODE_BACK || keyCode == 111) {
						//返回键
						sujectListener.onItemKeyDown(keyCode, img_item,
								position, event);
						return true;
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					// Releasing left or right is forwarded without throttling.
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
							|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						sujectListener.onItemKeyDown(keyCode, img_item,
								position, event);
						return true;
					}
				}
				return false;
			}
		});
		// The pending request is cleared once the target row takes focus, so later rebinds do not
		// pull focus back to it.
		if (focusPosition >= 0) {
			if (position == focusPosition) {
				((View) subjectView.getParent()).requestFocus();
				focusPosition = -1;
			}
		}

	}

	/**
	 * Even positions use the top animation and odd positions the bottom one. The listener is
	 * reinstalled on each call because the Animation objects are shared. When the animation ends,
	 * the image inside the animated frame is looked up and passed to the listener with the bean
	 * and true.
	 */
	private void getFocusAnim(final int position, final View view) {
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
				View imgViewBg = null;
				if (position % 2 == 0) {
					imgViewBg = view
							.findViewById(R.id.view_subject_item_img_top);
				} else {
					imgViewBg = view.findViewById(R.id.view_subject_item_img);
				}
				if (sujectListener != null) {
					sujectListener.onFocusSujectItem(imgViewBg,
							subjectlist.get(position), true, position);
				}
			}
		};
		if (position % 2 == 0) {
			topScalAnim.setAnimationListener(animationListener);
			view.startAnimation(topScalAnim);
		} else {
			bottomScale.setAnimationListener(animationListener);
			view.startAnimation(bottomScale);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.view_subject_item, parent, false);
		LogUtils.i("oncreateviewholder...");
		return new ViewHolder(view);
	}

	/**
	 * defaultWidth comes from the inflated layout params and is what onBindViewHolder restores
	 * after position 0 has been narrowed.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public View topView;
		public View bottomView;
		public int position;
		private int defaultWidth;

		public ViewHolder(View itemView) {
			super(itemView);
			itemView.setFocusable(true);
			defaultWidth = itemView.getLayoutParams().width;
			topView = itemView.findViewById(R.id.view_subject_item_top_view);
			bottomView = itemView
					.findViewById(R.id.view_subject_item_bottom_view);
			LogUtils.i("ViewHolder...");
		}
	}

	/**
	 * Rebinds every row so the target position can request focus while it is bound; if it is not
	 * bound now, the request stays pending until it is.
	 */
	public void setFocusPosition(int position) {
		focusPosition = position;
		notifyDataSetChanged();
	}

	public void setKeyDownAble(boolean b) {
		onKeyCenterAble = b;
	}

	/**
	 * While this is true, focus changes no longer close the center-key gate.
	 */
	public void setScreenState(boolean isFull) {
		this.isFull = isFull;
	}
}
