/*
 * A view paired with a presenter; setPresenter takes the base IBasePresenter type, not T.
 */
package com.yunos.tv.player.media.presenter;

/**
 * A view bound to a presenter; the presenter binds itself (or null to unbind).
 */
public interface IBaseMediaView<T extends IBasePresenter> {
    void setPresenter(IBasePresenter presenter);
}
