/*
 * Holds a location as three strings, address, longitude and latitude, which LocationInfoParser
 * fills from a JSON reply.
 */
package dalnetia.fulive.reporter;

public class LocationInfo {
    private String address;
    private String longitude;
    private String latitude;

    /**
     * Every field starts null and stays null for any key the reply lacks, so callers must check
     * each getter.
     */
    public LocationInfo() {
        address = null;
        longitude = null;
        latitude = null;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
