/*
 * Turns a map search Address into display text by first converting it to the app's address model
 * and then formatting that model.
 */
package app.map;

import address.format.AddressConverter;
import address.format.AddressFormatter;

import com.google.common.base.Function;
import com.here.android.mpa.search.Address;

/**
 * Function that formats an Address
 *
 */


public final class AddressToPlaceFunction implements Function<Address,String>
{
	@Override
	public String apply(Address address)
	{
		return AddressFormatter.formatAddress(AddressConverter.toAddressModel(address));
	}
}
