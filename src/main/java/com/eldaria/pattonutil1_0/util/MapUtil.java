/*
 * Static readers that pull typed values out of a parsed response map, falling back to a default
 * instead of throwing when the stored type does not match.
 */
package com.eldaria.pattonutil1_0.util;

import java.util.Map;

public class MapUtil {

    /**
     * Integer values are returned as is and Double values are truncated, so 3.9 gives 3; a missing
     * key or any other type gives 0.
     */
    public static int getInt(Map<String, Object> map, String key) {
        int value = 0;
        if (map.get(key) instanceof Integer) {
            value = (int) map.get(key);
        } else if (map.get(key) instanceof Double) {
            try {
                value = (int) (double) (map.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return value;
    }

    /**
     * Only Float or Double values are read, so an Integer such as 5 still gives 0.
     */
    public static float getFloat(Map<String, Object> map, String key) {
        float value = 0;
        if (map.get(key) instanceof Float) {
            value = (float) map.get(key);
        } else if (map.get(key) instanceof Double) {
            try {
                value = (float) (double) (map.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return value;
    }

    /**
     * A missing key or an Integer value makes the cast throw, which is caught and leaves 0.
     */
    public static double getDouble(Map<String, Object> map, String key) {
        double value = 0;
        try {
            value = (double) (map.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * A missing key gives null, not the empty string; a Double such as 5.0 fails the String cast
     * and becomes the text "5.0" through the catch.
     */
    public static String getString(Map<String, Object> map, String key) {
        String value = "";
        try {
            value = (String) (map.get(key));

        } catch (Exception e) {
            e.printStackTrace();
            value = (double) (map.get(key)) + "";
        }
        return value;
    }

}
