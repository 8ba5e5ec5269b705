/*
 * Same paging shape for SubjectContentBean items: page number, page size, page count, start and
 * the item list as public fields.
 */
package com.torbedex.suntv.news.client.request.response;

import com.torbedex.suntv.news.client.bean.data.SubjectContentBean;

import java.io.Serializable;
import java.util.List;

public class SubjectDetailResponse implements Serializable{
    public int page_no;
    public int page_size;
    public int page_count;
    public int start;

    public List<SubjectContentBean> list;
}
