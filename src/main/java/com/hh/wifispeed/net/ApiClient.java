package com.hh.wifispeed.net;

import android.os.Handler;
import android.os.Looper;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.LocalStorage;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the app's backend. Requests are form posts sent with the stored authorization on a
 * background thread; replies are {code, msg, data} and reach the callback on the main thread,
 * code 0 as onSuccess with the converted data, anything else as onError.
 */
public class ApiClient {
    private static ApiClient instance;

    public ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String authorization;
    /** Bumped by reset, so replies of calls made before it are dropped. */
    public int generation = 0;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public String baseUrl() {
        return MyApplication.getInstance().getString(R.string.api_base_url);
    }

    /**
     * Drops the pending calls and the cached authorization; the next call reads the stored one.
     */
    public synchronized void reset() {
        executor.shutdownNow();
        executor = Executors.newFixedThreadPool(2);
        authorization = null;
        generation++;
    }

    public synchronized String authorization() {
        if (authorization == null) {
            authorization = LocalStorage.loadAuthorization(MyApplication.getInstance());
        }
        return authorization;
    }

    public void post(final String path, final String form, final Converter converter, final ApiCallback callback) {
        final int callGeneration;
        final ExecutorService callExecutor;
        final String auth = authorization();
        synchronized (this) {
            callGeneration = generation;
            callExecutor = executor;
        }
        callExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    final String reply = send(baseUrl() + path, form, auth);
                    result = deliver(reply, converter, callback);
                } catch (Exception e) {
                    final String message = String.valueOf(e.getMessage());
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("-1", message, message);
                        }
                    };
                }
                final Runnable answer = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callGeneration == generation) {
                            answer.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns a reply into the callback call to make on the main thread.
     */
    public Runnable deliver(final String reply, Converter converter, final ApiCallback callback) throws Exception {
        JSONObject json = new JSONObject(reply);
        final int code = json.optInt("code", -1);
        final String msg = json.optString("msg");
        if (code != 0) {
            return new Runnable() {
                @Override
                public void run() {
                    callback.onError(String.valueOf(code), msg, reply);
                }
            };
        }
        final Object data = converter.convert(json.isNull("data") ? null : json.get("data").toString());
        return new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        };
    }

    public static String send(String url, String form, String authorization) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        in.close();
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Maps the reply's data (JSON text, or null) to what the callback receives.
     */
    public interface Converter {
        Object convert(String data) throws Exception;
    }
}
