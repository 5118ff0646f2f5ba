/*
 * Fills one UserPickedPlace from a reverse-geocoded HERE Address. Each apply converts the address
 * to the app's address model, formats a full title and a street-line vicinity from it, and returns
 * the same place instance the function was built with, so the place is changed in place.
 */
package app.place.model;

import android.text.TextUtils;

import com.google.common.base.Function;
import com.here.android.mpa.search.Address;

import app.sender.model.Address2;
import address.format.AddressConverter;
import address.format.AddressFormatter;

public final class AddressToPlace implements Function<Address, UserPickedPlace> {
  public final UserPickedPlace place;

  /**
   * Constructor of a address to place functor
   *
   * @param p user picked place
   */
  public AddressToPlace(UserPickedPlace p) {
    place = p;
  }

  @Override
  public UserPickedPlace apply(Address address) {
    if (address != null) {
      Address2 addr = AddressConverter.toAddressModel(address);

      place.details = AddressConverter.toAddressModel(address);
      place.title = AddressFormatter.formatAddress(addr);
      place.vicinity = AddressFormatter.formatStreetLineOf(addr);
    }
    // When formatting gives no title, the address's own text is used; a null address leaves the
    // place unchanged and returns it as is.
    if (TextUtils.isEmpty(place.title) && address != null)
      place.title = address.getText();

    return place;
  }
}
