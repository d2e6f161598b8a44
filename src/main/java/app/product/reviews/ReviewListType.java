package app.product.reviews;

import app.model.Review;

import java.util.List;

/**
 * Its getType() is read as the Type used to parse the review array.
 */
public class ReviewListType extends com.google.gson.reflect.TypeToken<List<Review>> {
}
