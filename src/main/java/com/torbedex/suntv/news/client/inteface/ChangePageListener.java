/*
 * Callback contract a host implements so its BaseFragment pages can request navigation, focus
 * handling, a title-less screen mode, a time refresh and replacement of a stored fragment
 * instance.
 */
package com.torbedex.suntv.news.client.inteface;

import com.torbedex.suntv.news.client.base.BaseFragment;

/**
 * @ClassName: ChangePageListener
 * @Description 改变页面的接口交互，主要做一些页面的刷新和页面fragment的整理有关的
 */
public interface ChangePageListener {
	public void toNext(BaseFragment bf, int type);

	public void getFocus(BaseFragment bf);

	public void setScreen(boolean isNoTitle);

	public void updateTime();

	public void compareAndReplaceInstance(BaseFragment bf);

	public boolean titleHasFocus(BaseFragment currentFragment);

	public void clearTitleFocus(BaseFragment currentFragment);
}
