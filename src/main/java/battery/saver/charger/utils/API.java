/*
 * Sends HTTP requests to fixed server endpoints with the Apache HttpClient and returns each
 * response body as one string. sendMessage form-encodes a feedback message and POSTs it, and
 * getVersion fetches an update file with GET. Both go through sendRequest, which builds the body
 * or query string, runs the request on the calling thread and reads the reply. Both public methods
 * catch every exception and return false or an empty string instead.
 */
package battery.saver.charger.utils;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class API {

    private static final int SOUNDS_COUNT = 50;
    private static final String SERVER_ADDRESS_PROD = "server.example";

    public API(Context context) {
        super();
    }

    public boolean sendMessage(String email, String name, String message) {
        boolean result = false;
        // The base address can be overridden with the battery.saver.api.base system property, and
        // the path is appended in either case.
        String url = System.getProperty("battery.saver.api.base", "https://server.example") + "/mail-server/mailkit";
        // A LinkedHashMap keeps insertion order, so the encoded body lists the fields as udid,
        // email, name, os, message.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String udid = "";
        params.put("udid", udid);
        params.put("email", email);
        params.put("name", name);
        params.put("os", "Android");
        params.put("message", message);
        try {
            final String rs = sendRequest(url, params, "post");
            // Success only means a non-empty body came back; the status code is not checked, and
            // any exception leaves result false.
            result = !TextUtils.isEmpty(rs);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * type is compared case-insensitively, and only "post" and "get" are handled; any other value
     * leaves httpResponse null, so reading its entity throws to the caller.
     */
    private String sendRequest(String url, Map<String, Object> params, String type) throws Exception {
        String param = "";
        if (params != null) {
            if (type.toLowerCase().equals("post")) {
                for (Map.Entry<String, Object> param_ : params.entrySet()) {
                    if (param.length() != 0) {
                        param = param + "&";
                    }
                    // Keys and values are URL-encoded as UTF-8, so "John Doe" becomes "John+Doe",
                    // and pairs are joined as k1=v1&k2=v2.
                    param = param + URLEncoder.encode(param_.getKey(), "UTF-8");
                    param = param + "=";
                    param = param + URLEncoder.encode(String.valueOf(param_.getValue()), "UTF-8");
                }
            }
            if (type.toLowerCase().equals("get")) {
                if (!params.isEmpty()) {
                    for (Map.Entry<String, Object> param_ : params.entrySet()) {
                        if (param.length() != 0) {
                            param = param + "&";
                        }
                        param = param + URLEncoder.encode(param_.getKey(), "UTF-8");
                        param = param + "=";
                        param = param + URLEncoder.encode(String.valueOf(param_.getValue()), "UTF-8");
                    }
                }
                if (param.length() != 0) {
                    url = url + "?";
                    url = url + param;
                }
            }
        }

        // Permitting everything in the thread policy lets the network call run on whichever thread
        // calls this, including the main thread; the policy stays set on that thread afterwards.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        StringBuilder builder = new StringBuilder();
        if (type.toLowerCase().equals("post")) {
            final HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Accept", "application/json");
            StringEntity se = new StringEntity(param, "UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);
            httpResponse = httpclient.execute(httpPost);
        } else if (type.toLowerCase().equals("get")) {
            final HttpGet get = new HttpGet(url);
            httpResponse = httpclient.execute(get);
        }
        // readLine strips line breaks, so a multi-line body comes back joined into one line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()), 65728);
        String line = null;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }

    public String getVersion() {
        String result = "";
        String url = "http://updates.example/app/android_update.json";
        try {
            // Null params means the URL is requested as it is, with no query string.
            result = sendRequest(url, null, "get");
        } catch (Exception e) {
        }
        return result;
    }
}
