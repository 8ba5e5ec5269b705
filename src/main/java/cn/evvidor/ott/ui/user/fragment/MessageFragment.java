/*
 * Shows the user's messages in a grid with a movable focus frame, loading them in pages of
 * pageSize. onCreateView builds the grid and requests the first page. Scrolling through
 * AutoLoadListener requests further pages, using the current list size as the offset, until a
 * short page sets hasLoadedAll. Replies post 2000 (error) or 2001 (page, with its offset in arg1)
 * to the handler, and the delete dialog posts 2002 (clear all) or 2003 (delete the focused
 * message). EventBus registration, made in onCreate and undone in onDestroy, lets a
 * message-arrived event reload the list from offset 0.
 */
package cn.evvidor.ott.ui.user.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.UserMessageArrivedEvent;
import cn.evvidor.ott.bean.UserMsg;
import cn.evvidor.ott.bean.UserMsgList;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener;
import cn.evvidor.ott.ui.user.HisAndColActivity;
import cn.evvidor.ott.ui.user.MessageDeleDialog;
import cn.evvidor.ott.ui.user.adapter.MessageAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
	private static final String TAG = "MessageFragment";
	private View view;
	private GridView mGridView;
	private MessageAdapter mAdapter;
	private List<UserMsg> messageList;
	private UserMsgList msgList;
	private TextView emptyView;
	private MessageDeleDialog messageDeleDialog;
	/**
	 * Must be supplied through setFocusView before onCreateView, because initView calls it
	 * straight away.
	 */
	private CFocusView focusView ;

	public static MessageFragment newInstance() {
		MessageFragment fragment = new MessageFragment();
		return fragment;
	}

	/**
	 * Set by each reply once the server returns fewer items than requested; it stops further
	 * auto-loading.
	 */
	private boolean hasLoadedAll;

	/**
	 * Grid position of the selected message, used by case 2003; it resets to 0 when the grid loses
	 * focus.
	 */
	private int focusPos;
	/**
	 * Frame offset computed in initView and reapplied in update.
	 */
	private int offset;

	@Override
	public void setFocusView(CFocusView focus) {
		focusView = focus;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_message_frag, container, false);
		initView();
		loadData(0, pageSize);
		return view;
	}

	private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

		@Override
		public void execute(final String url) {

			// Offset is the number already loaded: after 30 messages, the next request starts at
			// 30.
			if (!hasLoadedAll && messageList != null) {


				loadData(messageList.size(), pageSize);
			}
		}
	};

	private void initView() {
		focusView.setImage(R.drawable.imagefocus2);

		Bitmap bm =  BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.imagefocus2);
		// The 7L keeps the multiplication in long; a 180-pixel-high image gives 7 * 180 / 90 = 14.
		offset = (int)(7L * bm.getHeight()/90);
		focusView.setFocusOffset(offset);
		mGridView = (GridView) view.findViewById(R.id.gv_messages);
		emptyView = (TextView) view.findViewById(R.id.tv_empty);
		mAdapter = new MessageAdapter(getActivity());
		messageList = new ArrayList<>();
		mAdapter.setData(messageList);
		mGridView.setAdapter(mAdapter);
		mGridView.requestFocus();
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		mGridView.setOnScrollListener(autoLoadListener);
		mGridView.setVerticalSpacing(DisplayUtils.getPxAdaptValueBaseOnHDpi(12));

		mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (view != null) {
					focusView.setFocusView(view);
					focusPos = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					View selectedView = mGridView.getSelectedView();
					if (selectedView != null) {
						focusView.setFocusView(selectedView);
						focusPos = mGridView.getSelectedItemPosition();
					}
				} else {
					// Losing focus hides the frame by making it transparent rather than removing
					// it.
					focusView.setTransparency(true);
					focusPos = 0;
				}

			}
		});

	}

	/**
	 * The field initializer runs at construction, before onCreateView uses the value for the first
	 * page.
	 */
	private int pageSize = 30;




	private void delUserMessageById(final Long msgId) {
		// Fire-and-forget call with no listener, so the result is not observed.
		HttpRequest.getInstance().excute("delUserMessageById",msgId);
	}

	public void loadData(int num, int pageNum) {
		HttpRequest.getInstance().excute("getUserMessageList", num, pageNum, new HttpResponseListener() {


			@Override
			public void onSuccess(String response) {

				if (response == null) {
					Lg.e(TAG, "getUserMessageList response is null .");
					handler.sendEmptyMessage(2000);
					
				}else{
					// The local shadows the field and travels to the handler as the message
					// object.
					UserMsgList msgList = JSON.parseObject(response,UserMsgList.class);
					if(msgList == null) {
						Lg.e(TAG, "getUserMessageList parseObject response result is null,response is invalid.");
						handler.sendEmptyMessage(2000);
						
					}else{
						// Requesting 30 and receiving 12 sets it true; receiving 30 leaves it
						// false, so another page may follow.
						hasLoadedAll = msgList.getUserMsgList() == null
								|| msgList.getUserMsgList() != null && pageNum > msgList.getUserMsgList().size();
						// arg1 carries the request offset, so the handler can tell a fresh load
						// from an appended page.
						handler.obtainMessage(2001, num, 0, msgList).sendToTarget();
					}
				}

			}

			@Override
			public void onError(String error) {
				Lg.i("TAG","getUserMessageList-error--:"+error);
			}
		});
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
					case 2000:
						emptyView.setText(R.string.data_error);
						break;
					case 2001:
						emptyView.setText(R.string.listempty_message);
						// Offset 0 means a first load or a reload after a new message, so the list
						// is replaced rather than appended to.
						if (msg.arg1 == 0) {
							messageList.clear();
						}
						if (((UserMsgList) msg.obj).getUserMsgList() != null) {
							messageList.addAll(((UserMsgList) msg.obj).getUserMsgList());
							mAdapter.notifyDataSetChanged();
						}else {
							mAdapter.notifyDataSetChanged();
						}
						break;
					case 2002:
						delUserMessageById(0l);
						mAdapter.clear();
						messageList.clear();
						break;
					case 2003:
						// The bounds check covers a focusPos left over from a larger list.
						if (messageList != null && messageList.size() > focusPos &&messageList.get(focusPos)!= null ){
							delUserMessageById(messageList.get(focusPos).getMsgID());
							messageList.remove(focusPos);
							mAdapter.notifyDataSetChanged();
							initHeadView();
						}

						break;
					default:
						break;
				}
				// Runs after every message so the empty view and header follow the current list.
				initHeadView();
			}
			return false;

		}

	});

	private void initHeadView() {
		// The cast fails if the host is not HisAndColActivity or is detached; the exception is
		// printed and ignored.
		try {
			if (messageList == null || messageList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				((HisAndColActivity) getActivity()).setHeadVisibility(View.INVISIBLE);
			} else {
				emptyView.setVisibility(View.INVISIBLE);
				((HisAndColActivity) getActivity()).setHeadVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 当收到新消息时间
	 */
	public void onEventMainThread(UserMessageArrivedEvent event) {
		// messageList is non-null only after initView, so events that arrive before the view is
		// built are ignored.
		if (event != null&&event.isMsgArrived()) {
			if(messageList != null){
				loadData(0,pageSize);
			}

		}else{
			Lg.e("LoginActivity"," event is null.");
		}
	}

	@Override
	public void update() {
		super.update();
		initHeadView();
		// Restores this fragment's frame image and offset on the focus view it was given.
		focusView.setImage(R.drawable.imagefocus2);
		focusView.setFocusOffset(offset);
	}

	public void showDialog(boolean delete) {
		if (messageList == null || messageList.size() == 0) {
			return;
		}
		// Built once; the buttons only dismiss and post messages, leaving all list changes to the
		// handler.
		if (messageDeleDialog == null) {
			messageDeleDialog = new MessageDeleDialog.Builder(getActivity()).setOnBtnClickListener(new MessageDeleDialog.Builder.onBtnClickListener() {

				@Override
				public void onDelete() {
					messageDeleDialog.dismiss();
					handler.sendEmptyMessage(2003);
				}

				@Override
				public void onClear() {
					messageDeleDialog.dismiss();
					handler.sendEmptyMessage(2002);

				}
			}).create();
		}
		messageDeleDialog.setDeleteFocusable(delete);
		messageDeleDialog.show();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus stops delivering events to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
}
