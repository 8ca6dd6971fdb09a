/*
 * Helpers behind the recognition screens: the public amounts map that removeAmount clears per key,
 * two-decimal arithmetic done in BigDecimal, turning the image service's JSON reply into a
 * RecognitionData record, and resolving a picked image's Uri to a readable file path.
 * parseRecognition picks a reply layout by type and, for list replies, hands the array to
 * addScored, which fills the record's list.
 */
package com.hh.wifispeed.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.hh.wifispeed.bean.RecognitionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public class AmountUtils {
    /** Amounts held per screen, keyed by the activity's local class name. */
    public static final HashMap<String, Double> amounts = new HashMap<>();

    public static void removeAmount(String key) {
        amounts.remove(key);
    }

    /**
     * a / b rounded half up to two decimals; 0 when b is 0.
     */
    public static double divide(double a, double b) {
        if (b == 0) {
            return 0;
        }
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 10 / 3 becomes
        // 3.33 and 2 / 3 rounds half up to 0.67 without binary rounding noise.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * score times base rounded half up to two decimals, e.g. 0.93517 of 100 gives 93.52.
     */
    public static double percentOf(double score, double base) {
        return BigDecimal.valueOf(score).multiply(BigDecimal.valueOf(base)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Reads the image service's reply for a recognition type (0 plant, 1 ingredient, 2 dish,
     * 3 landmark, 4 animal, 5 logo, 6 currency, 7 red wine) into a record with up to three
     * results. Null when the reply holds no result.
     */
    public static RecognitionData parseRecognition(String reply, int type) {
        try {
            JSONObject json = new JSONObject(reply);
            RecognitionData data = new RecognitionData();
            switch (type) {
                case 0:
                case 1:
                case 4:
                    // Plant, ingredient and animal replies share one list layout with a score per
                    // entry and no description.
                    addScored(data, json.getJSONArray("result"), "score", null);
                    break;
                case 2:
                    // Dish entries carry a probability and a calorie field, which becomes the
                    // description text.
                    addScored(data, json.getJSONArray("result"), "probability", "calorie");
                    break;
                case 5:
                    addScored(data, json.getJSONArray("result"), "probability", null);
                    break;
                case 3: {
                    // Landmark replies hold one object, not a list; an empty landmark adds
                    // nothing, so the method returns null.
                    String landmark = json.getJSONObject("result").optString("landmark");
                    if (!landmark.isEmpty()) {
                        data.list.add(new RecognitionData.Item(landmark, "", 0));
                    }
                    break;
                }
                case 6: {
                    JSONObject result = json.getJSONObject("result");
                    // Without hasdetail equal to 1 no item is added and the result is null; the
                    // description joins denomination, code and year with spaces, leaving blanks
                    // where a field is absent.
                    if (result.optInt("hasdetail") == 1) {
                        data.list.add(new RecognitionData.Item(result.getString("currencyName"),
                                result.optString("currencyDenomination") + " " + result.optString("currencyCode") + " " + result.optString("year"), 0));
                    }
                    break;
                }
                case 7: {
                    JSONObject result = json.getJSONObject("result");
                    if (result.optInt("hasdetail") == 1) {
                        data.list.add(new RecognitionData.Item(result.getString("wineNameCn"),
                                result.optString("countryCn") + " " + result.optString("classifyByColor") + " " + result.optString("description"), 0));
                    }
                    break;
                }
                default:
                    return null;
            }
            return data.list.isEmpty() ? null : data;
        } catch (JSONException e) {
            // A missing key read through getJSONArray, getJSONObject or getString throws and ends
            // here as null, dropping any items already added.
            e.printStackTrace();
            return null;
        }
    }

    private static void addScored(RecognitionData data, JSONArray result, String scoreKey, String descKey) throws JSONException {
        // Stops at three items or at the array's end, so a reply with five entries keeps its first
        // three in reply order; a missing score reads as 0, a missing name throws.
        for (int i = 0; i < result.length() && data.list.size() < 3; i++) {
            JSONObject item = result.getJSONObject(i);
            String desc = descKey == null ? "" : item.optString(descKey);
            data.list.add(new RecognitionData.Item(item.getString("name"), desc, item.optDouble(scoreKey, 0)));
        }
    }

    /**
     * A file path for a picked image: the file itself, the media store's path, or else a copy
     * of the content in the app's cache.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri already names a path, so no lookup or copy is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the media store for the DATA column; a runtime exception from the query is caught
        // below so the copy fallback still runs.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Each copy is named by the current millisecond in the cache directory, so repeated picks
        // make separate files.
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return copy.getPath();
    }
}
