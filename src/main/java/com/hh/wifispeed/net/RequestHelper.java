/*
 * Every call goes through BackupApiClient, so duplicate calls are coalesced and errors are read
 * from error_code or error fields. The token from getAccessToken is passed into the other calls,
 * where it travels in the path's query string and so also becomes part of the coalescing key. What
 * the callback receives depends on the converter: the whole reply text for the token and the
 * recognitions, and a BaiduTaskInfo or BaiduResultInfo for the image tasks.
 */
package com.hh.wifispeed.net;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.bean.BaiduResultInfo;
import com.hh.wifispeed.bean.BaiduTaskInfo;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.JsonUtils;

import org.json.JSONObject;

/**
 * The image service's calls: the access token, text-to-image tasks and the eight recognitions.
 */
public class RequestHelper {

    /**
     * Hands the reply text, which holds access_token.
     */
    public static void getAccessToken(ApiCallback callback) {
        MyApplication app = MyApplication.getInstance();
        // Client-credentials grant; the key and secret are read from string resources on each
        // call.
        BackupApiClient.getInstance().post("oauth/2.0/token", UserApi.form("grant_type", "client_credentials",
                "client_id", app.getString(R.string.image_api_key), "client_secret", app.getString(R.string.image_secret_key)), UserApi.TEXT, callback);
    }

    public static void generateImage(String token, String text, String style, String resolution, ApiCallback callback) {
        // UserApi.form percent-encodes text, style and resolution. The token is appended to the
        // path without encoding.
        BackupApiClient.getInstance().post("image/v1/txt2img?access_token=" + token,
                UserApi.form("text", text, "style", style, "resolution", resolution), RequestHelper::taskInfo, callback);
    }

    public static void queryTaskResult(String token, String taskId, ApiCallback callback) {
        BackupApiClient.getInstance().post("image/v1/getImg?access_token=" + token,
                UserApi.form("taskId", taskId), RequestHelper::resultInfo, callback);
    }

    /**
     * Reads the data object of the whole reply. A reply without it throws JSONException, which
     * post turns into onError with code -1.
     */
    static Object taskInfo(String reply) throws Exception {
        return JsonUtils.fromJson(new JSONObject(reply).getJSONObject("data").toString(), BaiduTaskInfo.class);
    }

    static Object resultInfo(String reply) throws Exception {
        return JsonUtils.fromJson(new JSONObject(reply).getJSONObject("data").toString(), BaiduResultInfo.class);
    }

    /**
     * imageBase64 is already URL-encoded. The reply text goes to the callback.
     */
    public static void recognize(String kind, String token, String imageBase64, int topNum, ApiCallback callback) {
        // The body is built by hand rather than with UserApi.form, because form would encode
        // imageBase64 a second time.
        BackupApiClient.getInstance().post("image-classify/v1/" + kind + "?access_token=" + token,
                "image=" + imageBase64 + "&top_num=" + topNum, UserApi.TEXT, callback);
    }

    /**
     * This wrapper and the seven below it differ only in the kind path segment they pass to
     * recognize.
     */
    public static void recognizePlant(String token, String imageBase64, int topNum, ApiCallback callback) {
        recognize("plant", token, imageBase64, topNum, callback);
    }

    public static void recognizeIngredient(String token, String imageBase64, int topNum, ApiCallback callback) {
        recognize("ingredient", token, imageBase64, topNum, callback);
    }

    public static void recognizeDish(String token, String imageBase64, int topNum, ApiCallback callback) {
        recognize("dish", token, imageBase64, topNum, callback);
    }

    public static void recognizeLandmark(String token, String imageBase64, int topNum, ApiCallback callback) {
        recognize("landmark", token, imageBase64, topNum, callback);
    }

    public static void recognizeAnimal(String token, String imageBase64, int topNum, ApiCallback callback) {
        recognize("animal", token, imageBase64, topNum, callback);
    }

    public static void recognizeLogo(String token, String imageBase64, int topNum, ApiCallback callback) {
        recognize("logo", token, imageBase64, topNum, callback);
    }

    public static void recognizeCurrency(String token, String imageBase64, int topNum, ApiCallback callback) {
        recognize("currency", token, imageBase64, topNum, callback);
    }

    public static void recognizeRedWine(String token, String imageBase64, int topNum, ApiCallback callback) {
        recognize("redwine", token, imageBase64, topNum, callback);
    }
}
