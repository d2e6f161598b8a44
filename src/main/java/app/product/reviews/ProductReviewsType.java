package app.product.reviews;

import app.model.Review;

import java.util.List;

/**
 * Its getType() is read as the Type used to parse the review list.
 */
public class ProductReviewsType extends com.google.gson.reflect.TypeToken<List<Review>> {
}
