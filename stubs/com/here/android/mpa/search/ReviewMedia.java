// Stand-in for the map SDK's ReviewMedia: a user review of a place.
package com.here.android.mpa.search;

public class ReviewMedia extends Media {
    private final String title;
    private final String description;
    private final double rating;
    private final String date;

    ReviewMedia(String title, String description, double rating, String date) {
        super(Type.REVIEW);
        this.title = title;
        this.description = description;
        this.rating = rating;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public double getRating() {
        return rating;
    }

    public String getDate() {
        return date;
    }
}
