/*
 * Process-wide store over the common_car preference file with typed getters and setters. Lists are
 * saved as Gson JSON arrays and read back element by element. The singleton keeps the first
 * context it receives and one shared Editor; every put commits through that Editor.
 */
package com.sl.js.carrier.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The Editor is held in a field and committed on each write, so the lint warning about an editor
 * without commit is suppressed.
 */
@SuppressLint("CommitPrefEdits")
public class SharedPrefs {
    private Context context;
    private static SharedPrefs instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SharedPrefs(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("common_car", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Only the first caller's context is kept; later contexts are ignored.
     */
    public static SharedPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null, empty or the text "null" yields an empty list. Any other value must be a JSON array or
     * getAsJsonArray throws. For example, "[{..},{..}]" gives two objects of ptarget, in order.
     */
    public static <T> List<T> parseList(String pjsonvalue, Class<T> ptarget)
    {
        List<T> resultList = new ArrayList<>();
        if (pjsonvalue == null || pjsonvalue.length() <= 0 || pjsonvalue.equals("null"))
            return resultList;

        Gson gson = new Gson();
        JsonArray jsonObjArray = new JsonParser().parse(pjsonvalue).getAsJsonArray();
        for(JsonElement jobj : jsonObjArray){
            T t  = gson.fromJson(jobj, ptarget);
            resultList.add(t);
        }
        return resultList;
    }

    public int getInt(String key, int defaultVal) {
        return this.prefs.getInt(key, defaultVal);
    }

    public String getString(String key, String defaultVal) {
        return this.prefs.getString(key, defaultVal);
    }

    /**
     * A missing key returns an empty list without parsing.
     */
    public <T> List<T> getList(String key, Class<T> target) {
        List<T> resultList = new ArrayList<>();
        String jsonvalue = this.prefs.getString(key, null);
        if (jsonvalue == null)
            return resultList;

        resultList = SharedPrefs.parseList(jsonvalue, target);
        return resultList;
    }

    public void clear()
    {
        // Uses a new Editor rather than the shared one, and commits at once.
        this.prefs.edit().clear().commit();
    }

    public <T> void putList(String key, List<T> datas) {
        Gson gson = new Gson();
        // Gson turns a null list into "null", which parseList reads back as an empty list.
        String strJson = gson.toJson(datas);

        editor.putString(key, strJson);
        editor.commit();
    }

    public void putInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    /**
     * A null key is ignored. A null value removes the key, as SharedPreferences defines.
     */
    public void putString(String key, String value) {
        if(key == null) {
            return;
        }
        this.editor.putString(key, value);
        this.editor.commit();
    }
}
