/*
 * Talks over plain HTTP to a P2P service running on the same device. One `sendHttpRequest`
 * overload fetches any URL and returns the body as text. The other builds a `cmd.xml` command URL
 * from its arguments and reports only whether a reply was read. `removeRequest` asks the service
 * to stop all channels through `RemoteData.stopP2P`. The background step of the task does no work,
 * so these methods run on whatever thread calls them.
 */
package cn.braletor.ott.ui.andr.cibnplay.p2p;

import android.os.AsyncTask;
import android.util.Log;

import cn.braletor.carousel.Listener4Xml;
import cn.braletor.carousel.RemoteData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;

public class P2PAsyncTask  extends AsyncTask<String,Integer,Void>{
    private static final String tag = "P2PAsyncTask";
    public P2PAsyncTask(){

    }

    /**
     * 用于http get方式请求网络数据
     * @param serverInfo
     * @return
     */
    public String sendHttpRequest(String serverInfo) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        URL url = null;
        // Starts empty, so a bad URL or any connection or read error returns "" rather than null,
        // and the caller cannot tell an empty body from a failure.
        String content = "";
        try {

            url = new URL(serverInfo);
            StringBuffer sb = new StringBuffer();

            conn = (HttpURLConnection)url.openConnection();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream())); // 获取cmd.xml发送过来的数据
            String tempStr = "";
            while ((tempStr = reader.readLine()) != null) {
                // `readLine` strips line terminators, so each line gets "\n" back; a CR LF reply
                // comes out with LF only, and a non-empty result always ends in a newline.
                sb.append(tempStr).append("\n");
            }
            content = sb.toString();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // The reader is closed before the connection is dropped, and each is null-checked
            // because an exception from `new URL` or `openConnection` leaves them unset.
            try{
                if(reader != null){
                    reader.close();
                }
                if(conn!=null) {
                    conn.disconnect();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return content;
    }

    /**
     *
     *  利用get方式向p2p服务的cmd.xml接口发送命令cmd，携带id、server、link和mac，
     *  读取到返回内容时返回true
     * @param
     */
    public boolean sendHttpRequest(String id,String server, String link,String cmd,String playKey,String mac) {
        BufferedReader reader = null;
        URL url = null;
        boolean isOk = false;
        try {
            // A null link becomes an empty string, so the query never holds the text "null"; all
            // values are pasted in as given, so the caller must encode any character that has
            // meaning in a query.
            String urlInfo = "http://127.0.0.1:9906/cmd.xml?cmd="+ cmd + "&id="+id+"&server="+server+"&link="+(link==null?"":link)+"&userid=$mac="+mac+"$playkey=";

            Log.i(tag,"urlInfo == "+urlInfo);
            url = new URL(urlInfo);
            StringBuffer sb = new StringBuffer();
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setAllowUserInteraction(false);
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream())); // 获取cmd.xml发送过来的数据
            String tempStr = "";

            while ((tempStr = reader.readLine()) != null) {
                sb.append(tempStr).append("\n");
            }
            tempStr = sb.toString();
            Log.i(tag," sendHttpRequest--tempStr == "+tempStr);
            // Set only after the whole reply has been read; the reply text itself is only logged,
            // and any `IOException` along the way leaves the result false.
            isOk = true;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    @Override
    protected Void doInBackground(String... params) {
        return null;
    }

    public void removeRequest() {
        // Both listener callbacks are empty, so neither success nor an error is reported back to
        // the caller.
        RemoteData.stopP2P("http://127.0.0.1:9906/api?func=stop_all_chan", new Listener4Xml() {
            @Override
            public void onResponse(XmlPullParser response) {
            }

            @Override
            public void onError(String error) {
            }
        });

    }
}
