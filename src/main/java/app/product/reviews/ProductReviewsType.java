package app.product.reviews;

import app.model.Review;

import java.util.List;

/**
 * Its b field is read as the Type used to parse the review list.
 */
public class ProductReviewsType extends d.g.d.c.a_2<List<Review>> {
}
