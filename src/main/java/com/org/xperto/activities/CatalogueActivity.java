/*
 * Shows the products of the category named by the "categoryName" extra in a two-column grid.
 * onCreate reads the extra through initViews and uses the part after the first "/" as the toolbar
 * title. It then starts LoadProductsTask, which GETs the URL-encoded category with basic auth and
 * turns the JSON array response into Product objects for a new ProductCatalogueAdapter. The search
 * icon is wired in onResume, and static getters plus setAdapter2 expose the fields to listener
 * classes.
 */
package com.org.xperto.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.listeners.CatalogueSearchListener;
import app.redeem.ProductCatalogueAdapter;
import app.model.ApiResponse;
import app.model.Product;
import app.animation.ActionLogger;
import app.network.ApiClient;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogueActivity extends AppCompatActivity {

    public final String tag = CatalogueActivity.class.getSimpleName();
    public RecyclerView recyclerView;
    public ProductCatalogueAdapter adapter;
    public String categoryName;
    public ImageView searchImageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);
        //Crashlytics
        Fabric.with(this, new Crashlytics());
        // Must run before the title code below, because it sets categoryName from the intent.
        initViews();
        Toolbar toolBar = this.findViewById(R.id.toolbar);
        CustomTextView statTitle = toolBar.findViewById(R.id.pageTitle);
        String categoryName = this.categoryName;
        String [] arrCategory;
        // Splitting on "/" turns "Home/Garden" into ["Home", "Garden"], so the title is "Garden",
        // and "a/b/c" gives "b". The extra must be non-null and contain a "/", otherwise the split
        // or the index 1 access throws.
        arrCategory = categoryName.split("/");
        statTitle.setText(arrCategory[1]);
        setSupportActionBar(toolBar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        // requireNonNull above has already thrown if there was no action bar, so this call is
        // reached only with one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new LoadProductsTask().execute();
    }
    //Handle toolbar back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ActionLogger.track("CatalogueActivity");
                // The toolbar home item behaves like the system back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached on every resume, and each call replaces the previous click listener.
        searchImageView.setOnClickListener(new CatalogueSearchListener(this));
    }

    public void initViews(){
        recyclerView = findViewById(R.id.catalogueRecyclerView);
        Intent intent = getIntent();
        // The category name comes from the intent and is used for both the title and the request.
        categoryName = intent.getStringExtra("categoryName");
        searchImageView = findViewById(R.id.searchProductiv);
    }

    /**
     * Inner class, so it reads categoryName and writes adapter and recyclerView on the activity
     * directly.
     */
    private class LoadProductsTask extends AsyncTask<String, Void, Object>{
        @Override
        public Object doInBackground(String... strings) {
            // Uri.encode escapes the category for the query string: "Home/Garden" becomes
            // "Home%2FGarden" and spaces become %20.
            return ApiClient.getWithBasicAuth(
                    String.format("https://api.appbackend.example/products?categoryName=%s",
                            Uri.encode(categoryName)),
                            CatalogueActivity.this);
        }

        @Override
        public void onPostExecute(Object o) {
            // The result must be an ApiResponse for this cast to succeed.
            ApiResponse response = (ApiResponse) o;
            // Only 200 is parsed. Any other code shows a toast and leaves the grid empty.
            if (response.getResponseCode() == 200){
                try {
                    JSONArray array = new JSONArray(response.getResponseBody());
                    List<Product> products = new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        // getString throws when a key is missing. The catch below then drops the
                        // whole list with a toast, and the adapter is left unchanged.
                        JSONObject object = array.getJSONObject(i);
                        Product  product = new Product();
                        product.setParentCategoryId(object.getString("parentCategoryId"));
                        product.setProductCategory(object.getString("productCategory"));
                        product.setProductDescription(object.getString("productDescription"));
                        product.setProductId(object.getString("productId"));
                        product.setProductImageUrl(object.getString("productImageUrl"));
                        product.setProductName(object.getString("productName"));
                        product.setProductPrice(object.getString("productPrice"));
                        products.add(product);
                    }
                    // Each successful load builds a new adapter and a two-column grid from the
                    // parsed list. An empty array gives an empty grid.
                    adapter = new ProductCatalogueAdapter(products,CatalogueActivity.this);
                    recyclerView.setAdapter(adapter);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(CatalogueActivity.this,2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(CatalogueActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(CatalogueActivity.this, R.string.something_wrong_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static String getTag(CatalogueActivity catalogueActivity){
        return catalogueActivity.tag;
    }

    /**
     * Only replaces the field and returns it. The RecyclerView keeps the adapter it was given
     * until setAdapter is called on it.
     */
    public static ProductCatalogueAdapter setAdapter2(CatalogueActivity catalogueActivity , ProductCatalogueAdapter adapter){
        catalogueActivity.adapter = adapter;
        return catalogueActivity.adapter;
    }

    public static String getCategoryName(CatalogueActivity catalogueActivity){
        return catalogueActivity.categoryName;
    }

    public static ProductCatalogueAdapter getAdapter(CatalogueActivity catalogueActivity){
        return catalogueActivity.adapter;
    }

    public static RecyclerView getRecyclerView(CatalogueActivity catalogueActivity){
        return catalogueActivity.recyclerView;
    }
}
