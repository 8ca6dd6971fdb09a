package com.hh.wifispeed.utils;

import android.content.Context;

import com.hh.wifispeed.Indexes;
import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.bean.UserInfo;

public class AdUtils {
    public static boolean adAllowed = true;

    /**
     * Ads are for non-members only; a user not yet known counts as a non-member.
     */
    public static boolean isAdAllowed(Context context) {
        refresh(context);
        return adAllowed;
    }

    /**
     * Re-reads the membership that decides whether ads are shown.
     */
    public static void refresh(Context context) {
        UserInfo userInfo = MyApplication.getUserInfo();
        adAllowed = userInfo == null || !"1".equals(userInfo.getMemberStatus());
    }

    /**
     * True for the style positions listed in Indexes.ids.
     */
    public static boolean isVipStyle(int position) {
        for (int id : Indexes.ids) {
            if (id == position) {
                return true;
            }
        }
        return false;
    }
}
