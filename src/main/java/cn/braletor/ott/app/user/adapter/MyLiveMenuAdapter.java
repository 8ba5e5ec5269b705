/*
 * Shows live appointments as cards with a count and a month/day date, optionally wrapped by header
 * and footer views, and scales the focused card's title with a spring. getItemViewType uses the
 * header to decide whether position 0 is a header and position size+1 a footer. bindItem skips
 * those positions and maps the rest to appointment indexes through getDataPosition. Cards at or
 * before selectedPosition get one style, later ones another. Focus changes and DPAD-right key
 * events share focusSource, which decides whether a card shrinks back when it loses focus. The
 * first data card bound requests focus once.
 */
package cn.braletor.ott.app.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.livebean.LiveAppointment;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class MyLiveMenuAdapter extends RecyclerView.Adapter {
	/**
	 * One spring system for all cards; every bind creates a new spring on it.
	 */
	final SpringSystem springSystem = SpringSystem.create();
	/**
	 * The last card that gained focus; it is kept after that card loses focus.
	 */
	public View focusedView;
	public boolean focused = true;
	private Context context;
	private List<LiveAppointment> appointments;
	private View headerView;
	private View footerView;
	/**
	 * Compared with adapter positions, header included, and read only at bind time, so a change
	 * shows only after a rebind.
	 */
	private int selectedPosition;
	/**
	 * Cleared by the first data-card bind, so only that card requests focus automatically.
	 */
	private boolean firstFocus = true;
	// 1 when focus leaves an item via DPAD right
	public int focusSource = 0;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((MenuViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public MyLiveMenuAdapter(Context context) {
		this.context = context;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		// Announces an insert at position 0; the header slot only counts once appointments is set.
		notifyItemInserted(0);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
		// Places the footer one past the last appointment behind the header; for example, 5
		// appointments put it at 6, and no list puts it at 1.
		notifyItemInserted((appointments == null) ? 1 : appointments.size() + 1);
	}

	public void setAppointments(List<LiveAppointment> appointments) {
		// Only stores the list; nothing is redrawn until the adapter is notified.
		this.appointments = appointments;
	}

	public MenuViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		MenuViewHolder viewHolder;
		// Header and footer holders wrap the views given to the setters instead of inflating new
		// ones.
		if (headerView != null && viewType == typeHeader) {
			viewHolder = new MenuViewHolder(headerView);
		} else if (footerView != null && viewType == typeFooter) {
			viewHolder = new MenuViewHolder(footerView);
		} else {
			View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylive_list_menu_adapter_item, parent, false);
			viewHolder = new MenuViewHolder(rootView);
		}
		return viewHolder;
	}

	/**
	 * 0 and 2 are only returned by getItemViewType when a header is set; otherwise every position
	 * is typeItem.
	 */
	public final int typeHeader = 0;
	public final int typeItem = 1;
	public final int typeFooter = 2;

	public void bindItem(final MenuViewHolder holder, final int position) {
		int viewType = getItemViewType(position);
		if (viewType == typeHeader || viewType == typeFooter) {
			return;
		}
		// With a header, the layout position is reduced by one; for example, adapter position 3
		// maps to appointment 2.
		final int dataPosition = getDataPosition(holder);
		// Hides the divider under the last appointment only.
		if (dataPosition == appointments.size() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		if (appointments.get(dataPosition).getId() != null) {
			// The number shown is the count of comma-separated ids; for example, "11,12,13" has
			// two commas and shows 3.
			int count = countOccurrences(appointments.get(dataPosition).getId(), ",") + 1;
			holder.numberText.setText(count + "");
		}
		if (appointments.get(dataPosition).getCondition() != null) {
			holder.condition = appointments.get(dataPosition).getCondition();
			// the last four digits hold month and day
			int condition = appointments.get(dataPosition).getCondition() % 10000;
			// For example, a condition ending in 1105 gives month 11 and day 5, shown as 11/5; a
			// month below 10 gets a leading zero, but the day never does.
			int month = condition / 100;
			int day = condition % 100;
			if (month < 10) {
				holder.dateText.setText("0" + month + "/" + day);
			} else {
				holder.dateText.setText(month + "/" + day);
			}
		}

		// Cards after selectedPosition get the wl background and state 2; the rest get yq and
		// state 1, which the focus listener checks later.
		if (position > selectedPosition) {
			holder.numberText.setTextColor(context.getResources().getColor(R.color.text_color_1));
			holder.dateText.setTextColor(context.getResources().getColor(R.color.text_color_1));
			holder.cardView.setBackgroundResource(R.drawable.my_live_menu_wl);
			holder.state = 2;
		} else {
			holder.numberText.setTextColor(context.getResources().getColor(R.color.user_ffffff_40));
			holder.dateText.setTextColor(context.getResources().getColor(R.color.user_ffffff_40));
			holder.cardView.setBackgroundResource(R.drawable.my_live_menu_yq);
			holder.state = 1;
		}
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The spring drives both scale axes of the title layout together, so the card grows
		// evenly.
		final Spring spring = springSystem.createSpring();
		spring.addListener(new Performer(holder.titleLayout, View.SCALE_X));
		spring.addListener(new Performer(holder.titleLayout, View.SCALE_Y));

		holder.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The outside listener is told first, with the data position captured at bind
				// time.
				if (menuChangeListener != null) menuChangeListener.menuChange(holder, dataPosition, hasFocus);
				if (hasFocus) {
					focusedView = v;
					focused = true;
					holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
					holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
					holder.cardView.setBackgroundResource(R.drawable.my_live_menu_se);
					// Grows the title from 1 to 1.1 unless focusSource is 2; this class never
					// assigns 2, so only outside code can set it through the public field.
					if (focusSource != 2) {
						spring.setVelocity(0);
						spring.setCurrentValue(1);
						spring.setEndValue(1.1);
					}
					// Back to 0, so a later focus loss counts as ordinary unless DPAD right is
					// pressed first.
					focusSource = 0;
				} else {
					focused = false;
					// With focusSource 0 the card shrinks back to 1; after DPAD right it stays
					// scaled, and a state 1 card keeps white text.
					if (focusSource == 0) {
						spring.setEndValue(1f);
					} else {
						if (holder.state == 1) {
							holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
							holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
						}
					}
				}
			}
		});
		// Returns false so the key still moves focus; the DPAD-right press sets focusSource before
		// the focus change listener runs.
		holder.itemView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							focusSource = 1;
						}
						break;
				}
				return false;
			}
		});
		// Only the first data card bound takes focus, so the list opens with one card selected.
		if (firstFocus) {
			firstFocus = false;
			holder.rootView.requestFocus();
		}
	}

	public int getDataPosition(RecyclerView.ViewHolder viewHolder) {
		// Layout position reflects what is on screen, even while adapter updates are still
		// pending.
		int adapterPosition = viewHolder.getLayoutPosition();
		if (headerView != null) adapterPosition--;
		return adapterPosition;
	}

	@Override
	public int getItemCount() {
		if (appointments != null) {
			// With a header the count is the appointments plus two slots; for example, 5
			// appointments give 7, while without a header only the appointments are counted.
			return (headerView == null) ? appointments.size() : appointments.size() + 2;
		}
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = typeItem;
		if (headerView != null) {
			if (position == 0) {
				viewType = typeHeader;
			} else if (appointments != null && position == appointments.size() + 1) {
				viewType = typeFooter;
			}
		}
		return viewType;
	}

	public class MenuViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public RelativeLayout titleLayout;
		public TextView numberText;
		public TextView dateText;
		public TextView cardView;
		public TextView divider;
		public int state;
		public Integer condition;

		public MenuViewHolder(View itemView) {
			super(itemView);
			// The header holder keeps null child fields; bindItem returns before touching them at
			// header positions.
			if (itemView == headerView) return;
			rootView = itemView;
			titleLayout = (RelativeLayout) rootView.findViewById(R.id.my_live_title);
			numberText = (TextView) rootView.findViewById(R.id.text);
			dateText = (TextView) rootView.findViewById(R.id.text2);
			cardView = (TextView) rootView.findViewById(R.id.text_line);
			divider = (TextView) rootView.findViewById(R.id.my_live_line);
		}
	}

	public interface MenuChange {
		void menuChange(MenuViewHolder viewHolder, int position, boolean hasFocus);
	}

	public MenuChange menuChangeListener = null;

	public void setMenuChangeListener(MenuChange menuChangeListener) {
		this.menuChangeListener = menuChangeListener;
	}

	/**
	 * Counts matches that do not overlap by jumping past each one; for example, "," in "1,2,3"
	 * gives 2, and a null str throws NullPointerException.
	 */
	public static int countOccurrences(String str, String sub) {
		int count = 0;
		int start = 0;
		while ((start = str.indexOf(sub, start)) >= 0) {
			start += sub.length();
			count++;
		}
		return count;
	}
}
