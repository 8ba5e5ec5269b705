package cn.braletor.ott.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubs.http.StandInHttpServer;

/**
 * The HTTP stand-in: once started, it answers from its data.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpStandInTest {

    @Test
    public void answersFromItsData() throws Exception {
        StandInHttpServer server = StandInHttpServer.start();
        assertTrue(server.baseUrl().startsWith("http://127.0.0.1:"));

        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "/ipinfo?ip=192.168.1.12").openConnection();
        assertEquals(200, conn.getResponseCode());
        String body;
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            body = s.next();
        }
        JSONObject answer = JSON.parseObject(body);
        assertEquals("0", answer.getString("code"));
        assertEquals("310000", answer.getJSONObject("data").getString("region_id"));
    }
}
