/*
 * Shows up to MAX_COUNT images as a swipeable pager with a row of indicator dots, built from the
 * view_imagepager layout. addImageData keeps three lists in step: imagedatas holds the data,
 * pageViews holds the ImageViews the adapter shows, and downindexlayout holds one dot per image. A
 * page change repaints the dots. toLeft and toRight step one page within bounds, and cleare
 * empties all three lists. A click on an image passes its data to the ImagePagerItemClickListener.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.ImageGalleryData;
import com.torbedex.suntv.news.client.xutils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerView extends ViewGroup{
	
	private static final int AUTO_NEXT_TIME=5000,MAX_COUNT=5;//滚动的最大数目(其实应该是好几屏的显示，但是我这边是显示5个，多了就舍弃后来的）
	
	private ViewPager imgPager;
	private LinearLayout downindexlayout;//底下的（显示下标指示的）
	private RelativeLayout bottomRlay;
	private List<ImageGalleryData> imagedatas;
	private ImagePagerAdapter imageadapter;
	
	private Context context;
	
	private boolean showindex = true;//是否显示索引
	
	private ImagePagerItemClickListener gitemlis;
	
	private int screenWidth;
	private List<View> pageViews;
	
	public ImagePagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}
	
	private void initview(Context context){
		this.context = context;
		pageViews = new ArrayList<View>();
		// Each page image is as wide as the screen, which is read once here.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		imagedatas = new ArrayList<ImageGalleryData>();
		View v = LayoutInflater.from(context).inflate(R.layout.view_imagepager, null);
		// The inflated layout is the only child, and onLayout stretches it over the whole view.
		addView(v);
		
		bottomRlay = (RelativeLayout)v.findViewById(R.id.imagepage_bottom_raly);
		
		imgPager = (ViewPager)v.findViewById(R.id.imagepage_viewpager);
		
		downindexlayout = (LinearLayout)v.findViewById(R.id.imagepage_downindexlayout);
		imageadapter = new ImagePagerAdapter();
		RelativeLayout.LayoutParams rllay = (RelativeLayout.LayoutParams) imgPager.getLayoutParams();
		imgPager.setLayoutParams(rllay);
		imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Assumes one dot per page; the dot for page position must exist or the cast fails.
				for(int i=0;i<downindexlayout.getChildCount();i++){
					((ImageView)downindexlayout.getChildAt(i)).setImageResource(R.drawable.imgindex_normal);
				}
				((ImageView)downindexlayout.getChildAt(position)).setImageResource(R.drawable.imgindex_selected);
				ImageGalleryData data = imagedatas.get(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		imgPager.setAdapter(imageadapter);
	}
	
	/*点击左侧*/
	public void toLeft(){
		if(imagedatas!=null&&imagedatas.size()>0){
			int tmpindex = imgPager.getCurrentItem()-1;
			// Stops at the first page, with no wrap-around.
			if(tmpindex>=0){
				imgPager.setCurrentItem(tmpindex, true);
			}
		}
	}
	
	/*点击右侧*/
	public void toRight(){
		if(imagedatas!=null&&imagedatas.size()>0){
			int tmpindex = imgPager.getCurrentItem()+1;
			// Stops at the last page: with 3 images, index 2 is the end.
			if(tmpindex<imagedatas.size()){
				imgPager.setCurrentItem(tmpindex,true);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes as given, so this view needs a bounded size from its parent. Its
		// children are measured with the same specs.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for(int i=0;i<childCount;i++){
			// Child coordinates are relative to this view, so a frame from 0,100 to 1080,700 lays
			// the child out from 0,0 to 1080,600.
			getChildAt(i).layout(0, 0, r-l, b-t);
		}
	}
	
	private ImageView createDownIndexImage(){
		ImageView img = new ImageView(context);
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Runs after the new data is added, so the size already counts this image. The first dot
		// gets no left margin and the selected look; later dots get an 8 dp gap and the normal
		// look.
		if(imagedatas!=null){
			if(imagedatas.size()>1){
				lay.setMargins(DensityUtil.dip2px(context, 8), 0, 0, 0);
			}
		}
		img.setLayoutParams(lay);
		if(1 == imagedatas.size()){
			img.setBackgroundResource(R.drawable.imgindex_selected);
		}else{
			img.setBackgroundResource(R.drawable.imgindex_normal);
		}
		return img;
	}
	
	/**
	 * @param data 添加滚动播放的图片
	 * **/
	public void addImageData(ImageGalleryData data){
		if(data!=null){
			// Any image past the fifth is dropped without notice.
			if(imagedatas.size()<MAX_COUNT){//暂时为5个吧
				imagedatas.add(data);
				// Dots show only when showindex is set and there are at least two images; a single
				// image hides the row.
				if(showindex&&imagedatas.size()>1){
					if(downindexlayout.getVisibility()==View.GONE){
						downindexlayout.setVisibility(View.VISIBLE);
					}
					
				}else{
					downindexlayout.setVisibility(View.GONE);
				}
				downindexlayout.addView(createDownIndexImage());
				// The dot, the data and the page view are added in one step, so index i of all
				// three lists points at the same image.
				pageViews.add(createImgView(data));
				imageadapter.notifyDataSetChanged();
			}
		}
	}
	
	private ImageView createImgView(final ImageGalleryData data){
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams p;
		p = new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p.width = screenWidth;
		// The height is 3.2/5 of the width, truncated: a 1080 px screen gives 691 px.
		p.height = (int) (p.width*3.2/5);
		img.setLayoutParams(p);
		img.setImageResource(data.imgResid);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(gitemlis!=null){
					gitemlis.onClickItem(data);
				}
			}
		});
		
		return img;
	}
	
	public void cleare(){
		// notifyDataSetChanged makes the pager call getItemPosition, which drops the removed page
		// views.
		downindexlayout.removeAllViews();
		if(imagedatas!=null){
			imagedatas.clear();
			pageViews.clear();
			
			imageadapter.notifyDataSetChanged();
		}
	}
	
	public void setImagePagerItemClickListener(ImagePagerItemClickListener itemlis){
		this.gitemlis = itemlis;
	}
	
	public static interface ImagePagerItemClickListener{
		public void onClickItem(ImageGalleryData data);
	}
	

	public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Views no longer in pageViews report POSITION_NONE, so the pager removes them; views
            // still in the list keep their index.
            int index = pageViews.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        /**
         * Returns the view itself as the page key, which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

    }
}
