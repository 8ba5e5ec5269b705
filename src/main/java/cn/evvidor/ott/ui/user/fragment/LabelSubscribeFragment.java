/*
 * Shows the user's tag subscriptions as labels in an AutoLabelUI. onViewCreated wires the label
 * remove and click listeners, then calls initData, which empties videoList and requests the
 * subscription list. The HTTP callback stores the parsed result in dataList and posts message 2000
 * (no usable data) or 2001 (list present) to the handler, which rebuilds the labels on the thread
 * that created the fragment. The clear-confirmation dialog posts 2002 (clear all) or 2003 (delete
 * one label). After each handled message, initHeadView shows or hides the host activity's header
 * and the empty text to match videoList.
 */
package cn.evvidor.ott.ui.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.RecordBean;
import cn.evvidor.ott.bean.RecordListBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.user.HisAndColActivity;
import cn.evvidor.ott.ui.user.MessageDeleDialog;
import cn.evvidor.ott.ui.user.autoLabelview.AutoLabelUI;
import cn.evvidor.ott.ui.user.autoLabelview.Label;
import cn.evvidor.ott.utils.Lg;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class LabelSubscribeFragment extends BaseFragment {

	private AutoLabelUI autoLabelUI;
	private List<RecordBean> videoList;
	private RecordListBean dataList;
	private TextView emptyView;
	/**
	 * Passed as the second argument of the list request in initData, alongside offset 0.
	 */
	int pageNum = 100;
	private MessageDeleDialog messageDeleDialog;
	public static LabelSubscribeFragment newInstance() {
		return new LabelSubscribeFragment();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_label_subscribe, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emptyView = (TextView) view.findViewById(R.id.tv_empty);
		autoLabelUI = (AutoLabelUI) view.findViewById(R.id.label_view);
		videoList = new ArrayList<RecordBean>();
		dataList = new RecordListBean();

		autoLabelUI.setOnRemoveLabelListener(new AutoLabelUI.OnRemoveLabelListener() {
			@Override
			public void onRemoveLabel(Label removedLabel, int position) {
				// The false flag marks a single removal; the clear-all path in case 2002 passes
				// true.
				deleteLocalData(false,removedLabel.getText());
				RecordBean recordBean = new RecordBean();
				recordBean.setVideoType(removedLabel.getText());
				// Removes by equality against a bean that carries only the label text as its video
				// type.
				videoList.remove(recordBean);
				// Re-evaluated after the list shrinks, so removing the last label brings up the
				// empty view.
				initHeadView();
				
			}
		});
		autoLabelUI.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
			@Override
			public void onClickLabel(Label labelClicked) {
				Bundle b = new Bundle();
				// The detail screen receives the label text under "tag_key" and the origin marker
				// "sub".
				b.putString("tag_key",labelClicked.getText());
				b.putString("from","sub");
				((BaseActivity) getActivity()).startActivity(Action.getActionName(Action.OPEN_TAG_DETAIL), b);
			}
		});
		
		initData();
	}

	public void setData(List<RecordBean> datas){
		if(videoList !=null) {
			int size = videoList.size();

			for (int i = 0; i < size; i++) {
				RecordBean recordBean = videoList.get(i);
				String name = recordBean.getVideoType();
				autoLabelUI.addLabel(name, i);
			}
		}
	}

	private void initHeadView() {
		if (getActivity() == null) {
			return;
		}
		if (videoList == null || videoList.size() == 0) {
			((HisAndColActivity) getActivity()).setHeadVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			((HisAndColActivity) getActivity()).setHeadVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void loadListData(final int num,final int pageNum){	
		
		HttpRequest.getInstance().excute("getTagSubscribeList",num,pageNum,new HttpResponseListener() {

			@Override
			 public void onSuccess(String response) {
				 if (response == null) {
		                Lg.e("getTagSubscribeList response is null .");
		                handler.sendEmptyMessage(2000);
						System.out.println("response"+response);
		            }else{
		            	// Kept in the field rather than a local so the handler's case 2001 can
		            	// read it after the message is delivered.
		            	dataList = JSON.parseObject(response,RecordListBean.class);
		            	if(dataList == null) {
		            		Lg.e("getTagSubscribeList parseObject response result is null,response is invalid.");
		            		handler.sendEmptyMessage(2000);
							System.out.println("dataList"+String.valueOf(dataList));
		            	}else if(dataList.getVideoCollectList() == null){
		            		handler.sendEmptyMessage(2000);
		            	}else{
		            		handler.sendEmptyMessage(2001);
						}
		            }
		           
				}
			
			 @Override
	            public void onError(String error) {
	                Lg.e("getTagSubscribeList, onError --> " + (TextUtils.isEmpty(error) ? "invalid" : error));
	            }
		});
	}
	
	public void deleteLocalData(Boolean isDelete,String videotype){
		
		HttpRequest.getInstance().excute("deleteTagSubscribe",isDelete,videotype,new HttpResponseListener() {
			
			@Override
			public void onSuccess(String response) {
				
				
			}
			@Override
	           public void onError(String error) {
	               Lg.e("deleteTagSubscribe, onError --> " + (TextUtils.isEmpty(error) ? "invalid" : error));
	           }
	   }); 
	
	}
	/**
	 * Index of a label to give focus after a reload; -1 means no label is refocused.
	 */
	private int selection2 = -1;
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		 public boolean handleMessage(Message msg) {
			if (msg != null) {
				switch(msg.what){
			case 2000:
				autoLabelUI.clear();
				System.out.println("无数据显示");
				break;
			case 2001:
				// Appends to videoList; initData clears it first, so a full reload does not
				// duplicate entries.
				if (dataList.getVideoCollectList() != null) {
					videoList.addAll(dataList.getVideoCollectList());
				}
				int size = videoList.size();
				// Reuses label views by index, setting their text, and adds only the missing ones;
				// with 3 labels shown and 5 records, labels 0–2 get new text and 3–4 are added.
				for (int i = 0; i < size; i++) {
					RecordBean recordBean = videoList.get(i);
					String name = recordBean.getVideoType();
					if(autoLabelUI.getLabel(i)!=null){
						autoLabelUI.getLabel(i).setText(name);
					}else{
						autoLabelUI.addLabel(name, i);
					}
				}
				// True when selection2 is a valid index: with size 3, selection2 = 2 focuses label
				// 2, while selection2 = 5 falls back to label 0 in the else branch.
				if(selection2+1 <= size){
					if (!isHidden()){
						if(selection2 !=-1){
							autoLabelUI.getLabel(selection2).requestFocus();
						}
					}
				}else{
					if (!isHidden() && selection2 !=-1 &&autoLabelUI.getLabel(0)!=null){
						autoLabelUI.getLabel(0).requestFocus();
					}
				}
				// With 5 labels and 3 records, the loop below removes index 4 and then index 3.
				if(autoLabelUI.getChildCount()>size){
					// remove surplus labels from the end so indices stay valid
					for (int i = autoLabelUI.getChildCount() - 1; i >= size; i--) {
						autoLabelUI.removeViewAt(i);
					}
				}
				break;
			case 2002:
				// Sends the clear request with the true flag and the first record's type, then
				// empties both the labels and the list.
				deleteLocalData(true,videoList.get(0).getVideoType());
				autoLabelUI.clear();
				if(videoList != null){
					videoList.clear();
				}
				break;
			case 2003:
				autoLabelUI.deleteLabel();
				break;
				}
				// Runs after every message type, so the header and empty view always follow the
				// current list.
				initHeadView();
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;

		}
	});
	
	
	/**
	 * Clearing first keeps the append in case 2001 from stacking a new page on top of the old
	 * list.
	 */
	public void initData() {
		videoList.clear();
		loadListData(0, pageNum);
	}


	public void showDialog(boolean delete) {
		// With nothing subscribed, the dialog is never shown.
		if (videoList == null || videoList.size() == 0) {
			return;
		}
		// The dialog is built once and reused; its buttons only post messages, so list changes
		// happen in the handler.
		if (messageDeleDialog == null) {
			messageDeleDialog = new MessageDeleDialog.Builder(getActivity())
					.setTip("确认要清空标签订阅？")
					.setOnBtnClickListener(new MessageDeleDialog.Builder.onBtnClickListener() {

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
	public void update() {
		super.update();
		// Refreshes the header visibility whenever the host asks this fragment to update.
		initHeadView();
	}
}
