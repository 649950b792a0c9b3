/*
 * Saves and reads one boolean flag under a fixed key through SPUtils, using a static setter and
 * getter that take a Context.
 */
package com.app.pig.home.video.model;

import android.content.Context;

import com.app.library.utils.SPUtils;

public class LeadModel {

    private static final String KEY_LEAD_STATUS = "KEY_LEAD_STATUS";
    public static void setStatus(Context context,boolean status){
        SPUtils.putBoolean(context,KEY_LEAD_STATUS,status);
    }

    public static boolean getStatus(Context context){
        return SPUtils.getBoolean(context, KEY_LEAD_STATUS);
    }


}
