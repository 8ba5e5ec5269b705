/*
 * Binds navigation item data onto the holders of a TV-style home grid and user page, and routes
 * their clicks. Each bind method follows the same pattern. It resets the recycled views, then
 * reuses or creates one rebound spring cached in the item view's tag, so the item scales up when
 * it gains focus and back to 1 when it loses it. It then loads the main image and up to four
 * corner badges through ImageLoader2 and sets a click handler, which mostly ends in openNavItem.
 * openNavItem reports the click, URL-encodes the action parameters and starts the action on the
 * hosting BaseActivity. The clear-cache item shares static state (cacheSize, cacheSizeView) with a
 * static Handler, which receives the results of the GlideDiskCache callbacks and writes them to
 * the last TextView passed in.
 */
package cn.braletor.ott.app.user.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.PlaceholderHelper;
import cn.braletor.ott.app.home.bean.LayoutItem;
import cn.braletor.ott.app.home.viewholder.HomeListHolder;
import cn.braletor.ott.app.home.viewholder.HomeListItem2Holder;
import cn.braletor.ott.app.home.viewholder.HorizontalItemHolder;
import cn.braletor.ott.app.home.viewholder.TitleViewHolder;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.eventBean.ShowLogoutDialogEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.GlideDiskCache;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHolderHelper {

	/**
	 * Log tag used by openNavItem and getItemIcon.
	 */
	private static final String TAG = "ViewHolderHelper";

	/**
	 * View type codes for callers. The home layout codes run from 0 to 16 and the user page codes
	 * from 101 to 106, so the two groups cannot clash.
	 */
	public static final int common_viewType = 0;
	public static final int title_viewType = 1;
	public static final int reflection_viewType = 3;
	public static final int commonList_viewType = 7;
	public static final int space_viewType = 12;
	public static final int commonList2_viewType = 13;
	public static final int scroll_horizontal_viewType = 16;

	public static final int user_login_viewType = 101;
	public static final int user_message_viewType = 102;
	public static final int user_playRecord_viewType = 103;
	public static final int user_versionCheck_viewType = 104;
	public static final int user_loginOut_viewType = 105;
	public static final int user_clearCache_viewType = 106;


	/**
	 * Binds a grid tile. When isData is false only the placeholder chosen by the layout's column
	 * and row is shown. Otherwise it sets the title, the focus-scaling spring, the image (falling
	 * back to an action-based icon), the corner badges and a click that calls openNavItem.
	 */
	public static void bindNavigationItem(final Context context, boolean isData, final HorizontalItemHolder m, final NavigationInfoItemBean bean, SpringSystem	mSpringSystem, final LayoutItem mData) {
		// Every overlay is hidden first because holders are recycled; each is shown again below
		// only if this bean supplies content for it.
		final View itemView = m.itemView;
		m.shadow.setVisibility(View.GONE);
		m.title.setVisibility(View.GONE);
		m.icon1.setVisibility(View.GONE);
		m.icon3.setVisibility(View.GONE);
		m.icon2.setVisibility(View.GONE);
		m.icon4.setVisibility(View.GONE);

		if (isData) {
			if (!TextUtils.isEmpty(bean.getDisplayName())) {
				m.shadow.setVisibility(View.VISIBLE);
				m.title.setVisibility(View.VISIBLE);
				m.title.setText(bean.getDisplayName());
			}
			final View focus = m.focus;
			final ImageView img = m.img;

			final Spring spring;

			// The spring is cached under R.id.spring_tag so one spring serves the view across
			// rebinds. Its old listeners are removed first; without this, each rebind would add
			// two more Performers driving the same view.
			if (itemView.getTag(R.id.spring_tag) != null) {
				spring = (Spring) itemView.getTag(R.id.spring_tag);
				spring.removeAllListeners();
			} else {
				spring = mSpringSystem.createSpring();
				itemView.setTag(R.id.spring_tag, spring);
			}

			// The two Performers copy the spring's value into scaleX and scaleY, so one spring
			// scales the view uniformly.
			spring.addListener(new Performer(itemView, View.SCALE_X));
			spring.addListener(new Performer(itemView, View.SCALE_Y));
			m.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						focus.setVisibility(View.VISIBLE);
						// Velocity and current value are reset to 1 on every focus gain, so the
						// grow animation always starts from normal size. The target comes from
						// ImageUrlUtil.getScale using the view's width at the moment of focus.
						spring.setVelocity(0);
						spring.setCurrentValue(1);
						spring.setEndValue(ImageUrlUtil.getScale(itemView.getWidth()));

					} else {
						focus.setVisibility(View.GONE);
						// On losing focus the spring settles back to 1 from wherever it currently
						// is, so a half-finished grow reverses smoothly.
						spring.setEndValue(1);
					}
				}
			});

			// A non-empty image URL is loaded with the grid placeholder for this column and row.
			// Without a URL, getItemIcon picks a drawable by action and falls back to that same
			// placeholder for unknown actions.
			if (!TextUtils.isEmpty(bean.getImg())) {
				ImageLoader2.getInstance().loadImage(bean.getImg(), img, PlaceholderHelper.getPlaceholder(mData.getC(), mData.getR()));
			} else {
				ImageLoader2.getInstance().loadResource(getItemIcon(bean.getAction(), mData.getC(), mData.getR()), img);
			}

			// Badge mapping: icon1 is top left, icon2 top right, icon3 bottom left and icon4
			// bottom right. An empty URL leaves the badge hidden and sets it transparent, so an
			// image from a previous binding cannot reappear.
			if (!TextUtils.isEmpty(bean.getTopLeftCorner()))
			{
				m.icon1.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getTopLeftCorner(), m.icon1);
			}else{
				m.icon1.setImageResource(R.color.transparent);
			}

			if (!TextUtils.isEmpty(bean.getTopRightCorner())) {
				m.icon2.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getTopRightCorner(), m.icon2);
			}else{
				m.icon2.setImageResource(R.color.transparent);
			}

			if (!TextUtils.isEmpty(bean.getBottomLeftCorner())) {
				m.icon3.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getBottomLeftCorner(), m.icon3);
			}else{
				m.icon3.setImageResource(R.color.transparent);

			}

			if (!TextUtils.isEmpty(bean.getBottomRightCorner())) {
				m.icon4.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getBottomRightCorner(), m.icon4);
			}else{
				m.icon4.setImageResource(R.color.transparent);
			}

			m.itemView.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					openNavItem(context, bean);
				}
			});
		} else {
			// Without data only the placeholder image is set; the title, badges and listeners from
			// this call are skipped.
			ImageLoader2.getInstance().loadResource(PlaceholderHelper.getPlaceholder(mData.getC(), mData.getR()), m.img);
		}
	}


	/**
	 * Variant of bindNavigationItem that always binds data and takes column and row directly as c
	 * and r. The one difference in image choice: a missing image URL shows the placeholder rather
	 * than an action icon.
	 */
	public static void bindNavigationItemAt(final Context context, boolean isData, final HorizontalItemHolder m, final NavigationInfoItemBean bean, SpringSystem	mSpringSystem, final int c, final int r) {

		final View itemView = m.itemView;
		m.shadow.setVisibility(View.GONE);
		m.title.setVisibility(View.GONE);
		m.icon1.setVisibility(View.GONE);
		m.icon3.setVisibility(View.GONE);
		m.icon2.setVisibility(View.GONE);
		m.icon4.setVisibility(View.GONE);


		if (!TextUtils.isEmpty(bean.getDisplayName())) {
			m.shadow.setVisibility(View.VISIBLE);
			m.title.setVisibility(View.VISIBLE);
			m.title.setText(bean.getDisplayName());
		}
		final View focus = m.focus;
		final ImageView img = m.img;

		final Spring spring;

		if (itemView.getTag(R.id.spring_tag) != null) {
			spring = (Spring) itemView.getTag(R.id.spring_tag);
			spring.removeAllListeners();
		} else {
			spring = mSpringSystem.createSpring();
			itemView.setTag(R.id.spring_tag, spring);
		}

		spring.addListener(new Performer(itemView, View.SCALE_X));
		spring.addListener(new Performer(itemView, View.SCALE_Y));
		m.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focus.setVisibility(View.VISIBLE);
					spring.setVelocity(0);
					spring.setCurrentValue(1);
					spring.setEndValue(ImageUrlUtil.getScale(itemView.getWidth()));

				} else {
					focus.setVisibility(View.GONE);
					spring.setEndValue(1);
				}
			}
		});

		// Both branches use PlaceholderHelper.getPlaceholder(c, r), so an item without an image
		// looks the same as one still loading.
		if (!TextUtils.isEmpty(bean.getImg())) {
			ImageLoader2.getInstance().loadImage(bean.getImg(), img, PlaceholderHelper.getPlaceholder(c, r));
		} else {
			ImageLoader2.getInstance().loadResource(PlaceholderHelper.getPlaceholder(c, r), img);
		}

		if (!TextUtils.isEmpty(bean.getTopLeftCorner()))
		{
			m.icon1.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadCorner(bean.getTopLeftCorner(), m.icon1);
		}else{
			m.icon1.setImageResource(R.color.transparent);
		}

		if (!TextUtils.isEmpty(bean.getTopRightCorner())) {
			m.icon2.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadCorner(bean.getTopRightCorner(), m.icon2);
		}else{
			m.icon2.setImageResource(R.color.transparent);
		}

		if (!TextUtils.isEmpty(bean.getBottomLeftCorner())) {
			m.icon3.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadCorner(bean.getBottomLeftCorner(), m.icon3);
		}else{
			m.icon3.setImageResource(R.color.transparent);

		}

		if (!TextUtils.isEmpty(bean.getBottomRightCorner())) {
			m.icon4.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadCorner(bean.getBottomRightCorner(), m.icon4);
		}else{
			m.icon4.setImageResource(R.color.transparent);
		}

		m.itemView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				openNavItem(context, bean);
			}
		});
	}


	/**
	 * Binds a title tile. It sets the display name as text without hiding anything first, applies
	 * the same focus spring, and uses a white fill when no image URL is given or when there is no
	 * data.
	 */
	public static void bindTitleItem(final Context context, boolean isData, final HorizontalItemHolder m, final NavigationInfoItemBean bean, SpringSystem	mSpringSystem) {

		final View itemView = m.itemView;

		if (isData) {

			m.title.setText(bean.getDisplayName());

			final Spring spring;
			if (itemView.getTag(R.id.spring_tag) != null) {
				spring = (Spring) itemView.getTag(R.id.spring_tag);
				spring.removeAllListeners();
			} else {
				spring = mSpringSystem.createSpring();
				itemView.setTag(R.id.spring_tag, spring);
			}

			final View focus = m.focus;
			spring.addListener(new Performer(itemView, View.SCALE_X));
			spring.addListener(new Performer(itemView, View.SCALE_Y));
			m.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						spring.setVelocity(0);
						focus.setVisibility(View.VISIBLE);
						spring.setCurrentValue(1);
						spring.setEndValue(ImageUrlUtil.getScale(itemView.getWidth()));
					} else {
						focus.setVisibility(View.GONE);
						spring.setEndValue(1);
					}
				}
			});

			if (!TextUtils.isEmpty(bean.getImg())) {
				// R.color._white serves both as the loading placeholder and as the fill when the
				// bean has no image.
				ImageLoader2.getInstance().loadImage(bean.getImg(), m.img, R.color._white);
			} else {
				m.img.setImageResource(R.color._white);
			}

			itemView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				}
			});
		} else {
			// The no-data branch blanks both images and hides the reflection so that a recycled
			// tile shows nothing stale.
			m.img.setImageResource(R.color._white);
			m.reflectionImg.setImageResource(R.color._white);
			m.reflectionImg.setVisibility(View.GONE);
		}
	}


	/**
	 * Delegates entirely to the holder: the nav name becomes the title and the whole bean is
	 * handed over as its resource.
	 */
	public static void bindFocusItem(Context context, final ScrollHorizontalViewHolder m, final NavigationInfoItemBean bean) {
		m.setTitle(bean.getNavName());
		m.setResource(bean);
	}


	/**
	 * Same delegation as bindFocusItem, for a MineCountViewHolder.
	 */
	public static void bindNavEntry(final MineCountViewHolder holder, final NavigationInfoItemBean bean) {
		holder.setNavName(bean.getNavName());
		holder.setResource(bean);
	}


	/**
	 * Sets only the title text from the bean's name; focus and click behaviour stay as the holder
	 * already has them.
	 */
	public static void bindTextItem(Context context, boolean isData, final TitleViewHolder m, final NavigationInfoItemBean bean, SpringSystem	mSpringSystem) {
		m.titleText.setText(bean.getName());
	}

	/**
	 * Binds a list tile whose caption is a marquee text. The caption scrolls and turns white while
	 * the tile has focus, and stops and reverts colour when focus leaves. Images use the list
	 * placeholder for the layout's column and row.
	 */
	public static void bindMarqueeItem(final Context context, boolean isData, final HomeListHolder holder, final NavigationInfoItemBean bean, SpringSystem	mSpringSystem, final LayoutItem mData) {

		final View itemView = holder.itemView;
		final AlwaysMarqueeTextView marqueeTextView = holder.marqueeTextView;
		marqueeTextView.setVisibility(View.GONE);
		// The marquee is stopped and set to the slow speed before rebinding, so a recycled holder
		// that was scrolling when it lost its item does not keep scrolling with new text.
		marqueeTextView.stopMarquee();
		marqueeTextView.setSlowMarqueeSpeed();
		holder.icon1.setVisibility(View.GONE);
		holder.icon3.setVisibility(View.GONE);
		holder.icon2.setVisibility(View.GONE);
		holder.icon4.setVisibility(View.GONE);

		if (isData) {
			if (!TextUtils.isEmpty(bean.getDisplayName())) {

				marqueeTextView.setVisibility(View.VISIBLE);
				marqueeTextView.setText(bean.getDisplayName());
			}
			final Spring spring;

			if (itemView.getTag(R.id.spring_tag) != null) {
				spring = (Spring) itemView.getTag(R.id.spring_tag);
				spring.removeAllListeners();
			} else {
				spring = mSpringSystem.createSpring();
				itemView.setTag(R.id.spring_tag, spring);
			}

			final View focus = holder.focus;
			final ImageView img = holder.img;
			spring.addListener(new Performer(itemView, View.SCALE_X));
			spring.addListener(new Performer(itemView, View.SCALE_Y));
			holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {

						//焦点梯度变化
						spring.setVelocity(0);
						spring.setCurrentValue(1);
						spring.setEndValue(ImageUrlUtil.getScale(itemView.getWidth()));

						focus.setVisibility(View.VISIBLE);
						// Colour and scrolling are toggled together with the focus frame, so only
						// the focused tile's caption ever moves.
						marqueeTextView.setTextColor(context.getResources().getColor(R.color.white));
						marqueeTextView.startMarquee();
					} else {
						focus.setVisibility(View.GONE);
						spring.setEndValue(1);
						marqueeTextView.setTextColor(context.getResources().getColor(R.color.home_text_color2));

						marqueeTextView.stopMarquee();
					}
				}
			});

			// Unlike bindNavigationItem, a missing image here falls back to the list placeholder,
			// not an action icon.
			if (!TextUtils.isEmpty(bean.getImg())) {
				ImageLoader2.getInstance().loadImage(bean.getImg(), img, PlaceholderHelper.getListPlaceholder(mData.getC(), mData.getR()));
			} else {
				ImageLoader2.getInstance().loadResource(PlaceholderHelper.getListPlaceholder(mData.getC(), mData.getR()), img);
			}

			if (!TextUtils.isEmpty(bean.getTopLeftCorner()))
			{
				holder.icon1.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getTopLeftCorner(), holder.icon1);
			}else{
				holder.icon1.setImageResource(R.color.transparent);
			}

			if (!TextUtils.isEmpty(bean.getTopRightCorner())) {
				holder.icon2.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getTopRightCorner(), holder.icon2);
			}else{
				holder.icon2.setImageResource(R.color.transparent);
			}

			if (!TextUtils.isEmpty(bean.getBottomLeftCorner())) {
				holder.icon3.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getBottomLeftCorner(), holder.icon3);
			}else{
				holder.icon3.setImageResource(R.color.transparent);
			}
			if (!TextUtils.isEmpty(bean.getBottomRightCorner())) {
				holder.icon4.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getBottomRightCorner(), holder.icon4);
			}else{
				holder.icon4.setImageResource(R.color.transparent);
			}

			itemView.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// The image's measured size is logged before the item is opened.
					LogUtils2.logDebugWithDefaultTag("-------------w : " + holder.img.getWidth() + " , h : " + holder.img.getHeight());
					openNavItem(context, bean);
				}
			});
		} else {
			ImageLoader2.getInstance().loadResource(PlaceholderHelper.getListPlaceholder(mData.getC(), mData.getR()), holder.img);
		}

	}


	/**
	 * Binds a list tile with an image area above a caption. The image area is sized from the
	 * layout row count and then corrected after layout. On focus the caption gets two lines, white
	 * text and a background, and the focus frame is stretched to cover image plus caption once
	 * that new layout is known.
	 */
	public static void bindLabelItem(final Context context, boolean isData, final HomeListItem2Holder holder, final NavigationInfoItemBean bean, SpringSystem	mSpringSystem, final LayoutItem mData) {

		final View itemView = holder.itemView;
		final TextView textView = holder.textView;
		textView.setVisibility(View.GONE);
		holder.icon1.setVisibility(View.GONE);
		holder.icon3.setVisibility(View.GONE);
		holder.icon2.setVisibility(View.GONE);
		holder.icon4.setVisibility(View.GONE);
		// Caption styling is reset to the unfocused defaults because the recycled holder may have
		// been bound while focused.
		textView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
		textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		textView.setMaxLines(1);

		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) holder.imgLayout.getLayoutParams();
		// First height estimate before layout, truncated to int and then scaled. For example r =
		// 20 gives 20 * 14.2 = 284, minus 24 and 85 leaves 175, which becomes
		// DimenUtils.scale(175).
		imgLayoutParams.height = DimenUtils.scale((int) (mData.getR() * 14.2f - 24 - 85));
		holder.imgLayout.setLayoutParams(imgLayoutParams);

		// After layout, the image area is set to the item's real height minus the scaled 85. The
		// layout params are only reassigned when the value differs, which avoids another layout
		// pass, and any exception in this step is ignored.
		itemView.post(new Runnable() {
			@Override
			public void run() {
				try {

					RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) holder.imgLayout.getLayoutParams();
					if ((imgLayoutParams.height != holder.itemView.getHeight() - DimenUtils.scale(85))) {
						imgLayoutParams.height = holder.itemView.getHeight() - DimenUtils.scale(85);
						holder.imgLayout.setLayoutParams(imgLayoutParams);
					}

				} catch (Exception exception) {
				}
			}
		});

		// Caption text falls back from display name to slogan to name. If all three are empty the
		// caption stays hidden.
		if (isData) {
			if (!TextUtils.isEmpty(bean.getDisplayName())) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(bean.getDisplayName());
			} else if (!TextUtils.isEmpty(bean.getSlogan())) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(bean.getSlogan());
			} else if (!TextUtils.isEmpty(bean.getName())) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(bean.getName());
			}

			final Spring spring;
			if (itemView.getTag(R.id.spring_tag) != null) {
				spring = (Spring) itemView.getTag(R.id.spring_tag);
				spring.removeAllListeners();
			} else {
				spring = mSpringSystem.createSpring();
				itemView.setTag(R.id.spring_tag, spring);
			}

			final View focus = holder.focus;
			final ImageView img = holder.img;
			spring.addListener(new Performer(itemView, View.SCALE_X));
			spring.addListener(new Performer(itemView, View.SCALE_Y));
			holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						spring.setVelocity(0);
						spring.setCurrentValue(1);
						// This tile grows to a fixed 1.06 instead of the width-based scale used by
						// the grid tiles.
						spring.setEndValue(1.06);
						textView.setTextColor(context.getResources().getColor(R.color.white));
						textView.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
						textView.setMaxLines(2);

						// The frame is sized in a posted runnable because the caption's height
						// only reflects the new two-line limit after the next layout pass.
						textView.post(new Runnable() {
							@Override
							public void run() {
								try {
									// Focus may have moved on before the runnable runs; the check
									// keeps a stale frame from appearing on an unfocused tile.
									if (itemView.isFocused()) {
										RelativeLayout.LayoutParams	focusLayoutParams = (RelativeLayout.LayoutParams) focus.getLayoutParams();
										// The frame spans caption plus image minus its own
										// vertical margins. For example, caption 60, image 200 and
										// margins 5 and 5 give a height of 250.
										focusLayoutParams.height = textView.getHeight() + img.getHeight() - focusLayoutParams.bottomMargin - focusLayoutParams.topMargin;
										focus.setLayoutParams(focusLayoutParams);
										focus.setVisibility(View.VISIBLE);
									}
								} catch (Exception exception) {
								}
							}
						});
					} else {
						focus.setVisibility(View.GONE);
						spring.setEndValue(1);
						textView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
						textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
						textView.setMaxLines(1);
					}
				}
			});

			if (!TextUtils.isEmpty(bean.getImg())) {
				ImageLoader2.getInstance().loadImage(bean.getImg(), img, PlaceholderHelper.getListPlaceholder(mData.getC(), mData.getR()));
			} else {
				ImageLoader2.getInstance().loadResource(PlaceholderHelper.getListPlaceholder(mData.getC(), mData.getR()), img);
			}

			if (!TextUtils.isEmpty(bean.getTopLeftCorner()))
			{
				holder.icon1.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getTopLeftCorner(), holder.icon1);
			}else{
				holder.icon1.setImageResource(R.color.transparent);
			}

			if (!TextUtils.isEmpty(bean.getTopRightCorner())) {
				holder.icon2.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getTopRightCorner(), holder.icon2);
			}else{
				holder.icon2.setImageResource(R.color.transparent);
			}

			if (!TextUtils.isEmpty(bean.getBottomLeftCorner())) {
				holder.icon3.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getBottomLeftCorner(), holder.icon3);
			}else{
				holder.icon3.setImageResource(R.color.transparent);
			}
			if (!TextUtils.isEmpty(bean.getBottomRightCorner())) {
				holder.icon4.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().loadCorner(bean.getBottomRightCorner(), holder.icon4);
			}else{
				holder.icon4.setImageResource(R.color.transparent);
			}

			itemView.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					LogUtils2.logDebugWithDefaultTag("-------------w : " + holder.img.getWidth() + " , h : " + holder.img.getHeight());
					openNavItem(context, bean);
				}
			});
		} else {
			ImageLoader2.getInstance().loadResource(PlaceholderHelper.getListPlaceholder(mData.getC(), mData.getR()), holder.img);
		}
	}

	/**
	 * Variant of bindLabelItem that always binds data and takes c and r directly. Here r is used
	 * as a pixel height, not a row count. A missing image URL selects an action icon through
	 * getItemIcon.
	 */
	public static void bindLabelItemAt(final Context context, boolean isData, final HomeListItem2Holder holder, final NavigationInfoItemBean bean, SpringSystem	mSpringSystem, final int c, final int r) {

		final View itemView = holder.itemView;
		final TextView textView = holder.textView;
		textView.setVisibility(View.GONE);
		holder.icon1.setVisibility(View.GONE);
		holder.icon3.setVisibility(View.GONE);
		holder.icon2.setVisibility(View.GONE);
		holder.icon4.setVisibility(View.GONE);
		textView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
		textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		textView.setMaxLines(1);

		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) holder.imgLayout.getLayoutParams();
		// r is subtracted directly, so callers must pass the item height already in pixels. The
		// posted runnable below then replaces it with the measured height.
		imgLayoutParams.height = r - DimenUtils.scale(85);
		holder.imgLayout.setLayoutParams(imgLayoutParams);

		itemView.post(new Runnable() {
			@Override
			public void run() {
				try {

					RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) holder.imgLayout.getLayoutParams();
					if ((imgLayoutParams.height != holder.itemView.getHeight() - DimenUtils.scale(85))) {
						imgLayoutParams.height = holder.itemView.getHeight() - DimenUtils.scale(85);
						holder.imgLayout.setLayoutParams(imgLayoutParams);
					}

				} catch (Exception exception) {
				}
			}
		});

		if (!TextUtils.isEmpty(bean.getDisplayName())) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(bean.getDisplayName());
		} else if (!TextUtils.isEmpty(bean.getSlogan())) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(bean.getSlogan());
		} else if (!TextUtils.isEmpty(bean.getName())) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(bean.getName());
		}

		final Spring spring;
		if (itemView.getTag(R.id.spring_tag) != null) {
			spring = (Spring) itemView.getTag(R.id.spring_tag);
			spring.removeAllListeners();
		} else {
			spring = mSpringSystem.createSpring();
			itemView.setTag(R.id.spring_tag, spring);
		}

		final View focus = holder.focus;
		final ImageView img = holder.img;
		spring.addListener(new Performer(itemView, View.SCALE_X));
		spring.addListener(new Performer(itemView, View.SCALE_Y));
		holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					spring.setVelocity(0);
					spring.setCurrentValue(1);
					spring.setEndValue(1.06);
					textView.setTextColor(context.getResources().getColor(R.color.white));
					textView.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
					textView.setMaxLines(2);

					textView.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (itemView.isFocused()) {
									RelativeLayout.LayoutParams	focusLayoutParams = (RelativeLayout.LayoutParams) focus.getLayoutParams();
									focusLayoutParams.height = textView.getHeight() + img.getHeight() - focusLayoutParams.bottomMargin - focusLayoutParams.topMargin;
									focus.setLayoutParams(focusLayoutParams);
									focus.setVisibility(View.VISIBLE);
								}
							} catch (Exception exception) {
							}
						}
					});
				} else {
					focus.setVisibility(View.GONE);
					spring.setEndValue(1);
					textView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
					textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					textView.setMaxLines(1);
				}
			}
		});

		// The URL case uses the list placeholder, while the no-URL case goes through getItemIcon,
		// whose default is the grid placeholder from getPlaceholder.
		if (!TextUtils.isEmpty(bean.getImg())) {
			ImageLoader2.getInstance().loadImage(bean.getImg(), img, PlaceholderHelper.getListPlaceholder(c,r));
		} else {
			ImageLoader2.getInstance().loadResource(getItemIcon(bean.getAction(), c, r), img);
		}

		if (!TextUtils.isEmpty(bean.getTopLeftCorner()))
		{
			holder.icon1.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadCorner(bean.getTopLeftCorner(), holder.icon1);
		}else{
			holder.icon1.setImageResource(R.color.transparent);
		}

		if (!TextUtils.isEmpty(bean.getTopRightCorner())) {
			holder.icon2.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadCorner(bean.getTopRightCorner(), holder.icon2);
		}else{
			holder.icon2.setImageResource(R.color.transparent);
		}

		if (!TextUtils.isEmpty(bean.getBottomLeftCorner())) {
			holder.icon3.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadCorner(bean.getBottomLeftCorner(), holder.icon3);
		}else{
			holder.icon3.setImageResource(R.color.transparent);
		}
		if (!TextUtils.isEmpty(bean.getBottomRightCorner())) {
			holder.icon4.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadCorner(bean.getBottomRightCorner(), holder.icon4);
		}else{
			holder.icon4.setImageResource(R.color.transparent);
		}

		itemView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				LogUtils2.logDebugWithDefaultTag("-------------w : " + holder.img.getWidth() + " , h : " + holder.img.getHeight());
				openNavItem(context, bean);
			}
		});
	}


	/**
	 * 绑定用户资料信息
	 */
	public static void bindUserInfo(final Context context, final UserInfoViewHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem) {
		// Binds the user profile tile: the focus spring, then avatar, nickname, VIP badge and
		// background, all read from the static login state in BaseApplication. The click goes
		// through openNavItem. refreshUserInfo repeats the login-dependent part without touching
		// the spring or listeners.
		final View itemView = holder.itemView;
		final View focus = holder.focusView;
		final ImageView imageView = holder.imageView;

		final Spring spring;

		if (itemView.getTag(R.id.spring_tag) != null) {
			spring = (Spring) itemView.getTag(R.id.spring_tag);
			spring.removeAllListeners();
		} else {
			spring = mSpringSystem.createSpring();
			itemView.setTag(R.id.spring_tag, spring);
		}

		spring.addListener(new Performer(itemView, View.SCALE_X));
		spring.addListener(new Performer(itemView, View.SCALE_Y));
		holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focus.setVisibility(View.VISIBLE);
					spring.setVelocity(0);
					spring.setCurrentValue(1);
					spring.setEndValue(ImageUrlUtil.getScale(itemView.getWidth()));

				} else {
					focus.setVisibility(View.GONE);
					spring.setEndValue(1);
				}
			}
		});

		// When logged in, the avatar falls back to the default user icon, an empty nickname is
		// shown as "未知", and the background comes from getImgh. The grade texts are not changed in
		// this branch.
		if (BaseApplication.userLoggedIn){
			holder.nameText.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadAvatar(BaseApplication.portraitUrl, R.drawable.user_icon_defult, holder.iconView);

			holder.nameText.setText(TextUtils.isEmpty(BaseApplication.nickname) ? "未知" : BaseApplication.nickname);
			holder.vipIcon.setVisibility(BaseApplication.isVip ? View.VISIBLE : View.GONE);

			ImageLoader2.getInstance().loadImage(bean.getImgh(), imageView, R.drawable.user_info_login);
		}else{
			// When logged out, the avatar is INVISIBLE rather than GONE, so it keeps its space in
			// the layout. The VIP badge and all four grade texts are hidden, and the background
			// comes from getImg.
			holder.nameText.setText(R.string.user_login_default_name);
			holder.nameText.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.INVISIBLE);
			holder.vipIcon.setVisibility(View.GONE);

			holder.grade1Text.setVisibility(View.GONE);
			holder.grade2Text.setVisibility(View.GONE);
			holder.grade3Text.setVisibility(View.GONE);
			holder.grade4Text.setVisibility(View.GONE);

			//没登录
			ImageLoader2.getInstance().loadImage(bean.getImg(), imageView, R.drawable.user_info_unlogin);
		}

		holder.itemView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				openNavItem(context, bean);
			}
		});
	}

	/**
	 * Reapplies only the login-dependent views of the user tile, for use after the login state
	 * changes while the tile is already bound. It reads the same BaseApplication fields as
	 * bindUserInfo.
	 */
	public static void refreshUserInfo(final UserInfoViewHolder holder, final NavigationInfoItemBean bean) {
		if (BaseApplication.userLoggedIn){
			holder.nameText.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().loadAvatar(BaseApplication.portraitUrl, R.drawable.user_icon_defult, holder.iconView);
			holder.nameText.setText(TextUtils.isEmpty(BaseApplication.nickname) ? "未知" : BaseApplication.nickname);
			holder.vipIcon.setVisibility(BaseApplication.isVip ? View.VISIBLE : View.GONE);
			ImageLoader2.getInstance().loadImage(bean.getImgh(), holder.imageView, R.drawable.user_info_login);
		}else{
			holder.nameText.setText(R.string.user_login_default_name);
			holder.nameText.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.INVISIBLE);
			holder.vipIcon.setVisibility(View.GONE);

			holder.grade1Text.setVisibility(View.GONE);
			holder.grade2Text.setVisibility(View.GONE);
			holder.grade3Text.setVisibility(View.GONE);
			holder.grade4Text.setVisibility(View.GONE);
			//没登录
			ImageLoader2.getInstance().loadImage(bean.getImg(), holder.imageView, R.drawable.user_info_unlogin);
		}
	}

	/**
	 * 绑定版本升级/检查
	 */
	public static void bindUpdateItem(final UpgradeItemViewHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem, final LayoutItem mData) {
		// Binds the version check tile. The focus spring is as for the other user tiles; a missing
		// image URL uses the bundled update drawable, and the text shows
		// BaseApplication.hostVersionName. The click passes 8 to performAction and does not use
		// the bean.
		final View itemView = holder.itemView;
		final View focus = holder.focusView;
		final ImageView imageView = holder.imageView;

		final Spring spring;

		if (itemView.getTag(R.id.spring_tag) != null) {
			spring = (Spring) itemView.getTag(R.id.spring_tag);
			spring.removeAllListeners();
		} else {
			spring = mSpringSystem.createSpring();
			itemView.setTag(R.id.spring_tag, spring);
		}

		spring.addListener(new Performer(itemView, View.SCALE_X));
		spring.addListener(new Performer(itemView, View.SCALE_Y));
		holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focus.setVisibility(View.VISIBLE);
					spring.setVelocity(0);
					spring.setCurrentValue(1);
					spring.setEndValue(ImageUrlUtil.getScale(itemView.getWidth()));

				} else {
					focus.setVisibility(View.GONE);
					spring.setEndValue(1);
				}
			}
		});

		if (!TextUtils.isEmpty(bean.getImg())) {
			ImageLoader2.getInstance().loadImage(bean.getImg(), imageView, PlaceholderHelper.getPlaceholder(mData.getC(), mData.getR()));
		} else {
			ImageLoader2.getInstance().loadResource(R.drawable.user_item_update, imageView);
		}

		holder.versionText.setText(BaseApplication.hostVersionName);

		holder.itemView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				BaseApplication.getInstance().performAction(8);
			}
		});
	}

	/**
	 * 绑定清除缓存
	 */
	public static void bindClearCacheItem(final MineLinkViewHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem, final LayoutItem mData) {
		// Binds the clear-cache tile. Binding starts an asynchronous size query, and a click
		// starts clearing. Both report back through cacheHandler into holder.valueText.
		final View itemView = holder.itemView;
		final View focus = holder.focusView;
		final ImageView imageView = holder.imageView;

		final Spring spring;

		if (itemView.getTag(R.id.spring_tag) != null) {
			spring = (Spring) itemView.getTag(R.id.spring_tag);
			spring.removeAllListeners();
		} else {
			spring = mSpringSystem.createSpring();
			itemView.setTag(R.id.spring_tag, spring);
		}

		spring.addListener(new Performer(itemView, View.SCALE_X));
		spring.addListener(new Performer(itemView, View.SCALE_Y));
		holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focus.setVisibility(View.VISIBLE);
					spring.setVelocity(0);
					spring.setCurrentValue(1);
					spring.setEndValue(ImageUrlUtil.getScale(itemView.getWidth()));

				} else {
					focus.setVisibility(View.GONE);
					spring.setEndValue(1);
				}
			}
		});

		if (!TextUtils.isEmpty(bean.getImg())) {
			ImageLoader2.getInstance().loadImage(bean.getImg(), imageView, PlaceholderHelper.getPlaceholder(mData.getC(), mData.getR()));
		} else {
			ImageLoader2.getInstance().loadResource(R.drawable.user_item_clearcache, imageView);
		}

		// A click clears the disk cache and also sends the server request inside clearCache.
		holder.itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//清理缓存
				clearCache(holder.valueText);
			}
		});

		//获取缓存大小
		loadCacheSize(holder.valueText);
	}

	/**
	 * Written by the GlideDiskCache callbacks and read when cacheHandler handles MSG_CACHE_SIZE.
	 */
	private static double cacheSize;
	/**
	 * Only the view from the latest loadCacheSize or clearCache call receives updates; an earlier
	 * holder is not updated once this is reassigned.
	 */
	private static TextView cacheSizeView;
	/**
	 * Message codes for cacheHandler: 500 shows the stored size, 501 shows the cleared state.
	 */
	private static final int MSG_CACHE_SIZE = 500;
	private static final int MSG_CLEAR_CACHE = 501;
	/**
	 * Puts results on the TextView from the handler's thread instead of the callback thread. A
	 * positive size is shown with an "M" suffix, for example 12.5 becomes "12.5M"; zero or a
	 * negative value shows "0M".
	 */
	private static Handler cacheHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case MSG_CACHE_SIZE:
							if(cacheSize > 0.0){
								cacheSizeView.setText(cacheSize + "M");
							}else{
								cacheSizeView.setText("0M");
							}
							System.out.print("设置缓存大小为0");
							break;
						case MSG_CLEAR_CACHE:
							cacheSizeView.setText("0M");
							break;
					}
		}
	};

	/**
	 * The target view is stored before the request starts, so the message from the callback finds
	 * it. The callback only records the size and posts a message; the handler does the view
	 * update.
	 */
	private static void loadCacheSize(final TextView view) {
		cacheSizeView = view;
		System.out.println("调用获取缓存大小方法");
		GlideDiskCache.getInstance().getDiskCacheSize(new GlideDiskCache.GlideDisCacheSizeCallBack() {
			@Override
			public void getSize(double size) {
				cacheSize = size;
				cacheHandler.sendEmptyMessage(MSG_CACHE_SIZE);
			}
		});
	}

	/**
	 * Clears the local disk cache and resets the shown value to "0M" when done. A named request is
	 * also sent through HttpRequest, and its result is only logged. The two run independently,
	 * with no ordering between them.
	 */
	private static void clearCache(final TextView view) {
		cacheSizeView = view;
		GlideDiskCache.getInstance().clearDiskCache(new GlideDiskCache.GlideClearDiskCacheCallBack() {
			@Override
			public void finish() {
				cacheSize = 0.0;
				cacheHandler.sendEmptyMessage(MSG_CLEAR_CACHE);
			}
		});
		HttpRequest.getInstance().excute("getRequestComcaCleanCache", new HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				LogUtils2.logDebug("清理缓存","------>>>" + response);
			}

			@Override
			public void onError(String msg) {
				LogUtils2.logError("清理缓存","------>>>" + msg);
			}
		});
	}

	/**
	 * 绑定注销登录
	 */
	public static void bindLogoutItem(final MessageHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem, final LayoutItem mData) {
		// Binds the logout tile with two images: imageView while logged in, and imageHView while
		// logged out. Each falls back to a bundled drawable when its URL is empty. A click posts
		// ShowLogoutDialogEvent on the default EventBus, so the dialog is left to whichever
		// subscriber handles that event.
		final View itemView = holder.itemView;
		final View focus = holder.focusView;
		final ImageView imageView = holder.imageView;

		final Spring spring;

		if (itemView.getTag(R.id.spring_tag) != null) {
			spring = (Spring) itemView.getTag(R.id.spring_tag);
			spring.removeAllListeners();
		} else {
			spring = mSpringSystem.createSpring();
			itemView.setTag(R.id.spring_tag, spring);
		}

		spring.addListener(new Performer(itemView, View.SCALE_X));
		spring.addListener(new Performer(itemView, View.SCALE_Y));
		holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focus.setVisibility(View.VISIBLE);
					spring.setVelocity(0);
					spring.setCurrentValue(1);
					spring.setEndValue(ImageUrlUtil.getScale(itemView.getWidth()));
				} else {
					focus.setVisibility(View.GONE);
					spring.setEndValue(1);
				}
			}
		});

		if (!TextUtils.isEmpty(bean.getImg())) {
			ImageLoader2.getInstance().loadImage(bean.getImg(), imageView, PlaceholderHelper.getPlaceholder(mData.getC(), mData.getR()));
		} else {
			ImageLoader2.getInstance().loadResource(R.drawable.user_item_logout, imageView);
		}

		if (!TextUtils.isEmpty(bean.getImgh())) {
			ImageLoader2.getInstance().loadImage(bean.getImgh(), holder.imageHView, PlaceholderHelper.getPlaceholder(mData.getC(), mData.getR()));
		} else {
			ImageLoader2.getInstance().loadResource(R.drawable.user_item_logouted, holder.imageHView);
		}

		// The version text exists in this holder type but is hidden on this tile.
		holder.versionText.setVisibility(View.GONE);

		// When logged out the tile is made non-focusable, so D-pad navigation skips it and it
		// cannot receive key clicks.
		if (BaseApplication.userLoggedIn){
			holder.itemView.setFocusable(true);
			imageView.setVisibility(View.VISIBLE);
			holder.imageHView.setVisibility(View.GONE);
		}else{
			holder.itemView.setFocusable(false);
			imageView.setVisibility(View.GONE);
			holder.imageHView.setVisibility(View.VISIBLE);
		}

		holder.itemView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				EventBus.getDefault().post(new ShowLogoutDialogEvent());
			}
		});
	}

	/**
	 * 绑定注销登录按钮
	 */
	public static void bindLoginState(MessageHolder holder){
		// Reapplies the login-dependent focusability and image choice of bindLogoutItem. Call it
		// when the login state changes after binding.
		if (BaseApplication.userLoggedIn){
			holder.itemView.setFocusable(true);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageHView.setVisibility(View.GONE);
		}else{
			holder.itemView.setFocusable(false);
			holder.imageView.setVisibility(View.GONE);
			holder.imageHView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定消息中心
	 */
	public static void bindMessageItem(final Context context, final MineVipViewHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem, final LayoutItem mData) {
		// Binds the message centre tile. The unread count is hidden here and only shown later
		// through bindMessageCount, so binding never shows a stale count.
		final View itemView = holder.itemView;
		final View focus = holder.focusView;
		final ImageView imageView = holder.imageView;

		final Spring spring;

		if (itemView.getTag(R.id.spring_tag) != null) {
			spring = (Spring) itemView.getTag(R.id.spring_tag);
			spring.removeAllListeners();
		} else {
			spring = mSpringSystem.createSpring();
			itemView.setTag(R.id.spring_tag, spring);
		}

		spring.addListener(new Performer(itemView, View.SCALE_X));
		spring.addListener(new Performer(itemView, View.SCALE_Y));
		holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focus.setVisibility(View.VISIBLE);
					spring.setVelocity(0);
					spring.setCurrentValue(1);
					spring.setEndValue(ImageUrlUtil.getScale(itemView.getWidth()));

				} else {
					focus.setVisibility(View.GONE);
					spring.setEndValue(1);
				}
			}
		});

		if (!TextUtils.isEmpty(bean.getImg())) {
			ImageLoader2.getInstance().loadImage(bean.getImg(), imageView, PlaceholderHelper.getPlaceholder(mData.getC(), mData.getR()));
		} else {
			ImageLoader2.getInstance().loadResource(R.drawable.user_item_msg, imageView);
		}

		holder.msgNumText.setVisibility(View.GONE);

		holder.itemView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				openNavItem(context, bean);
			}
		});
	}

	/**
	 * Shows the unread count as plain text, for example 3 becomes "3". Zero or a negative count
	 * hides the badge.
	 */
	public static void bindMessageCount(MineVipViewHolder holder,int unread){
		if (unread > 0) {
			//显示未读消息
			holder.msgNumText.setText(unread + "");
			holder.msgNumText.setVisibility(View.VISIBLE);
		}else{
			holder.msgNumText.setVisibility(View.GONE);
		}
	}


	/**
	 * Handles a click on any bean-driven item. It reports the click, reads p1 to p3 from the JSON
	 * in actionParams, URL-encodes them and actionUrl, and starts the action on the hosting
	 * activity with these values as named pairs. The context must be a BaseActivity, or the cast
	 * below throws ClassCastException.
	 */
	public static void openNavItem(final Context context, final NavigationInfoItemBean bean) {

		ErrorReporter.reportIndexClick(context, bean.getNavName(), bean.getNavPos() + "", bean.getName(), bean.getContentId(), bean.getAction());

		String p1 = "", p2 = "", p3 = "";
		String actionUrl = "";
		// Missing keys default to empty strings. If actionParams is not valid JSON the error is
		// printed and all three values stay empty, so the action still starts without parameters.
		if (!TextUtils.isEmpty(bean.getActionParams())) {
			JSONObject extParams;
			try {
				extParams = new JSONObject(bean.getActionParams());
				p1 = extParams.optString("p1", "");
				p2 = extParams.optString("p2", "");
				p3 = extParams.optString("p3", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			actionUrl = bean.getActionUrl();
			// Only non-empty values are encoded. For example "a b/c" becomes "a+b%2Fc", while an
			// empty or null actionUrl is passed through unchanged. UnsupportedEncodingException is
			// only printed, leaving the raw value.
			actionUrl = TextUtils.isEmpty(actionUrl) ? actionUrl : URLEncoder.encode(actionUrl,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			p1 = TextUtils.isEmpty(p1) ? p1 : URLEncoder.encode(p1,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			p2 = TextUtils.isEmpty(p2) ? p2 : URLEncoder.encode(p2,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			p3 = TextUtils.isEmpty(p3) ? p3 : URLEncoder.encode(p3,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The news-page action gets an extra report before launching; every action still goes
		// through startActionWithParams below.
		if (Action.createAction(bean.getAction()) == Action.OPEN_THIRD_NEWS_PAGE) {
			LogUtils2.logDebug(TAG,"-------call news sdk ! , curTime = " + System.currentTimeMillis());
			ErrorReporter.reportToNewsApp(context);
		}

		BaseActivity activity = (BaseActivity) context;
		// Numeric ids are sent as strings through String.valueOf. The receiving side sees the
		// encoded p1 to p3 and actionUrl, so it must decode them.
		activity.startActionWithParams(bean.getAction(),
				MarqueeUtil.pair("epgId", String.valueOf(bean.getEpgId())),
				MarqueeUtil.pair("contentId", String.valueOf(bean.getContentId())),
				MarqueeUtil.pair("action", String.valueOf(bean.getAction())),
				MarqueeUtil.pair("actionParam_p1", p1),
				MarqueeUtil.pair("actionParam_p2", p2),
				MarqueeUtil.pair("actionParam_p3", p3),
				MarqueeUtil.pair("actionUrl", actionUrl),
				MarqueeUtil.pair("sid", String.valueOf(bean.getSid())));
	}

    /**
     * Maps user page actions to bundled icons for items without an image URL. Any other action
     * gets the grid placeholder for column c and row r. Each call is logged with the action id.
     */
    private static int getItemIcon(String actionId, double c, double r) {
        Log.i(TAG, "getMyViewHolder: " + actionId);
        Action act = Action.createAction(actionId);
		switch (act) {
			case OPEN_USRE_VIP_PAGE:// 开通会员
				return R.drawable.user_item_openvip;
			case OPEN_EXPENSESRECORD_LIST_PAGE:// 消费记录
				return R.drawable.user_item_order;
			case OPEN_VOUCHER_LIST_PAGE:// 抵用券、兑换码
				return R.drawable.user_item_voucher;
			case OPEN_NORMAL_GENERAL_SETTING:// 通用设置
				return R.drawable.user_item_set;
			case OPEN_MULTI_BIND_PAGE:// 多屏互动
				return R.drawable.user_item_multiscreen;
			case OPEN_NORMAL_ABOUTUS_SETTING:// 关于我们
				return R.drawable.user_item_aboutus;
			case OPEN_NORMAL_FEEDBACK_SETTING:// 意见反馈
				return R.drawable.user_item_feedback;
			case OPEN_PLAYHISTORY_LIST_PAGE:// 播放记录
				return R.drawable.user_item_history;
			case OPEN_MYCOLLECTION_LIST_PAGE:// 我的收藏
				return R.drawable.user_item_videcoll;
			case OPEN_TAG_RECORD_PAGE:// 标签收藏
				return R.drawable.user_item_tag;
			case OPEN_PERSON_RECORD_PAGE:// 名人收藏
				return R.drawable.user_item_person;
			case OPEN_TOPIC_RECORD_PAGE:// 专题收藏
				return R.drawable.user_item_topic;
			case OPEN_CAROUSEL_RECORD_PAGE:// 轮播记录
				return R.drawable.user_item_carson;
			case OPEN_BOOK_LIST_PAGE:// 预约记录
				return R.drawable.user_item_yuyue;
            default:
				return PlaceholderHelper.getPlaceholder(c, r);
		}
    }
}
