/*
 * Builds the app's Address2 model from a geocoding Address by copying twelve fields one by one.
 * Each copied field gets the source value, or the empty string when that value is null or empty,
 * so none of these fields in the result is null.
 */
package address.format;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.here.android.mpa.search.Address;

import app.sender.model.Address2;

public class AddressConverter {
	public static Address2 toAddressModel(Address address) {
		// A null argument fails here with a NullPointerException carrying this message, before any
		// field is read.
		Preconditions.checkNotNull(address, "address must not be null");
		final Address2 result = new Address2();
		// Each getter is called twice when its value is present. A null street, for example,
		// becomes "" rather than null.
		result.house = Strings.isNullOrEmpty(address.getHouseNumber()) ? "" : address.getHouseNumber();
		result.street = Strings.isNullOrEmpty(address.getStreet()) ? "" : address.getStreet();
		result.postalCode = Strings.isNullOrEmpty(address.getPostalCode()) ? "" : address.getPostalCode();
		result.district = Strings.isNullOrEmpty(address.getDistrict()) ? "" : address.getDistrict();
		result.city = Strings.isNullOrEmpty(address.getCity()) ? "" : address.getCity();
		result.countryCode = Strings.isNullOrEmpty(address.getCountryCode()) ? "" : address.getCountryCode();
		result.country = Strings.isNullOrEmpty(address.getCountryName()) ? "" : address.getCountryName();
		result.state = Strings.isNullOrEmpty(address.getState()) ? "" : address.getState();
		result.stateCode = Strings.isNullOrEmpty(address.getStateCode()) ? "" : address.getStateCode();
		result.county = Strings.isNullOrEmpty(address.getCounty()) ? "" : address.getCounty();
		result.suite = Strings.isNullOrEmpty(address.getSuiteNumberOrName()) ? "" : address.getSuiteNumberOrName();
		result.floor = Strings.isNullOrEmpty(address.getFloorNumber()) ? "" : address.getFloorNumber();
		return result;
	}
}
