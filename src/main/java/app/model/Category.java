/*
 * Describes one product category parsed from JSON: its name and id, whether it is a base category,
 * its item count and the name of its parent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("categoryName")
    public String categoryName;

    /**
     * False when the key is missing.
     */
    @SerializedName("baseCategory")
    public boolean baseCategory;

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("itemCount")
    public int itemCount;

    @SerializedName("parentCategoryName")
    public String parentCategoryName;

    public void setCategoryName(String categoryName){
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String toString(){
        // Builds a one-line debug string from all five fields.
        return "ClassPojo [categoryName = "+categoryName+", baseCategory = "+baseCategory+", categoryId = "+categoryId+", itemCount = "+itemCount+", parentCategoryName = "+parentCategoryName+"]";
    }

    public String getCategoryId() {
        return categoryId;
    }
}
