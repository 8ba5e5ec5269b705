/*
 * A horizontal row of adapter-built items, each with an upper and a lower image, that moves focus
 * between items with the D-pad and reports the focused item's media URL and title to a
 * ScrollItemFocusListener. initDatas stores the adapter and builds every item up front through
 * initFirstScreenChildren, which records each view in mViewPos and mView and leaves position and
 * maxCurrentIndex at the last index. Key presses call playNextVideo, which steps position, looks
 * the item up in mView, notifies the listener and requests focus on it. Each item's focus listener
 * then swaps which half shows its cover layer. initDatas must run before any key press, because
 * playNextVideo reads mAdapter and mView.
 */
package com.torbedex.suntv.news.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.adapter.HorizontalScrollViewAdapter;
import com.torbedex.suntv.news.client.bean.SpecialSubjectDetailBean;
import com.torbedex.suntv.news.client.inteface.ScrollItemFocusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener{
	private HorizontalScrollViewAdapter mAdapter;
	private static final String TAG = "MyHorizontalScrollView";
	/**
	 * Item width in pixels, used to work out mCountOneScreen and as the scroll offset in
	 * loadPreImg.
	 */
	private int mChildWidth = 240;
	private int mChildHeight = 180;
	// 中间的容器
	private LinearLayout mContainer;
	/**
	 * Screen width in pixels, read once in the constructor.
	 */
	private int mScreenWitdh;

	private int mCountOneScreen;
	private int mCurrentIndex;
	private int mFristIndex;
	private View mFirstView;

	private View above_layer;
	private View below_layer;

	private View above_linear = null;
	private View below_linear = null;
	private View above_img = null;

	private View below_img = null;

	private View first_above_img = null;

	private View first_below_img = null;
	/**
	 * Every view that bigAnim or animChange starts animating, kept so clearAnim can stop them.
	 */
	private List<View> viewAnimList = new ArrayList<View>();
	/**
	 * 保存View与位置的键值对
	 */
	private Map<View, Integer> mViewPos = new HashMap<View, Integer>();

	/**
	 * Index-to-view lookup that playNextVideo reads; it is the reverse of mViewPos, which onClick
	 * uses.
	 */
	private Map<Integer, View> mView = new HashMap<Integer, View>();
	public interface CurrentImageChangeListener
	{
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener
	{
		void onClick(View view, int pos);
	}

	private OnItemClickListener mOnClickListener;

	private CurrentImageChangeListener mListener;
	
	/**
	 * Handles no message types; every message falls through to default.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	};

	/**
	 * Reads the default display's pixel width here so that initDatas can size the first screen.
	 */
	public MyHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWitdh = outMetrics.widthPixels;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The layout must give this view a LinearLayout as its first child, or the cast throws.
		mContainer = (LinearLayout) getChildAt(0);

	}
	/**
	 * Shifts the window one item forward: drops the first child and its mViewPos entry, then
	 * appends the adapter view for the next index. It returns without change when mCurrentIndex is
	 * already the adapter's last index.
	 */
	protected void loadNextImg()
	{
		Log.i(TAG, "loadNextImg开始执行--");
		Log.i(TAG, "mCurrentIndex = "+mCurrentIndex);
		// 数组边界值计算
		if (mCurrentIndex == mAdapter.getCount() - 1)
		{
			return;
		}

		scrollTo(0, 0);
		mViewPos.remove(mContainer.getChildAt(0));
		// 移除第一张图片，且将水平滚动位置置0
		mContainer.removeViewAt(0);

		// 获取下一张图片，且加入容器中
		mCurrentIndex = mCurrentIndex + 1;
		Log.i(TAG, "mCurrentIndex...."+mCurrentIndex);
		View view = mAdapter.getView(mCurrentIndex, null, mContainer);
		mContainer.addView(view);
		mViewPos.put(view, mCurrentIndex);

		// A fresh view for adapter index 0 is appended after the next item, and mFristIndex
		// advances by one.
		View firstview = mAdapter.getView(0, null, mContainer);
		firstview.setFocusable(true);
		mContainer.addView(firstview);
		mFristIndex++;
		if (mListener != null)
		{
			notifyCurrentImgChanged();
		}
		Log.i(TAG, "loadNextImg-执行完毕");
	}

	/**
	 * Shifts the window one item back. It does nothing when mFristIndex is 0 or the computed index
	 * is negative. Example: mCurrentIndex 7 and mCountOneScreen 5 insert adapter item 2 at the
	 * front.
	 */
	protected void loadPreImg()
	{
		if (mFristIndex == 0)
			return;
		int index = mCurrentIndex - mCountOneScreen;
		if (index >= 0)
		{

			int oldIndex = mContainer.getChildCount() - 1;
			mViewPos.remove(mContainer.getChildAt(oldIndex));
			mContainer.removeViewAt(oldIndex);

			View view = mAdapter.getView(index, null, mContainer);
			view.setFocusable(true);
			mViewPos.put(view, index);
			// Inserting at the front pushes the content right by one item, so the scroll that
			// follows moves left by mChildWidth to keep the visible items in place.
			mContainer.addView(view, 0);
			view.setOnClickListener(this);

			// 水平滚动位置向左移动View的宽度个像素
			scrollTo(mChildWidth, 0);
			mCurrentIndex--;
			mFristIndex--;
			if (mListener != null)
			{
				notifyCurrentImgChanged();
			}
		}
	}


	/**
	 * Reports mFristIndex together with the container's first child; callers check that mListener
	 * is non-null first.
	 */
	public void notifyCurrentImgChanged()
	{
		for (int i = 0; i < mContainer.getChildCount(); i++)
		{
		}
		mListener.onCurrentImgChanged(mFristIndex, mContainer.getChildAt(0));
	}


	public void initDatas(HorizontalScrollViewAdapter adapter)
	{
		mAdapter = adapter;
		// With a 1920 px screen, 1920 / 240 = 8, which is non-zero, so every adapter item is
		// built. Only a screen narrower than 240 px gives 0 and builds just 1 item.
		mCountOneScreen = mScreenWitdh / mChildWidth==0? mScreenWitdh / mChildWidth+1:adapter.getCount();
		LogUtils.i("mAdapter.getCount()..."+adapter.getCount());
		initFirstScreenChildren(mCountOneScreen);

	}

	/**
	 * 加载首页数据
	 * 
	 * @param mCountOneScreen
	 */
	@SuppressLint("ResourceAsColor")
	public void initFirstScreenChildren(int mCountOneScreen)
	{
		// The container and mViewPos are reset, but mView is only overwritten index by index, so
		// entries at or beyond the new count stay from any earlier call.
		mContainer = (LinearLayout) getChildAt(0);
		mContainer.removeAllViews();
		mViewPos.clear();
		
		for (int i = 0; i < mCountOneScreen; i++)
		{
			final View view = mAdapter.getView(i, null, mContainer);
			// The adapter's entry list must hold at least mCountOneScreen entries, or get(i)
			// throws IndexOutOfBoundsException.
			final ArrayList<SpecialSubjectDetailBean.MsgEntity.DataEntity.EntryEntity> entryEntity = mAdapter.getEntryEntity();
			final String mediaUrl = entryEntity.get(i).getMedia().getContent().getUrl();	
			final String mediaTitle = entryEntity.get(i).getTitle();	
			// Only the last item gets initial focus and the grow animation. An odd count puts the
			// last index on an even number and uses the upper image (count 5 gives index 4,
			// upper). An even count uses the lower image (count 4 gives index 3, lower). This
			// matches the even/odd rule in playNextVideo.
			if(i == mCountOneScreen-1){
				LogUtils.i("mCountOneScreen%2!=0.."+(mCountOneScreen%2!=0));
				
				if(mCountOneScreen%2!=0){
					first_above_img = (ImageView) view.findViewById(R.id.above_subject_img);
					above_layer = (RelativeLayout) view.findViewById(R.id.above_layer);
					above_layer.setVisibility(View.GONE);
					first_above_img.requestFocus();
					bigAnim(first_above_img,true,mediaUrl,mediaTitle,true,i);
				}else{
					first_below_img= (ImageView) view.findViewById(R.id.below_subject_img);
					below_layer = (RelativeLayout) view.findViewById(R.id.below_layer);
					below_layer.setVisibility(View.GONE);
					first_below_img.requestFocus();
					bigAnim(first_below_img,true,mediaUrl,mediaTitle,false,i);
				}	
			}
			// Fires on both gaining and losing focus, and focusChangeListener only logs the flag,
			// so both toggle the cover layers.
			view.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean tag) {
					LogUtils.i("执行焦点改变..");
					focusChangeListener(v,tag,mediaUrl,mediaTitle);
				}
			});
			view.setFocusable(true);
			view.setOnClickListener(this);
			mContainer.addView(view);
			mViewPos.put(view,i);
			mView.put(i, view);
			// After the loop, mCurrentIndex, position and maxCurrentIndex all hold the last built
			// index, so key navigation starts from the rightmost item.
			mCurrentIndex = i;	
			position=i;
			maxCurrentIndex = i;
		}
		if(mListener!=null)
		{
			notifyCurrentImgChanged();
		}

	}
	
	private int scrollDistance = 0;
	
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Keeps the last delta the framework computed for bringing a child on screen, so
		// getScrollDistance can report it.
		scrollDistance = super.computeScrollDeltaToGetChildRectOnScreen(rect);
		LogUtils.i("scrollDistance:"+scrollDistance);
		return scrollDistance;
	}

	public int getScrollDistance() {
		return scrollDistance;
	}
	
	@Override
	public void onClick(View v) {
		// Every child's background is reset to white before the click is reported. The clicked
		// view must be in mViewPos, since its Integer position is unboxed.
		if (mOnClickListener != null) {	
			for(int i=0; i<mContainer.getChildCount(); i++){
				mContainer.getChildAt(i).setBackgroundColor(Color.WHITE);
			}
			mOnClickListener.onClick(v, mViewPos.get(v));
		}
	}

	public void setOnItemClickListener(OnItemClickListener mOnClickListener)
	{
		this.mOnClickListener = mOnClickListener;
	}

	public void setCurrentImageChangeListener(
			CurrentImageChangeListener mListener)
	{
		this.mListener = mListener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down is intercepted. Key-up and keys not listed here go to the normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int scrollX = this.getScrollX();
			switch (event.getKeyCode()) {
			// Left and down both step back (direction 0), and right steps forward (direction 1).
			// Each is consumed, so the framework's own focus search never runs for these keys.
			case KeyEvent.KEYCODE_DPAD_LEFT:	
				playNextVideo(0);
				LogUtils.i("KEYCODE_DPAD_LEFT..."+position);

				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:	
				playNextVideo(1);
				LogUtils.i("KEYCODE_DPAD_RIGHT..."+position);
				if (scrollX < mChildWidth) {
					
				} 

				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				playNextVideo(0);
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:

				// Up steps forward only from an odd (lower-half) position. From an even position
				// it returns false without calling super, so the key is neither handled nor passed
				// on.
				if(position % 2 != 0){			
					playNextVideo(1);
					return true;
				}
				
				return false;
			}
			
		}
		return super.dispatchKeyEvent(event);
	}
	private ScrollItemFocusListener scollItemFocusListener;

	
	public void setOnScollItemFocusListener(ScrollItemFocusListener listener)
	{
		this.scollItemFocusListener = listener;
	}
	private void bigAnim(final View view,final boolean flag,final String mediaUrl,final String mediaTitle,final boolean tag,final int pos){
		Animation anim = AnimationUtils.loadAnimation(getContext(),
				R.anim.subject_img_big);
		// The animation starts only if the view already holds focus, which is why
		// initFirstScreenChildren requests focus just before calling this. The listener is
		// notified when the animation ends, not when it starts.
		if (view != null && view.hasFocus()) {
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					scollItemListener(view,flag,mediaUrl,mediaTitle,tag,pos);
				}
			});
			LogUtils.i("第一个播放的view.."+pos);
			view.startAnimation(anim);
			viewAnimList.add(view);
		}
		
	}
	
	/**
	 * Animates whichever of the two images holds focus, checking the upper one first.
	 */
	private void animChange(final View above_view,final View below_view,final boolean flag,final String mediaUrl,final String mediaTitle,final boolean tag) {

		Animation anim = AnimationUtils.loadAnimation(getContext(),
				R.anim.subject_img_big);
	
		if (above_view != null && above_view.hasFocus()) {
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					scollItemListener(above_view,flag,mediaUrl,mediaTitle,tag,position);					
				}
			});
			above_view.startAnimation(anim);
			viewAnimList.add(above_view);		
		} else if (below_view != null && below_view.hasFocus()) {
			// In the lower-image case the listener is called once right away and again when the
			// animation ends.
			scollItemListener(below_view,flag,mediaUrl,mediaTitle,tag,position);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					scollItemListener(below_view,flag,mediaUrl,mediaTitle,tag,position);
				}
			});
			below_view.startAnimation(anim);
			viewAnimList.add(below_view);
		}
	}
	
	private void scollItemListener(View above_view,boolean flag,
			String mediaUrl, String mediaTitle,boolean tag,int pos) {
		LogUtils.i("flag..."+flag);
		// Nothing is reported when no listener is set or the view is null.
		if(scollItemFocusListener!=null){
			if(above_view!=null)
				scollItemFocusListener.onFocusItem(above_view,flag,mediaUrl,mediaTitle,tag,pos);	
		}
	}
	
	public void clearAnim(){
		// Stops the animation on every view recorded so far; the list itself is kept.
		if(viewAnimList!=null&& viewAnimList.size()>0){
			for(int i=0;i<viewAnimList.size();i++){
				viewAnimList.get(i).clearAnimation();
			}
		}
	}
	/**
	 * Swaps which half shows its cover layer. below_layer or above_layer is only restored once it
	 * has been set by an earlier focus pass or initial setup.
	 */
	private void focusChangeListener(View v, boolean flag,String mediaUrl, String mediaTitle) {	
	
		above_linear = (RelativeLayout) v.findViewById(R.id.above_linear_id);
		above_img = (ImageView) v.findViewById(R.id.above_subject_img);		
		below_img = (ImageView) v.findViewById(R.id.below_subject_img);
		LogUtils.i("系统的flag..."+flag);

		LogUtils.i("focusChangeListener..position.."+position);
		// The visibility of the upper linear block decides which half gets focus. The cover layer
		// hidden by the previous pass, held in the field, is shown again.
		if(above_linear.getVisibility()==View.VISIBLE){
			
			above_img = (ImageView) v.findViewById(R.id.above_subject_img);
			above_layer = (RelativeLayout) v.findViewById(R.id.above_layer);
			above_layer.setVisibility(View.GONE);
			if(below_layer!=null)
				below_layer.setVisibility(View.VISIBLE);
			above_img.requestFocus();
		}else{
			below_linear= (RelativeLayout) v.findViewById(R.id.below_linear_id);
			below_layer = (RelativeLayout) v.findViewById(R.id.below_layer);
			below_layer.setVisibility(View.GONE);
			if(above_layer!=null)
				above_layer.setVisibility(View.VISIBLE);
			below_img= (ImageView) v.findViewById(R.id.below_subject_img);
			below_img.requestFocus();
		}
		
		
	
	}
	
	/**
	 * Index of the currently focused item, moved by playNextVideo; even values mean the upper
	 * image and odd values mean the lower image.
	 */
	private int position;
	private int maxCurrentIndex;
	/**
	 * Direction 0 moves back and 1 moves forward; both stop at the ends. Example: with
	 * maxCurrentIndex 4, position 4 with direction 1, or position 0 with direction 0, returns
	 * before notifying.
	 */
	public void playNextVideo(int direction){
		LogUtils.i("kaishi.."+position);
		// && binds tighter than ||, so direction 2 always decrements without the range check.
		if(position>0&&position<maxCurrentIndex+1&&direction==0||direction==2){
			position--;
		}else if(position>=0&&position<maxCurrentIndex&&direction==1){
			position++;			
		}else {
			if(position==maxCurrentIndex||position==0&&direction==0){
				return;		
			}else if(position==0&&direction==2){
				position=maxCurrentIndex;				
			}
		}
		
		
		View view =  mView.get(position);	//获取到view，上下左右需要有变化的，
		ImageView img;
		// Example: position 3 is odd, so the lower image of item 3 is passed to the listener.
		if(position%2==0){ //偶数是上面，奇数是下面
			img = (ImageView) view.findViewById(R.id.above_subject_img);	
		}else{
			img = (ImageView) view.findViewById(R.id.below_subject_img);	
		}		
		final ArrayList<SpecialSubjectDetailBean.MsgEntity.DataEntity.EntryEntity> entryEntity = mAdapter.getEntryEntity();
		scollItemListener(img,true,entryEntity.get(position).getMedia().getContent().getUrl(),entryEntity.get(position).getTitle(),true,position);
		LogUtils.i("改变position后.."+position);
		// Focus goes to the whole item view after the listener is notified, which triggers that
		// item's focus listener.
		view.requestFocus(); //给View设置焦点
	}
}
