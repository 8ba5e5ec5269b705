/*
 * Holds one page of SubjectData items with its page number, page size, page count and a start
 * value, as public fields.
 */
package com.torbedex.suntv.news.client.request.response;

import com.torbedex.suntv.news.client.bean.data.SubjectData;

import java.io.Serializable;
import java.util.List;

public class SubjectDataResponse implements Serializable {
    public int page_no;
    public int page_size;
    public int page_count;
    public int start;
    public List<SubjectData> list;
}
