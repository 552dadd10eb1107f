// Stand-in for the Baidu Location SDK (com.baidu.location), not the vendor's library, holding only the members this app calls.
package com.baidu.location;

/**
 * One fix as LocationClient delivers it. The coordinates are those Android's location service
 * gives (WGS84); this stand-in does not shift them into Baidu's coordinate systems.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    String time;
    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    float radius;
    float speed;
    int satelliteNumber;
    String addrStr;
    float direction;
    int operators;
    String province;
    String city;
    String district;

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getDirection() {
        return direction;
    }

    /** 0: the operator is unknown. */
    public int getOperators() {
        return operators;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
