/*
 * Shows either the watch history or the favourites as a grid, chosen by the
 * activity_load_fragment_extra string, and lets the user delete single records or all of them.
 * onCreate picks the list and delete request names, initView wires the grid, and onResume loads
 * the first page of 20. Further pages of 30 are fetched by the auto-load callback as the grid
 * scrolls. Each list response is parsed into dataList and handed to the handler, which fills
 * videoList, the list the adapter was built over. The MENU key toggles edit mode, in which a click
 * deletes the clicked record, and BACK leaves it.
 */
package cn.evvidor.ott.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.RecordBean;
import cn.evvidor.ott.bean.RecordListBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener;
import cn.evvidor.ott.ui.player.widgets.PlayerPayDialog;
import cn.evvidor.ott.ui.user.adapter.VideoGridAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.RecycleBitmap;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * HisAndColActivity
 * 	the history or collection record list view.
 */
public class CHisAndColActivity extends BaseActivity implements View.OnClickListener ,View.OnFocusChangeListener{	
		private static final String TAG = "HisAndColActivity";
		private VideoGridAdapter mAdapter;
		private GridView mGridView;
		/**
		 * Toggled by MENU and reset by BACK or by deleting everything; onEditMode pushes it to the
		 * adapter and to the tip and delete bars.
		 */
		private boolean isEditMode;
		private TextView emptyView;
		private RelativeLayout deleLayout;
		private RelativeLayout tipLayout;
		
		/**
		 * Holds the last parsed page. The handler reads this field when it runs, not a copy sent
		 * with the message.
		 */
		private RecordListBean dataList;
		private List<RecordBean> videoList;
		private PlayerPayDialog p_dialog;
		private String getListRequest;
		private String deleteDataRequest;
		private String title;
		private Intent mIntent;
		private View view;
		private View preSelectView;
		/**
		 * Kept through edit mode so the BACK path can restore the selection. The handler sets it
		 * to 0 when nothing is selected.
		 */
		private int selectedItemPosition;
		private String emptyString;
		private boolean showProgress = true;
		private CFocusView focusView;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.user_chisandcol_activity);
			mIntent = getIntent();
			String loadFragType = mIntent.getStringExtra("activity_load_fragment_extra");
			
			// On an empty or unknown type, onCreate returns after setting the layout and initView
			// never runs, so no view fields are set.
			if (TextUtils.isEmpty(loadFragType)) {
				Lg.e("start HisAndColActivity params is invalid.");
				return;
			}else if (loadFragType.equalsIgnoreCase("user_history_fragment")) {
				showProgress = true;
				title = "观看记录";
				getListRequest = "getLocalRecordList";
				deleteDataRequest = "deleteLocalRecord";
				emptyString = getResources().getString(R.string.listempty_history);
			}else if (loadFragType.equalsIgnoreCase("user_favorite_fragment")) {
				showProgress = false;//收藏夹 不显示
				title = "我的收藏";
				getListRequest = "getLocalCollectList";
				deleteDataRequest = "deleteLocalCollect";
				emptyString = getResources().getString(R.string.listempty_favorite);
			}else {
				return;
			}
			initView();
		}

		public void initView() {
			initBackGround();
			focusView = (CFocusView) findViewById(R.id.focus);
			if(App.appType == AppType.chan){
				focusView.setImage(R.drawable.imagefocus_chan);
			}else{
				focusView.setImage(R.drawable.imagefocus);
			}
			
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			tvTitle.setText(title);
			tipLayout = (RelativeLayout) findViewById(R.id.rl_tip);
			deleLayout = (RelativeLayout) findViewById(R.id.rl_dele);
			deleLayout.setOnFocusChangeListener(this);
			deleLayout.setOnClickListener(this);
			mGridView = (GridView) findViewById(R.id.gv_videos);
			emptyView = (TextView) findViewById(R.id.tv_empty);
			emptyView.setText(emptyString);
			videoList = new ArrayList<RecordBean>();
			// The handler fills this same list object in place and then notifies the adapter.
			mAdapter = new VideoGridAdapter(CHisAndColActivity.this, videoList);
			
			mAdapter.showProgress(showProgress);
			
			mGridView.setAdapter(mAdapter);
			// The scroll listener calls callBack, which asks for the next page only while more
			// data may remain.
			AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
			mGridView.setOnScrollListener(autoLoadListener);
			mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The previously selected cell is shrunk, and its name stops scrolling and
					// moves to an offset equal to its scaleY. The new cell is enlarged and framed
					// by focusView, and its name is lifted by a further 7 HDPI units.
					if (preSelectView != null) {
						VideoGridAdapter.ViewHolder holder = (VideoGridAdapter.ViewHolder) preSelectView.getTag();
						if (holder != null) {
							holder.name.alwaysRun = false;
							holder.name.setMarquee(false);
							AnimUtils.startNarrowScaleAnimation(holder.pro);
							ViewPropertyAnimator.animate(holder.name).setDuration(250).translationY(holder.name.getScaleY()).start();
						}else {
							AnimUtils.startNarrowScaleAnimation(preSelectView);
						}
					}
					VideoGridAdapter.ViewHolder holder = (VideoGridAdapter.ViewHolder) view.getTag();
					if (holder != null) {
						focusView.setFocusView(holder.pro);
						holder.name.alwaysRun = true;
						holder.name.setMarquee(true);
						Utils.startMarquee(holder.name);
						AnimUtils.startEnlargeScaleAnimation(holder.pro);
						ViewPropertyAnimator.animate(holder.name).setDuration(250).translationY(holder.name.getScaleY() + DisplayUtils.getPxOnHDpi(7)).start();
					}else{
						focusView.setFocusView(view);
						AnimUtils.startEnlargeScaleAnimation(view);
					}
					preSelectView = view;
					selectedItemPosition = position;
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			
			mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// On gaining focus the grid re-applies the selected-cell effects without
					// waiting for a selection event. On losing focus only the last selected cell
					// is shrunk.
					if (hasFocus) {
						View selectedView = mGridView.getSelectedView();
						if(selectedView != null){
							VideoGridAdapter.ViewHolder holder = (VideoGridAdapter.ViewHolder) selectedView.getTag();
							if (holder != null) {
								focusView.setFocusView(holder.pro);
								holder.name.alwaysRun = true;
								holder.name.setMarquee(true);
								AnimUtils.startEnlargeScaleAnimation(holder.pro);
								ViewPropertyAnimator.animate(holder.name).setDuration(250).translationY(holder.name.getScaleY() + DisplayUtils.getPxOnHDpi(7)).start();
							}else {
								focusView.setFocusView(view);
								AnimUtils.startEnlargeScaleAnimation(selectedView);
							}
							preSelectView = selectedView;
						}
					}else{
						if(preSelectView!=null){
							VideoGridAdapter.ViewHolder holder = (VideoGridAdapter.ViewHolder) preSelectView.getTag();
							if (holder != null) {
								holder.name.alwaysRun = false;
								holder.name.setMarquee(false);
								AnimUtils.startNarrowScaleAnimation(holder.pro);
								ViewPropertyAnimator.animate(holder.name).setDuration(250).translationY(holder.name.getScaleY()).start();
							}else {
								AnimUtils.startNarrowScaleAnimation(preSelectView);
							}
						}
					}
				}
			});
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// In edit mode a click deletes that one record by its vid, removes it from
						// the adapter and refreshes the empty text. Otherwise it opens the
						// record's action with its id and type.
						if (mAdapter.isEditMode()) {
								deleteLocalData(false, videoList.get(position).getVid());
								mAdapter.removeItem(position);
								initHeadView();
						}else{
							Bundle b = new Bundle();
							b.putLong("content_id",videoList.get(position).getVid());
							b.putString("content_type",videoList.get(position).getVideoType());
							startActivity(videoList.get(position).getAction(),b);
						}
				}
			});
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only the delete bar gaining focus is handled: the focus frame is made transparent,
			// and losing focus leaves it as it is.
			if (v.getId() == R.id.rl_dele) {
				if(hasFocus){
					focusView.setTransparency(true);
				}
			}
		}

		public void onEditMode(boolean isEditMode) {
			// Does nothing until initView has created the adapter.
			if (mAdapter != null) {
				mAdapter.onEditMode(isEditMode);
				initdeleteTip(isEditMode);
			}
		}
		
		public void initdeleteTip(boolean isDele) {
			if (isDele) {
				tipLayout.setVisibility(View.GONE);
				deleLayout.setVisibility(View.VISIBLE);
			}else {
				tipLayout.setVisibility(View.VISIBLE);
				deleLayout.setVisibility(View.GONE);
			}
		}
		
		private final static int HANDLE_DATA_EMPTY = 0x7D0;
		private final static int HANDLE_DATA_SUCCESS = 0x7D1;
		private final static int HANDLE_DATA_FOCUS = 0x7D2;
		/**
		 * Runs the UI updates for the list requests and for the BACK key. After any non-null
		 * message it refreshes the empty view and stores the grid's current selection.
		 */
		private Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg != null) {
					switch (msg.what) {
					case HANDLE_DATA_EMPTY:
						emptyView.setText(R.string.data_error);
						break;
					case HANDLE_DATA_SUCCESS: {
						emptyView.setText(emptyString);
							// arg1 carries the request's start, so only a first-page load clears
							// the list. A null page still notifies the adapter, so the grid
							// redraws.
							if (msg.arg1 == 0) {
								videoList.clear();
							}
							if (dataList.getVideoCollectList() != null) {
								videoList.addAll(dataList.getVideoCollectList());
								mAdapter.setSelectItem(mGridView.getSelectedItemPosition());
								mAdapter.notifyDataSetChanged();
							}else {
								mAdapter.notifyDataSetChanged();
							}
					}
						break;
					case HANDLE_DATA_FOCUS:{
						// Refocuses and reselects first, then leaves edit mode 400 ms later
						// through a new handler. The case then falls through to default, which
						// only breaks.
						mGridView.requestFocus();
						mGridView.setSelection(selectedItemPosition);
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								isEditMode = false;
								onEditMode(isEditMode);
							}
						}, 400);
					}
					default:
						break;
					}
					initHeadView();
					selectedItemPosition = mGridView.getSelectedItemPosition();
					// getSelectedItemPosition returns AdapterView.INVALID_POSITION (-1) when
					// nothing is selected, so 0 is stored instead.
					if(selectedItemPosition<0){
						selectedItemPosition = 0;
					}
				}
				return false;
			}
		});

		private void initHeadView() {
			if (videoList == null || videoList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.INVISIBLE);
			}
		}
		
		private boolean hasLoadedAll = false;

		public void loadListData(final int start, final int count) {
			HttpRequest.getInstance().excute(getListRequest, start, count, new HttpResponseListener() {

				@Override
				public void onSuccess(String response) {
					if (response == null) {
						Lg.e(TAG, getListRequest + " response is null .");
						handler.sendEmptyMessage(HANDLE_DATA_EMPTY);
					} else {
						dataList = JSON.parseObject(response, RecordListBean.class);
						if (dataList == null) {
							Lg.e(TAG, getListRequest + " parseObject response result is null,response is invalid.");
							handler.sendEmptyMessage(HANDLE_DATA_EMPTY);
						} else {
							// A page shorter than count marks the end. For example,
							// loadListData(0, 20) returning 15 records sets hasLoadedAll, so
							// scrolling asks for nothing more. Returning 20 records leaves it
							// false, and the next scroll asks for start 20, count 30.
							if (dataList.getVideoCollectList() == null || (dataList.getVideoCollectList() != null && dataList.getVideoCollectList().size() < count)) {
								hasLoadedAll = true;
							} else {
								hasLoadedAll = false;
							}
							// A start of 0 reloads from the top; the start travels with the success
							// message, which clears the list before it appends the new page.
							handler.obtainMessage(HANDLE_DATA_SUCCESS, start, 0).sendToTarget();
						}
					}
				}

				// Errors are ignored; the list and empty text stay as they were.
				@Override
				public void onError(String error) {
					
				}
			});

		}
		
	
		
		/**
		 * isAllDel true with vid 0 deletes every record of the current kind. The response is only
		 * logged, and callers update the grid right away instead of waiting for it.
		 */
		public void deleteLocalData(Boolean isAllDel,Long vid){
			HttpRequest.getInstance().excute(deleteDataRequest,isAllDel, vid, new HttpResponseListener() {
			
				@Override
				public void onSuccess(String response) {
					if (response == null) {
						Lg.e(TAG, deleteDataRequest + " response is null .");
					}else{
						Log.i("TAG", deleteDataRequest+":"+response);
					}
				}
				
				@Override
				public void onError(String error) {
					
				}
			});
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// MENU toggles edit mode only while focus is inside the grid, and the event still goes
			// on to super.
			View view = mGridView.findFocus();
			if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && view != null) {
				// 按下遥控menu键改变编辑模式
				isEditMode = !isEditMode;
				onEditMode(isEditMode);
			}else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN && isEditMode){
				handler.sendEmptyMessage(HANDLE_DATA_FOCUS);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_dele:
				// The confirm dialog is built once and reused on later clicks.
				if (p_dialog != null) {
					p_dialog.show();
					break;
				}
				p_dialog = new PlayerPayDialog(this, R.style.NoneDialog, R.string.record_title, R.string.record_leftbtn, R.string.video_rightbtn, new PlayerPayDialog.PayDialogBtnClickCallback() {
				
					@Override
					public void btnClick(int key) {
						// Key 1 confirms: everything is deleted, the adapter emptied, the empty
						// text shown and edit mode left. Any other key only dismisses.
						if (key == 1) {
							p_dialog.dismiss();
							deleteLocalData(true, 0L);
							mAdapter.clear();
							initHeadView();
							isEditMode = false;
							onEditMode(isEditMode);
						}else {
							p_dialog.dismiss();
						}
					}
				});
				p_dialog.show();
				break;

			default:
				break;
			}
		}
		private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			
			@Override
			public void execute(String url) {
				 // Nothing is loaded while the list is empty, so the first page comes only from
				 // onResume. The next start is the count of records already shown.
				 if (!hasLoadedAll && videoList.size() != 0) {
					 loadListData(videoList.size(),30);
				}
			}
		};
		
		@Override
		public void onResume() {
			super.onResume();
			// Every resume reloads from start 0, which the handler treats as a reload that clears
			// the current list.
			loadListData(0, 20);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			RecycleBitmap.recycleViewGroup(mGridView, new int[]{R.id.iv_pro_pic});
		}

	}
