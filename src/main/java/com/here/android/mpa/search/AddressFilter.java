package com.here.android.mpa.search;

import com.nokia.maps.annotation.HybridPlus;

import java.util.Objects;

/**
 * Address filter holding optional address fields. Every field that is set is included in the
 * string returned by {@link #toString()}.
 */
@HybridPlus
public class AddressFilter {

    private String countryCode;
    private String stateCode;
    private String county;
    private String district;
    private String city;
    private String zipCode;

    /**
     * Null and empty values are both left out here, so a field set to "" is missing from
     * toString() like an unset one, yet "" and null still differ in equals() and hashCode().
     */
    private static void appendParam(StringBuilder sb, String name, String value) {
        if (value == null || value.isEmpty())
            return;
        // Every pair ends in ';', the last one too: country code "DEU" and city "Berlin" give
        // "countryCode=DEU;city=Berlin;". Values are appended as they are, with no escaping.
        sb.append(name).append('=').append(value).append(';');
    }

    /**
     * @return true, if all fields of this filter match the corresponding fields on the input
     * filter
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Exact class comparison rather than instanceof, so a subclass instance is never equal to
        // an AddressFilter and equals() stays symmetric.
        if (AddressFilter.class != object.getClass()) {
            return false;
        }
        final AddressFilter other = (AddressFilter) object;
        // Two null fields count as equal. The six fields compared here must stay the same as those
        // hashed in hashCode().
        return Objects.equals(countryCode, other.countryCode)
                && Objects.equals(stateCode, other.stateCode)
                && Objects.equals(county, other.county)
                && Objects.equals(this.district, other.district)
                && Objects.equals(this.city, other.city)
                && Objects.equals(this.zipCode, other.zipCode);
    }

    /**
     * Gets a city.
     *
     * @return a string representing a city
     */
    public String getCity() {
        return city;
    }


    /**
     * Gets a country code.
     *
     * @return a string representing a country code
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Gets a county.
     *
     * @return a string representing a county
     */
    public String getCounty() {
        return county;
    }

    /**
     * Gets a district.
     *
     * @return a string format representing a district name.
     */
    public String getDistrict() {
        return district;
    }

    /**
     * Gets a state code.
     *
     * @return a string representing a state code
     */
    public String getStateCode() {
        return stateCode;
    }

    /**
     * Gets a zip code.
     *
     * @return a string representing a zip code
     */
    public String getZipCode() {
        return zipCode;
    }

    @Override
    public int hashCode() {
        // Combines the same six fields with the usual 31 multiplier, and a null field adds 0, so a
        // filter with nothing set hashes to 31^6 = 887503681. Overflow for real strings just
        // wraps, which is harmless here.
        final int prime = 31;
        int result = 1;
        result = prime * result + Objects.hashCode(countryCode);
        result = prime * result + Objects.hashCode(stateCode);
        result = prime * result + Objects.hashCode(county);
        result = prime * result + Objects.hashCode(district);
        result = prime * result + Objects.hashCode(city);
        result = prime * result + Objects.hashCode(zipCode);
        return result;
    }

    /**
     * Sets a city. Any previously set city will be replaced.
     *
     * @param city a string representing a city
     *
     * @return the address filter object, with the address city parameter updated
     */
    public AddressFilter setCity(String city) {
        // The setters do no validation and accept null, which clears the field. Each returns this
        // so calls can be chained.
        this.city = city;
        return this;
    }

    /**
     * Sets a country code. Any previously set country code will be replaced.
     *
     * @param countryCode a string representing a country code
     *
     * @return the address filter object, with the address country parameter updated
     */
    public AddressFilter setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    /**
     * Sets a county. Any previously set county will be replaced.
     *
     * @param county a string representing a county
     *
     * @return the address filter object, with the address county parameter updated
     */
    public AddressFilter setCounty(String county) {
        this.county = county;
        return this;
    }

    /**
     * Sets a district. Any previously set district will be replaced.
     *
     * @param district a string format representing a district name.
     *
     * @return the address filter object, with the address district parameter updated
     */
    public AddressFilter setDistrict(String district) {
        this.district = district;
        return this;
    }

    /**
     * Sets a state code. Any previously set state code will be replaced.
     *
     * @param stateCode a string representing a state code
     *
     * @return the address filter object, with the address state parameter updated
     */
    public AddressFilter setStateCode(String stateCode) {
        this.stateCode = stateCode;
        return this;
    }

    /**
     * Sets a zip code. Any previously set zip code will be replaced.
     *
     * @param zipCode a string representing a zip code
     *
     * @return the address filter object, with the address zip code parameter updated
     */
    public AddressFilter setZipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }

    /**
     * Returns a string representing all the set fields of this {@code AddressFilter} in the
     * format:
     *
     * <pre>parameterName1=parameterValue1;parameterName2=parameterValue2;</pre>
     *
     * Where the parameterNames are the valid fields of the {@code AddressFilter} class. The
     * returned string will be empty if no fields are set.
     */
    public String toString() {
        // The output order is fixed by the calls below and does not depend on the order the
        // setters were called in.
        StringBuilder sb = new StringBuilder();

        AddressFilter.appendParam(sb, "countryCode", countryCode);
        AddressFilter.appendParam(sb, "stateCode", stateCode);
        AddressFilter.appendParam(sb, "county", county);
        AddressFilter.appendParam(sb, "district", district);
        AddressFilter.appendParam(sb, "city", city);
        AddressFilter.appendParam(sb, "zipCode", zipCode);

        return sb.toString();
    }
}
