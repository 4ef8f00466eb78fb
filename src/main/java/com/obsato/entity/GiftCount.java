/*
 * Builds the fixed menu of gift quantities, each paired with its display name, from two parallel
 * static arrays. Each call to getGiftCount returns a new list of new objects in array order, so
 * callers may change them without affecting later calls.
 */
package com.obsato.entity;

import java.util.ArrayList;
import java.util.List;

public class GiftCount {
    private static int[] GIFT_COUNT = {1, 10, 66, 99, 188, 520, 1314};
    private static String[] GIFT_COUNT_NAME = {"一心一意", "十全十美", "一切顺利", "长长久久", "要抱抱", "我爱你", "一生一世"};

    private int count;
    private String countName;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCountName() {
        return countName;
    }

    public void setCountName(String countName) {
        this.countName = countName;
    }


    public static List<GiftCount> getGiftCount() {
        List<GiftCount> list = new ArrayList<GiftCount>();
        // The loop is bounded by GIFT_COUNT alone, so the two arrays must keep the same length; a
        // shorter name array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < GIFT_COUNT.length; i++) {
            GiftCount giftCount = new GiftCount();
            giftCount.setCount(GIFT_COUNT[i]);
            giftCount.setCountName(GIFT_COUNT_NAME[i]);
            list.add(giftCount);
        }
        return list;
    }
}
