/*
 * Looks up Android resources by name at runtime, returning a placeholder when a string is missing
 * and a fallback image when a mipmap is missing.
 */
package com.bradelor.moduleperson.utils;

import android.content.Context;

import com.bradelor.moduleperson.R;

public class ResFormatUtil {
    public static String getResString(Context context, String resName){
        int nId = getIdentifierByType(context, resName, "string");

        if(nId == 0) {
            return "-";
        }
        return context.getResources().getString(nId);
    }

    public static int getIdMipmap(Context context, String resName, int uid){
        // Tries the prefixed name first, then the bare name, then a default picked by uid. For
        // resName "wifi", person_icon_wifi wins over wifi; with neither present, uid 1 gives
        // help_picture_2 and any other uid gives help_picture.
        int nId = getIdentifierByType(context, "person_icon_"+resName, "mipmap");
        if(nId == 0) {
            nId = getIdentifierByType(context, resName, "mipmap");
            if (nId == 0) {
                nId = uid == 1 ? R.mipmap.help_picture_2 : R.mipmap.help_picture;
            }
        }
        return nId;
    }

    private static int getIdentifierByType(Context context, String resName, String type){
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }

}
