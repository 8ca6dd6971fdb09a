/*
 * Each getter and setter reads or writes one key of the same private preferences file, using apply
 * so writes return before reaching disk. Objects are stored as Gson JSON text and read back
 * through JsonUtils or Gson, with a default when nothing is stored. The recognition history is one
 * JSON list that saveRecognition and removeRecognition load, change through removeFrom, and write
 * back whole.
 */
package com.hh.wifispeed.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hh.wifispeed.bean.ConfigInfo;
import com.hh.wifispeed.bean.RecognitionData;
import com.hh.wifispeed.bean.UserInfo;

import java.util.ArrayList;

/**
 * What the app keeps between starts, in one preferences file: consent, the login, the user, the
 * backend config, the offer countdown, the recognition history and the switches.
 */
public class LocalStorage {
    public static final String PREFS = "huihua";

    /**
     * All keys share this one file; MODE_PRIVATE keeps it to this app.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean hasAgreedPolicy(Context context) {
        return prefs(context).getBoolean("agreedPolicy", false);
    }

    public static void setAgreedPolicy(Context context, boolean agreed) {
        prefs(context).edit().putBoolean("agreedPolicy", agreed).apply();
    }

    public static String loadUserId(Context context) {
        return prefs(context).getString("userId", null);
    }

    public static void saveUserId(Context context, String userId) {
        prefs(context).edit().putString("userId", userId).apply();
    }

    public static UserInfo loadUserInfo(Context context) {
        // Null when no user was stored or the stored text does not parse as UserInfo.
        return JsonUtils.fromJson(prefs(context).getString("userInfo", null), UserInfo.class);
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        prefs(context).edit().putString("userInfo", new Gson().toJson(userInfo)).apply();
    }

    public static String loadAuthorization(Context context) {
        return prefs(context).getString("authorization", null);
    }

    public static void saveAuthorization(Context context, String authorization) {
        prefs(context).edit().putString("authorization", authorization).apply();
    }

    /**
     * The stored backend config; all fields 0 until one is stored.
     */
    public static ConfigInfo getConfig(Context context) {
        ConfigInfo config = JsonUtils.fromJson(prefs(context).getString("config", null), ConfigInfo.class);
        return config == null ? new ConfigInfo() : config;
    }

    public static void saveConfig(Context context, String configJson) {
        // Stored as given without checking; text that later fails to parse makes getConfig fall
        // back to a new ConfigInfo.
        prefs(context).edit().putString("config", configJson).apply();
    }

    public static long getCountdown(Context context) {
        // 0 until a countdown is saved.
        return prefs(context).getLong("countdown", 0);
    }

    public static void saveCountdown(Context context, long countdown) {
        prefs(context).edit().putLong("countdown", countdown).apply();
    }

    /**
     * Newest first.
     */
    public static ArrayList<RecognitionData> getHistoryList(Context context) {
        // Starts from an empty JSON list when no history is stored; stored text of null parses to
        // null, hence the check below.
        ArrayList<RecognitionData> list = new Gson().fromJson(prefs(context).getString("history", "[]"),
                new TypeToken<ArrayList<RecognitionData>>() {
                }.getType());
        return list == null ? new ArrayList<RecognitionData>() : list;
    }

    /**
     * Adds the record at the front of its day, replacing the stored one of the same photo and type,
     * so a record saved again (collected) stays among the records of its day.
     */
    public static void saveRecognition(Context context, RecognitionData data) {
        // Removing the old copy first means a record saved again moves instead of appearing twice.
        ArrayList<RecognitionData> list = getHistoryList(context);
        removeFrom(list, data);
        int at = 0;
        // Days are yyyy年MM月dd日 and so compare as text.
        while (at < list.size() && list.get(at).time.compareTo(data.time) > 0) {
            at++;
        }
        // The loop skips every record of a later day, so at is the first record of the same or an
        // earlier day: with stored days 03, 02, 02, 01, a new day-02 record gets index 1, ahead of
        // the older day-02 ones.
        list.add(at, data);
        saveHistory(context, list);
    }

    public static void removeRecognition(Context context, RecognitionData data) {
        ArrayList<RecognitionData> list = getHistoryList(context);
        removeFrom(list, data);
        saveHistory(context, list);
    }

    private static void removeFrom(ArrayList<RecognitionData> list, RecognitionData data) {
        // Walks backward so removing an entry does not shift the ones still to be checked; every
        // match is removed, not only the first, and stored records with a null path never match.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).type == data.type && list.get(i).path != null && list.get(i).path.equals(data.path)) {
                list.remove(i);
            }
        }
    }

    private static void saveHistory(Context context, ArrayList<RecognitionData> list) {
        prefs(context).edit().putString("history", new Gson().toJson(list)).apply();
    }

    public static boolean isRecommendEnabled(Context context) {
        // Recommendations count as on until the switch is first set.
        return prefs(context).getBoolean("recommend", true);
    }

    public static void setRecommendEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("recommend", enabled).apply();
    }

    public static void setHomeLoaded(Context context, boolean loaded) {
        prefs(context).edit().putBoolean("homeLoaded", loaded).apply();
    }
}
