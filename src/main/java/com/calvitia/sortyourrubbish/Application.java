/*
 * Keeps one shared instance that reads and writes string settings in a private preferences file
 * named "application"; the activities use it to store and read the chosen city under the key
 * "city".
 */
package com.calvitia.sortyourrubbish;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局数据类
 */

public class Application {
    private static Application application;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Application(){ }
    /**
     * The instance is created only once, but each call rebinds its preferences and editor to the
     * given context, so setup and load only work after some getInstance call.
     */
    public static Application getInstance(Context context) {
        if(Application.application == null) {
            Application.application = new Application();
        }
        Application.application.sharedPreferences = context.getSharedPreferences("application", Context.MODE_PRIVATE);
        Application.application.editor = Application.application.sharedPreferences.edit();
        return Application.application;
    }
    public void init(){
    }
    public void setup(String key, String value){
        this.editor.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after sees the new value.
        this.editor.apply();
    }

    public String load(String key){
        return sharedPreferences.getString(key, "");
    }
    /**
     * load returns "" for a missing key, so this overload gives defaultValue both when nothing is
     * stored and when an empty string was stored.
     */
    public String load(String key, String defaultValue){
        String value = this.load(key);
        return (value == null || "".equals(value)) ? defaultValue : value;
    }
}
