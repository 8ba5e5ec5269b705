/*
 * Shows one bitmap stretched over the whole view and switches to a newly supplied bitmap on the
 * next draw. changePhoto can be called from any thread and forwards the work to the main thread,
 * where _changePhoto updates the current (mNow) and pending (mDest) bitmaps and calls invalidate.
 * onDraw then promotes the pending bitmap to current and recycles the one it replaces. The view
 * owns every bitmap it is given: replaced bitmaps and, through recycle(), the remaining ones are
 * recycled here, so callers must not draw them afterwards.
 */
package com.yunos.advert.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.yunos.advert.sdk.log.Logger;

/**
 * A  view that use two times image to switch with alpha value change.
 */
class AlphaImageView extends View {
	
	/** The tag used to identify the log info produced by this view class. */
	private static final String TAG = "AlphaImageView:";

	/**
	 * Instantiates a new alpha image view.
	 *
	 * @param context the context
	 */
	public AlphaImageView(Context context) {
		super(context);
	}
	
	/**
	 * Instantiates a new alpha image view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public AlphaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Instantiates a new alpha image view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyleAttr the def style attr
	 */
	public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** The m now. */
	private Bitmap mNow;
	
	/** The m dest. */
	private Bitmap mDest;
	
	/** The m alpha anim end. */
	private long mAlphaAnimEnd = 0;
	
	/** The Constant ALPHA_DURATION. */
	private static final long ALPHA_DURATION = 0;
	
	/** The m view size. */
	private Rect mViewSize;
	
	/** The m alpha paint. */
	private Paint mAlphaPaint = new Paint();
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw( canvas );
		
		// The target rectangle is taken from the size at the first draw and reused afterwards; it
		// is not recomputed if the view is later resized.
		if ( mViewSize == null ) {
			mViewSize = new Rect(0, 0, 0, 0);
			mViewSize.right = getWidth();
			mViewSize.bottom = getHeight();
		}
		
		if ( mDest == null ) {
			if ( mNow == null ) {
				Logger.d(TAG, "Invalid state. show nothing");
				// With no bitmap at all, the whole view is filled with opaque white.
				canvas.drawColor(0xFFFFFFFF);
			}
			else {
				// A null source rectangle draws the entire bitmap, scaled into the view bounds.
				canvas.drawBitmap(mNow, null, mViewSize, null);
			}
		}
		else {
			long lefttime = mAlphaAnimEnd - SystemClock.elapsedRealtime();
			if ( lefttime > 0 ) {
			}
			
			// mNow is always non-null here, because _changePhoto sets mDest only when mNow already
			// exists. The old current bitmap is recycled before drawing, so it cannot be shown
			// again.
			Bitmap tmp = mNow;
			mNow = mDest;
			mDest = null;
			tmp.recycle();
			canvas.drawBitmap(mNow, null, mViewSize, null);
		}
	}

    /** The m handler. */
    private Handler mHandler = new Handler();
    
	/**
	 * change a photo to player.
	 *
	 * @param bitmap the bitmap wait to change to.
	 */
	public void changePhoto(final Bitmap bitmap) {
		// Off the main thread the call is posted to mHandler, which is bound to the looper of the
		// thread that constructed the view.
		if(Looper.myLooper()==Looper.getMainLooper()){
			_changePhoto(bitmap);
		}else{
		    mHandler.post(new Runnable() {
		        @Override
		        public void run() {
			            _changePhoto(bitmap);
		        }
		    });
		}
		
	}

	/**
	 * Private function of  _changePhoto to run in main loop.
	 *
	 * @param bitmap the bitmap wait to change to.
	 */
	private void _changePhoto(Bitmap bitmap) {
		// Example with current A and pending B. changePhoto(C) recycles A, makes B current and C
		// pending. changePhoto(B) recycles A, makes B current, and clears the pending slot because
		// B is already current. Passing the current bitmap again only triggers invalidate.
		if ( mNow == null ) {
			mNow = bitmap;
			mDest = null;
			mAlphaAnimEnd = 0;
		}
		else if ( mNow != bitmap ) {
			if ( mDest != null ) {
				mNow.recycle();
				mNow = mDest;
			}
			
			if ( mDest != bitmap ) {
				mDest = bitmap;
				// ALPHA_DURATION is 0, so this deadline has already passed when it is set.
				mAlphaAnimEnd = SystemClock.elapsedRealtime() + ALPHA_DURATION;
			}
			else {
				mDest = null;
				mAlphaAnimEnd = 0;
			}
		}
		
		invalidate();
	}

	/** The m alpha anim step. */
	private static final long ALPHA_TIME_STEP = 50;
	
	/**
	 * Recycle a view when not need to use.
	 */
	public void recycle() {
		// Both fields are set to null, so a later draw paints white instead of touching recycled
		// bitmaps.
		if ( mDest != null ) {
			mDest.recycle();
			mDest = null;
		}
		if ( mNow != null ) {
			mNow.recycle();
			mNow = null;
		}
	}
}
