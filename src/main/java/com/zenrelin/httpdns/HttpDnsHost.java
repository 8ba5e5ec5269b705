/*
 * Builds a per-host checksum as a keyed MD5 hex digest, and provides Base64 encode and decode
 * helpers whose names say encrypt and decrypt. The constructor joins three built-in host names and
 * keeps the first 31 characters as a seed. getCheckSum hashes that seed, keeps 16 hex characters
 * as a key, then hashes the key with the host.
 */
package com.zenrelin.httpdns;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

class HttpDnsHost {
    private ArrayList<String> host_test_list = new ArrayList<String>();
    private String argsHost = "";
    private static class Singleton{
        static HttpDnsHost instance = new HttpDnsHost();
    }
    public static HttpDnsHost getInstance(){
        return Singleton.instance;
    }

    private HttpDnsHost(){
        host_test_list.add("img01.cdn-one.example");
        host_test_list.add("img02.cdn-one.example");
        host_test_list.add("gw.cdn-two.example");
        for(int index=0 ; index<host_test_list.size() ; index++){
            argsHost = argsHost + host_test_list.get(index);
        }
        // The three names total 60 characters; substring would throw if they were shortened below
        // 31.
        argsHost = argsHost.substring(0,31);
    }
    protected String getCheckSum(String host) {
        if(host == null || host.equals("")){
            return "";
        }
        // The seed's 32-hex digest is cut to its first 16 characters, and the result is the 32 hex
        // characters of MD5(key + "&" + host).
        String checkStr = encrypt(argsHost,"SALT_PLACEHOLDER").substring(0,16);
        checkStr = encrypt(host,checkStr);
        return checkStr;
    }

    private static String encrypt(String message, String encrypt) {
        String result = "";
        if(message == null || encrypt == null){
            return "";
        }

        // The key comes first, joined by "&"; getBytes uses the platform default charset.
        String str = encrypt + "&" + message;
        if (str != null) {
            byte[] data = str.getBytes();
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(data);
                result = bytes2Hex(md.digest());
            } catch (NoSuchAlgorithmException e) {
            }
            // MD5 gives 16 bytes, which is 32 hex characters; if MD5 is unavailable, result stays
            // "" and the method returns "".
            if(result.length() >= 32){
                result = result.substring(0,32);
            }else{
                result = "";
            }
        }
        return result;
    }

    private static String bytes2Hex(byte[] bts) {
        String result = "";
        for (int i = 0; i < bts.length; i++) {
            // & 255 maps a signed byte to 0..255, and single digits are padded: 10 gives "0a" and
            // -1 gives "ff".
            String tmp = Integer.toHexString(bts[i] & 255);
            if (tmp.length() == 1) {
                result = result + "0";
            }
            result = result + tmp;
        }
        return result;
    }

    public String encrypt(String arg_string) {
        if (isEmptyOrNull(arg_string)) {
            return "";
        } else {
            // Base64.DEFAULT wraps long output and ends it with a newline.
            return Base64.encodeToString(arg_string.getBytes(), Base64.DEFAULT);
        }
    }

    public String decrypt(String arg_string) {
        if (isEmptyOrNull(arg_string)) {
            return "";
        } else {
            String base64string = "";
            try{
                // Malformed Base64 throws IllegalArgumentException, caught here, so the method
                // returns "".
                base64string = new String(Base64.decode(arg_string, Base64.DEFAULT));
            }catch(Throwable ex){
                //防止异常输入格式
                HttpDnsLog.Loge("httpdns", ex.getMessage());
            }

            return base64string;
        }
    }

    boolean isEmptyOrNull(String str) {
        return str == null || str.isEmpty();
    }
}
