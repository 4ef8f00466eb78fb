/*
 * Maps the voucher reply down to the count held by each room voucher.
 */
package com.obsato.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * My free-minute vouchers (/voucher/list): {"package":{"room":[{"count":N}]}}.
 */
public class CouponData {
    /**
     * package is a Java keyword, so the field is named packageX and SerializedName maps it back to
     * the JSON key.
     */
    @SerializedName("package")
    private PackageBean packageX;

    public PackageBean getPackageX() {
        return packageX;
    }

    public static class PackageBean {
        private List<RoomBean> room;

        public List<RoomBean> getRoom() {
            return room;
        }
    }

    public static class RoomBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
