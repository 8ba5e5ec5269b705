/*
 * Three-call lifecycle contract for presenters; implementations define loading, cancellation and
 * release.
 */
package com.yunos.tv.player.media.presenter;

/**
 * Lifecycle of a presenter: start loads with its current parameters, stop cancels pending loads,
 * destory (as the SDK spells it) releases it.
 */
public interface IBasePresenter {
    void start();

    void stop();

    void destory();
}
