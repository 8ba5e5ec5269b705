/*
 * Carries the play URL entries of a response as UrlBean items in the public field mf_i.
 */
package com.torbedex.suntv.news.client.request.response;

import com.torbedex.suntv.news.client.bean.data.UrlBean;

import java.io.Serializable;
import java.util.List;

public class PlayUrlResponse implements Serializable {
    public List<UrlBean> mf_i;
}
