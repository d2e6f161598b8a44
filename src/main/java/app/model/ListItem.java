/*
 * Represents one row in a list that mixes suggestions, separators and headers, told apart by the
 * type field. The five-argument constructor fills a product row with name, category, id and parent
 * category. The two-argument constructor sets only name and type, leaving every other field null.
 * Price, description and image have no constructor argument or getter, so they are set only
 * through the public fields or JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListItem implements Serializable{

    /**
     * These are the values for type. Gson excludes static fields by default, so these constants
     * are never written to or read from JSON.
     */
    @SerializedName("TYPE_SUGGESTION")
    public static final int TYPE_SUGGESTION = 1;

    @SerializedName("TYPE_SEPARATOR")
    public static final int TYPE_SEPARATOR = 2;

    @SerializedName("TYPE_HEADER")
    public static final int TYPE_HEADER = 3;

    @SerializedName("TYPE_SUGGESTION_HEADER")
    public static final int TYPE_SUGGESTION_HEADER = 4;

    @SerializedName("productName")
    public String productName;

    @SerializedName("type")
    public int type;

    @SerializedName("productCategory")
    public String productCategory;

    @SerializedName("productId")
    public String productId;

    @SerializedName("parentCategoryId")
    public String parentCategoryId;

    @SerializedName("productPrice")
    public String productPrice;

    @SerializedName("productDescription")
    public String productDescription;

    @SerializedName("productImage")
    public String productImage;

    public ListItem(String productName, String productCategory,
                    String productId, String parentCategoryId,
                    int type) {
        this.productName = productName;
        this.productCategory = productCategory;
        this.type = type;
        this.productId = productId;
        this.parentCategoryId = parentCategoryId;
    }

    public ListItem(String productName, int type) {
        this.productName = productName;
        this.type = type;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getType() {
        return type;
    }

}
