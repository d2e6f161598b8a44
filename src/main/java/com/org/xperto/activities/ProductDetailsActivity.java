/*
 * Shows one product's details using values passed in the launching intent. It finds the views,
 * reads the string extras, loads the image URL with Glide and copies the name, price, category and
 * description into their text views. Crashlytics is started through Fabric before the views are
 * bound. The floating button gets a ProductDetailsFabClickListener that holds this activity.
 */
package com.org.xperto.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.shared.core.listeners.ProductDetailsFabClickListener;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.org.xperto.R;

import com.bumptech.glide.Glide;

import io.fabric.sdk.android.Fabric;

public class ProductDetailsActivity extends AppCompatActivity {
	public TextView productPriceText;
	public TextView productDescriptionText;
	public TextView productCategoryText;
	public Context context;
	public String productName;
	public String productImageUrl;
	public String productPrice;
	public String productCategory;
	public String productDescription;
	public ImageView productImageView;
	public TextView productNameText;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_product_details);
		Fabric.with(this, new Crashlytics());
		this.context = this;
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		this.productImageView = (ImageView) findViewById(R.id.ivProductImage);
		this.productNameText = (TextView) findViewById(R.id.tvProductName);
		this.productCategoryText = (TextView) findViewById(R.id.tvProductCategory);
		// The description view is a custom expandable view, so the text goes into its inner
		// textView field and not into the outer view.
		this.productDescriptionText = ((com.org.xperto.customViews.ExpandableTextView) findViewById(R.id.tvProductDescription)).textView;
		// The price string is shown in the view with the rating-value id.
		this.productPriceText = (TextView) findViewById(R.id.tvProductRatingValue);
		FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fabFilter);
		// The product name arrives under the "searchString" key. A missing extra comes back null
		// and leaves its text view empty.
		this.productName = getIntent().getStringExtra("searchString");
		getIntent().getStringExtra("productId");
		this.productImageUrl = getIntent().getStringExtra("productImage");
		this.productPrice = getIntent().getStringExtra("productPrice");
		this.productCategory = getIntent().getStringExtra("productCategory");
		this.productDescription = getIntent().getStringExtra("productDescription");
		// Glide loads the image asynchronously and is tied to this activity, so the view is filled
		// after onCreate returns.
		Glide.with(this.context).load(this.productImageUrl).into(this.productImageView);
		this.productNameText.setText(this.productName);
		this.productPriceText.setText(this.productPrice);
		this.productCategoryText.setText(this.productCategory);
		this.productDescriptionText.setText(this.productDescription);
		floatingActionButton.setOnClickListener(new ProductDetailsFabClickListener(this));
	}
}
