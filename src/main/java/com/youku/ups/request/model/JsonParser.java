/*
 * Turns a response JSON string into a Result. A top-level "data" object is required, and
 * getJSONObject throws JSONException without it; "cost" and "e" are read from the top level
 * instead. Each named section under data gets a new bean whose parseJson receives that section, or
 * null when it is absent or not an object, so these fields are set even for a sparse payload. "ad"
 * stays a raw JSONObject, and "stream" becomes a list of StreamInfo only when it is present as an
 * array.
 */
package com.youku.ups.request.model;

import com.youku.ups.bean.AlbumInfo;
import com.youku.ups.bean.Controller;
import com.youku.ups.bean.DvdInfo;
import com.youku.ups.bean.EInfo;
import com.youku.ups.bean.FeeInfo;
import com.youku.ups.bean.NetworkCode;
import com.youku.ups.bean.PayInfo;
import com.youku.ups.bean.Playlog;
import com.youku.ups.bean.PreviewInfo;
import com.youku.ups.bean.Result;
import com.youku.ups.bean.ShowInfo;
import com.youku.ups.bean.StreamInfo;
import com.youku.ups.bean.TicketInfo;
import com.youku.ups.bean.Token;
import com.youku.ups.bean.TrialInfo;
import com.youku.ups.bean.UploaderInfo;
import com.youku.ups.bean.UpsCkeyInfo;
import com.youku.ups.bean.UpsErrorInfo;
import com.youku.ups.bean.UpsInfo;
import com.youku.ups.bean.UserInfo;
import com.youku.ups.bean.VideoInfo;
import com.youku.ups.bean.VideosListInfo;
import com.youku.ups.bean.VipInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static Result parseJson(String json) throws JSONException {
        Result result = new Result();
        JSONObject jsonObj = new JSONObject(json);
        JSONObject jsonData = jsonObj.getJSONObject("data");
        // optDouble yields NaN when "cost" is missing or not numeric, and the float cast keeps
        // NaN.
        result.cost = (float) jsonObj.optDouble("cost");
        // optJSONObject returns null for a missing key or a non-object value, and that null is
        // passed on to the matching bean below.
        JSONObject upsObj = jsonData.optJSONObject("ups");
        JSONObject videoObj = jsonData.optJSONObject("video");
        JSONArray streamArr = jsonData.optJSONArray("stream");
        JSONObject showObj = jsonData.optJSONObject("show");
        JSONObject feeObj = jsonData.optJSONObject("fee");
        JSONObject dvdObj = jsonData.optJSONObject("dvd");
        JSONObject videosObj = jsonData.optJSONObject("videos");

        JSONObject trialObj = jsonData.optJSONObject("trial");

        JSONObject user = jsonData.optJSONObject("user");

        JSONObject vip = jsonData.optJSONObject("vip");

        JSONObject ticket = jsonData.optJSONObject("ticket");

        JSONObject uploader = jsonData.optJSONObject("uploader");

        JSONObject preview = jsonData.optJSONObject("preview");
        JSONObject album = jsonData.optJSONObject("album");
        JSONObject token = jsonData.optJSONObject("token");
        JSONObject controller = jsonData.optJSONObject("controller");
        JSONObject networkCode = jsonData.optJSONObject("network");
        JSONObject playLog = jsonData.optJSONObject("playlog");
        JSONObject payObj = jsonData.optJSONObject("pay");
        JSONObject errorObj = jsonData.optJSONObject("error");
        JSONObject aiObj = jsonData.optJSONObject("ad");

        // Every bean is attached to result.data before any parsing starts.
        result.data = new UpsInfo();
        result.data.ups = new UpsCkeyInfo();
        result.data.video = new VideoInfo();
        result.data.show = new ShowInfo();
        result.data.fee = new FeeInfo();
        result.data.dvd = new DvdInfo();
        result.data.videos = new VideosListInfo();

        result.data.trial = new TrialInfo();

        result.data.user = new UserInfo();

        result.data.vip = new VipInfo();

        result.data.ticket = new TicketInfo();

        result.data.uploader = new UploaderInfo();

        result.data.preview = new PreviewInfo();
        result.data.album = new AlbumInfo();
        result.data.token = new Token();
        result.data.controller = new Controller();
        result.data.network = new NetworkCode();
        result.data.playlog = new Playlog();
        result.data.pay = new PayInfo();
        result.data.error = new UpsErrorInfo();

        // How a null section is handled is up to each bean's own parseJson.
        result.data.ups.parseJson(upsObj);
        result.data.video.parseJson(videoObj);
        result.data.show.parseJson(showObj);
        result.data.fee.parseJson(feeObj);
        result.data.dvd.parseJson(dvdObj);
        result.data.videos.parseJson(videosObj);

        result.data.trial.parseJson(trialObj);

        result.data.user.parseJson(user);

        result.data.vip.parseJson(vip);

        result.data.ticket.parseJson(ticket);

        result.data.uploader.parseJson(uploader);

        result.data.preview.parseJson(preview);
        result.data.album.parseJson(album);
        result.data.token.parseJson(token);
        result.data.controller.parseJson(controller);
        result.data.network.parseJson(networkCode);
        result.data.playlog.parseJson(playLog);
        result.data.pay.parseJson(payObj);
        result.data.error.parseJson(errorObj);
        // Stored unconverted; null when "ad" is absent or not an object.
        result.data.ad = aiObj;

        // Without a "stream" array, result.data.stream is not assigned here and keeps whatever
        // UpsInfo gives it.
        if(streamArr != null){
            int streamSize = streamArr.length();
            result.data.stream = new ArrayList<StreamInfo>();
            for(int i=0; i<streamSize; i++){
                // A non-object element gives null, but a StreamInfo is still created and added, so
                // the list length always matches the array: three elements, one of them a string,
                // still yield three entries.
                JSONObject tmpstreamObj = streamArr.optJSONObject(i);
                StreamInfo streamobj = new StreamInfo();
                streamobj.parseJson(tmpstreamObj);
                result.data.stream.add(streamobj);
            }
        }

        // "e" comes from the top-level object, not from data, and a new EInfo is created whether
        // or not it is present.
        JSONObject EsonObj = jsonObj.optJSONObject("e");
        result.e = new EInfo();
        result.e.parseJson(EsonObj);

        return result;
    }

}
