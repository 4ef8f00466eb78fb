package com.obsato.tonight.util;

public class DistanceUtil {
    /**
     * Equatorial radius in metres, so results are in metres.
     */
    private static final double EARTH_RADIUS = 6378137;//地球半径

    //算出弧度值
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 根据两点之间的经纬度获取距离  单位（米）
     * @param lng1  经度1
     * @param lat1  纬度1
     * @param lng2  经度2
     * @param lat2  纬度2
     * @return
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine great-circle distance. For example, points 1 degree of latitude apart on the
        // same longitude give about 6378137 × π/180 ≈ 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
                Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        return s;
    }
}
