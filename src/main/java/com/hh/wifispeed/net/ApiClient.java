/*
 * post is the one entry point. It builds a key from path, form and authorization, gathers
 * duplicate calls under that key in inFlight, and runs the request on executor. The reply moves to
 * mainHandler, where a generation check drops stale results, the key is freed, and deliver or
 * failed builds one Runnable per waiting callback. reset swaps the executor and bumps generation
 * under the same lock that post and the reply handler take.
 */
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the app's backend. Requests are form posts sent with the stored authorization on a
 * background thread; replies are {code, msg, data} and reach the callback on the main thread,
 * code 0 as onSuccess with the converted data, anything else as onError.
 */
public class ApiClient {
    private static ApiClient instance;

    /**
     * Two worker threads, so at most two requests are sent at once. reset replaces this pool.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Bumped by reset, so replies of calls made before it are dropped. */
    public int generation = 0;
    /** Callbacks of the requests in flight: the same request sent again while one is under way shares its reply. */
    public final Map<String, List<ApiCallback>> inFlight = new HashMap<>();

    /**
     * Lazy singleton, synchronized so that two first callers cannot create two instances.
     */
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
     * Drops the pending calls; every call reads the stored authorization when it is made.
     */
    public synchronized void reset() {
        executor.shutdownNow();
        executor = Executors.newFixedThreadPool(2);
        inFlight.clear();
        generation++;
    }

    public String authorization() {
        return LocalStorage.loadAuthorization(MyApplication.getInstance());
    }

    public void post(final String path, final String form, final Converter converter, ApiCallback callback) {
        // Read once here, so the key and the header sent both use the value current when post is
        // called.
        final String auth = authorization();
        // Example: calling post("user/info", "userId=7") twice before the first reply adds the
        // second callback to the first request, and both get the same answer. A changed token
        // makes a different key.
        final String key = path + "\n" + form + "\n" + auth;
        final int callGeneration;
        final List<ApiCallback> callbacks;
        synchronized (this) {
            if (inFlight.containsKey(key)) {
                inFlight.get(key).add(callback);
                return;
            }
            callbacks = new ArrayList<>();
            callbacks.add(callback);
            inFlight.put(key, callbacks);
            // Captured under the lock, so any later reset marks this call stale.
            callGeneration = generation;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                String failure = null;
                try {
                    reply = send(baseUrl() + path, form, auth);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    failure = String.valueOf(e.getMessage());
                }
                final String answer = reply;
                final String error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (ApiClient.this) {
                            // A stale reply calls none of its callbacks; reset has already cleared
                            // its key.
                            if (callGeneration != generation) {
                                return;
                            }
                            // The key is removed before delivery, so a repeat of this call made
                            // from inside a callback starts a new request instead of joining this
                            // finished list.
                            inFlight.remove(key);
                        }
                        for (ApiCallback each : callbacks) {
                            Runnable call;
                            try {
                                // deliver runs once per callback, so the converter also runs once
                                // for each and every callback gets its own converted object. JSON
                                // parsing happens here on the main thread.
                                call = error == null ? deliver(answer, converter, each) : failed(error, each);
                            } catch (Exception e) {
                                // Bad JSON or a converter exception becomes onError with code -1,
                                // for that callback only.
                                call = failed(String.valueOf(e.getMessage()), each);
                            }
                            call.run();
                        }
                    }
                });
            }
        });
    }

    public static Runnable failed(final String message, final ApiCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                // The message fills both the msg argument and the raw-reply argument.
                callback.onError("-1", message, message);
            }
        };
    }

    /**
     * Turns a reply into the callback call to make on the main thread.
     */
    public Runnable deliver(final String reply, Converter converter, final ApiCallback callback) throws Exception {
        JSONObject json = new JSONObject(reply);
        // A reply with no numeric code counts as code -1 and so reaches onError.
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
        // Missing data, or JSON null data, reaches the converter as null. An object or array
        // arrives as its JSON text, and a string arrives as its bare text without quotes.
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
        // A null authorization sends no header, which is how BackupApiClient avoids sending one.
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A status of 400 or above reads the error stream, so an error body is still returned and
        // parsed as a reply.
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
