/*
 * Static helpers that read one key from a JSONObject and return a fallback when the key is absent
 * or JSON null, so callers need no has or isNull checks of their own.
 */
package com.rensaren.visitormanagementsystem.networkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    // A missing, null or "false" value falls back to the default.
    public static String getStringValue(JSONObject jsonObject, String key, String defaultValue) throws JSONException {
        // Only the exact string "false" is treated as absent, because the check is case-sensitive;
        // "False" is returned as is.
        String value = defaultValue;

        if (jsonObject.has(key)&&(!jsonObject.isNull(key))){
            if(!jsonObject.getString(key).equals("false")){
                value = jsonObject.getString(key);
            }
        }

        return value;
    }

    public static double getDoubleValue(JSONObject jsonObject, String key) throws JSONException {
        // An absent or null key gives 0, so a caller cannot tell it from a real zero. A present
        // non-numeric value still throws.
        double value = 0;

        if (jsonObject.has(key)&&(!jsonObject.isNull(key))){
                value = jsonObject.getDouble(key);
        }

        return value;
    }

    public static int getIntValue(JSONObject jsonObject, String key) throws JSONException {
        int value = 0;

        if (jsonObject.has(key)&&(!jsonObject.isNull(key))){
            value = jsonObject.getInt(key);
        }

        return value;
    }
}
