/*
 * A slide-in left panel for a carousel, with a category list, two buttons, a channel list and a
 * program list. popLayout and hiddenLayout slide the whole view along TRANSLATION_X with one
 * spring kept in the view's tag. onkeyChangeList moves between the first layer (showListType 0)
 * and the program layer (showListType 1) and places focus. s_pos1 to s_pos3 remember the
 * selections and reapply them on each pop. LayoutHandler runs the delayed auto-hide and visibility
 * changes, and user actions are posted as CarouselEventBean through EventBus.
 */
package cn.braletor.ott.app.carousel.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.carousel.adapter.CarouselProgramAdapter;
import cn.braletor.ott.app.carousel.adapter.CategoryAdapter;
import cn.braletor.ott.app.carousel.adapter.ChannelAdapter;
import cn.braletor.ott.app.carousel.beans.CarouselChannelBean;
import cn.braletor.ott.app.carousel.beans.CarouselDataBean;
import cn.braletor.ott.app.carousel.beans.CarouselEventBean;
import cn.braletor.ott.app.carousel.beans.CarouselProgramBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class CarouselLeftView extends CLinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener
{

	/**
	 * Milliseconds before message 1 auto-hides the panel. hiddenDelay restarts it, so the panel
	 * closes 40 s after the last pop or onkeyChangeList call.
	 */
	private final int HIDDEN_DELAY			= 40000;

	public CSRecyclerView		lv_category;
	public CSRecyclerView		lv_channel;
	public CSRecyclerView		lv_program;

	private CImageView			no_img2, no_img1;
	private CLinearLayout		lv_btn1, lv_btn2;
	private CTextView			lv_tv1, lv_tv2;
	private CLinearLayout		arr1, arr2;

	private CategoryAdapter		category_adapter;
	private ChannelAdapter		channel_adapter;
	private CarouselProgramAdapter		program_adapter;
	/**
	 * hs_datas, together with hs_pos1, holds the channel list and category that were current when
	 * a channel was last chosen. hiddenLayout restores them if the shown list differs.
	 */
	private List<CarouselChannelBean>			datas, hs_datas;

	private CLinearLayout		lf_lay0, lf_lay1;
	final SpringSystem			springSystem	= SpringSystem.create();

	private CRelativeLayout		lf_lay2, lf_lay3;

	private Context				context;

	private LayoutHandler		handler;
	private View				contextView;

	public boolean				isUp			= false;

	/**
	 * For s_pos1, 0 and 1 stand for lv_btn1 and lv_btn2 and 2 or more for category list entries,
	 * as setCategorySelected3, onKey and onkeyChangeList read it. btn_select is -1 when neither
	 * button is chosen.
	 */
	private int					hs_pos1			= 2, s_pos1 = 2, s_pos2 = 0, s_pos3 = 0, showListType = 0,
			btn_select = -1;

	public CarouselLeftView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// With this as root, inflate attaches the layout and returns this view, so contextView is
		// the panel itself.
		contextView = View.inflate(context, R.layout.carousel_left_view, this);
		// In the layout editor nothing is wired, and every other method expects the fields set
		// here.
		if (!isInEditMode())
		{
			handler = new LayoutHandler();
			lv_category = (CSRecyclerView) findViewById(R.id.carousel_list_category);
			lv_channel = (CSRecyclerView) findViewById(R.id.carousel_list_channel);
			lv_program = (CSRecyclerView) findViewById(R.id.carousel_list_program);
			lv_btn1 = (CLinearLayout) findViewById(R.id.carousel_list_btn1);
			lv_btn2 = (CLinearLayout) findViewById(R.id.carousel_list_btn2);
			lv_btn1.setOnClickListener(this);
			lv_btn2.setOnClickListener(this);
			lv_btn1.setOnFocusChangeListener(this);
			lv_btn2.setOnFocusChangeListener(this);
			lv_btn1.setOnKeyListener(this);
			lv_btn2.setOnKeyListener(this);
			lv_tv1 = (CTextView) findViewById(R.id.carousel_list_tv1);
			lv_tv2 = (CTextView) findViewById(R.id.carousel_list_tv2);
			lf_lay0 = (CLinearLayout) findViewById(R.id.left_view_lay1);
			lf_lay1 = (CLinearLayout) findViewById(R.id.left_view_lay1);
			lf_lay2 = (CRelativeLayout) findViewById(R.id.left_view_lay2);
			lf_lay3 = (CRelativeLayout) findViewById(R.id.left_view_lay3);
			no_img2 = (CImageView) findViewById(R.id.carousel_program_no_2);
			no_img1 = (CImageView) findViewById(R.id.carousel_program_no_1);
			arr1 = (CLinearLayout) findViewById(R.id.carousel_left_view_arrow1);
			arr2 = (CLinearLayout) findViewById(R.id.carousel_left_view_arrow2);

			category_adapter = new CategoryAdapter(context, lv_category);
			channel_adapter = new ChannelAdapter(context, lv_channel);
			program_adapter = new CarouselProgramAdapter(context, lv_program);
			lv_category.setAdapter(category_adapter);
			lv_channel.setAdapter(channel_adapter);

			lv_program.setAdapter(program_adapter);
		}
	}

	public void addCategoryDataList(List<CarouselDataBean> dataList)
	{
		category_adapter.setDataList(dataList);
	}

	public void addChannelDataList(List<CarouselChannelBean> dataList)
	{
		datas = dataList;
		channel_adapter.setChannelList(datas);
		// A null or empty list shows a placeholder whose image depends on which button, if any,
		// holds focus.
		if (datas != null && datas.size() > 0)
		{
			no_img1.setVisibility(View.GONE);
		} else
		{
			if (lv_btn1.isFocused())
			{
				no_img1.setImageResource(R.drawable.carousel_nothing_1);

			} else if (lv_btn2.isFocused())
			{
				no_img1.setImageResource(R.drawable.carousel_nothing_2);

			} else
			{
				no_img1.setImageResource(R.drawable.carousel_nothing_3);

			}
			no_img1.setVisibility(View.VISIBLE);
		}

	}

	public void addProgramDataList(List<CarouselProgramBean> dataList)
	{
		program_adapter.setProgramList(dataList);
		if (dataList != null && dataList.size() > 0)
		{
			no_img2.setVisibility(View.GONE);
		} else
		{
			no_img2.setVisibility(View.VISIBLE);
		}
	}

	public void setCategorySelected(int pos)
	{
		s_pos1 = pos;
		lv_category.scrollToItem(0);
		category_adapter.setSelectedPosition(pos);

	}

	/**
	 * Same as setCategorySelected except that it uses the adapter's refreshing setter.
	 */
	public void setCategorySelected2(int pos)
	{
		s_pos1 = pos;
		lv_category.scrollToItem(0);
		category_adapter.setSelectedPositionAndRefresh(pos);

	}

	/**
	 * Position 0 or 1 marks that button as chosen. Its text takes the chosen color only when
	 * unfocused, because onFocusChange sets the focused color. Any higher position dims both
	 * buttons.
	 */
	public void setCategorySelected3(int pos)
	{
		s_pos1 = pos;
		if (pos <= 1)
		{
			btn_select = pos;
			category_adapter.setSelectedPositionAndRefresh(pos);
			if (pos == 0)
			{
				if (!lv_btn1.isFocused())
					lv_tv1.setTextColor(0xff0082e9);
				lv_tv2.setTextColor(0x66ffffff);
			} else if (pos == 1)
			{
				if (!lv_btn2.isFocused())
					lv_tv2.setTextColor(0xff0082e9);
				lv_tv1.setTextColor(0x66ffffff);
			}
		} else
		{
			category_adapter.setSelectedPositionAndRefresh(pos);
			lv_tv1.setTextColor(0x66ffffff);
			lv_tv2.setTextColor(0x66ffffff);
		}

	}

	public void setCategorySelectedNoMove(int pos)
	{
		s_pos1 = pos;
	}

	public int getCategorySelected()
	{
		return s_pos1;
	}

	/**
	 * Also snapshots the current list and category as the history that hiddenLayout falls back to.
	 */
	public void setChannelSelected(int pos)
	{
		s_pos2 = pos;
		channel_adapter.setSelectedPosition(pos);
		hs_datas = datas;
		hs_pos1 = s_pos1;

	}

	/**
	 * Passing -1 clears the adapter selection but keeps the saved channel and history.
	 */
	public void setChannelSelected2(int pos)
	{
		channel_adapter.setSelectedPositionAndRefresh(pos);
		if (pos != -1)
		{
			s_pos2 = pos;
			hs_datas = datas;
			hs_pos1 = s_pos1;
		}
	}

	public int getChannelSelected()
	{
		return s_pos2;
	}

	public void setProgramSelected(int pos)
	{
		program_adapter.setSelectedPosition(pos);
		s_pos3 = pos;
	}

	public int getProgramSelected()
	{
		return s_pos3;
	}

	// 1: auto-hide, 2/3: show/hide program list, 4/5: hide/show first layer, 6: hide whole view
	private class LayoutHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages run on the thread that created the handler, which is the constructor's
			// thread, so view changes are queued there.
			switch (msg.what)
			{
				case 1:
					hiddenLayout();
					break;
				case 2:
					lv_program.setVisibility(View.VISIBLE);
					break;
				case 3:
					lv_program.setVisibility(View.INVISIBLE);
					break;
				case 4:
					lf_lay1.setVisibility(View.GONE);
					break;
				case 5:
					lf_lay1.setVisibility(View.VISIBLE);
					break;
				case 6:
					contextView.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Acts only while hidden. It cancels a pending message 6 so an earlier hide cannot set GONE
	 * after this pop, then reapplies saved selections. The spring runs from fully off-screen to a
	 * -50dp rest: with width 600 px and 50dp = 75 px, from -675 to -75.
	 */
	public void popLayout()
	{
		if (!isUp)
		{
			lf_lay3.setAlpha(0);
			handler.removeMessages(6);
			contextView.setVisibility(View.VISIBLE);
			isUp = true;
			category_adapter.setSelectedPositionAndRefresh(s_pos1);
			channel_adapter.focusSelectedItem(s_pos2);
			program_adapter.setSelectedPosition(s_pos3);
			// A list category is selected, so neither button keeps the chosen color.
			if (s_pos1 > 1)
				setBtnSelected(-1);
			arr1.setVisibility(View.INVISIBLE);
			arr2.setVisibility(View.VISIBLE);

			Spring spring;
			// Each view keeps one spring in its tag and reuses it. Removing old listeners first
			// stops several Performer listeners from driving TRANSLATION_X at once.
			if (contextView.getTag(R.id.spring_tag) != null)
			{
				spring = (Spring) contextView.getTag(R.id.spring_tag);
				spring.removeAllListeners();
			} else
			{
				spring = springSystem.createSpring();
				contextView.setTag(R.id.spring_tag, spring);
			}
			spring.addListener(new Performer(contextView, View.TRANSLATION_X));
			spring.setCurrentValue(-contextView.getWidth() - DimenUtils.dpToPx(50));
			spring.setEndValue(-DimenUtils.dpToPx(50));

			hiddenDelay();
		}
	}

	/**
	 * The start offset x depends on the layer. On the program layer the panel already sits further
	 * left by lf_lay1's width minus arr2's width, for example 400 - 40 = 360 px. The spring then
	 * starts at -50dp - 360 and ends at -width, and message 6 hides the view 300 ms later.
	 */
	public void hiddenLayout()
	{
		if (isUp)
		{
			int x = 0;
			if (showListType == 0)
			{
				x = 0;
			} else if (showListType == 1)
			{
				x = lf_lay1.getWidth() - arr2.getWidth();
			}
			// Resets to the first layer so the next pop shows it.
			showListType = 0;
			Spring spring;
			if (contextView.getTag(R.id.spring_tag) != null)
			{
				spring = (Spring) contextView.getTag(R.id.spring_tag);
				spring.removeAllListeners();
			} else
			{
				spring = springSystem.createSpring();
				contextView.setTag(R.id.spring_tag, spring);
			}
			spring.addListener(new Performer(contextView, View.TRANSLATION_X));
			spring.setCurrentValue(-DimenUtils.dpToPx(50) - x);
			spring.setEndValue(-contextView.getWidth());
			handler.sendEmptyMessageDelayed(6, 300);
			isUp = false;
			// This is a reference comparison. If another category's channels were browsed without
			// choosing one, the last chosen list and category come back and event 8 reports that
			// category.
			if(hs_datas!=datas){
				addChannelDataList(hs_datas);
				s_pos1 = hs_pos1;
				EventBus.getDefault().post(new CarouselEventBean(8,s_pos1));
				
			}

		}
	}

	public void hiddenDelay()
	{
		// Removing first keeps a single pending auto-hide.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, HIDDEN_DELAY);
	}

	/**
	 * Moves the whole panel, not view. view's width sets the distance so that arr2's width stays
	 * on screen beside the -50dp offset.
	 */
	private void hiddenView(ViewGroup view)
	{
		Spring spring;
		if (view.getTag(R.id.spring_tag) != null)
		{
			spring = (Spring) contextView.getTag(R.id.spring_tag);
			spring.removeAllListeners();
		} else
		{
			spring = springSystem.createSpring();
			contextView.setTag(R.id.spring_tag, spring);
		}
		spring.addListener(new Performer(contextView, View.TRANSLATION_X));
		spring.setCurrentValue(-DimenUtils.dpToPx(50));
		spring.setEndValue(-view.getWidth() + arr2.getWidth() - DimenUtils.dpToPx(50));
	}

	/**
	 * Slides the panel back from -view width to the -50dp rest position.
	 */
	private void popView(ViewGroup view)
	{
		Spring spring;
		if (view.getTag(R.id.spring_tag) != null)
		{
			spring = (Spring) contextView.getTag(R.id.spring_tag);
			spring.removeAllListeners();
		} else
		{
			spring = springSystem.createSpring();
			contextView.setTag(R.id.spring_tag, spring);
		}
		spring.addListener(new Performer(contextView, View.TRANSLATION_X));
		spring.setCurrentValue(-view.getWidth());
		spring.setEndValue(-DimenUtils.dpToPx(50));
	}

	private void hiddenView2(ViewGroup view)
	{
		// fillAfter keeps the view transparent after the 300 ms fade ends.
		Animation ton = new AlphaAnimation(1, 0f);
		ton.setDuration(300);
		ton.setFillAfter(true);
		view.startAnimation(ton);
	}

	private void popView2(ViewGroup view)
	{
		// Without fillAfter the view keeps its own alpha afterwards, which the jj == 3 branch sets
		// to 1 first.
		Animation ton = new AlphaAnimation(0, 1f);
		ton.setDuration(300);
		view.startAnimation(ton);
	}

	/**
	 * jj 1 focuses the channel list, 2 returns to the first layer and focuses the current button
	 * or category, 3 shows the program layer, and 4 focuses lv_btn2. Each call restarts auto-hide.
	 */
	public void onkeyChangeList(int jj)
	{
		hiddenDelay();
		if (jj == 1)
		{
			if (channel_adapter != null)
			{
				if (channel_adapter.focusedOverlay != null)
					channel_adapter.focusedOverlay.requestFocus();
			}

		} else if (jj == 2)
		{
			if (showListType != 0)
			{
				popView(lf_lay1);
				hiddenView2(lf_lay3);
				showListType = 0;
				arr1.setVisibility(View.INVISIBLE);
				// arr2 reappears 600 ms later, while arr1 hides at once.
				handler.postDelayed(new Runnable() {

					@Override
					public void run()
					{
						arr2.setVisibility(View.VISIBLE);
					}
				}, 600);
			}
			if (s_pos1 == 0)
			{
				lv_btn1.requestFocus();
			} else if (s_pos1 == 1)
			{
				lv_btn2.requestFocus();
			} else
			{
				if (category_adapter != null)
				{
					if (category_adapter.focusedOverlay != null)
						category_adapter.focusedOverlay.requestFocus();
				}
			}
		} else if (jj == 3)
		{
			if (showListType != 1)
			{
				hiddenView(lf_lay1);
				lf_lay3.setAlpha(1);
				lf_lay3.setVisibility(View.VISIBLE);
				popView2(lf_lay3);
				showListType = 1;
				handler.postDelayed(new Runnable() {

					@Override
					public void run()
					{
						arr1.setVisibility(View.VISIBLE);
					}
				}, 600);
				arr2.setVisibility(View.GONE);
			}
			// Focus moves into the program list after 100 ms, and only while lv_program is
			// visible, since setProgramVisible may have hidden it.
			handler.postDelayed(new Runnable() {

				@Override
				public void run()
				{
					if (lv_program.getVisibility() == View.VISIBLE)
					{
						if (program_adapter != null)
						{
							if (program_adapter.focusedLayout != null)
								program_adapter.focusedLayout.requestFocus();
						}
					}
				}
			}, 100);
		} else if (jj == 4)
		{
			lv_btn2.requestFocus();
		}
	}

	public void setBtnSelected(int pos)
	{
		btn_select = pos;
		// Choosing a button clears the category list selection through setCategorySelected2(-1),
		// which also sets s_pos1 to -1.
		if (pos != -1)
			setCategorySelected2(-1);
		if (pos == 0)
		{
			if (!lv_btn1.isFocused())
				lv_tv1.setTextColor(0xff0082e9);
			lv_tv2.setTextColor(0x66ffffff);

		} else if (pos == 1)
		{
			if (!lv_btn2.isFocused())
				lv_tv2.setTextColor(0xff0082e9);
			lv_tv1.setTextColor(0x66ffffff);
		} else if (pos == -1)
		{
			lv_tv1.setTextColor(0x66ffffff);
			lv_tv2.setTextColor(0x66ffffff);
		}

	}

	@Override
	public void onClick(View v)
	{
		if (v == lv_btn1)
		{
			// Event 10 carries the clicked button's index.
			EventBus.getDefault().post(new CarouselEventBean(10, 0));
		} else if (v == lv_btn2)
		{
			EventBus.getDefault().post(new CarouselEventBean(10, 1));
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			// Each focus gain stamps lastKeyTime, so a later focus cancels an earlier report.
			// Focus btn1 at t=0 and btn2 at t=200: btn1's check at 500 sees 300 and skips, while
			// btn2's check at 700 sees 500 and posts.
			category_adapter.lastKeyTime = TimeFormatUtil.getCurrentTime();

			if (v == lv_btn1)
			{
				lv_tv1.setTextColor(0xffffffff);
				handler.postDelayed(new Runnable() {

					@Override
					public void run()
					{
						// only report focus if it has stayed for at least 500 ms
						if (TimeFormatUtil.getCurrentTime() - category_adapter.lastKeyTime >= 500)
							EventBus.getDefault().post(new CarouselEventBean(12, 0));
					}
				}, 500);
			} else
			{
				lv_tv2.setTextColor(0xffffffff);
				handler.postDelayed(new Runnable() {

					@Override
					public void run()
					{
						if (TimeFormatUtil.getCurrentTime() - category_adapter.lastKeyTime >= 500)
							EventBus.getDefault().post(new CarouselEventBean(12, 1));
					}
				}, 500);
			}
		} else
		{
			// On losing focus, the text returns to the chosen color only if this button is
			// btn_select.
			if (v == lv_btn1)
			{
				if (btn_select == 0)
				{
					lv_tv1.setTextColor(0xff0082e9);
				} else
					lv_tv1.setTextColor(0x66ffffff);

			} else
			{
				if (btn_select == 1)
				{
					lv_tv2.setTextColor(0xff0082e9);
				} else
					lv_tv2.setTextColor(0x66ffffff);
			}

		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// The if without braces governs the whole button chain. Within 500 ms of the last
			// stamp the key is ignored, yet it is still consumed.
			if (TimeFormatUtil.getCurrentTime() - category_adapter.lastKeyTime > 500)
				if (v == lv_btn1)
				{
					s_pos1 = 0;
					EventBus.getDefault().post(new CarouselEventBean(4, 0));
				} else if (v == lv_btn2)
				{
					s_pos1 = 1;
					EventBus.getDefault().post(new CarouselEventBean(4, 1));
				}
			// Returning true keeps DPAD_RIGHT from moving focus out of the button.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN
				&& v == lv_btn2)
		{
			// Moving down from lv_btn2 enters the category list, so s_pos1 becomes the first list
			// position. Returning false lets normal focus movement happen.
			s_pos1 = 2;
		}
		return false;
	}

	public void setNowProgramData(Map<String, String> map)
	{
		// Hands the map straight to the channel adapter.
		channel_adapter.setNowNames(map);
	}

	public void setProgramVisible(boolean show)
	{
		// Acts only on the program layer, and changes visibility through queued messages 2 and 3.
		if (showListType == 1)
			if (show)
				handler.sendEmptyMessage(2);
			else
				handler.sendEmptyMessage(3);
	}
}
