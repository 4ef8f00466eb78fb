/*
 * Maps a birthday string to a two-character zodiac sign name.
 */
package com.obsato.tonight.util;

/**
 * @描述 星座工具
 */
public class ConstellationUtil {
    public static String getConstellation(String birthday) {
        String constellationStr = "魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
        String[] s = birthday.split("/");
        int month = Integer.parseInt(s[1]);
        int day = Integer.parseInt(s[2]);

        int[] mn = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22}; //两个星座分割日
        // A day before the month's cutoff steps back one sign: month 1 day 10 gives index 0, while
        // month 12 day 25 gives 24, the repeated first sign at the string's end.
        int index = month * 2 - (day < mn[month - 1] ? 2 : 0);
        return constellationStr.substring(index,index + 2);
    }
}
