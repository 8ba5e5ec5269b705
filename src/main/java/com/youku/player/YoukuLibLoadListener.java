/*
 * Declares the callbacks a library loader reports to: load result, download prompt, progress,
 * completion and failure.
 */
package com.youku.player;

public interface YoukuLibLoadListener {
    public abstract void onLoadResult(boolean isSoSuccess);

    public abstract void onAskForDownload(boolean isAsk);

    public abstract void onProgressUpdate(long currSize, long totalSize);

    public abstract void onDownloadComplete();

    public abstract void onFailed();
}
