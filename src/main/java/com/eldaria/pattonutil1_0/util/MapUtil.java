package com.eldaria.pattonutil1_0.util;

import java.util.Map;

public class MapUtil {

    public static int getInt(Map<String, Object> map, String key) {
        int a = 0;
        if (map.get(key) instanceof Integer) {
            a = (int) map.get(key);
        } else if (map.get(key) instanceof Double) {
            try {
                a = (int) (double) (map.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return a;
    }

    public static float getFloat(Map<String, Object> map, String key) {
        float a = 0;
        if (map.get(key) instanceof Float) {
            a = (float) map.get(key);
        } else if (map.get(key) instanceof Double) {
            try {
                a = (float) (double) (map.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return a;
    }

    public static double getDouble(Map<String, Object> map, String key) {
        double a = 0;
        try {
            a = (double) (map.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }


    public static String getString(Map<String, Object> map, String key) {
        String a = "";
        try {
            a = (String) (map.get(key));

        } catch (Exception e) {
            e.printStackTrace();
            double b = (double) (map.get(key));
            a = b + "";
        }
        return a;
    }

}
