/*
 * Holds one page of TitleContentBean items in vp_i, with total count, page size, page number and
 * page count.
 */
package com.torbedex.suntv.news.client.request.response;

import com.torbedex.suntv.news.client.bean.data.TitleContentBean;

import java.io.Serializable;
import java.util.List;

public class TitleDataResponse implements Serializable {
	/**
	 * A fixed value lets Java serialization read stored instances back while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -6919461967497580385L;
	public int total_count;
	public int page_size;
	public int page_no;
	public int page_count;
	public List<TitleContentBean> vp_i;
}
