/*
 * onCreate takes the tag key and the optional from value, builds the views, asks the server
 * whether the tag is subscribed and requests the first page. Each HTTP reply arrives in an
 * HttpResponseListener callback, which stores its result in a field and posts a message to
 * MHandler; MHandler then updates the count, the grid and the subscribe button. The grid's scroll
 * listener calls initData again with startindex, so each page request depends on MHandler having
 * advanced startindex after the previous page. Selection and focus listeners keep the focus frame,
 * marquee and scale animations on the current cell, and a click either reports the video back or
 * opens it.
 */
package cn.braletor.ott.app.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.evvidor.ott.bean.ProgrameItemBean;
import cn.braletor.ott.bean.RecordBean;
import cn.evvidor.ott.config.Constant;
import cn.evvidor.ott.bean.SearchResultBean;
import cn.evvidor.ott.bean.UpdateCollectEvent;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener;
import cn.evvidor.ott.ui.detail.adapter.VideoTagGridAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.braletor.ott.lib.wigdets.CGridView;
import cn.braletor.ott.lib.wigdets.CTextView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag detail screen. It lists the videos carrying one tag, loaded in pages of datanum items, and
 * lets the user subscribe to or unsubscribe from that tag.
 */
public class LabelActivity extends BaseActivity {

	/**
	 * Focus frame that moves onto the poster view of the selected cell and turns transparent when
	 * the grid loses focus.
	 */
	private CFocusView fv;
	private CGridView grid;
	private CTextView tv_title, tv_total;
	private View subBtn;
	private ImageView img_sub;
	private CTextView txt_sub;
	/**
	 * Grows by one page for each non-empty 1001 message and is never cleared in this class.
	 */
	private List<ProgrameItemBean> videoList = new ArrayList<ProgrameItemBean>();
	private VideoTagGridAdapter adapter;
	/**
	 * The last selected cell, whose marquee and enlargement are undone when the selection moves or
	 * the grid loses focus.
	 */
	private View preSelectView;
	/**
	 * Written by the HTTP callback and read by MHandler for message 1001, so it holds only the
	 * most recent page.
	 */
	private SearchResultBean resultBean;
	private MHandler handler;
	private String tagKey = "";
	/**
	 * Offset of the next page request; it advances only in message 1001, by the size of the page
	 * just received.
	 */
	private int startindex = 0;
	/**
	 * Page size. Each request asks for 18 items starting at startindex. After two full pages
	 * startindex is 36.
	 */
	private int datanum = 18;
	private boolean notfy = true;
	private int total;
	/**
	 * Written both by the subscription check callback and by the button click; message 5 redraws
	 * the button from it.
	 */
	private boolean isSub = false;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_tag_lay);
		initBackground();
		// The starting intent must carry this bundle with "tag_key". "from" may be absent, and
		// that changes what a grid click does.
		tagKey = sourceId;
		from = sourceName;
		// The handler must exist before the requests below, because their callbacks post messages
		// to it. MHandler's no-argument constructor binds it to the current thread's looper, which
		// in onCreate is the main one.
		handler = new MHandler();
		// The views are set up before any request, so messages 1001 and 5 find the count label,
		// the adapter and the button ready.
		initView();
		// The subscription check runs before the first page loads. Its answer comes back through
		// message 5, so the button label starts out as "订阅" until that message arrives.
		isSlectSub();
		initData(tagKey, startindex, datanum);
	}

	private void initView() {
		fv = (CFocusView) findViewById(R.id.focus);
		fv.setImage(R.drawable.imagefocus_chan);
		fv.setMaxArea(110, -1, -1, -1);
		fv.setNew(new Rect(150, 684, 795, 924), true);
		tv_title = (CTextView) findViewById(R.id.tag_detail_title);
		tv_title.setText(tagKey);
		tv_total = (CTextView) findViewById(R.id.tv_num);
		subBtn = findViewById(R.id.ll_sub);
		img_sub = (ImageView) findViewById(R.id.iv_pic);
		txt_sub = (CTextView) findViewById(R.id.tv_state);
		subBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The flag and the label flip at once, without waiting for the server reply. A
				// failed request therefore leaves the label out of step with the server.
				if (isSub) {           //deleteSub
					deleteSub();
					isSub = false;
					img_sub.setImageResource(R.drawable.label_btn_add_selector);
					txt_sub.setText("订阅");
				} else {               //addSub
					addSub();
					isSub = true;
					img_sub.setImageResource(R.drawable.label_btn_cancel_selector);
					txt_sub.setText("取消订阅");
				}
			}
		});
		grid = (CGridView) findViewById(R.id.tag_detail_grid);
		// The adapter starts empty and receives pages only through setData in message 1001.
		adapter = new VideoTagGridAdapter(this, new ArrayList<ProgrameItemBean>());
		grid.setAdapter(adapter);
		// Scrolling near the end calls back into initData with the current startindex, which
		// fetches the next page.
		grid.setOnScrollListener(new AutoLoadListener(callBack));
		adapter.setOnNotifyDataSetChanged(new VideoTagGridAdapter.OnNotifyDataSetChanged() {
			@Override
			public void onNotifyDataSetChanged(View view) {
				// The cell the adapter reports is enlarged and remembered as preSelectView, so the
				// next selection change shrinks it again.
				VideoTagGridAdapter.ViewHolder viewHolder = (VideoTagGridAdapter.ViewHolder) view.getTag();
				if (viewHolder != null) {
					AnimUtils.startEnlargeScaleAnimation(viewHolder.pro);
					AnimUtils.startEnlargeScaleAnimation(viewHolder.name);
					preSelectView = view;
				}

			}
		});
		grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The previous cell is restored first: its marquee stops, its poster and name
				// shrink, and the name returns to the unselected colour.
				if (preSelectView != null) {
					VideoTagGridAdapter.ViewHolder viewHolder = (VideoTagGridAdapter.ViewHolder) preSelectView.getTag();
					if (viewHolder != null) {
						viewHolder.name.alwaysRun = false;
						viewHolder.name.setMarquee(false);
						AnimUtils.startNarrowScaleAnimation(viewHolder.pro);
						AnimUtils.startNarrowScaleAnimation(viewHolder.name);
						viewHolder.name.setTextColor(getResources().getColor(
								R.color.setting_fankui_color10));
					}
				}
				// The new cell then gets the focus frame, a running marquee, the selected colour
				// and the enlarge animation.
				VideoTagGridAdapter.ViewHolder viewHolder = (VideoTagGridAdapter.ViewHolder) view.getTag();
				if (viewHolder != null) {
					fv.setFocusView(viewHolder.pro);
					viewHolder.name.alwaysRun = true;
					viewHolder.name.setMarquee(true);
					MarqueeUtil.startMarquee(viewHolder.name);
					viewHolder.name.setTextColor(getResources().getColor(
							R.color.setting_fankui_color6));
					AnimUtils.startEnlargeScaleAnimation(viewHolder.pro);
					AnimUtils.startEnlargeScaleAnimation(viewHolder.name);
				}
				// Recorded even when the view has no holder; the restore step above skips such
				// views.
				preSelectView = view;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		grid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// On gaining focus, the frame goes to the grid's selected cell. A cell without
					// a holder gets the frame on the grid itself and is enlarged as a whole.
					View focusView = grid.getSelectedView();
					if (focusView != null) {
						VideoTagGridAdapter.ViewHolder viewHolder = (VideoTagGridAdapter.ViewHolder) focusView
								.getTag();
						if (viewHolder != null) {
							fv.setFocusView(viewHolder.pro);
							viewHolder.name.alwaysRun = true;
							viewHolder.name.setMarquee(true);
							AnimUtils
									.startEnlargeScaleAnimation(viewHolder.pro);
							AnimUtils
									.startEnlargeScaleAnimation(viewHolder.name);
						} else {
							fv.setFocusView(v);
							AnimUtils.startEnlargeScaleAnimation(focusView);
						}

						preSelectView = focusView;
					}
				} else {
					// On losing focus, the previous cell shrinks and the frame turns transparent.
					// preSelectView is kept, and nothing changes if no cell has been selected yet.
					if (preSelectView != null) {
						VideoTagGridAdapter.ViewHolder viewHolder = (VideoTagGridAdapter.ViewHolder) preSelectView
								.getTag();
						if (viewHolder != null) {
							viewHolder.name.alwaysRun = false;
							viewHolder.name.setMarquee(false);
							AnimUtils
									.startNarrowScaleAnimation(viewHolder.pro);
							AnimUtils
									.startNarrowScaleAnimation(viewHolder.name);
						}
						fv.setTransparency(true);
					}
				}
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no "from", the clicked vid is broadcast to the detail screen that opened
				// this one, and this screen closes. Otherwise a new activity opens for the item's
				// own action.
				if(TextUtils.isEmpty(from)) {
					Intent intent = new Intent(Constant.requestUpdateDetailAction);
					// position indexes videoList, which holds every loaded page in order. It must
					// stay aligned with the grid's items.
					intent.putExtra("update_detail_vid", videoList.get(position).getVid());
					sendBroadcast(intent);
					finish();
				} else {
					Bundle bundle = new Bundle();
					// The vid and videoType are passed to the new screen as content_id and
					// content_type.
					bundle.putLong("content_id", videoList.get(position).getVid());
					bundle.putString("content_type", videoList.get(position).getVideoType());
					startActionWithBundle(videoList.get(position).getAction(), bundle);
				}
			}
		});

	}

	/**
	 * The url argument is ignored. Each call requests datanum items from the current startindex,
	 * so a call made before message 1001 arrives asks for the same offset again.
	 */
	private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

		@Override
		public void execute(String url) {
			initData(tagKey, startindex, datanum);
		}
	};

	/**
	 * tagkey is sent inside a JSON object under "tag", and start and num are passed to the request
	 * unchanged.
	 */
	private void initData(String tagkey, int start, int num) {
		Log.e("tagdetail", tagkey);
		// Build the query with a JSON serializer so quotes in the tag stay escaped
		JSONObject query = new JSONObject();
		query.put("tag", tagkey);
		HttpRequest.getInstance().excute("getTagSearchList", App.epgUrl,
				start, num, query.toJSONString(),
				new HttpResponseListener() {

					@Override
					public void onSuccess(String result) {
						Log.e("tagdetail", "tag" + result);
						// Parsing happens in the listener callback. The views are touched only in
						// the handler through message 1001.
						resultBean = JSON.parseObject(result,
								SearchResultBean.class);
						handler.sendEmptyMessage(1001);
					}

					@Override
					public void onError(String errorCode) {
						// Errors are only logged; startindex stays where it was, so scrolling
						// again retries the same page.
						Log.e("tagdetail", "tag_error" + errorCode);
					}
				});
	}

	/**
	 * Runs on the main thread, so all view updates and changes to the paging state happen there.
	 * The codes are 1001 for a loaded page, 1002 for a reload and 5 for the subscribe button.
	 */
	@SuppressLint("HandlerLeak")
	private class MHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// Only a non-empty page changes state. An empty or failed page leaves startindex
				// where it was, so the next scroll asks for the same offset again.
				if (resultBean != null && resultBean.getSearchList() != null
						&& resultBean.getSearchList().size() > 0) {
					// total is the server's count over all pages, not the number loaded so far.
					total = resultBean.getTotalNum();
					// With a totalNum of 57 the header shows "(57)".
					tv_total.setText("(" + total + ")");
					// The adapter is handed only the newest page, while videoList keeps growing
					// with every page.
					adapter.setData(resultBean.getSearchList());
					// This is checked before the new page is added. notfy becomes false once more
					// than 18 items were already loaded, which is from the third page on.
					if (videoList.size() > 18) {
						notfy = false;
					}
					videoList.addAll(resultBean.getSearchList());
					// A short last page of 3 items after two full ones moves startindex from 36 to
					// 39; if the next request returns an empty page, startindex stays at 39.
					startindex = startindex
							+ resultBean.getSearchList().size();
				}
				break;

			// Message 1002 reloads from the current startindex with the same page size.
			case 1002:
				initData(tagKey, startindex, datanum);
				break;
			case 5:
				// isSub is read here, after a callback set it, and the image and label are chosen
				// to match.
				if (isSub) {
					img_sub.setImageResource(R.drawable.label_btn_cancel_selector);
					txt_sub.setText("取消订阅");
				} else {
					img_sub.setImageResource(R.drawable.label_btn_add_selector);
					txt_sub.setText("订阅");
				}
				break;
			}
		}
	}

	private void isSlectSub() {
		// With an empty tag no request is made and message 5 never comes, so the button keeps its
		// initial look.
		if (!TextUtils.isEmpty(tagKey)) {
			// Any successful reply counts as subscribed. Any error, including a network failure,
			// counts as not subscribed.
			HttpRequest.getInstance().excute("getRequestUserTagSubscribeGet",
					tagKey, new HttpResponseListener() {
						@Override
						public void onSuccess(String result) {
							isSub = true;
							handler.sendEmptyMessage(5);
						}

						@Override
						public void onError(String errorCode) {
							isSub = false;
							handler.sendEmptyMessage(5);
						}
					});
		}
	}

	private void deleteSub() {
		// Nothing is sent for an empty tag, and the caller still flips the flag and label.
		if (!TextUtils.isEmpty(tagKey)) {
			HttpRequest.getInstance().excute("deleteTagSubscribe", false,
					tagKey, new HttpResponseListener() {
						@Override
						public void onSuccess(String result) {
							// Event code 5 tells other screens that the tag subscriptions changed.
							// It is posted only on success.
							EventBus.getDefault().post(
									new UpdateCollectEvent(5));
						}

						@Override
						public void onError(String errorCode) {
						}
					});
		}
	}

	private void addSub() {
		if (!TextUtils.isEmpty(tagKey)) {
			// The request body is a RecordBean serialised by fastjson, with the tag key inside it.
			RecordBean record = new RecordBean();
			// The tag key travels in the record's videoType field.
			record.setVideoType(tagKey);
			String sub = JSON.toJSONString(record);
			Log.i("Lable", sub);
			HttpRequest.getInstance().excute("addTagSubscribe", sub,
					new HttpResponseListener() {

						@Override
						public void onSuccess(String result) {
							EventBus.getDefault().post(
									new UpdateCollectEvent(5));
						}

						// Failures are silent here and in deleteSub: no event is posted and the
						// button keeps its flipped state.
						@Override
						public void onError(String errorCode) {
						}
					});
		}
	}
}
