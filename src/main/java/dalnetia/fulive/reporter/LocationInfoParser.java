/*
 * Turns a JSON reply into a LocationInfo by reading the address, longitude and latitude from its
 * nested info object.
 */
package dalnetia.fulive.reporter;

import org.json.JSONObject;

public class LocationInfoParser {

    public static LocationInfo parse(String response) {
        LocationInfo info = new LocationInfo();
        // response must not be null, since isEmpty is called on it; an empty string yields null.
        if (!response.isEmpty()) {
            try {
                JSONObject object = new JSONObject(response);
                // A reply without info falls back to an empty object, so a LocationInfo with
                // all-null fields is still returned.
                JSONObject object2 = new JSONObject();
                if (object.has("info")) {
                    object2 = object.getJSONObject("info");
                }
                if (object2.has("address")) {
                    info.setAddress(object2.get("address").toString());
                }
                if (object2.has("longitude")) {
                    // toString keeps numbers as text: a longitude of 121.5 is stored as "121.5".
                    info.setLongitude(object2.get("longitude").toString());
                }
                if (object2.has("latitude")) {
                    info.setLatitude(object2.get("latitude").toString());
                }
                return info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
