package com.hh.wifispeed.net;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.hh.wifispeed.bean.LoginInfo;
import com.hh.wifispeed.bean.OrderInofBean;
import com.hh.wifispeed.bean.UserInfo;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.JsonUtils;

import org.json.JSONArray;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backend's user, membership and feedback calls.
 */
public class UserApi {

    public static String form(String... pairs) {
        Uri.Builder builder = new Uri.Builder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            builder.appendQueryParameter(pairs[i], pairs[i + 1]);
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    /** Hands the data as its JSON text. */
    public static final ApiClient.Converter TEXT = data -> data;

    public static void visitorLogin(ApiCallback callback) {
        ApiClient.getInstance().post("user/visitorLogin", "", TEXT, callback);
    }

    /**
     * Login with a sign-in code; type 0 is WeChat.
     */
    public static void login(int type, String code, ApiCallback callback) {
        ApiClient.getInstance().post("user/login", form("type", String.valueOf(type), "code", code),
                data -> JsonUtils.fromJson(data, LoginInfo.class), callback);
    }

    public static void getUserInfo(String userId, ApiCallback callback) {
        ApiClient.getInstance().post("user/info", form("userId", userId),
                data -> JsonUtils.fromJson(data, UserInfo.class), callback);
    }

    public static void getConfig(ApiCallback callback) {
        ApiClient.getInstance().post("app/config", "", TEXT, callback);
    }

    public static void getVipPackages(ApiCallback callback) {
        ApiClient.getInstance().post("vip/packages", "", data -> data == null ? null : new JSONArray(data), callback);
    }

    /**
     * Creates an order of num packages of the given membership type, paid with payType (0
     * WeChat, 1 Alipay).
     */
    public static void createOrder(int num, int payType, int type, ApiCallback callback) {
        ApiClient.getInstance().post("order/create", form("num", String.valueOf(num), "payType", String.valueOf(payType), "type", String.valueOf(type)),
                data -> JsonUtils.fromJson(data, OrderInofBean.OrderInfoBean.class), callback);
    }

    public static void unregister(ApiCallback callback) {
        ApiClient.getInstance().post("user/unregister", "", TEXT, callback);
    }

    public static void submitSuggestion(String content, String contact, ApiCallback callback) {
        ApiClient.getInstance().post("suggestion/submit", form("content", content, "contact", contact), TEXT, callback);
    }

    /**
     * Feedback with its question type ("" when none is chosen) and the picked photos, each sent
     * as an "image" field with the base64 of its bytes.
     */
    public static void submitSuggestion(Context context, String content, String type, List<Uri> photos, ApiCallback callback) {
        List<String> pairs = new ArrayList<>(Arrays.asList("content", content, "type", type));
        for (Uri photo : photos) {
            try {
                byte[] bytes = ConvertUtils.inputStream2Bytes(context.getContentResolver().openInputStream(photo));
                pairs.add("image");
                pairs.add(EncodeUtils.base64Encode2String(bytes));
            } catch (FileNotFoundException e) {
                // A photo deleted since it was picked has nothing left to send.
            }
        }
        ApiClient.getInstance().post("suggestion/submit", form(pairs.toArray(new String[0])), TEXT, callback);
    }
}
