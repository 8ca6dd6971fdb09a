package com.hh.wifispeed.net;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.interceptors.ApiCallback;

import org.json.JSONObject;

/**
 * Client of the image service. It sends no authorization (the token travels in the URL); a reply
 * with an error_code or error field goes to onError, any other reply is converted whole.
 */
public class BackupApiClient extends ApiClient {
    private static BackupApiClient instance;

    public static synchronized BackupApiClient getInstance() {
        if (instance == null) {
            instance = new BackupApiClient();
        }
        return instance;
    }

    @Override
    public String baseUrl() {
        return MyApplication.getInstance().getString(R.string.image_base_url);
    }

    @Override
    public String authorization() {
        return null;
    }

    @Override
    public Runnable deliver(final String reply, Converter converter, final ApiCallback callback) throws Exception {
        JSONObject json = new JSONObject(reply);
        if (json.has("error_code") || json.has("error")) {
            final String code = json.has("error_code") ? json.optString("error_code") : json.optString("error");
            final String msg = json.has("error_msg") ? json.optString("error_msg") : json.optString("error_description");
            return new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, msg, reply);
                }
            };
        }
        final Object data = converter.convert(reply);
        return new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        };
    }
}
