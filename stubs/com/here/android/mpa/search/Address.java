// Stand-in for the map SDK's search Address: the address fields of a place of the stand-in data,
// and its text (street line, city line, country), one line each.
package com.here.android.mpa.search;

import java.util.HashMap;
import java.util.Map;

public class Address {
    final Map<String, String> fields = new HashMap<>();

    public String getHouseNumber() { return fields.get("houseNumber"); }
    public String getStreet() { return fields.get("street"); }
    public String getPostalCode() { return fields.get("postalCode"); }
    public String getDistrict() { return fields.get("district"); }
    public String getCity() { return fields.get("city"); }
    public String getCounty() { return fields.get("county"); }
    public String getState() { return fields.get("state"); }
    public String getStateCode() { return fields.get("stateCode"); }
    public String getCountryCode() { return fields.get("countryCode"); }
    public String getCountryName() { return fields.get("countryName"); }
    public String getSuiteNumberOrName() { return fields.get("suite"); }
    public String getFloorNumber() { return fields.get("floor"); }

    String streetLine() {
        return join(" ", getStreet(), getHouseNumber());
    }

    String cityLine() {
        return join(" ", getPostalCode(), getCity());
    }

    public String getText() {
        return join("\n", streetLine(), cityLine(), getCountryName());
    }

    private static String join(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() == 0 ? "" : separator).append(part);
            }
        }
        return text.toString();
    }
}
