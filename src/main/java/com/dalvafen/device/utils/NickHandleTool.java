package com.dalvafen.device.utils;

import android.text.TextUtils;

import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class NickHandleTool {

    public static String formatNick(String nick) {
        if (null == nick) {
            return null;
        }
        return removeIllegalChar(nick.trim());
    }

    public static String removeIllegalChar(String nick) {
        if (null == nick) {
            return null;
        }
        return nick.replaceAll("[\\u0000-\\u001f]", "");
    }

    public static boolean isContainEmoji(String nick) {
        String tag = "[Emoji" + System.currentTimeMillis() + "]";
        String str = nick.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", tag);
        return str.contains(tag);
    }

    public static List<String> getGroupNameList(long excludeId, List<DeviceGroupInfo> infoList) {
        List<String> nicks = new ArrayList<>();
        if (infoList != null) {
            for (DeviceGroupInfo info : infoList) {
                if (excludeId <= 0 || excludeId != info.getGroup_id()) {
                    nicks.add(info.getName());
                }
            }
        }
        return nicks;
    }

    public static List<String> getIPNickList(String seseeID, List<IPDeviceInfo> infoList) {
        List<String> nicks = new ArrayList<>();
        if (infoList != null) {
            for (IPDeviceInfo info : infoList) {
                if (seseeID == null || !seseeID.equals(info.getDevice_id())) {
                    nicks.add(info.getNickname());
                }
            }
        }
        return nicks;
    }

    public static List<String> getCommonNickList(String eseeID, List<DeviceInfo> infoList) {
        List<String> nicks = new ArrayList<>();
        if (infoList != null) {
            for (DeviceInfo info : infoList) {
                if (eseeID == null || !eseeID.equals(info.getEseeid())) {
                    nicks.add(info.getNickname());
                }
            }
        }
        return nicks;
    }

    public static String genNewNick(String oldNick, List<String> otherNicks) {
        if (null == oldNick) {
            return "";
        }
        int startNum = 1;
        String baseNick = oldNick;
        boolean isRegular1 = true;
        if (oldNick.endsWith(")")) {
            //查找最后一个“(”的位置
            int start = baseNick.lastIndexOf('(');
            if (start != -1) {
                try {
                    startNum = Integer.parseInt(baseNick.substring(start + 1, baseNick.length() - 1));
                    baseNick = baseNick.substring(0, start);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //获取末尾的数字字符串
            String lastNum = getNumFromEndOfString(baseNick);
            startNum = convertStringToInt(lastNum);
            if (startNum != -1) {
                baseNick = baseNick.substring(0, baseNick.length() - lastNum.length());
                isRegular1 = false;
            } else {
                //恢复初始值
                startNum = 1;
            }
        }
        if (isRegular1) {
            return generateRegular1(baseNick, startNum, otherNicks);
        } else {
            return generateRegular2(baseNick, startNum, otherNicks);
        }
    }

    //生成常规1的名字
    private static String generateRegular1(String baseNick, int startNum, List<String> otherNicks) {
        startNum++;
        String newNick = baseNick + "(" + startNum + ")";
        if (isNickExist(newNick, otherNicks)) {
            return generateRegular1(baseNick, startNum, otherNicks);
        } else {
            return newNick;
        }
    }

    //生成常规2的名字
    private static String generateRegular2(String baseNick, int startNum, List<String> otherNicks) {
        startNum++;
        String newNick = baseNick + startNum;
        if (isNickExist(newNick, otherNicks)) {
            return generateRegular2(baseNick, startNum, otherNicks);
        } else {
            return newNick;
        }
    }

    //判断名字是否已经存在
    public static boolean isNickExist(String nick, List<String> otherNicks) {
        if (nick != null && otherNicks != null) {
            for (String other : otherNicks) {
                if (nick.equals(other)) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取末尾的数字字符串
    private static String getNumFromEndOfString(String str) {
        char[] chars = str.toCharArray();
        String endNum = "";
        char charTemp;
        for (int i = chars.length - 1; i >= 0; i--) {
            charTemp = chars[i];
            if (charTemp >= '0' && charTemp <= '9') {
                endNum = charTemp + endNum;
            } else {
                break;
            }
        }
        //结果和原字符串长度一样时，表示没有末尾数字
        if (str.length() == endNum.length()) {
            return "";
        }
        return endNum;
    }

    //把字符串转为数字，不能转为数字或者不在0-98范围内时返回-1；
    private static int convertStringToInt(String lastNum) {
        if (!TextUtils.isEmpty(lastNum)) {
            try {
                int num = Integer.parseInt(lastNum);
                if (num >= 0 && num < 99) {
                    return num;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
