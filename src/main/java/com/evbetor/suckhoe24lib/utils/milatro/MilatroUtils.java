/*
 * Static reporting hook that takes an Android Context and a message string.
 */
package com.evbetor.suckhoe24lib.utils.milatro;

import android.content.Context;

public class MilatroUtils {
    public static void reportMessage(Context context, String message){
    }
}
