/*
 * Binds a list of reserved live programmes to a RecyclerView, one inflated item per entry, and
 * handles focus, clicks and D-pad keys on each item. Only the item at position 0 gets a date
 * header and, when showLiveStatus is set, a status line worked out from the server-adjusted clock.
 * A shared scaleMode flag switches all items between two states. In scale mode, focus enlarges the
 * poster with a spring and a click starts the programme's action. After a right key press the
 * detail button is highlighted, and a click cancels the reservation, removes the entry and
 * schedules focus for a neighbour through pendingFocusPosition.
 */
package cn.braletor.ott.app.user.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.MyLiveActivity;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.livebean.ReserveBean;
import cn.braletor.ott.livedb.LiveDbHelper;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ReserveAdapter extends RecyclerView.Adapter {

	/**
	 * Stored as given. clearData empties this same list object, and a click in detail mode removes
	 * entries from it.
	 */
	private List<ReserveBean> reserveList;

	private Context context;

	/**
	 * Replaced by a new header view each time position 0 is bound, so a view passed to
	 * setDateHeaderView is overwritten then.
	 */
	private MyLiveDateHeaderView dateHeaderView;

	/**
	 * The item view that last gained focus, or the first item once it is bound. It is null after
	 * clearData, and after a removal that moves focus to fallbackFocusView.
	 */
	public View focusedView;

	/**
	 * Mirrors the focus state of whichever item last gained or lost focus.
	 */
	public boolean hasFocus = true;

	/**
	 * Shared by every item: true means poster scale mode, false means the detail button is
	 * selected. The D-pad right and left keys toggle it.
	 */
	private boolean scaleMode = true;

	/**
	 * Each bind creates its own spring from this one system to drive the poster's X and Y scale.
	 */
	final SpringSystem springSystem = SpringSystem.create();

	/**
	 * Position to focus when it is next bound. -2 means never set and -1 means already used; only
	 * values of 0 or more trigger a focus request.
	 */
	public int pendingFocusPosition = -2;

	/**
	 * When true, the first item shows its time block with a live status; otherwise the block is
	 * hidden.
	 */
	public boolean showLiveStatus = false;

	/**
	 * Points at the status text of the item last bound at position 0, so setStatusText updates
	 * that item; it is null until then.
	 */
	public TextView statusText = null;

	/**
	 * The time title of the item last bound at position 0 while showLiveStatus was set;
	 * hideTimeTitle hides it.
	 */
	public LinearLayout timeTitleLayout;

	public View fallbackFocusView; // 删除条目后，焦点回退到此视图

	// 日期头部时间格式化
	private SimpleDateFormat dateHeaderFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.ENGLISH);
	// 直播开始日期的格式
	private SimpleDateFormat itemDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
	// 列表项目时间格式化
	private SimpleDateFormat itemTimeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

	/**
	 * The click handler casts this context to BaseActivity in scale mode, and to MyLiveActivity
	 * when the last entry is removed, so it must be both where those paths run.
	 */
	public ReserveAdapter(Context context) {
		this.context = context;
	}

	public void setDateHeaderView(MyLiveDateHeaderView dateHeaderView) {
		this.dateHeaderView = dateHeaderView;
	}

	public void setReserveList(List<ReserveBean> reserveList) {
		this.reserveList = reserveList;
	}

	public void setStatusText(String text) {
		if (statusText != null) {
			statusText.setText(text);
		}
	}

	public void hideTimeTitle() {
		if (timeTitleLayout != null) {
			timeTitleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Empties the shared list in place rather than dropping it, then redraws. focusedView is reset
	 * because its item no longer exists.
	 */
	public void clearData() {
		focusedView = null;
		if (reserveList != null) {
			reserveList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateItemHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// Every holder is an ItemViewHolder, since onCreateViewHolder only creates that type.
		bindItemView((ItemViewHolder) holder, position);
	}

	/**
	 * Fills one item from the entry at position and attaches new focus, click and key listeners on
	 * every bind. The listeners capture position, holder and a new spring, and setting them
	 * replaces those from an earlier bind of the same holder.
	 */
	public void bindItemView(final ItemViewHolder holder, final int position) {

		if (position == 0) {
			// Header views are removed first because a recycled holder may still hold a header
			// from an earlier bind at position 0.
			holder.titleLayout.removeAllViews();
			String headDate = TimeFormatUtil.format(dateHeaderFormat, reserveList.get(position).getLiveStartTimeStamp());
			String itemDate = TimeFormatUtil.formatDate(reserveList.get(position).getLiveStartDate(), itemDateFormat);
			// Header text is the long-form date from the start timestamp, two spaces, then the
			// start date reformatted as yyyyMMdd.
			dateHeaderView = new MyLiveDateHeaderView(context, headDate + "  " + itemDate);
			holder.titleLayout.addView(dateHeaderView);
			if (showLiveStatus) {
				statusText = holder.statusText;
				holder.timeLayout.setVisibility(View.VISIBLE);
				// Now is the device clock corrected by the server offset. Example: start 1000, end
				// 2000, now 1500 and a status that is neither 2 nor 3 fails the end check and
				// passes the start check, so the started label shows; at now 2500 the ended label
				// shows.
				long time_now = System.currentTimeMillis() + BaseApplication.serverTimeDiff;
				long start_time = reserveList.get(position).getLiveStartTimeStamp();
				long end_time = reserveList.get(position).getLiveEndTimeStamp();
				timeTitleLayout = holder.timeTitleLayout;
				// Status 2 and 3 take priority over the timestamps. If none of these branches
				// match, the programme has not started yet, so the time title is shown and the
				// status text is reset to the layout's text.
				if (reserveList.get(position).getLivestatus() == 2) {
					holder.timeTitleLayout.setVisibility(View.GONE);
					holder.statusText.setText("已结束");
				} else if (reserveList.get(position).getLivestatus() == 3) {
					holder.timeTitleLayout.setVisibility(View.GONE);
					holder.statusText.setText("回看");
				} else if (end_time < time_now) {
					holder.timeTitleLayout.setVisibility(View.GONE);
					holder.statusText.setText("已结束");
				} else if (start_time < time_now) {
					holder.timeTitleLayout.setVisibility(View.GONE);
					holder.statusText.setText("已开始");
				} else {
					holder.timeTitleLayout.setVisibility(View.VISIBLE);
					holder.statusText.setText(holder.defaultStatusText);
				}
			} else {
				// INVISIBLE rather than GONE keeps the time block's space in the layout.
				holder.timeLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			// Other positions carry no header; the time block is hidden but still takes its space.
			holder.titleLayout.removeAllViews();
			holder.timeLayout.setVisibility(View.INVISIBLE);
		}
		holder.nameText.setText(reserveList.get(position).getName());

		// 用于列表项目时间的显示
		String strTime = TimeFormatUtil.format(itemTimeFormat, reserveList.get(position).getLiveStartTimeStamp());
		holder.timeText.setText(strTime);
		ImageLoader2.getInstance().displayImage(reserveList.get(position).getPosterFid(), holder.imageView, R.drawable.placeholder_06);
		// A null or empty plot falls back to a fixed placeholder text.
		if (reserveList.get(position).getStoryPlot() == null || reserveList.get(position).getStoryPlot().equals("")) {
			holder.storyText.setText("影片简介");
		} else {
			holder.storyText.setText(reserveList.get(position).getStoryPlot());
		}
		// Its listeners scale imageLayout on both axes as the spring value moves, so 1.0 is normal
		// size and 1.1 is the focused size.
		final Spring spring = springSystem.createSpring();
		spring.addListener(new Performer(holder.imageLayout, View.SCALE_X));
		spring.addListener(new Performer(holder.imageLayout, View.SCALE_Y));

		// 记录第一个列表项目的视图
		if (position == 0) {
			// Records the first item as the default focus target; any later focus gain overrides
			// it.
			focusedView = holder.itemView;
		}

		// 处理叉走了焦点回到当前列表指定位置的焦点获取逻辑
		if (pendingFocusPosition >= 0 && pendingFocusPosition == position) {
			pendingFocusPosition = -1;
			holder.itemView.requestFocus();
		}
		holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusedView = v;
					ReserveAdapter.this.hasFocus = true;
					if (scaleMode) {
						// Velocity is zeroed and the value reset to 1, so each focus gain animates
						// from normal size to 1.1 instead of continuing an earlier motion.
						spring.setVelocity(0);
						holder.focusImage.setVisibility(View.VISIBLE);
						spring.setCurrentValue(1);
						spring.setEndValue(1.1);
					} else {
						holder.detailImage.setBackgroundResource(R.drawable.my_live_detile_se);
					}
				} else {
					ReserveAdapter.this.hasFocus = false;
					if (scaleMode) {
						holder.focusImage.setVisibility(View.GONE);
						// Losing focus springs back to normal size from whatever scale the poster
						// has at that moment.
						spring.setEndValue(1.0);
					} else {
						holder.detailImage.setBackgroundResource(R.drawable.my_live_detile);
					}
				}
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In scale mode the click opens the programme through the activity, passing epg
				// id, content id and action as parameters.
				if (scaleMode) {
					((BaseActivity) context).startActionWithParams(reserveList.get(position).getAction(),
							MarqueeUtil.buildParam("epgId", String.valueOf(reserveList.get(position).getEpgId())),
							MarqueeUtil.buildParam("contentId", String.valueOf(reserveList.get(position).getLid())),
							MarqueeUtil.buildParam("action", String.valueOf(reserveList.get(position).getAction())));
				} else {
					// In detail mode the click cancels the reservation: the database entry keyed
					// by lid and sid is updated with 0, then the entry leaves the list.
					Long lid = Long.valueOf(reserveList.get(position).getLid());
					Long sid = Long.valueOf(reserveList.get(position).getSid());
					LiveDbHelper.updateReserve(0, lid, sid);
					reserveList.remove(position);
					// Focus goes to the entry that moved into the removed slot, or to the new last
					// entry. Example: with 5 entries, removing position 4 leaves size 4, so
					// pending focus is 3; removing position 2 keeps it at 2.
					if (reserveList.size() > 0) {
						if (position <= (reserveList.size() - 1)) {
							pendingFocusPosition = position;
						} else {
							pendingFocusPosition = reserveList.size() - 1;
						}
					} else {
						((MyLiveActivity) context).showEmptyText();
					}
					// 焦点移到回退视图
					if (fallbackFocusView != null) {
						// Focus is parked on the fallback view while the list is rebound.
						// pendingFocusPosition then moves it back when that item is bound.
						fallbackFocusView.requestFocus();
						focusedView = null;
					}

					// A full refresh rebinds every item, which also updates the position captured
					// by each click listener after the shift.
					notifyDataSetChanged();
				}
			}
		});
		holder.itemView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Right key on key down leaves scale mode: the poster shrinks back and the detail
				// button is highlighted. Returning true keeps the key from also moving focus.
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN
						&& scaleMode) {
					scaleMode = false;
					holder.focusImage.setVisibility(View.GONE);
					spring.setEndValue(1.0);
					holder.detailImage.setBackgroundResource(R.drawable.my_live_detile_se);
					return true;
				}

				// Left key returns to scale mode and replays the grow animation from 1 to 1.1.
				// Because scaleMode is shared, either mode stays in effect when focus moves to
				// another item.
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN
						&& !scaleMode) {
					scaleMode = true;
					holder.detailImage.setBackgroundResource(R.drawable.my_live_detile);
					spring.setVelocity(0);
					holder.focusImage.setVisibility(View.VISIBLE);
					spring.setCurrentValue(1);
					spring.setEndValue(1.1);
					return true;
				}
				// Other keys, and repeat presses in the current mode, fall through to normal focus
				// handling.
				return false;
			}
		});
	}

	public ItemViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false because RecyclerView attaches item views itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylive_date_adapter_item, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// An unset list counts as empty.
		return reserveList != null ? reserveList.size() : 0;
	}

	/**
	 * Looks up each child view of the item layout once. defaultStatusText keeps the status text as
	 * inflated, so bindItemView can restore it for programmes that have not started.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		public View itemView;

		public RelativeLayout imageLayout;
		public ImageView imageView;
		public ImageView focusImage;
		public ImageView detailImage;
		public TextView nameText;
		public TextView timeText;
		public LinearLayout timeLayout;
		public LinearLayout timeTitleLayout;
		public TextView statusText;
		public CharSequence defaultStatusText;
		public TextView storyText;
		public RelativeLayout titleLayout;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			titleLayout = (RelativeLayout) this.itemView.findViewById(R.id.titleview);
			imageLayout = (RelativeLayout) this.itemView.findViewById(R.id.img_rl);
			imageView = (ImageView) this.itemView.findViewById(R.id.img);
			detailImage = (ImageView) this.itemView.findViewById(R.id.detile);
			focusImage = (ImageView) this.itemView.findViewById(R.id.focus);
			nameText = (TextView) this.itemView.findViewById(R.id.text);
			timeText = (TextView) this.itemView.findViewById(R.id.text2);
			statusText = (TextView) this.itemView.findViewById(R.id.text3);
			defaultStatusText = statusText.getText();
			storyText = (TextView) this.itemView.findViewById(R.id.text_detail);
			timeLayout = (LinearLayout) this.itemView.findViewById(R.id.timell);
			timeTitleLayout = (LinearLayout) this.itemView.findViewById(R.id.time_title);
		}
	}

}
