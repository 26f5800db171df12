/*
 * Stores the user info map as one JSON string under a single preference key and reads it back as a
 * map. A stored map with at least one entry counts as signed in, and exit removes the key, so
 * later login checks return false.
 */
package com.eldaria.sugarnest_agent.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaria.pattonutil1_0.util.SPUtils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 本地数据类
 */

public class LocalDate {


    private static final String UserInfo = "UserInfo";

    public static void SaveUserInfo(Context context,
                                       Map<String, Object> map) {
        String data = new Gson().toJson(map);

        SPUtils.put(context, UserInfo, data);

    }

    public static Map<String, Object> getUserInfo(Context context) {

        String data = "";
        try {
            data = (String) SPUtils.get(
                    context, UserInfo, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        // Gson parses untyped JSON numbers into this Object map as Double, so numeric fields come
        // back as Double rather than Integer.
        Map<String, Object> map = new Gson().fromJson(data, type);
        return map;
    }

    public static boolean ifLogin(Context context) {
        Map<String, Object> userInfo = getUserInfo(context);
        if (userInfo != null) {
            if (userInfo.size() >= 1) {
                return true;
            }
        }
        return false;
    }

    // 退出
    public static void exit(Context context) {
        SPUtils.remove(context, UserInfo);
    }
}
