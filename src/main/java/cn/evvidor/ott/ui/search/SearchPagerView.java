/*
 * Shows one page of search results in a grid, as people when type is 1 (PersonAdapter) and
 * otherwise as programme items (SearchResoultAdapter). loadData fetches a page through
 * HttpRequest, fills the list and the load-all flags, then sends a message to mHandler. mHandler
 * sets visibility, installs or refreshes the adapter and posts SearchResoultEvent through
 * EventBus. When the grid scrolls, AutoLoadListener calls callBack, which asks for the next 20
 * results. The focus, selection and key listeners keep one cell enlarged with a running marquee
 * and point CFocusView at it.
 */
package cn.evvidor.ott.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.PersonBean;
import cn.evvidor.ott.bean.ProgrameItemBean;
import cn.evvidor.ott.bean.RegisterResultEvent;
import cn.evvidor.ott.bean.SearchKeyBean;
import cn.evvidor.ott.bean.SearchPersonBean;
import cn.evvidor.ott.bean.SearchResultBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerView extends LinearLayout {

	public View root;
	private CFocusView focusView;
	private ProgressBar pbView;
	private LayoutInflater mLayoutInflater;
	private Context context;
	public GridView gView;
	private TextView tv_onresul;
	private SearchResoultAdapter adapter;
	private PersonAdapter personAdapter;
	/**
	 * Message codes for mHandler; the literals 1000 and 2000 are also sent, delayed, to shrink the
	 * last cell.
	 */
	protected static final int LOAD_DATA_SUCCESS = 0;
	protected static final int LOAD_DATA_MORE = 1;
	protected static final int LOAD_DATA_FAIL = 2;
	protected static final int LOAD_NO_RESULT = 3;
	protected static final int LOAD_DATA_MORE_FAIL = 4;
	private List<PersonBean> searchPersonList;
	private List<ProgrameItemBean> searchVideoList;
	/**
	 * Cleared when a first load fails or finds nothing in the branches that show the empty-result
	 * text.
	 */
	private boolean isDown = true;
	/**
	 * True once a response brings fewer items than requested; callBack stops loading more while it
	 * is true.
	 */
	private boolean isPersonLoadAll;
	private boolean isVideoLoadAll;
	private int subejectId;
	public int type;
	public SearchKeyBean keyBean;
	/**
	 * List size after the last response; it is sent with every SearchResoultEvent.
	 */
	public int searchNum;

	public SearchPagerView(Context context, CFocusView focusView, ProgressBar pbView, SearchKeyBean keyBean) {
		super(context);
		this.context = context;
		this.keyBean = keyBean;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.focusView = focusView;
		this.pbView = pbView;
		// Copied once here, while keyBean itself is serialized again for each request.
		this.subejectId = keyBean.getSubjectId();
		this.type = keyBean.getType();
		initView();
		initGrid();
	}

	private void initView() {
		root = this.mLayoutInflater.inflate(R.layout.search_pager_view, null);
		tv_onresul = (TextView) root.findViewById(R.id.tv_search_noresult);
	}

	/**
	 * Asks for loadNum items from startIndex; isLoadMore appends to the current list instead of
	 * replacing it and picks the load-more message codes.
	 */
	public void loadData(int startIndex, final int loadNum, final String keyJsonString, final boolean isLoadMore) {
		HttpRequest.getInstance().excute("getSearchList", App.epgUrl, startIndex, loadNum,
				keyJsonString, new HttpResponseListener() {

					@Override
					public void onSuccess(String response) {
						Lg.i("SearchView", "keyJsonString:" + keyJsonString + "response:" + response);
						// A null response sends no message, so the views and the progress bar stay
						// as they are.
						if (response != null) {
							boolean loadMoreFail = false;
							// The flag starts true and flips back only on a full page: asking for
							// 20 and getting 20 leaves more to fetch, getting 7 marks the end.
							if (type == 1) {
								isPersonLoadAll = true;
								SearchPersonBean resultBean = JSON.parseObject(response, SearchPersonBean.class);
								// A load-more appends to the list from an earlier load, which must
								// already exist.
								if (!isLoadMore) {
									searchPersonList = new ArrayList<PersonBean>();
								}
								if (resultBean != null) {
									List<PersonBean> searchList = resultBean.getSearchList();
									if (searchList != null) {
										searchPersonList.addAll(searchList);
										if (searchList.size() == loadNum) {
											isPersonLoadAll=false;
										}
									} else {
										// A missing list matters only for a load-more; on a first
										// load the empty list gives searchNum 0 and a no-result
										// message.
										loadMoreFail = true;
									}

								}
								searchNum = searchPersonList.size();
							} else {
								isVideoLoadAll = true;
								SearchResultBean resultBean = JSON.parseObject(response, SearchResultBean.class);
								if (!isLoadMore) {
									searchVideoList = new ArrayList<ProgrameItemBean>();
								}
								if (resultBean != null) {
									List<ProgrameItemBean> searchList = resultBean.getSearchList();
									if (searchList != null) {
										searchVideoList.addAll(searchList);
										if (searchList.size() == loadNum) {
											isVideoLoadAll = false;
										}
									} else {
										loadMoreFail = true;
									}
								}
								searchNum = searchVideoList.size();
							}
							// Later checks override earlier ones: a load-more whose list was
							// missing ends as LOAD_DATA_MORE_FAIL even when searchNum is 0.
							Message message = mHandler.obtainMessage();
							message.what = LOAD_DATA_SUCCESS;
							if (searchNum <= 0) {
								message.what = LOAD_NO_RESULT;
							}
							if (isLoadMore) {
								message.what = LOAD_DATA_MORE;
								if (loadMoreFail) {
									message.what = LOAD_DATA_MORE_FAIL;
								}
							}
							message.sendToTarget();
						}
					}

					@Override
					public void onError(String error) {
						Lg.i("SearchView", "error:" + error);
						Message message = mHandler.obtainMessage();
						// A failed load-more only hides the progress bar, while a failed first
						// load is handled like no result.
						message.what = isLoadMore ? LOAD_DATA_MORE_FAIL : LOAD_DATA_FAIL;
						message.sendToTarget();
					}
				});
	}

	/**
	 * Uses the current list size as the next start index: with 40 items loaded it asks for items
	 * from 40, 20 at a time. mHandler hides the progress bar shown here.
	 */
	private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

		@Override
		public void execute(String url) {
			String jsonString = JSON.toJSONString(keyBean);
			if (type == 1) {
				if (!isPersonLoadAll) {
					pbView.setVisibility(View.VISIBLE);
					loadData(searchPersonList.size(), 20, jsonString, true);
				}
			} else {
				if (!isVideoLoadAll) {
					Lg.i("SearchView", "jsonString:" + jsonString + "searchVideoList的size:" + searchVideoList.size());
					pbView.setVisibility(View.VISIBLE);
					loadData(searchVideoList.size(), 20, jsonString, true);
				}
			}
		}
	};

	/**
	 * Network callbacks reach the views only through this handler, which runs messages on the
	 * looper of the thread that created it.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_DATA_SUCCESS:
				if (tv_onresul.getVisibility() == View.VISIBLE) {
					tv_onresul.setVisibility(View.GONE);
				}
				if (gView != null) {
					gView.setVisibility(View.VISIBLE);
				}
				if (isVideoLoadAll || isPersonLoadAll) {
					pbView.setVisibility(View.GONE);
				}
				// A first-load success builds a new adapter, so the grid shows the replaced list.
				setData();
				EventBus.getDefault()
						.post(new SearchResoultEvent(searchNum, subejectId, false, type));
				break;
			case LOAD_DATA_MORE:
				if (tv_onresul.getVisibility() == View.VISIBLE) {
					tv_onresul.setVisibility(View.GONE);
				}
				if (gView != null) {
					gView.setVisibility(View.VISIBLE);
				}
				// The selected position goes to the adapter so that its rebind enlarges that cell
				// again; onItemSelected later shrinks it through isView.
				if (type == 1) {
					int selectedItemPosition = gView.getSelectedItemPosition();
					personAdapter.notifyChanged(selectedItemPosition);
					pbView.setVisibility(View.GONE);
					EventBus.getDefault().post(
							new SearchResoultEvent(searchNum, subejectId, true,type));
				} else {
					int selectedItemPosition = gView.getSelectedItemPosition();
					adapter.notifyChanged(selectedItemPosition);
					pbView.setVisibility(View.GONE);
					EventBus.getDefault().post(
							new SearchResoultEvent(searchNum, subejectId, true,type));
				}
				break;
			case LOAD_DATA_FAIL:
			case LOAD_NO_RESULT:
				if (type == 1) {
					if (gView != null) {
						gView.setVisibility(View.GONE);
					}
					tv_onresul.setVisibility(View.VISIBLE);
					focusView.clearFocus();
					isDown = false;
				} else {
					// For non-person results with subejectId 0 the page does not show its own
					// empty text; it only posts the event with searchNum.
					if (subejectId == 0) {
						EventBus.getDefault().post(
								new SearchResoultEvent(searchNum, subejectId, false, type));
					} else {
						if (gView != null) {
							gView.setVisibility(View.GONE);
						}
						tv_onresul.setVisibility(View.VISIBLE);
						focusView.clearFocus();
						isDown = false;
					}
				}
				break;
			case LOAD_DATA_MORE_FAIL:
				pbView.setVisibility(View.GONE);
				break;
			// Sent 300 ms after the grid loses focus; it shrinks the last enlarged cell and stops
			// its marquee.
			case 1000:
				if (selectedResoultItem != null) {
					SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) selectedResoultItem.getTag();
					AnimUtils.startNarrowScaleAnimation(holder.layout);
					holder.tv_name.setTextColor(getResources().getColor(R.color.nomalcolor));
					holder.tv_name.alwaysRun=false;
					holder.tv_name.setMarquee(false);
					Utils.stopMarquee(holder.tv_name);
				}
				break;
			case 2000:
				if (selectedPersonItem != null) {
					PersonAdapter.PersonViewHodler holder = (PersonAdapter.PersonViewHodler) selectedPersonItem.getTag();
					AnimUtils.startNarrowScaleAnimation(holder.layout);
					holder.tv_name.setTextColor(getResources().getColor(R.color.nomalcolor));
					holder.tv_name.alwaysRun=false;
					holder.tv_name.setMarquee(false);
					Utils.stopMarquee(holder.tv_name);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The last enlarged cell for each mode, kept so that the next selection or delayed message can
	 * shrink it.
	 */
	private View selectedPersonItem;
	private View selectedResoultItem;

	private void initGrid() {
		gView = (GridView) root.findViewById(R.id.gv_search);
		AutoLoadListener loadListener = new AutoLoadListener(callBack);
		gView.setOnScrollListener(loadListener);
		// On gaining focus, the selected cell is enlarged again and the focus frame moves to its
		// picture; on losing it, the shrink is scheduled 300 ms later.
		gView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override	
			public void onFocusChange(View v, boolean hasFocus) {
				if (type == 1) {
					if (hasFocus) {
						focusView.setTransparency(true);
						View selectedView = gView.getSelectedView();
						if (selectedView != null) {
							PersonAdapter.PersonViewHodler personholder = (PersonAdapter.PersonViewHodler) selectedView.getTag();
							focusView.setFocusView(personholder.iv_pic);
							AnimUtils.startEnlargeScaleAnimation(personholder.layout);
							personholder.tv_name.setTextColor(getResources().getColor(R.color.white));
							personholder.tv_name.alwaysRun=true;
							personholder.tv_name.setMarquee(true);
							Utils.startMarquee(personholder.tv_name);
						}
					} else {
						focusView.setTransparency(false);
						mHandler.sendEmptyMessageDelayed(2000, 300);
					}
				} else {
					if (hasFocus) {
						focusView.setTransparency(true);
						View selectedView = gView.getSelectedView();
						if (selectedView != null) {
							SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) selectedView.getTag();
							focusView.setFocusView(holder.iv_pic);
							AnimUtils.startEnlargeScaleAnimation(holder.layout);
							holder.tv_name.setTextColor(getResources().getColor(R.color.white));
							holder.tv_name.alwaysRun=true;
							holder.tv_name.setMarquee(true);
							Utils.startMarquee(holder.tv_name);
						}
					} else {
						focusView.setTransparency(false);
						mHandler.sendEmptyMessageDelayed(1000, 300);
					}
				}
			}
		});

		gView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (type == 1) {
					if (view != null) {
						// After a load-more rebind the highlighted cell is the view that getView
						// returned, so that one is shrunk, and isView is cleared so it is used
						// only once.
						if (personAdapter.isView != null) {
							selectedPersonItem = personAdapter.isView;
						}
						if (selectedPersonItem != null) {
							PersonAdapter.PersonViewHodler holder = (PersonAdapter.PersonViewHodler) selectedPersonItem.getTag();
							AnimUtils.startNarrowScaleAnimation(holder.layout);
							holder.tv_name.setTextColor(getResources().getColor(R.color.nomalcolor));
							holder.tv_name.alwaysRun=false;
							holder.tv_name.setMarquee(false);
							Utils.stopMarquee(holder.tv_name);
							personAdapter.isView = null;
						}
						// The new cell is enlarged and remembered, so the next selection shrinks
						// it.
						PersonAdapter.PersonViewHodler holder = (PersonAdapter.PersonViewHodler) view.getTag();
						focusView.setFocusView(holder.iv_pic);
						AnimUtils.startEnlargeScaleAnimation(holder.layout);
						holder.tv_name.setTextColor(getResources().getColor(R.color.white));
						holder.tv_name.alwaysRun=true;
						holder.tv_name.setMarquee(true);
						Utils.startMarquee(holder.tv_name);
						selectedPersonItem = view;
					}
				} else {
					if (view != null) {
						if (adapter.isView != null) {
							selectedResoultItem = adapter.isView;
						}
						if (selectedResoultItem != null) {
							SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) selectedResoultItem.getTag();
							AnimUtils.startNarrowScaleAnimation(holder.layout);
							holder.tv_name.setTextColor(getResources().getColor(R.color.nomalcolor));
							holder.tv_name.alwaysRun=false;
							holder.tv_name.setMarquee(false);
							Utils.stopMarquee(holder.tv_name);
							adapter.isView = null;
						}
						SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) view.getTag();
						focusView.setFocusView(holder.iv_pic);
						AnimUtils.startEnlargeScaleAnimation(holder.layout);
						holder.tv_name.setTextColor(getResources().getColor(R.color.white));
						holder.tv_name.alwaysRun=true;
						holder.tv_name.setMarquee(true);
						Utils.startMarquee(holder.tv_name);
						selectedResoultItem = view;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == 1) {
					// Clicks read the same list the adapter shows, and the context must be a
					// SearchPagerAct for the cast to work.
					PersonBean itemBean = searchPersonList.get(position);
					Bundle b = new Bundle();
					b.putLong("content_id", itemBean.getPid());
					((SearchPagerAct) context).startActivity("open_person_detail_page", b);
				} else {
					ProgrameItemBean itemBean = searchVideoList.get(position);
					Bundle b = new Bundle();
					b.putLong("content_id", itemBean.getVid());

					((SearchPagerAct) context).startActivity(itemBean.getAction(), b);
				}
			}
		});

		// The grid has 4 columns: left on the first column returns to the keyboard,
		// right on the last column or last item is consumed
		gView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Positions start at 0: selected 4 gives zShu 5 and pos 1 (first column), so
					// LEFT is consumed. Selected 7 gives pos 0 (last column), so RIGHT is
					// consumed. With 10 results, selected 9 gives zShu 10, which equals the size,
					// so RIGHT is consumed.
					int zShu = gView.getSelectedItemPosition() + 1;
					int pos = zShu % 4;
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && pos == 1) {
						EventBus.getDefault().post(new RegisterResultEvent("回到键盘"));
						return true;
					}
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (type == 1) {
							if (pos == 0 || zShu == searchPersonList.size()) {
								return true;
							}
						} else {
							if (pos == 0 || zShu == searchVideoList.size()) {
								return true;
							}
						}
					}
				}
				// Key-up events and every other key fall through to the grid's default handling.
				return false;
			}
		});
	}

	/**
	 * An empty list is created when no load has produced one, so the adapter and the click and key
	 * handlers never index a null list.
	 */
	private void setData() {
		if (type == 1) {
			if (searchPersonList == null) {
				searchPersonList = new ArrayList<PersonBean>();
			}
			personAdapter = new PersonAdapter(context, searchPersonList);
			gView.setAdapter(personAdapter);
		} else {
			if (searchVideoList == null) {
				searchVideoList = new ArrayList<ProgrameItemBean>();
			}
			adapter = new SearchResoultAdapter(context, 2);
			adapter.setData(searchVideoList);
			gView.setAdapter(adapter);
		}
	}

	/**
	 * False after a failed or empty first load in the branches that show the empty-result text.
	 */
	public boolean isDown() {
		return isDown;
	}
}
