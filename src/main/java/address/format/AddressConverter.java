package address.format;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.here.android.mpa.search.Address;

import app.sender.model.Address2;

public class AddressConverter {
	/**
	 * A null address throws NullPointerException with the given message. Every field of the result
	 * is non-null: a null or empty source becomes "".
	 */
	public static Address2 toAddressModel(Address arg0) {
		Preconditions.checkNotNull(arg0, "address must not be null");
		final Address2 result = new Address2();
		result.house = Strings.isNullOrEmpty(arg0.getHouseNumber()) ? "" : arg0.getHouseNumber();
		result.street = Strings.isNullOrEmpty(arg0.getStreet()) ? "" : arg0.getStreet();
		result.postalCode = Strings.isNullOrEmpty(arg0.getPostalCode()) ? "" : arg0.getPostalCode();
		result.district = Strings.isNullOrEmpty(arg0.getDistrict()) ? "" : arg0.getDistrict();
		result.city = Strings.isNullOrEmpty(arg0.getCity()) ? "" : arg0.getCity();
		result.countryCode = Strings.isNullOrEmpty(arg0.getCountryCode()) ? "" : arg0.getCountryCode();
		// The country name goes to country, and the suite number or name goes to suite.
		result.country = Strings.isNullOrEmpty(arg0.getCountryName()) ? "" : arg0.getCountryName();
		result.state = Strings.isNullOrEmpty(arg0.getState()) ? "" : arg0.getState();
		result.stateCode = Strings.isNullOrEmpty(arg0.getStateCode()) ? "" : arg0.getStateCode();
		result.county = Strings.isNullOrEmpty(arg0.getCounty()) ? "" : arg0.getCounty();
		result.suite = Strings.isNullOrEmpty(arg0.getSuiteNumberOrName()) ? "" : arg0.getSuiteNumberOrName();
		result.floor = Strings.isNullOrEmpty(arg0.getFloorNumber()) ? "" : arg0.getFloorNumber();
		return result;
	}
}
