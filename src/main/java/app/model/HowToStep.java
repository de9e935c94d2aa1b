/*
 * Holds one how-to page's three values in final fields set once by the constructor, so a step
 * cannot change after it is built; nulls are kept as passed.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * One page of the how-to pager: an image, a title and a description.
 */
public class HowToStep {
    private final Drawable image;
    private final String title;
    private final String description;

    public HowToStep(Drawable image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }

    public Drawable getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
