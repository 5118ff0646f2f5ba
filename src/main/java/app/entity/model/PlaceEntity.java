/*
 * A saved place: naming, location, favorite flag and usage counters, categories, senders and pin
 * state. setPlaceId derives category from the prefix of the placeId. getDisplayName falls back to
 * a formatted city line when the name is empty. clone deep-copies senders and location. Equality
 * extends Entity's with the place fields, but category and pinned are ignored.
 */
package app.entity.model;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import address.format.AddressFormatter;
import app.sender.model.Location2;
import app.sender.model.Place2;
import app.sender.model.PlaceCategory;
import app.sender.model.SenderInfo2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlaceEntity extends Entity {

    /**
     * Set by setPlaceId from the prefix; assigning placeId directly leaves this unchanged.
     */
    public Place2.PlaceType category;
    public String placeId;
    public String locationTitle;
    public String name;
    public boolean favorite;
    public Location2 location;
    public int useFrequency;
    public long lastTimeUsed;
    /**
     * Final and created empty in the constructor, so it is not null. clone leaves the copy holding
     * this same set instance.
     */
    public final Set<PlaceCategory> categories;
    public List<SenderInfo2> senders;
    public boolean pinned;
    /**
     * Defaults to NONE, and setType rejects null, so it stays non-null through the setter.
     */
    public Place2.FavoriteType type = Place2.FavoriteType.NONE;

    public PlaceEntity() {
        categories = new HashSet<>();
    }

    @Override
    public PlaceEntity clone() {
        // Starts from Entity's shallow copy, then replaces the senders list and location so
        // changes to them don't reach the original.
        final PlaceEntity mirror = (PlaceEntity) super.clone();
        if (senders != null) {
            // Lists.newArrayList drains the lazy transform at once, building a new list in which
            // each sender is rebuilt through SenderInfo2's copy constructor. A null senders list
            // stays null in the copy.
            mirror.senders = Lists.newArrayList(
                    Iterables.transform(senders, new Function() {
                        @Override
                        public Object apply(final Object input) {
                            final SenderInfo2 object;
                            return new SenderInfo2((object = (SenderInfo2) input));
                        }
                    }));
        }
        if (location != null) {
            mirror.location = location.clone();
        }
        return mirror;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaceEntity)) return false;
        if (!super.equals(o)) return false;

        PlaceEntity that = (PlaceEntity) o;

        if (favorite != that.favorite) return false;
        if (lastTimeUsed != that.lastTimeUsed) return false;
        if (useFrequency != that.useFrequency) return false;
        if (placeId != null ? !placeId.equals(that.placeId) : that.placeId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (location != null ? !location.equals(that.location) : that.location != null) return false;
        if (senders != null ? !senders.equals(that.senders) : that.senders != null) return false;
        if (locationTitle != null ? !locationTitle.equals(that.locationTitle) : that.locationTitle != null)
            return false;
        if (type != that.type) return false;
        return !(categories != null ? !categories.equals(that.categories) : that.categories != null);

    }


    @Override
    public int hashCode() {
        // Folds in the same fields equals compares, starting from Entity's hash, so equal places
        // hash alike.
        int result = super.hashCode();
        result = 31 * result + (placeId != null ? placeId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (favorite ? 1 : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (int) (lastTimeUsed ^ (lastTimeUsed >>> 32));
        result = 31 * result + useFrequency;
        result = 31 * result + (senders != null ? senders.hashCode() : 0);
        result = 31 * result + (locationTitle != null ? locationTitle.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (categories != null ? categories.hashCode() : 0);
        return result;
    }

    public String getEntityKey(){
        // The id wins when present, otherwise the entityId is used. For example, an absent id with
        // entityId "abc" returns "abc".
        return id.or(entityId);
    }

    public String getDisplayName() {
        String displayName = name;
        // Only a null or empty name triggers the fallback. Without a location or address, that
        // null or empty name is returned unchanged.
        if (Strings.isNullOrEmpty(name) && location != null && location.address != null) {
            displayName = AddressFormatter.formatCityLineOf(location.address);
        }
        return displayName;
    }

    public void setPlaceId(final String placeId) {
        this.placeId = placeId;
        // Prefixes are checked in order. For example, "auto-car42" (as from Car.getCarKey) maps to
        // CAR, "auto-user1" to USER_LOCATION, "auto-loc7" to LOCATION, and anything else to PLACE.
        // A null placeId clears category.
        if (placeId != null) {
            if (placeId.startsWith("auto-car")) {
                category = Place2.PlaceType.CAR;
            } else if (placeId.startsWith("auto-user")) {
                category = Place2.PlaceType.USER_LOCATION;
            } else if (placeId.startsWith("auto-loc")) {
                category = Place2.PlaceType.LOCATION;
            } else {
                category = Place2.PlaceType.PLACE;
            }
        } else {
            category = null;
        }
    }


    public void setType(final Place2.FavoriteType type) {
        Preconditions.checkNotNull(type, "Type must not be null");
        this.type = type;
    }


    @Override
    public String toString() {
        // Leaves out category, pinned and Entity's sync fields.
        return new StringBuilder("PlaceEntity{")
                .append("id='").append(id).append('\'')
                .append(", entityId='").append(entityId).append('\'')
                .append(", isModifiedLocally='").append(isModifiedLocally).append('\'')
                .append(", placeId='").append(placeId).append('\'')
                .append(", name='").append(name).append('\'')
                .append(", favorite=").append(favorite)
                .append(", location=").append(location)
                .append(", lastTimeUsed=").append(lastTimeUsed)
                .append(", useFrequency=").append(useFrequency)
                .append(", senders=").append(senders)
                .append(", locationTitle='").append(locationTitle).append('\'')
                .append(", type=").append(type)
                .append(", categories=").append(categories)
                .append('}')
                .toString();
    }
}
