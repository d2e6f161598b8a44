/*
 * Models one product as sent and received through Gson. It holds the id, name, description,
 * category, parent category id, image URL and price, all as strings. Every field has a setter, but
 * price has no getter, so readers take it from the public field. Because the class is
 * Serializable, a whole instance can also go through Java serialization.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    @SerializedName("parentCategoryId")
    public String parentCategoryId;
    @SerializedName("productCategory")
    public String productCategory;
    @SerializedName("productDescription")
    public String productDescription;
    @SerializedName("productId")
    public String productId;
    @SerializedName("productImageUrl")
    public String productImageUrl;
    @SerializedName("productName")
    public String productName;
    /**
     * Kept as a String, so the value shows exactly as given and must be parsed before any numeric
     * comparison or sum.
     */
    @SerializedName("productPrice")
    public String productPrice;

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Every setter here only assigns, with no validation or trimming, so null and empty strings
     * pass straight through.
     */
    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    @Override
    public String toString(){
        // Debug string of all seven fields, in an order that differs from the order they are
        // declared.
        return "ClassPojo [productDescription = "+productDescription+", productCategory = "+productCategory+", parentCategoryId = "+parentCategoryId+", productPrice = "+productPrice+", productName = "+productName+", productImageUrl = "+productImageUrl+", productId = "+productId+"]";
    }
    public void setParentCategoryId(String parentCategoryId){
        this.parentCategoryId = parentCategoryId;
    }
    public void setProductCategory(String productCategory){
        this.productCategory = productCategory;
    }
    public void setProductDescription(String productDescription){
        this.productDescription = productDescription;
    }
    public void setProductId(String productId){
        this.productId = productId;
    }
    public void setProductImageUrl(String productImageUrl){
        this.productImageUrl = productImageUrl;
    }
    public void setProductName(String productName){
        this.productName = productName;
    }
}
