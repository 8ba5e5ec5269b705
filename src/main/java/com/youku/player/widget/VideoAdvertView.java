/*
 * Builds and updates a horizontal strip of text labels shown over video adverts: a close hint, an
 * optional detail label and VIP label, and a countdown label. init creates the labels and adds
 * them in that left-to-right order, adding the detail and VIP labels only when
 * AdvertUI.getAdvertDetailVipSwitch() is true at that moment, then hides the whole strip. Callers
 * then use showAdCloseText, showAdCountDownText and the two set*Visibility methods. These measure
 * text and icon width through AdvertUI and write through ViewUtils' null-checked setters. Icons
 * are loaded from assets on first use and cached in the public Drawable fields; after uninit,
 * showAdCloseText and showAdCountDownText do nothing.
 */
package com.youku.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.player.LG;

/**
 * OTT的广告View
 */
public class VideoAdvertView extends LinearLayout {

	private static final String TAG = "VideoAdvertView";

	/**
	 * Asset file names read by getAdCloseBitmap, getAdvertDetailBitmap and getAdvertVipBitmap.
	 */
	private static String AD_CLOSE_NAME = "youku_player_sdk_ad_close.png";
	private static String AD_SEE_DETAIL_NAME = "youku_player_sdk_ad_detail.png";
	private static String AD_VIP_NAME = "youku_player_sdk_ad_vip.png";


	private static String AD_SMALL_TIPS_TEXT = "全屏可关闭广告";
	private static String AD_NORMAL_TIPS_TEXT = "广告";

	private static String AD_SMALL_TIPS_VIP_TEXT = "会员免广告";
	/**
	 * The shorter VIP and detail strings are shown when the icon's bound is nonzero; the longer
	 * _BACKUP variants replace them when the bound comes back 0.
	 */
	private static String AD_NORMAL_TIPS_VIP_TEXT = "键会员免广告";
	private static String AD_NORMAL_TIPS_VIP_TEXT_BACKUP = "右键会员免广告";

	private static String AD_SEE_DETAIL = "键查看详情";
	private static String AD_SEE_DETAIL_BACKUP = "OK键查看详情";

	/**
	 * Close-label formats, used by getDisplayTimeFromSeconds when isShowAdCountDown is false; the
	 * COUNT_DOWN set below adds unit suffixes and is used for the countdown label.
	 */
	public static final String AD_CLOSE_TIME_FORMAT_LESS_120 = "%02d";
	public static final String AD_CLOSE_TIME_FORMAT_MORE_120 = "%02d分%02d";
	public static final String AD_CLOSE_TIME_FORMAT_MORE_HOUR = "%d时%02d分%02d";

	public static final String AD_COUNT_DOWN_TIME_FORMAT_LESS_120 = "%02d秒";
	public static final String AD_COUNT_DOWN_TIME_FORMAT_MORE_120 = "%02d分%02d秒";
	public static final String AD_COUNT_DOWN_TIME_FORMAT_HOUR = "%d时%02d分%02d秒";

	/**
	 * Values of showAdCloseText's closeAdState. Any other value leaves the text empty, but the
	 * label is still shown when AdvertManager.isTrueViewAdvert() is true.
	 */
	public static final int CLOSE_AD_STATE_SMALL = 0;
	public static final int CLOSE_AD_STATE_COUNTING = 1;
	public static final int CLOSE_AD_STATE_END = 2;

	/**
	 * Filled on first use by the three icon getters. Setting one to null makes the next getter
	 * call reload it from assets.
	 */
	public Drawable closeAdvertDrawable;
	public Drawable advertDetailDrawable;
	public Drawable advertVipDrawable;
	private TextView skipCloseTextView;
	private TextView skipCountDownTextView;
	private TextView advertDetailTextView;
	private TextView advertVipTextView;
	private Context context;

	/**
	 * These are the params each label keeps: addView(child, params) replaces the params set
	 * earlier from AdvertUI.getViewLayoutParams.
	 */
	private LayoutParams mAdvertCloseLP = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private LayoutParams mAdvertCountDownLP = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private LayoutParams mAdvertDetailLP = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private LayoutParams mAdvertVIPLP = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	public VideoAdvertView(Context context) {
		super(context);
		init(context);
	}

	public VideoAdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VideoAdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Called from every constructor after the LinearLayout constructor.
	 */
	public void init(Context context) {
		this.context = context;
		setBackgroundColor(0xB2000000);
		setOrientation(LinearLayout.HORIZONTAL);

		// skip advert text
		skipCloseTextView = new TextView(context);
		skipCloseTextView.setLayoutParams(AdvertUI.getViewLayoutParams(skipCloseTextView));
		skipCloseTextView.setTextColor(0xFFFF5417);
		skipCloseTextView.setPadding(15, 8, 8, 8);
		skipCloseTextView.setTextSize(15);
		skipCloseTextView.setSingleLine();
		skipCloseTextView.setTag(null);

		advertDetailTextView = new TextView(context);
		advertDetailTextView.setLayoutParams(AdvertUI.getViewLayoutParams(advertDetailTextView));
		advertDetailTextView.setTextColor(0xFFFF5417);
		advertDetailTextView.setPadding(15, 8, 8, 8);
		advertDetailTextView.setTextSize(15);
		advertDetailTextView.setSingleLine();
		advertDetailTextView.setTag(null);
		// The detail and VIP labels start GONE; only setAdvertDetailVisibility and
		// setAdvertVipVisibility show them.
		advertDetailTextView.setVisibility(View.GONE);

		advertVipTextView = new TextView(context);
		advertVipTextView.setLayoutParams(AdvertUI.getViewLayoutParams(advertVipTextView));
		advertVipTextView.setTextColor(0xFFFF5417);
		advertVipTextView.setPadding(15, 8, 8, 8);
		advertVipTextView.setTextSize(15);
		advertVipTextView.setSingleLine();
		advertVipTextView.setTag(null);
		advertVipTextView.setVisibility(View.GONE);

			skipCountDownTextView = new TextView(context);
			skipCountDownTextView.setLayoutParams(AdvertUI.getViewLayoutParams(skipCountDownTextView));
			// The countdown label has white text and equal side padding, unlike the orange hint
			// labels that have wider left padding.
			skipCountDownTextView.setTextColor(0xFFFFFFFF);
			skipCountDownTextView.setPadding(15, 8, 15, 8);
			skipCountDownTextView.setTextSize(15);
			skipCountDownTextView.setSingleLine();
			skipCountDownTextView.setTag(null);

		addView(skipCloseTextView, mAdvertCloseLP);

		// If the switch is off here, these labels are never added; the later setters check the
		// same switch, so they never touch them either.
		if( AdvertUI.getAdvertDetailVipSwitch() ){
			addView(advertDetailTextView, mAdvertDetailLP);
			addView(advertVipTextView, mAdvertVIPLP);
		}

		addView(skipCountDownTextView, mAdvertCountDownLP);

		// The show methods below change only the children's visibility, never this view's own.
		setVisibility(View.GONE);

		// Preloads the close icon so the CLOSE_AD_STATE_END path finds it cached.
		getAdCloseBitmap();
	}


	/**
	 * Clears text and tag. A null label is skipped, so uninit can run more than once.
	 */
	private void resetTextView(TextView textView) {
		if (null != textView) {
			textView.setTag(null);
			textView.setText("");
		}
	}

	/**
	 * Nulls the close and countdown labels, which stay attached as children, and drops every
	 * cached icon. Afterwards showAdCloseText and showAdCountDownText return early, while the
	 * detail and VIP setters still work and reload their icons.
	 */
	public void uninit() {
		LG.d(TAG, "uninit");
		try {
			resetTextView(skipCountDownTextView);
			skipCountDownTextView = null;
			resetTextView(skipCloseTextView);
			skipCloseTextView = null;
			closeAdvertDrawable = null;
			advertDetailDrawable = null;
			advertVipDrawable = null;
			context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears both labels' text but keeps the views, and drops only the close icon, which the END
	 * state reloads on demand. The icon loaders use the View's getContext(), not this context
	 * field.
	 */
	public void close() {
		LG.d(TAG, "close");
		try {
			resetTextView(skipCountDownTextView);
			resetTextView(skipCloseTextView);
			closeAdvertDrawable = null;
			context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏关闭广告文案
	 */
	public void hideAdCloseText() {
		if( skipCloseTextView != null && skipCloseTextView.getVisibility() != View.GONE )
			skipCloseTextView.setVisibility(View.GONE);
	}

	/**
	 * 广告关闭文案
	 *
	 * @param closeAdState 0 : 显示全屏可关闭广告的提示文案
	 *                     1 : 倒计时中,显示剩余时间和文案
	 *                     2 : 倒计时结束,显示关闭图标和文案
	 * @param second       关闭广告的时间
	 * @param text         默认显示的文本
	 */
	public void showAdCloseText(int closeAdState, int second, String text) {

		LG.d(TAG, "showAdCloseText closeAdState : " + closeAdState + " " +
				",second : " + second + " ,text : " + text);

		// Returns early after uninit, which nulls this label.
		if (skipCloseTextView == null) {
			LG.d(TAG, "showAdCloseText skipCloseTextView is null.");
			return;
		}
		String showText = "";
		// For adverts other than TrueView, the label is hidden and the state arguments are
		// ignored.
		if ( AdvertManager.isTrueViewAdvert() ) {
			if (closeAdState == CLOSE_AD_STATE_SMALL) {
				showText = AD_SMALL_TIPS_TEXT;
				// Fixed hint text with no icon; the compound drawables are cleared in case the END
				// state set an icon earlier.
				AdvertUI.setTextViewWidthWithText(skipCloseTextView, showText);
				ViewUtils.setCompoundDrawables(skipCloseTextView,null, null, null, null);
				LG.d(TAG, "showAdCloseText CLOSE_AD_STATE_SMALL showText " + showText);
			} else if (closeAdState == CLOSE_AD_STATE_COUNTING) {
				// Negative seconds clamp to 0. Every "|" in text is replaced by the time; without
				// one, the time is put in front. For example, 75 with "| s" gives "75 s", and 150
				// gives minutes and seconds, "02" and "30".
				second = adCountDownCheck(skipCloseTextView, second);
				String mAdTimeStr = getDisplayTimeFromSeconds(second, false);
				if (!TextUtils.isEmpty(text) && text.contains("|")) {
					showText = text.replace("|", mAdTimeStr);
				} else {
					showText = mAdTimeStr + text;
				}
				AdvertUI.setTextViewWidthWithText(skipCloseTextView, showText);
				ViewUtils.setCompoundDrawables(skipCloseTextView,null, null, null, null);
				LG.d(TAG, "showAdCloseText CLOSE_AD_STATE_COUNTING showText : " + showText);
			} else if (closeAdState == CLOSE_AD_STATE_END) {
				// Width is the icon bound plus the drawable padding plus the text length, e.g. 30
				// + 5 + 120 = 155. setCompoundDrawables draws with the drawable's existing bounds,
				// so the bound step runs before it.
				int drawableBound = AdvertUI.setTextViewDrawableBound(skipCloseTextView, getAdCloseBitmap());
				int drawablePadding = AdvertUI.getTextViewDrawablePadding(skipCloseTextView);
				int textLength = AdvertUI.setTextViewWidthWithText(skipCloseTextView, text);
				AdvertUI.setTextViewWidthWithLength(skipCloseTextView, drawableBound + drawablePadding + textLength);
				ViewUtils.setCompoundDrawablePadding(skipCloseTextView, 5);
				ViewUtils.setCompoundDrawables(skipCloseTextView,getAdCloseBitmap(), null, null, null);
				showText = text;
				LG.d(TAG, "showAdCloseText CLOSE_AD_STATE_END showText : " + showText
						+" ,drawableBound : "+drawableBound
						+" ,drawablePadding : "+drawablePadding
						+" ,textLength: "+textLength);
			}
			// Runs for every state, including unknown ones, where showText stays empty.
			ViewUtils.setViewText(skipCloseTextView, showText);
			ViewUtils.setViewVisibility(skipCloseTextView,View.VISIBLE);
		} else {
			ViewUtils.setViewVisibility(skipCloseTextView,View.GONE);
		}
	}

	/**
	 * 查看详情
	 * @param visibility
	 */
	public void setAdvertDetailVisibility(int visibility){
		// Does nothing when the switch is off, matching init, which then never added this label.
		if( AdvertUI.getAdvertDetailVipSwitch() ) {
			if (View.VISIBLE == visibility) {
				// When the icon bound is 0, the longer backup text is the one that is measured and
				// shown.
				int drawableBound = AdvertUI.setTextViewDrawableBound(advertDetailTextView, getAdvertDetailBitmap());
				int drawablePadding = AdvertUI.getTextViewDrawablePadding(advertDetailTextView);
				int textLength = AdvertUI.setTextViewWidthWithText(advertDetailTextView,drawableBound == 0 ? AD_SEE_DETAIL_BACKUP : AD_SEE_DETAIL);
				AdvertUI.setTextViewWidthWithLength(advertDetailTextView, drawableBound + drawablePadding + textLength);
				ViewUtils.setCompoundDrawablePadding(advertDetailTextView, 5);
				ViewUtils.setCompoundDrawables(advertDetailTextView,getAdvertDetailBitmap(), null, null, null);
				ViewUtils.setViewText(advertDetailTextView,drawableBound == 0 ? AD_SEE_DETAIL_BACKUP : AD_SEE_DETAIL);
			}
			// Hiding skips all measuring; the last text and icon stay set on the label.
			ViewUtils.setViewVisibility(advertDetailTextView,visibility);
		}
	}


	/**
	 * 会员免广告
	 *
	 * @param visibility
	 */
	public void setAdvertVipVisibility(boolean showAdTips, int visibility) {
		if( AdvertUI.getAdvertDetailVipSwitch() ) {
			// Hiding only changes visibility and keeps the last text and icon.
			if (visibility != View.VISIBLE) {
				ViewUtils.setViewVisibility(advertVipTextView,visibility);
			} else {
				// showAdTips picks the short text with no icon. Otherwise the icon path works like
				// setAdvertDetailVisibility and falls back to the backup text when the bound is 0.
				String showVipText = showAdTips ? AD_SMALL_TIPS_VIP_TEXT : AD_NORMAL_TIPS_VIP_TEXT;
				if (showAdTips) {
					AdvertUI.setTextViewWidthWithText(advertVipTextView, showVipText);
					ViewUtils.setCompoundDrawables(advertVipTextView,null, null, null, null);
					ViewUtils.setViewText(advertVipTextView, showVipText);
				} else {
					int drawableBound = AdvertUI.setTextViewDrawableBound(advertVipTextView, getAdvertVipBitmap());
					int drawablePadding = AdvertUI.getTextViewDrawablePadding(advertVipTextView);
					int textLength = AdvertUI.setTextViewWidthWithText(advertVipTextView,drawableBound == 0 ? AD_NORMAL_TIPS_VIP_TEXT_BACKUP : showVipText);
					AdvertUI.setTextViewWidthWithLength(advertVipTextView, drawableBound + drawablePadding + textLength);
					ViewUtils.setCompoundDrawablePadding(advertVipTextView, 5);
					ViewUtils.setCompoundDrawables(advertVipTextView,getAdvertVipBitmap(), null, null, null);
					ViewUtils.setViewText(advertVipTextView,drawableBound == 0 ? AD_NORMAL_TIPS_VIP_TEXT_BACKUP : showVipText);
				}
				ViewUtils.setViewVisibility(advertVipTextView,visibility);
			}
		}
	}

	/**
	 * 广告关闭倒计时
	 *
	 * @param second 关闭广告的时间
	 */
	public void showAdCountDownText(int second) {
		// Skipped after uninit. Uses the unit-bearing COUNT_DOWN formats. For adverts other than
		// TrueView, the advert tag text is put before the time, so 45 becomes the tag, then "45"
		// and the seconds unit.
		if (skipCountDownTextView != null) {
			int checkSecond = adCountDownCheck(skipCountDownTextView, second);
			String mAdTimeStr = getDisplayTimeFromSeconds(checkSecond, true);
			String showText =  AdvertManager.isTrueViewAdvert() ? mAdTimeStr : AD_NORMAL_TIPS_TEXT+mAdTimeStr;
			AdvertUI.setTextViewWidthWithText(skipCountDownTextView,showText);
			LG.d(TAG, "showAdCountDownText second : "+second+" ,checkSecond : "+checkSecond+" ,showSecond : "+showText);
			ViewUtils.setViewText(skipCountDownTextView, showText);
			ViewUtils.setViewVisibility(skipCountDownTextView,View.VISIBLE);
		}
	}

	/**
	 * Clamps negative counts to 0; the view argument is not used.
	 */
	private int adCountDownCheck(View view, int second) {
		if (second < 0) {
			return 0;
		}
		return second;
	}

	/**
	 * With an hour or more, all three parts are shown: 3725 gives 1, 02 and 05. Up to 120, the raw
	 * total is printed as one number, so 120 stays 120. From 121 to 3599, minutes and seconds are
	 * shown: 150 gives 02 and 30. Negative input is not clamped here.
	 */
	public static String getDisplayTimeFromSeconds(int second, boolean isShowAdCountDown) {
		int sec = second % 60;
		int minute = second / 60 % 60;
		int hour = second / 3600;
		String time = "";
		String format = "";
		if (hour > 0) {
			if (isShowAdCountDown) {
				format = AD_COUNT_DOWN_TIME_FORMAT_HOUR;
			} else {
				format = AD_CLOSE_TIME_FORMAT_MORE_HOUR;
			}
			time = String.format(format, hour, minute, sec);
		} else {
			if (second <= 120) {
				if (isShowAdCountDown) {
					format = AD_COUNT_DOWN_TIME_FORMAT_LESS_120;
					time = String.format(format, second);
				} else {
					format = AD_CLOSE_TIME_FORMAT_LESS_120;
					time = String.format(format, second);
				}
			} else {
				if (isShowAdCountDown) {
					format = AD_COUNT_DOWN_TIME_FORMAT_MORE_120;
				} else {
					format = AD_CLOSE_TIME_FORMAT_MORE_120;
				}
				time = String.format(format, minute, sec);
			}
		}
		return time;
	}

	/**
	 * Returns the cached close icon, loading it from assets once. On an exception, the stack trace
	 * is printed and null is returned, and the next call tries again.
	 */
	public  Drawable getAdCloseBitmap(){

		try {
			if(closeAdvertDrawable == null) {
				Bitmap bitmap = AdvertUI.getBitmapFromAssets(getContext(), AD_CLOSE_NAME);
				closeAdvertDrawable = new BitmapDrawable(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return closeAdvertDrawable;
	}

	/**
	 * Same load-once-and-retry pattern as getAdCloseBitmap, for the VIP icon.
	 */
	public Drawable getAdvertVipBitmap(){

		try {
			if(advertVipDrawable == null) {
				Bitmap bitmap = AdvertUI.getBitmapFromAssets(getContext(), AD_VIP_NAME);
				advertVipDrawable = new BitmapDrawable(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return advertVipDrawable;
	}

	/**
	 * Same load-once-and-retry pattern as getAdCloseBitmap, for the detail icon.
	 */
	public Drawable getAdvertDetailBitmap(){

		try {
			if(advertDetailDrawable == null) {
				Bitmap bitmap = AdvertUI.getBitmapFromAssets(getContext(), AD_SEE_DETAIL_NAME);
				advertDetailDrawable = new BitmapDrawable(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return advertDetailDrawable;
	}
}
