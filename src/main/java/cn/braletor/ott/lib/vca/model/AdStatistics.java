/*
 * Reports video and related-object viewing events to a statistics server through one shared
 * instance. sendOpenVideo comes first: its asynchronous reply supplies the view_id that most later
 * events carry. sendOpenObj and sendBubblesCount record the current object id, and that id gates
 * sendCloseObj, sendOpenObjDetail and sendRelationInfoJump. Each request is a fire-and-forget
 * OkHttpUtils call. Failures are dropped silently, except in sendPv and sendClick, which log them.
 * POST requests send form parameters, with user_IP taken from NetworkInfoHelper.getIpAddress2.
 */
package cn.braletor.ott.lib.vca.model;

import android.content.Context;
import android.util.Log;

import cn.braletor.ott.lib.vca.bean.ResOpenVideo;
import cn.braletor.ott.lib.vca.util.NetworkInfoHelper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AdStatistics {

    /**
     * Created lazily on the first getInstance call and then reused, so viewId and objectId carry
     * over from one video to the next until they are overwritten.
     */
    private static AdStatistics instance = null;

    /**
     * Assigned only in sendOpenVideo's response callback. The other methods treat -1 as having no
     * view. As an int field it holds 0 until a response sets it.
     */
    private int viewId;
    /**
     * Holds the last object id passed to sendOpenObj or sendBubblesCount while viewId was not -1.
     * It stays null until then.
     */
    private String objectId;
    /**
     * Joined directly to the ApiConfig paths. Those paths begin with "/", so a trailing slash here
     * would produce "//" in the URL.
     */
    private String baseUrl;

    /**
     * Overwrites baseUrl with ip on every call. All later requests from any holder of the instance
     * then go to the most recently passed server.
     */
    public static AdStatistics getInstance(String ip) {
        if (instance == null) {
            instance = new AdStatistics();
        }
        instance.baseUrl = ip;
        return instance;
    }

    /**
     * The reply is parsed as ResOpenVideo JSON, and only the first data entry's view_id is kept.
     * An empty or missing list leaves viewId unchanged. Events sent before the reply arrives still
     * carry the previous viewId.
     */
    public void sendOpenVideo(final Context context, final String media_id, final String platform_id) {
        OkHttpUtils.post().url(baseUrl + ApiConfig.openVideoPath).addParams("media_id", media_id).addParams("platform_id", platform_id)
                .addParams("user_IP", NetworkInfoHelper.getIpAddress2(context)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResOpenVideo resOpenVideo = new Gson().fromJson(response, ResOpenVideo.class);
                if (resOpenVideo.getData() != null && resOpenVideo.getData().size() > 0) {
                    viewId = resOpenVideo.getData().get(0).getView_id();
                }
            }
        });
    }

    public void sendCloseVideo(final Context context, final String media_id, final String platform_id) {
        // The view_id sent is the value at call time, turned into a decimal string by
        // concatenating with "".
        if (viewId != -1) {
            OkHttpUtils.post().url(baseUrl + ApiConfig.closeVideoPath).addParams("media_id", media_id).addParams("platform_id", platform_id)
                    .addParams("user_IP", NetworkInfoHelper.getIpAddress2(context)).addParams("view_id", viewId + "").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                }
            });

        }
    }

    public void sendOpenObj(String object_id, final int application_id, final Context context, final String media_id, final String platform_id) {
        if (viewId != -1) {
            // Stored before the post is built, so this becomes the current object even if the
            // request later fails.
            objectId = object_id;
            OkHttpUtils.post().url(baseUrl + ApiConfig.openObjPath).addParams("media_id", media_id).addParams("platform_id", platform_id)
                    .addParams("user_IP", NetworkInfoHelper.getIpAddress2(context)).addParams("view_id", viewId + "").addParams("application_type", "relatedinforapp")
                    .addParams("application_id", application_id + "").addParams("object_id", object_id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                }
            });
        }
    }


    public void sendCloseObj(final Context context, final String media_id, final String platform_id, final int application_id, final String object_id) {
        // Requires a view_id other than -1 and a stored objectId other than "-1". A normal object id
        // set by sendOpenObj or sendBubblesCount therefore allows this event.
        if (viewId != -1 && objectId != null && !objectId.equals("-1")) {
            // The posted object_id is the argument, not the stored objectId. sendRelationInfoJump
            // works the same way, so the id sent and the id checked can differ.
            OkHttpUtils.post().url(baseUrl + ApiConfig.closeObjPath).addParams("media_id", media_id).addParams("platform_id", platform_id)
                    .addParams("user_IP", NetworkInfoHelper.getIpAddress2(context)).addParams("view_id", viewId + "").addParams("application_type", "relatedinforapp")
                    .addParams("application_id", application_id + "").addParams("object_id", object_id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                }
            });
        }
    }

    /**
     * Unlike sendCloseObj, this sends the stored objectId. operation_content joins operation_type,
     * url and media_name with "&&"; for example, 2, "page" and "film" give "2&&page&&film".
     */
    public void sendOpenObjDetail(int operation_type, String url, String media_name, String show_type, String array_id, final Context context, final String media_id, final String platform_id) {
        if (viewId != -1 && objectId != null && !objectId.equals("-1")) {
            OkHttpUtils.post().url(baseUrl + ApiConfig.openObjDetailPath).addParams("media_id", media_id).addParams("platform_id", platform_id)
                    .addParams("user_IP", NetworkInfoHelper.getIpAddress2(context)).addParams("view_id", viewId + "").addParams("show_type", show_type)
                    .addParams("array_id", array_id).addParams("object_id", objectId).addParams("operation_content", operation_type + "&&" + url + "&&" + media_name).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                }
            });
        }
    }

    public void sendRelationInfoJump(final String media_id, final String platform_id, final int application_id, final String object_id, String jumps_info) {
        // This is the only event that sends no user_IP or view_id. It depends solely on the stored
        // objectId being set and not "-1".
        if (objectId != null && !objectId.equals("-1")) {
            OkHttpUtils.post().url(baseUrl + ApiConfig.relationInfoJumpPath).addParams("media_id", media_id).addParams("platform_id", platform_id)
                    .addParams("application_id", application_id + "").addParams("object_id", object_id).addParams("jumps_info", jumps_info).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                }
            });
        }

    }

    public void sendBubblesCount(String object_id, int application_id, Context context, final String mediaId, final String platformId) {
        if (viewId != -1) {
            // Sends the same parameters as sendOpenObj and has the same effect on objectId. Only
            // the endpoint path differs.
            objectId = object_id;
            OkHttpUtils.post().url(baseUrl + ApiConfig.bubblesCountPath).addParams("media_id", mediaId).addParams("platform_id", platformId)
                    .addParams("user_IP", NetworkInfoHelper.getIpAddress2(context)).addParams("view_id", viewId + "").addParams("application_type", "relatedinforapp")
                    .addParams("application_id", application_id + "").addParams("object_id", object_id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                }
            });
        }
    }

    /**
     * Sends a GET to the complete url as given, without baseUrl, and ignores the body. A failure
     * is only logged under the tag "vca".
     */
    public void sendPv(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("vca", "---fenxiPV----" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    /**
     * Builds the same request as sendPv and differs only in its log message.
     */
    public void sendClick(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("vca", "---fenxiClick----" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }
}
