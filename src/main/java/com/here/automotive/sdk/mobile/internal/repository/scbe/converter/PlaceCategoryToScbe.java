/*
 * Maps an app PlaceCategory to an scbe Category, copying the id, the name and the icon URL list; a
 * null category gives null. ScbeEntityMapper applies it to each category of a place.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import app.sender.model.PlaceCategory;

import java.util.List;

public final class PlaceCategoryToScbe implements Function<PlaceCategory, com.here.scbedroid.datamodel.Category> {

    public com.here.scbedroid.datamodel.Category apply(PlaceCategory source) {
        if (source == null) {
            return null;
        }
        com.here.scbedroid.datamodel.Category result = new com.here.scbedroid.datamodel.Category();
        result.categoryId = source.id;
        result.name = source.name;
        // The icon URLs go into a new list, so later changes to either list do not reach the
        // other; null stays null.
        List<String> list = source.iconUrls == null ? null : Lists.newArrayList(source.iconUrls);
        result.iconURL = list;
        return result;
    }
}
