/*
 * Shows either the play history or the favorites list as a paged grid on a TV-style recycler view,
 * driven by the remote control. onCreate picks the list and delete method names from the "name"
 * argument. onViewCreated builds the grid, wires the adapter and key callbacks, and then loads the
 * first page. Every HttpRequest response is turned into a message code for the handler, so adapter
 * changes run on the thread that created the fragment. The scroll helpers store a pending target
 * that ScrollListener finishes once the first scroll settles, and the spring bounces the focused
 * item at the bottom border.
 */
package cn.braletor.ott.app.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.UserActivity;
import cn.braletor.ott.app.user.adapter.PlayRecordAdapter;
import cn.braletor.ott.app.user.widgets.BaseView;
import cn.braletor.ott.app.user.widgets.WrapContentGridLayoutManager;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.RecordListBean;
import cn.braletor.ott.eventBean.UpdateRecordEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PlayRecordFragment2 extends Fragment implements BaseView.MyView {

	private final static String TAG = "PlayRecordFragment";

	/**
	 * Passed to the adapter as its show-progress flag. It stays true for any "name" other than
	 * "video_collect".
	 */
	private boolean showingHistory = true;

	/**
	 * Rewritten after each parsed page and read by the load-more listener to decide whether
	 * another page is requested.
	 */
	private boolean hasMore = true;

	/**
	 * Holds the last parsed page; the same object also travels in the handler message.
	 */
	private RecordListBean recordList;

	private PlayRecordAdapter adapter;

	/**
	 * This and deleteMethod stay null when the "name" argument is neither "history" nor
	 * "video_collect", and are passed to HttpRequest as they are.
	 */
	private String listMethod; // 本地列表方法名称

	private String deleteMethod; // 删除方法名称

	/**
	 * Used both for the first page and for each load-more request, and compared with the returned
	 * count to set hasMore.
	 */
	private final int pageSize = 50;

	private CTVRecyclerView recyclerView;

	private Spring spring;

	SpringSystem springSystem = SpringSystem.create();

	/**
	 * Updated by the adapter's selection callback. It decides whether item 0 is focused after a
	 * reload and where right-key entry lands.
	 */
	private int selectedPosition = 0;

	/**
	 * The view the spring currently moves; animateFocus compares against it to tell a repeat
	 * bounce from a new target.
	 */
	private View focusedView = null;

	/**
	 * Created in a field initializer without a looper, so it uses the looper of the thread that
	 * builds the fragment.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (msg != null) {

				// Codes sent with sendEmptyMessage (2000, 2002, 2004) carry no object, so list is
				// null for them; it is only read in 2003 and 2001.
				RecordListBean list = (RecordListBean) msg.obj;

				switch (msg.what) {

				// Message codes: 2003 first page ready, 2001 next page ready, 2002 clear all, 2004
				// first page empty or unparseable, 2005 one item deleted. 2000 is sent for a
				// failed later page or request and falls through to the steps after the switch.
				case 2003:

					// first page loaded
					View currentView = recyclerView.getFocusedChild();

					// The response rides in the message, so a later response cannot replace it
					// before this runs.
					if ((list.getVideoCollectList() != null)) {

						// A null list empties the grid instead of keeping the old items.
						adapter.replaceItems(list.getVideoCollectList());

					} else {
						adapter.clearItems();
					}

					// Repositions only when the grid held focus before the reload, so a reload
					// while focus is elsewhere does not pull focus into the grid.
					if (currentView != null && adapter.getItemCount() > 0) {

						// The two nested posts let the scroll to the top be queued before item 0
						// is focused and selected.
						recyclerView.post(new Runnable() {

							@Override
							public void run() {

								scrollToTop(false);

								recyclerView.post(new Runnable() {

									@Override
									public void run() {

										if (selectedPosition == 0) {
											focusPosition(0);
										}

										recyclerView.setSelection(0);
									}
								});
							}
						});
					}

					break;

				case 2001:

					// next page loaded
					if (list.getVideoCollectList()!= null) {

						adapter.addItems(list.getVideoCollectList());

					}

					break;

				// Asks deleteMethod to wipe all records and empties the adapter at once, without
				// waiting for that response.
				case 2002:

					// clear all records
					deleteRecord(true, 0L);

					adapter.clearItems();

					break;

				case 2004:

					// first page empty or invalid
					adapter.clearItems();

					break;

				case 2005:

					// an item was deleted
					int position = msg.arg1;

					// position is the index of the removed item; the selection is fixed after the
					// adapter has changed.
					recyclerView.post(new Runnable() {
						@Override
						public void run() {
							try {

								// If the last item was removed, the count now equals its old
								// index, so the previous item is selected. With 10 items and index
								// 9 deleted, the count is 9 and item 8 is selected. Otherwise the
								// same index, now the following item, is selected and highlighted
								// again.
								if (adapter.getItemCount() >= 1 && adapter.getItemCount() == position) {
									recyclerView.setSelection(position - 1);
								} else {
									recyclerView.setSelection(position);
									View currentFocusedView = recyclerView.getFocusedChild();
									if(currentFocusedView != null) {
										PlayRecordAdapter.RecordViewHolder holder = (PlayRecordAdapter.RecordViewHolder) recyclerView.getChildViewHolder(currentFocusedView);
                                        focusViewHolder(holder);
									}
								}

							} catch (Exception e) {
							}
						}
					});
					updateEmptyState();

					break;

				}

				// Runs for every code, including 2000, and then clears the loading flag that
				// onLoadMore set.
				updateEmptyState();

				recyclerView.setLoadingMore(false);
			}

			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	/**
	 * Tries three lookups in turn: by layout position, by adapter position shifted by the first
	 * visible index, and by child index. A holder that is still null is ignored by
	 * focusViewHolder.
	 */
	private void focusPosition(int position){
		PlayRecordAdapter.RecordViewHolder holder = (PlayRecordAdapter.RecordViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
		if(holder == null){

			int firstVisPos = recyclerView.getFirstVisiblePosition();
			holder = (PlayRecordAdapter.RecordViewHolder) recyclerView.findViewHolderForAdapterPosition(position - firstVisPos);
		}

		if(holder == null && recyclerView.getChildCount() > position){
			holder = (PlayRecordAdapter.RecordViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(position));
		}

		focusViewHolder(holder);

	}

    /**
     * Gives the item focus and the focused title style, which allows up to two lines. After the
     * title has laid out again, and only if the item is still focused, the focus frame is sized to
     * title plus poster height minus its margins. For example, a title of 60, a poster of 300 and
     * margins of 10 and 10 give 340.
     */
    private void focusViewHolder(PlayRecordAdapter.RecordViewHolder holder){

        if (holder != null) {
            holder.itemView.requestFocusFromTouch();
            holder.itemView.requestFocus();
            holder.titleView.setTextColor(getResources().getColor(R.color.white));
            holder.titleView.setBackgroundColor(getResources().getColor(R.color.home_list_item2_bg_color));
            holder.titleView.setMaxLines(2);

            final PlayRecordAdapter.RecordViewHolder h = holder;
            holder.titleView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (h.itemView.isFocused()) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.focusView.getLayoutParams();
                            layoutParams.height = h.titleView.getHeight() + h.poster.getHeight() - layoutParams.bottomMargin - layoutParams.topMargin;
                            h.focusView.setLayoutParams(layoutParams);
                            h.focusView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            });


        }
    }
	/**
	 * Hides the grid and reports GONE to the host when empty, otherwise shows it and reports
	 * VISIBLE. The cast requires the host to be a UserActivity.
	 */
	private void updateEmptyState() {

		if (adapter.getItemCount() <= 0) {

			((View) recyclerView).setVisibility(View.GONE);

			if(getActivity() != null) {
				((UserActivity) getActivity()).onFragmentVisibilityChanged(View.GONE, this);
			}

		} else {

			((View) recyclerView).setVisibility(View.VISIBLE);

			if(getActivity() != null){
				((UserActivity)getActivity()).onFragmentVisibilityChanged(View.VISIBLE, this);
			}
		}
	}

	/**
	 * The type is stored under "name", the key onCreate reads.
	 */
	public static PlayRecordFragment2 newInstance(String type) {
		PlayRecordFragment2 recordFragment = new PlayRecordFragment2();

		Bundle bundle = new Bundle();
		bundle.putString("name", type);
		recordFragment.setArguments(bundle);

		return recordFragment;
	}

	/**
	 * If the arguments are missing or empty, the defaults stay: history mode with null method
	 * names. A missing key falls back to "history".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle fragArgs = getArguments();

		if (fragArgs == null) {

			LogUtils2.logErrorWithDefaultTag("start HistoryFragment params is invalid.");

			return;
		}

		String shownDataName = fragArgs.getString("name", "history");

		if (TextUtils.isEmpty(shownDataName)) {

			LogUtils2.logErrorWithDefaultTag("start HistoryFragment params is invalid.");

			return;
		}

		if (shownDataName.equals("history")) {

			showingHistory = true;

			listMethod = "getLocalRecordList";

			deleteMethod = "deleteLocalRecord";

		} else if (shownDataName.equals("video_collect")) {

			showingHistory = false;

			listMethod = "getLocalCollectList";

			deleteMethod = "deleteLocalCollect";
		}

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frag_play_record, container, false);
	}

	/**
	 * The adapter and all listeners are set up before loadFirstPage, so a response cannot arrive
	 * before its callbacks exist.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		recyclerView = (CTVRecyclerView) view.findViewById(R.id.recyclerview);

		recyclerView.setHasFixedSize(true);
		recyclerView.setInterceptKeyEvent(true);
		recyclerView.setSelectFirstVisiblePosition(false);

		//设置item选中居中模式
		recyclerView.setSelectedItemAtCentered(true);

		recyclerView.setAnimation(null);
		recyclerView.setItemAnimator(null);

		// The second argument has the same value as the row step of 5 used by the down-key
		// handling below.
		WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 5, 1);

		recyclerView.setLayoutManager(manager);

		recyclerView.setItemSpacing(DimenUtils.scaleSize(43), DimenUtils.scaleSize(32));

		recyclerView.addOnScrollListener(new ScrollListener());

		adapter = new PlayRecordAdapter(getActivity());

		// Stable ids let the grid keep item views across the replace and remove operations in the
		// handler.
		adapter.setHasStableIds(true);

		adapter.setShowProgress(showingHistory);

		// Deletes the record by vid, then schedules code 2005. The delay is 0 only when the item
		// count equals position, which is the case handled as removal of the last item; every
		// other case waits 150 ms. For example, 5 items and position 2 give 150.
		adapter.setOnItemDeletedListener(new PlayRecordAdapter.OnItemDeletedListener() {
			@Override
			public void OnItemDeleted(RecordBean deletedItem, int position) {

				deleteRecord(false, deletedItem.getVid());

                int delay = adapter.getItemCount() < 1  || adapter.getItemCount() != position ? 150 : 0;
				Message msg = Message.obtain();
				msg.what = 2005;
				msg.arg1 = position;
				handler.sendMessageDelayed(msg,delay);
			}
		});

		recyclerView.setAdapter(adapter);

		// The next request starts at the current item count, used as an offset. With 50 items
		// loaded, the call is loadPage(50, 50). The method returns false once a short page has
		// cleared hasMore.
		recyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {

            @Override
            public boolean onLoadMore() {
                boolean hasMore = true;

                recyclerView.setLoadingMore(true);

                if (!PlayRecordFragment2.this.hasMore) {
                    hasMore = false;

                } else {

                    loadPage(adapter.getItemCount(), pageSize);
                }

                return hasMore;
            }
        });

		spring = springSystem.createSpring();
		// Tension 100 and friction 1.0 make a springy bounce for animateFocus.
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1.0));

		// Down moves one row of 5 while an item exists there, and otherwise bounces the focused
		// item. With 23 items, position 15 selects 20 because 15 < 18, while position 19 bounces.
		// Right steps to the next item, even across a row end, and at the last item it is consumed
		// without moving.
		recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
			@Override
			public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

					View newFocus = recyclerView.getFocusedChild();

					if (newFocus != null) {

						int currentPosition = recyclerView.getChildAdapterPosition(newFocus);

						if (currentPosition < adapter.getItemCount() -5) {

							recyclerView.setSelection(currentPosition + 5);

							return true;

						}

						animateFocus(newFocus);

						return true;
					}

				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

					View newFocus = recyclerView.getFocusedChild();

					if (newFocus != null) {

						int currentPosition = recyclerView.getChildAdapterPosition(newFocus);

						if (currentPosition < adapter.getItemCount() - 1) {
							recyclerView.setSelection(currentPosition + 1);

							return true;
						}

					}
					return true;
				}

				return false;
			}
		});

		adapter.setOnItemSelectedListener(new PlayRecordAdapter.OnItemonItemSelectedListener() {
			@Override
			public void OnItemSelected(View v, int position) {
				selectedPosition = position;
			}
		});

		// Keeps right-focus moves from leaving the grid when the last item holds focus.
		recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
			@Override
			public boolean handle(View v, int direction) {
				if (direction == View.FOCUS_RIGHT) {
					View newFocus = getActivity().getCurrentFocus();

					if (newFocus != null
							&& recyclerView.getChildAdapterPosition(newFocus) == adapter.getItemCount() - 1) {

						return true;
					}

				}
				return false;
			}
		});

		loadFirstPage();
	}

	public void loadFirstPage() {
		loadPage(0, pageSize);
	}

	@Override
	public void showEditMode(boolean status) {
		adapter.setEditMode(status, recyclerView);
	}

	/**
	 * Routed through the handler so the wipe and the adapter clear run on the handler's thread.
	 */
	@Override
	public void clearAllData() {
		handler.sendEmptyMessage(2002);
	}

	/**
	 * Appends directly, bypassing the handler and the empty-state update.
	 */
	@Override
	public void setData(List<RecordBean> itemList) {
		adapter.addItems(itemList);
	}

	/**
	 * startPage is an item offset. A null or unparseable response sends 2004 for the first page
	 * and 2000 for later pages. A parsed response sends 2003 or 2001 with the bean attached.
	 */
	public void loadPage(final int startPage, final int pageSize) {

		HttpRequest.getInstance().excute(listMethod, startPage, pageSize, new HttpResponseListener() {

			@Override
			public void onSuccess(String result) {

				if (result == null) {

					LogUtils2.logError(TAG, listMethod + " response is null .");

					// 2000 is handled by no case, so a failed later page only refreshes the empty
					// and loading state.
					int msgWhat = 2000;

					if (startPage == 0) {

						msgWhat = 2004;
					}

					handler.sendEmptyMessage(msgWhat);

					return;
				}

				recordList = JSON.parseObject(result, RecordListBean.class);

				if (recordList == null) {

					LogUtils2.logError(TAG, listMethod	+ " parseObject response result is null,response is invalid.");

					int msgWhat = 2000;

					if (startPage == 0) {

						msgWhat = 2004;
					}

					handler.sendEmptyMessage(msgWhat);

					return;
				}

				// A full page means more may follow. 50 items of 50 keep loading on; 37 items, or
				// a null list, stop it.
				hasMore = (recordList.getVideoCollectList()!=null) && ((pageSize == recordList.getVideoCollectList().size()));

				int msgWhat = 2001;

				if (startPage == 0) {
					msgWhat = 2003;
				}

				handler.obtainMessage(msgWhat, recordList).sendToTarget();
			}

			@Override
			public void onError(String errorMsg) {

				LogUtils2.logError(TAG, listMethod + ", onError --> " + (TextUtils.isEmpty(errorMsg) ? "invalid" : errorMsg));

				// Any error sends 2000, even for the first page, so the grid keeps what it already
				// shows.
				handler.sendEmptyMessage(2000);

			}
		});

	}

	/**
	 * After success, only the history method posts an UpdateRecordEvent. A wipe posts null; a
	 * single delete posts the first remaining adapter item, or null if none remain. Favorite
	 * deletions post nothing.
	 */
	public void deleteRecord(final Boolean wipeAll, Long vid) {
		HttpRequest.getInstance().excute(deleteMethod, wipeAll, vid, new HttpResponseListener() {

			@Override
			public void onSuccess(String result) {
				if (wipeAll && deleteMethod.equalsIgnoreCase("deleteLocalRecord")) {

					EventBus.getDefault().post(new UpdateRecordEvent(null));

				} else if(!wipeAll && deleteMethod.equalsIgnoreCase("deleteLocalRecord")){
					if(adapter.getItems() != null && adapter.getItems().size()> 0)
					{
						EventBus.getDefault().post(new UpdateRecordEvent(adapter.getItems().get(0)));
					}else{
						EventBus.getDefault().post(new UpdateRecordEvent(null));
					}

				}

			}

			@Override
			public void onError(String errorMsg) {

				LogUtils2.logError(TAG, deleteMethod + ", onError --> "	+ (TextUtils.isEmpty(errorMsg) ? "invalid" : errorMsg));

			}
		});

	}

	/**
	 * Right-key entry from outside the grid reselects the remembered position, but only while that
	 * many children are laid out.
	 */
	@Override
	public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {

		boolean ret = false;

		if((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN) &&
				recyclerView != null && (recyclerView.getChildCount() > selectedPosition)) {

            recyclerView.setSelection(selectedPosition);

            ret = true;
        }

		return ret;
	}

	public void scrollToTop(boolean needsSmooth) {
		scrollToItem(0, needsSmooth);
	}

	/**
	 * Set when the target was off screen. ScrollListener clears it and aligns the target once the
	 * first scroll has run.
	 */
	private boolean pendingScroll = false;
	private boolean smoothScroll = false;
	private int scrollTarget;

	/**
	 * Out-of-range positions and calls before onViewCreated do nothing. Any running scroll is
	 * stopped so the new target takes over.
	 */
	private void scrollToItem(int position, boolean needsSmooth) {

		if (adapter == null || recyclerView == null) return;

		if (position >= 0 && position < adapter.getItemCount()) {
			smoothScroll = needsSmooth;
			scrollTarget = position;
			recyclerView.stopScroll();// stop any scrolling
			if (!needsSmooth)
				scrollToItemNow(position);
			else
				smoothScrollToItem(position);
		}
	}

	/**
	 * A visible target is scrolled so that its top ends scaleSize(50) below the grid's top. A
	 * target above or below the visible range is first brought into view and finished later by
	 * ScrollListener.
	 */
	private void smoothScrollToItem(int position) {

		int first = ((BaseLayoutManager)recyclerView.getLayoutManager()).getFirstVisiblePosition();
		int last = ((BaseLayoutManager)recyclerView.getLayoutManager()).getLastVisiblePosition();

		if (position < first) {

			recyclerView.smoothScrollToPosition(position);

			pendingScroll = true;

		} else if (position <= last) {

			int target = position - first;

            final View childView = recyclerView.getChildAt(target);

            int top = childView.getTop();

            recyclerView.smoothScrollBy(0, top - DimenUtils.scaleSize(50));
		} else { // scroll down and MAY need further scroll
			recyclerView.smoothScrollToPosition(position);
			pendingScroll = true;
		}
	}

	/**
	 * This and childTop are scratch values written by ScrollListener.
	 */
	int relativeIndex;

	int childTop;

	/**
	 * Same cases as smoothScrollToItem, but with instant scrolls. A missing child is skipped and
	 * any exception is logged.
	 */
	private void scrollToItemNow(int position) {
		try {
			int first = ((BaseLayoutManager)recyclerView.getLayoutManager()).getFirstVisiblePosition();
			int last = ((BaseLayoutManager)recyclerView.getLayoutManager()).getLastVisiblePosition();
			if (position < first) {
				recyclerView.scrollToPosition(position);
				pendingScroll = true;
			} else if (position <= last) {
				int target = position - first;
				targetChild = recyclerView.getChildAt(target);
				if (targetChild != null) { // childView could be null
					int top = targetChild.getTop();
					recyclerView.scrollBy(0, top - DimenUtils.scaleSize(50));
				}
			} else { // scroll down and MAY need further scroll
				recyclerView.scrollToPosition(position);
				pendingScroll = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View targetChild;

	/**
	 * Smooth scrolls are finished when the state becomes idle, and instant ones on the next
	 * onScrolled call. Both recompute the target's child index from the first visible position and
	 * give up if it is not laid out.
	 */
	class ScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE && smoothScroll) {
				pendingScroll = false;
				relativeIndex = scrollTarget - ((BaseLayoutManager)recyclerView.getLayoutManager()).getFirstVisiblePosition();

				if (relativeIndex < 0 || relativeIndex >= recyclerView.getChildCount())
					return;
				childTop = recyclerView.getChildAt(relativeIndex).getTop();
				recyclerView.smoothScrollBy(0, childTop - DimenUtils.scaleSize(50));
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (pendingScroll && !smoothScroll) {
				pendingScroll = false;
				relativeIndex = scrollTarget - ((BaseLayoutManager)recyclerView.getLayoutManager()).getFirstVisiblePosition();
				if (relativeIndex < 0 || relativeIndex >= recyclerView.getChildCount())
					return;
				recyclerView.scrollBy(0, recyclerView.getChildAt(relativeIndex).getTop() - DimenUtils.scaleSize(50));
			}
		}
	}

	Performer focusSpringListener;

	/**
	 * For a new view, or a performer bound to another property, the spring is settled, stripped of
	 * listeners, retargeted to translationY and run from 5 to 0. For the same view, it restarts
	 * only when at rest or when its current value is in (-1.5, 0]. So -1.0 restarts and 2.0 does
	 * not.
	 */
	private void animateFocus(View newFocus) {

		if (newFocus != null) {
			if (focusSpringListener == null || focusedView == null
					|| (focusedView != newFocus || !focusSpringListener.getProperty().getName().equals(View.TRANSLATION_Y.getName()))) {
				spring.setCurrentValue(spring.getEndValue());
				spring.removeAllListeners();
				spring.setAtRest();

				if (focusSpringListener == null) {

					focusSpringListener = new Performer(newFocus, View.TRANSLATION_Y);
				} else {
					focusSpringListener.setTarget(newFocus);
					focusSpringListener.setProperty(View.TRANSLATION_Y);
				}
				spring.addListener(focusSpringListener);
				spring.setCurrentValue(5);
				spring.setEndValue(0);
				focusedView = newFocus;
			} else {

				synchronized (spring) {

					if (spring.isAtRest() || ((spring.getCurrentValue() <= 0) && Math.abs(spring.getCurrentValue()) < 1.5)) {
						spring.setCurrentValue(5);
						spring.setEndValue(0);
					}
				}
			}
		}
	}

	/**
	 * On showing again, only the host is told whether the list is empty; the grid's own visibility
	 * is left as it was.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if(!hidden && adapter != null) {
			if(adapter.getItemCount() <= 0) {
				if (getActivity() != null) {
					((UserActivity) getActivity()).onFragmentVisibilityChanged(View.GONE, this);
				}
			} else {
				if(getActivity() != null){
					((UserActivity)getActivity()).onFragmentVisibilityChanged(View.VISIBLE, this);
				}
			}
		}
	}
}
