/*
 * Shows a paged list of one product's reviews filtered by a fixed experience value. Each page is
 * fetched as the user scrolls down the RecyclerView. onViewCreated resets the cursor, builds the
 * list and starts the first load through loadReviews. LoadReviewsTask then replaces or appends
 * reviews and updates lastReviewId, hasMore and noMore. hasMore works as a busy flag and noMore
 * marks the end of the data. The scroll listener reads both before loading more, and the static
 * accessors expose the same state to code outside the class.
 */
package app.product.reviews;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.model.Review;
import app.network.ApiClient;
import app.redeem.ProductReviewAdapter;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewListFragment extends Fragment implements ProductReviewAdapter.ReviewActionListener {
    private RecyclerView reviewsRecyclerView;
    private ProductReviewAdapter reviewAdapter;
    private String productId;
    /**
     * Counts from the layout manager, refreshed on each downward scroll for the end-of-list check.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Cursor: the id of the last review shown, sent as the reviewId parameter. The empty string
     * means the first page.
     */
    private String lastReviewId = "";

    private LinearLayoutManager layoutManager;
    /**
     * hasMore true blocks scroll loading while a request is running. noMore true stops scroll
     * loading for good once an empty later page arrives.
     */
    private boolean hasMore = true,noMore = false;
    private RelativeLayout emptyView;
    private CustomTextView emptyTextView;

    private ReviewSelectListener selectListener;


    public ReviewListFragment() {
        // Required empty public constructor
    }

    /**
     * These static accessors read and write the fragment's paging fields directly, without any
     * checks.
     */
    public static LinearLayoutManager getLayoutManager(ReviewListFragment fragment) {
        return fragment.layoutManager;
    }

    public static RecyclerView getRecyclerView(ReviewListFragment fragment) {
        return fragment.reviewsRecyclerView;
    }

    public static int getVisibleItemCount(ReviewListFragment fragment) {
        return fragment.visibleItemCount;
    }

    public static void setVisibleItemCount(ReviewListFragment fragment, int visibleItemCount) {
        fragment.visibleItemCount = visibleItemCount;
    }

    public static int getTotalItemCount(ReviewListFragment fragment) {
        return fragment.totalItemCount;
    }

    public static void setTotalItemCount(ReviewListFragment fragment, int totalItemCount) {
        fragment.totalItemCount = totalItemCount;
    }

    public static int getFirstVisibleItem(ReviewListFragment fragment) {
        return fragment.firstVisibleItem;
    }

    public static void setFirstVisibleItem(ReviewListFragment fragment, int firstVisibleItem) {
        fragment.firstVisibleItem = firstVisibleItem;
    }

    public static boolean hasMore(ReviewListFragment fragment) {
        return fragment.hasMore;
    }

    public static void setHasMore(ReviewListFragment fragment, boolean hasMore) {
        fragment.hasMore = hasMore;
    }

    public static boolean isNoMore(ReviewListFragment fragment) {
        return fragment.noMore;
    }

    /**
     * Starts a request with the current cursor, whatever the state of hasMore and noMore.
     */
    public static void triggerLoad(ReviewListFragment fragment) {
        fragment.loadReviews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
        }
        // Throws ClassCastException unless getActivity() returns a ReviewSelectListener.
        selectListener = (ReviewSelectListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_criticat_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        reviewsRecyclerView = (RecyclerView) view.findViewById(R.id.rvCriticatReviewRecyclerView);
        // A new view gets a new, empty adapter, so paging starts again from the first page.
        lastReviewId = "";
        // The end-of-data flag is cleared too, so the new list can page again.
        noMore = false;
        reviewsRecyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        reviewsRecyclerView.setLayoutManager(layoutManager);
        reviewsRecyclerView.setNestedScrollingEnabled(false);
        reviewAdapter = new ProductReviewAdapter(getActivity());
        reviewAdapter.reviewActionListener = this;
        reviewsRecyclerView.setAdapter(reviewAdapter);

        emptyView = (RelativeLayout) view.findViewById(R.id.emptyResourceFile);
        emptyTextView = (CustomTextView) view.findViewById(R.id.tvEmptyText);
        emptyTextView.setText("No reviews available");
        emptyView.setVisibility(View.GONE);
        // The list stays hidden until the first page arrives, and the empty view stays hidden
        // until a response says there is nothing to show.
        reviewsRecyclerView.setVisibility(View.GONE);

        reviewsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //check is the recycler view scrolling up or down
                if (dy > 0) {
                    // Only downward scrolls refresh the counts and may load the next page.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (!hasMore && !noMore) {
                        // Loads when the last visible row reaches the end. For example, with first
                        // visible 5, 6 rows on screen and 11 in total, 5 + 6 >= 11 triggers a
                        // request.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                            // The flag is set before loading so later scroll events do not start a
                            // second request.
                            hasMore = true;
                            loadReviews();
                        }
                    }
                }

            }
        });
        // The first page is requested as soon as the view is built, with an empty cursor.
        loadReviews();
    }


    private void loadReviews() {
        // A request is started only when this check passes. Otherwise the no-network message is
        // shown on the main view and hasMore is cleared, so a later scroll can try again.
        if (app.common.NetworkUtils.isNetworkAvailable(getActivity())) {
            // The cursor goes with each request, and an empty value fetches the first page.
            new LoadReviewsTask().execute(productId, lastReviewId);
        } else {
            hasMore = false;
            app.common.NetworkUtils.showNoNetworkMessage(getView().findViewById(R.id.llCriticalMainView), getActivity());
        }
    }

    @Override
    public void onReviewAction(Review review, int selectedPosition) {
        if (selectListener != null) {
            selectListener.onReviewSelected(review);
        }
    }


    private class LoadReviewsTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            // The experience filter is always "bad", and the user id comes from RecentSearchPrefs.
            String url = String.format("https://api.productreviews.example/reviews/filter/?productId=%s&reviewId=%s&experience=%s&userId=%s",
                    params[0], params[1],"bad",RecentSearchPrefs.getInstance(getActivity()).getString("userId"));
            return ApiClient.getWithBearerAuth(url, getActivity());
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponse response = (ApiResponse) o;
            // A screen left before the answer came has no host to show it in.
            if (!isAdded()) {
                return;
            }
            if (response.getResponseCode() == 200) {
                try {
                    JSONObject _responseObject = new JSONObject(response.getResponseBody());
                    JSONArray _productArray = _responseObject.getJSONArray("ListOfReviewByProduct");
                    // The TypeToken subclass keeps the generic List<Review> type for Gson.
                    Type type = new ReviewListType().getType();
                    List<Review> productList = (List<Review>) new com.google.gson.Gson().fromJson(_productArray.toString(), type);
                    // A non-empty page releases the busy flag. The first page replaces the
                    // adapter's list, and later pages are appended. Either way lastReviewId moves
                    // to the last review received.
                    if (productList.size()>0) {
                        hasMore = false;
                        emptyView.setVisibility(View.GONE);
                        reviewsRecyclerView.setVisibility(View.VISIBLE);
                        if (lastReviewId.isEmpty()) {
                            lastReviewId = productList.get(productList.size() - 1).getReviewId();
                            reviewAdapter.reviews = productList;
                            reviewAdapter.notifyDataSetChanged();
                        } else {

                            lastReviewId = productList.get(productList.size() - 1).getReviewId();
                            reviewAdapter.reviews.addAll(productList);
                            reviewAdapter.notifyDataSetChanged();
                        }
                    }else if(productList.size()==0 && lastReviewId.isEmpty()){
                        //no reviews present at backend
                        hasMore = false;
                        reviewsRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        //all data loaded
                        hasMore = false;
                        // An empty later page ends paging, and only a new view resets noMore.
                        noMore=true;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure releases the busy flag, so a later scroll retries the same
                    // cursor.
                    hasMore = false;
                }
            } else {
                // A 400 or any other status releases paging, and a first page shows the empty view.
                hasMore = false;
                if (lastReviewId.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getActivity(), R.string.something_wrong_text, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Receives the review tapped in the list. onCreate() casts getActivity() to this type.
     */
    public interface ReviewSelectListener {
        void onReviewSelected(Review review);
    }
}
