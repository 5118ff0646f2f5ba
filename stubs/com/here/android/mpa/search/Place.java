// Stand-in for the map SDK's Place: the details of one place of the stand-in data (PlaceData).
package com.here.android.mpa.search;

import java.util.List;

public class Place {
    String id;
    String name;
    String layer;
    Location location;
    List<Category> categories;
    List<ContactDetail> contacts;
    List<ExtendedAttribute> attributes;
    MediaCollectionPage<ImageMedia> images;
    MediaCollectionPage<EditorialMedia> editorials;
    MediaCollectionPage<ReviewMedia> reviews;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<ContactDetail> getContacts() {
        return contacts;
    }

    public List<ExtendedAttribute> getExtendedAttributes() {
        return attributes;
    }

    public MediaCollectionPage<ImageMedia> getImages() {
        return images;
    }

    public MediaCollectionPage<EditorialMedia> getEditorials() {
        return editorials;
    }

    public MediaCollectionPage<ReviewMedia> getReviews() {
        return reviews;
    }

    /** The sharing service is not rebuilt: there is no view link, and the app builds its own. */
    public String getViewUri() {
        return null;
    }
}
