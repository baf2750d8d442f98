/*
 * Short toast with CENTER gravity and zero offsets; Toast.makeText needs a thread with a Looper,
 * normally the main one.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    //屏幕居中显示的提示
    public static void customToastGravity(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
