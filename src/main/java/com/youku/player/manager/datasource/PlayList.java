/*
 * An ArrayList with paging numbers attached: the items are the list itself, while pageSize,
 * currentPage and total are plain ints that are 0 until set and are never checked against size().
 */
package com.youku.player.manager.datasource;

import java.util.ArrayList;

/**
 * One page of a play list: its items, the page size, the current page and the total count.
 */
public class PlayList<T> extends ArrayList<T> {
    private int pageSize;
    private int currentPage;
    private int total;

    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
