package com.telvonix.sdk.constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value bag backed by a JSONObject. toString() is its JSON text, and parsing that text back
 * gives the same bag; nested objects and arrays keep their JSON types. Nothing here throws.
 */
public class TPFSdkInfo {

    private final JSONObject json;

    public TPFSdkInfo() {
        json = new JSONObject();
    }

    /**
     * Null or text that is not a JSON object gives an empty bag.
     */
    public TPFSdkInfo(String jsonStr) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(jsonStr);
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    /**
     * Wraps the object itself, not a copy; null gives an empty bag.
     */
    public TPFSdkInfo(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public boolean contains(String key) {
        return json.has(key);
    }

    /**
     * The stored object itself, or null when missing.
     */
    public Object get(String key) {
        return json.opt(key);
    }

    /**
     * Null for a missing key; a value that is not a String is returned as its text.
     */
    public String getString(String key) {
        return json.isNull(key) ? null : json.opt(key).toString();
    }

    public String getString(String key, String def) {
        return json.isNull(key) ? def : json.opt(key).toString();
    }

    /**
     * Numeric strings are parsed; 0 when missing or not a number.
     */
    public int getInt(String key) {
        return json.optInt(key);
    }

    public int getInt(String key, int def) {
        return json.optInt(key, def);
    }

    public long getLong(String key) {
        return json.optLong(key);
    }

    /**
     * True for JSON true and for the string "true"; false otherwise, also when missing.
     */
    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    /**
     * The nested object itself, or null when missing or not an object.
     */
    public JSONObject getJson(String key) {
        return json.optJSONObject(key);
    }

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void put(String key, int value) {
        putValue(key, value);
    }

    public void put(String key, long value) {
        putValue(key, value);
    }

    public void put(String key, boolean value) {
        putValue(key, value);
    }

    public void put(String key, JSONObject value) {
        putValue(key, value);
    }

    public void put(String key, JSONArray value) {
        putValue(key, value);
    }

    /**
     * A null value removes the key, as JSONObject.put does; a null key is ignored.
     */
    private void putValue(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        json.remove(key);
    }

    /**
     * The backing object itself: changes to it change this bag.
     */
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
