package com.bradelor.moduleperson.utils;

import android.content.Context;

import com.bravora.modulesrc.SrcStringManager;

import java.text.DecimalFormat;

/**
 * String format
 */
public class StringFormatUtils {

    /**
     * Index layout matters to the callers below: 0 day, 1 month, 2 day plural, 3 month plural, 4
     * hour. Adding 2 to a unit gives its plural.
     */
    private static final int [] CloudDay = {SrcStringManager.SRC_day,SrcStringManager.SRC_months,SrcStringManager.SRC_day_plural,SrcStringManager.SRC_months_plural,SrcStringManager.cloud_renewal_fee_hour};
    private static final int [] CloudMonetaryUnit = {SrcStringManager.SRC_total,SrcStringManager.SRC_digital};

    private DecimalFormat df = new DecimalFormat("#####.00");


    /**
     * String format
     */
    public static String string2Format(Context mContext, int resId, String mString) {
        String tempSrcStr = getSourceString(mContext, resId);

        try {
            tempSrcStr = String.format(tempSrcStr, mString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempSrcStr;
    }

    /**
     * String format
     */
    public static String num2Format(Context mContext, int resId, int mNum) {
        String tempSrcStr = getSourceString(mContext, resId);

        try {
            tempSrcStr = String.format(tempSrcStr, mNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempSrcStr;
    }

    /**
     * String format
     */
    public static String num2Format(Context mContext, int resId, float mNum) {
        String tempSrcStr = getSourceString(mContext, resId);

        try {
            tempSrcStr = String.format(tempSrcStr, mNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempSrcStr;
    }

    /**
     * String format; resId is an index into CloudDay, index 4 formats the hour.
     */
    public static String num2Format(Context mContext, int resId, int mNum, int hour) {
        String tempSrcStr = getSourceString(mContext, CloudDay[resId]);
        if (resId == 4) {
            try {
                tempSrcStr = String.format(tempSrcStr, hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                tempSrcStr = String.format(tempSrcStr, mNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempSrcStr;
    }

    /**
     * Cloud ceil day to string showing in tips dialog.
     *
     * @param monetaryUnit time unit index: 0 day, 1 month.
     * @param dayNum       if more than 1 use the plural unit, else the singular one.
     * @return num day. example: 1day / 2days
     */
    public static String CloudCeil2String(Context mContext, int monetaryUnit, int dayNum) {
        // monetaryUnit must be 0 or 1. For example, unit 1 with dayNum 3 gives index 3, the month
        // plural; dayNum 1 gives index 1.
        int resId = (dayNum > 1) ? monetaryUnit + 2 : monetaryUnit;
        return num2Format(mContext, CloudDay[resId], dayNum);
    }



    /**
     * Cloud ceil day to string showing in tips dialog.
     *
     * @param monetaryUnit time unit index: 0 day, 1 month.
     * @param dayNum       if more than 1 use the plural unit, else show the hours.
     * @param hour         hours shown when dayNum is not more than 1.
     * @return num day. example: 2days
     */
    public static String CloudCeil2String02(Context mContext, int monetaryUnit, int dayNum,int hour) {
        // When dayNum is 1 or less, monetaryUnit is ignored and the hour form at index 4 is used.
        int resId = (dayNum > 1) ? monetaryUnit + 2 : 4;
        return num2Format(mContext, resId, dayNum, hour);
    }

    /**
     * String format
     */
    public static String CloudUnit2String(Context mContext, String monetaryUnit, float mNum) {
        // Any currency other than "USD", including "RMB" and unknown codes, uses index 0.
        // monetaryUnit must not be null.
        int resId = CloudMonetaryUnit[0];
        if (monetaryUnit.equals("RMB")) {
            resId = CloudMonetaryUnit[0];
        } else if (monetaryUnit.equals("USD")) {
            resId = CloudMonetaryUnit[1];
        }
        return num2Format(mContext, resId, mNum);
    }


    private static String getSourceString(Context mContext, int resId){
        return mContext.getResources().getString(resId);
    }
}
