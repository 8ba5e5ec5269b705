/*
 * Holds one page of related content: page number, page size, total item count, page count and the
 * ReleateContentBean items, all as public fields.
 */
package com.torbedex.suntv.news.client.request.response;

import com.torbedex.suntv.news.client.bean.data.ReleateContentBean;

import java.io.Serializable;
import java.util.List;

public class ReleateContentResponse implements Serializable {
    public int page_no;
    public int page_size;
    public int total_count;
    public int page_count;
    public List<ReleateContentBean> list;
}
