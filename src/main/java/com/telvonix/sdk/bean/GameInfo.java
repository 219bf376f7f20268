package com.telvonix.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role info the game last submitted. Fields stay "" until the first submit.
 */
public class GameInfo {
    public String roleId = "";
    public String roleName = "";
    public String roleLevel = "";
    public String zoneId = "";
    public String zoneName = "";

    /**
     * The five fields as a JSON object; a null field is left out.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("zoneId", zoneId);
            json.put("zoneName", zoneName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
