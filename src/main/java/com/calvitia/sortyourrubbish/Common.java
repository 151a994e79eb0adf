/*
 * Static helpers used across the screens: a null-or-empty text test, a check for large or
 * extra-large screen layouts, and two overloads that join strings with a separator.
 */
package com.calvitia.sortyourrubbish;

import android.content.Context;
import android.content.res.Configuration;

import java.util.List;

/**
 * 常用的函数
 */

public class Common {
    public static boolean isTextEmpty(String text) {
        return text == null || text.equals("");
    }
    public static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Masking keeps only the screen-size bits of screenLayout and drops the other layout
        // flags.
        int info = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (info) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                // 大屏幕
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                // 特大屏幕
                return true;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                // 普通屏幕
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // 小尺寸屏幕
                return false;
            default:
                // A size outside the four named ones counts as large only when its value is at or
                // above LARGE, so an undefined size of 0 gives false.
                return info >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
    }

    public static String implode(String separator, String[] strings) {
        StringBuffer sb = new StringBuffer();
        boolean flag = true;
        // The flag skips the separator before the first item: implode(", ", {"a", "b"}) gives "a,
        // b", one item gives just that item, and an empty array gives "".
        for (String str : strings) {
            if(flag){
                flag = false;
            }else{
                sb.append(separator);
            }
            // Every element must be non-null, since toString is called on each one.
            sb.append(str.toString());
        }
        return sb.toString();
    }

    public static String implode(String separator, List<String> list) {
        StringBuffer sb = new StringBuffer();
        boolean flag = true;
        // This works like the array overload: a list of one item gives that item with no
        // separator.
        for (Object str : list) {
            if(flag){
                flag = false;
            }else{
                sb.append(separator);
            }
            sb.append(str.toString());
        }
        return sb.toString();
    }
}
