/*
 * Shows a pause-time advert: a bitmap centred in this layout, with an optional tip line beneath
 * it. Callers store display params and a target size with setPauseAdvertParams.
 * setPauseAdvertImage then makes the view visible, applies that size and refreshes the tip from
 * the stored params. closePauseAdvert hides the view and drops the bitmap.
 */
package com.youku.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.player.entity.PauseAdvertShowParams;

public class PauseAdvertView extends RelativeLayout {

	private Context mContext;
	private PauseAdvertShowParams mPauseAdvertShowParams;
	private ImageView mPauseAdvertImageView;
	private TextView mTipTextView;
	private int mImageViewWidth=0;
	private int mImageViewHeight=0;
	/**
	 * Ids are assigned by hand so the tip's RelativeLayout rules can refer to the image view; the
	 * two ids must differ.
	 */
	private int mPauseAdvertViewID=1;
	private int mTextViewID=2;
	private String mTips;

	public PauseAdvertView(Context context) {
		super(context);
		init(context);
	}

	public PauseAdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PauseAdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){

		mContext = context;
		
		/**
         * Advert image centered in the parent
         */
        RelativeLayout.LayoutParams layoutParams1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The -1 is RelativeLayout.TRUE, the value a rule that takes no anchor expects.
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        /**
         * Tip text below the image, left-aligned with it
         */
        mPauseAdvertImageView = new ImageView(this.mContext);
        mPauseAdvertImageView.setId(mPauseAdvertViewID);
        // FIT_XY stretches the bitmap to fill the view's size regardless of aspect ratio, so the
        // size applied in setPauseAdvertImage decides the shown shape.
        mPauseAdvertImageView.setScaleType(ScaleType.FIT_XY);
        // These params are given to the tip text view at addView below, placing it 20px under the
        // image and lining it up with the image's left edge.
        LayoutParams ivLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivLayoutParams.addRule(RelativeLayout.BELOW, mPauseAdvertViewID);
        ivLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mPauseAdvertViewID);
        ivLayoutParams.topMargin=20;

        mTipTextView = new TextView(this.mContext);
        mTipTextView.setId(mTextViewID);
        mTipTextView.setTextColor(getResources().getColor(
                android.R.color.white));
        mTipTextView.setGravity(Gravity.CENTER);
        addView(mPauseAdvertImageView, layoutParams1);
        addView(mTipTextView, ivLayoutParams);
	}
	
	public void closePauseAdvert(){
		setVisibility(View.GONE);
		// Clearing the bitmap lets the image view drop its reference while the advert is hidden.
		mPauseAdvertImageView.setImageBitmap(null);
	}
	
	public void setPauseAdvertImage(Bitmap drawable){
		setVisibility(View.VISIBLE);
		// A width or height of 0 means no size was given, so the image keeps WRAP_CONTENT and
		// shows at the bitmap's own size; with 400x300, any bitmap is stretched to exactly
		// 400x300.
		if(mImageViewWidth!=0&&mImageViewHeight!=0){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPauseAdvertImageView.getLayoutParams();
			layoutParams.width = mImageViewWidth;
			layoutParams.height = mImageViewHeight;
			mPauseAdvertImageView.setLayoutParams(layoutParams);
		}
		mPauseAdvertImageView.setImageBitmap(drawable);
		setPauseAdvertTipText(mTips);
	}
	
	/**
	 * Only stores values and redraws nothing, so call this before setPauseAdvertImage for the size
	 * and tip to take effect.
	 */
	public void setPauseAdvertParams(PauseAdvertShowParams pauseAdvertParams,int width,int height){
		mPauseAdvertShowParams = pauseAdvertParams;
		mImageViewWidth = width;
		mImageViewHeight = height;
	}
	
	/**
	 * The shown text comes from the stored params' getText, not from the argument. A text colour
	 * or size of 0 keeps the current one, and values set earlier are not reset, so they carry over
	 * to later adverts.
	 */
	public void setPauseAdvertTipText(String tips){
		if (this.mPauseAdvertShowParams == null){
			mTipTextView.setVisibility(View.GONE);
		}else{
			String text = mPauseAdvertShowParams.getText();
			if (!TextUtils.isEmpty(text)){
				mTipTextView.setVisibility(View.VISIBLE);
				mTipTextView.setText(text);
				if (mPauseAdvertShowParams.getTextColor() != 0){
					mTipTextView.setTextColor(mPauseAdvertShowParams.getTextColor());
				}
				if (mPauseAdvertShowParams.getTextSize() != 0){
					mTipTextView.setTextSize(mPauseAdvertShowParams.getTextSize());
				}
			}
			else{
				mTipTextView.setVisibility(View.GONE);
			}
		}
	}
}
