/*
 * Callback for paged playlist loads: it receives a page of item builders with first-page and
 * last-page flags, or a failure.
 */
package com.youku.player.manager.datasource;

import com.youku.player.entity.PlayItemBuilder;

import java.util.ArrayList;

public interface PlaylistListener {

    public void onPlaylistUpdated(ArrayList<PlayItemBuilder> array, boolean isFirstPage, boolean isLastPage);

    public void onLoadPlaylistFailed(int i, int j, String msg);
}
