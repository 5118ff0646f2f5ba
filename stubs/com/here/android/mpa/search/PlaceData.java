// Part of the map SDK stand-in (no SDK type): the places that the stand-in search answers from,
// read once from places.json beside this class on the class path.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.PlacesLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PlaceData {
    private static List<Place> places;

    private PlaceData() {
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            try (InputStream in = PlaceData.class.getResourceAsStream("places.json")) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                List<Place> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(parse(array.getJSONObject(i)));
                }
                places = list;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the stand-in place data", e);
            }
        }
        return places;
    }

    /** The data place nearest to the coordinate. */
    public static Place nearest(GeoCoordinate coordinate) {
        Place nearest = null;
        for (Place place : places()) {
            if (nearest == null || coordinate.distanceTo(place.getLocation().getCoordinate())
                    < coordinate.distanceTo(nearest.getLocation().getCoordinate())) {
                nearest = place;
            }
        }
        return nearest;
    }

    /** The custom-location layer id of a place, or null. */
    public static String layerOf(Place place) {
        return place.layer;
    }

    /** Name, category and address fields, folded for text matching. */
    static String searchText(Place place) {
        return fold(place.getName() + ' ' + place.getCategories().get(0).getName() + ' '
                + String.join(" ", place.getLocation().getAddress().fields.values()));
    }

    /** Lower case without accents, so "cafe" finds "Café". */
    static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static Place parse(JSONObject json) throws JSONException {
        Place place = new Place();
        place.id = json.getString("id");
        place.name = json.getString("name");
        place.layer = json.optString("layer", null);
        place.categories = new ArrayList<>();
        place.categories.add(new Category(json.getString("category"), json.getString("categoryName")));
        Address address = new Address();
        JSONObject fields = json.getJSONObject("address");
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            address.fields.put(key, fields.getString(key));
        }
        place.location = new Location(new GeoCoordinate(json.getDouble("lat"), json.getDouble("lon")), address);
        place.contacts = new ArrayList<>();
        JSONObject contacts = json.optJSONObject("contacts");
        for (Iterator<String> keys = contacts == null ? null : contacts.keys(); keys != null && keys.hasNext(); ) {
            String type = keys.next();
            place.contacts.add(new ContactDetail(type, contacts.getString(type)));
        }
        place.attributes = new ArrayList<>();
        JSONArray attributes = json.optJSONArray("attributes");
        for (int i = 0; attributes != null && i < attributes.length(); i++) {
            JSONObject attribute = attributes.getJSONObject(i);
            place.attributes.add(new ExtendedAttribute(attribute.getString("label"), attribute.getString("text")));
        }
        List<ImageMedia> images = new ArrayList<>();
        JSONArray photos = json.optJSONArray("images");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            // A photo is a file beside this class; its URL is where the class path holds it.
            images.add(new ImageMedia(String.valueOf(PlaceData.class.getResource(photos.getString(i)))));
        }
        place.images = new MediaCollectionPage<>(images);
        List<EditorialMedia> editorials = new ArrayList<>();
        List<ReviewMedia> reviews = new ArrayList<>();
        JSONArray media = json.optJSONArray("media");
        for (int i = 0; media != null && i < media.length(); i++) {
            JSONObject item = media.getJSONObject(i);
            Media entry;
            if (item.has("rating")) {
                ReviewMedia review = new ReviewMedia(item.getString("title"), item.getString("text"),
                        item.getDouble("rating"), item.getString("date"));
                reviews.add(review);
                entry = review;
            } else {
                EditorialMedia editorial = new EditorialMedia(item.getString("text"));
                editorials.add(editorial);
                entry = editorial;
            }
            String supplier = item.getString("supplier");
            entry.supplier = new SupplierLink(supplier.toLowerCase(Locale.ROOT).replace(' ', '-'), supplier);
            entry.via = new Link(new PlacesLink(supplier, item.getString("url")));
        }
        place.editorials = new MediaCollectionPage<>(editorials);
        place.reviews = new MediaCollectionPage<>(reviews);
        return place;
    }
}
