/*
 * Turns a JSON response string into a map with the keys errCode, errMsg and data. The values come
 * from the "meta" object and the top-level "data" object. The two methods differ only in which
 * meta keys they read: errorCode/errorMessage in one, errCode/errMsg in the other.
 */
package com.telvonix.sdk.official;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialParseHelper {

    public static Map<String, Object> parseOfficialResult(String jstr) {
        Map<String, Object> map = new HashMap<>(4);
        // The defaults -1, "unknown" and null are returned when the text is not valid JSON or has
        // no meta object. Data is read only when meta exists, so a data object without meta still
        // gives null.
        int errCode = -1;
        String errMsg = "unknown";
        JSONObject data = null;

        try {
            JSONObject json = new JSONObject(jstr);
            JSONObject meta = json.optJSONObject("meta");
            if (meta != null) {
                errCode = meta.optInt("errorCode", -1);
                errMsg = meta.optString("errorMessage", "unknown");
                data = json.optJSONObject("data");
            }
        } catch (JSONException e) {
            // A parse error is only printed, and callers still get the map filled with the
            // defaults.
            e.printStackTrace();
        }

        map.put("errCode", errCode);
        map.put("errMsg", errMsg);
        map.put("data", data);

        return map;
    }


    public static Map<String, Object> parseLoginResult(String jstr) {
        Map<String, Object> map = new HashMap<>(4);
        int errCode = -1;
        String errMsg = "unknown";
        JSONObject data = null;

        try {
            JSONObject json = new JSONObject(jstr);
            JSONObject meta = json.optJSONObject("meta");
            if (meta != null) {
                errCode = meta.optInt("errCode", -1);
                errMsg = meta.optString("errMsg", "unknown");
                data = json.optJSONObject("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("errCode", errCode);
        map.put("errMsg", errMsg);
        map.put("data", data);

        return map;
    }


}
