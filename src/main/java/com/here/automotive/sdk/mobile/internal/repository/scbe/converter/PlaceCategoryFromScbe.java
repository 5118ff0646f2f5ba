package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import app.sender.model.PlaceCategory;

import java.util.List;

public final class PlaceCategoryFromScbe implements Function<com.here.scbedroid.datamodel.Category, PlaceCategory> {

    /**
     * Reverse of PlaceCategoryToScbe. The URL list is copied into a new list, null stays null,
     * and a null category maps to null.
     */
    public PlaceCategory apply(com.here.scbedroid.datamodel.Category source) {
        if (source == null) {
            return null;
        }
        PlaceCategory result = new PlaceCategory();
        result.id = source.categoryId;
        result.name = source.name;
        List<String> list = source.iconURL == null ? null : Lists.newArrayList(source.iconURL);
        result.iconUrls = list;
        return result;
    }
}
