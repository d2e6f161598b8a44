/*
 * Shows a product's reviews for the "average" experience in a vertical list, loaded page by page
 * from a remote filter endpoint. onViewCreated builds the list and adapter, attaches an
 * AverageReviewScrollListener and calls loadReviews, which starts LoadReviewsTask when the network
 * is up. The task sends the product id and the id of the last review received. onPostExecute then
 * replaces the adapter's list on a first page or appends to it on later pages, and stores the new
 * last id as the next cursor. hasMore and isLoading are shared with the scroll listener to decide
 * when another page may be requested. A tapped review goes to the host activity through
 * ReviewSelectListener.
 */
package app.product.reviews;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;
import app.model.Review;
import app.network.ApiClient;
import app.redeem.ProductReviewAdapter;

import app.common.NetworkUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AverageReviewFragment extends Fragment implements ProductReviewAdapter.ReviewActionListener {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ProductReviewAdapter adapter;
    public ReviewSelectListener listener;

    public RelativeLayout emptyView;
    public CustomTextView emptyText;

    public String productId;
    /**
     * Paging cursor: empty means the next response is treated as a first page; otherwise it holds
     * the id of the last review received and is sent as the reviewId parameter.
     */
    public String lastReviewId = "";

    /**
     * Written by LoadReviewsTask and by the scroll listener; the task sets it false on every
     * handled response except a JSON parse failure.
     */
    public boolean hasMore = true;
    public boolean isLoading = false;

    public int visibleItemCount, totalItemCount, firstVisibleItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.productId = getArguments().getString("productId");
        }
        // The object returned by getActivity() must implement ReviewSelectListener, or this cast
        // throws ClassCastException.
        this.listener = (ReviewSelectListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_average_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rvAverageReviewRecyclerView);
        // A new view gets a new, empty adapter, so paging starts again from the first page.
        lastReviewId = "";
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ProductReviewAdapter(getActivity());
        adapter.reviewActionListener = this;
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.emptyResourceFile);
        emptyText = view.findViewById(R.id.tvEmptyText);
        emptyText.setText("No reviews available");
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        recyclerView.addOnScrollListener(new AverageReviewScrollListener(this));

        loadReviews();
    }

    /**
     * Passes productId and the current cursor as the task's two string arguments; with no network
     * it shows the no-network message inside llAverageMainView and starts no request.
     */
    public final void loadReviews() {
        if (NetworkUtils.isNetworkAvailable((Context) getActivity())) {
            new LoadReviewsTask().execute(new String[]{productId, lastReviewId});
        } else {
            NetworkUtils.showNoNetworkMessage(getView().findViewById(R.id.llAverageMainView), getActivity());
        }
    }

    /**
     * The action code is not read: every action on a review is reported as a selection, and only
     * when a listener is set.
     */
    @Override
    public void onReviewAction(Review review, int action) {
        if (listener != null) {
            listener.onReviewSelected(review);
        }
    }

    /**
     * Raw AsyncTask: doInBackground returns the ApiResponse from ApiClient as an Object, and
     * onPostExecute casts it back, so both sides must agree on that type.
     */
    class LoadReviewsTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            // The cast holds because loadReviews passes a String[] as the varargs array.
            String[] args = (String[]) params;
            // The URL carries productId, the paging cursor, the fixed experience value average,
            // and the userId kept in RecentSearchPrefs.
            return ApiClient.getWithBearerAuth(
                    String.format(
                            "https://api.service.example/reviews/filter/?productId=%s&reviewId=%s&experience=%s&userId=%s",
                            args[0], args[1], "average", RecentSearchPrefs.getInstance(getActivity()).getString("userId")),
                    getActivity());
        }

        @Override
        public void onPostExecute(Object result) {
            ApiResponse response = (ApiResponse) result;
            if (response.getResponseCode() == 200) {
                try {
                    // A 200 body must be a JSON object with a ListOfReviewByProduct array; any
                    // other shape throws JSONException, which is only logged and leaves the views
                    // and flags unchanged.
                    JSONArray reviewsArray = new JSONObject(response.getResponseBody()).getJSONArray("ListOfReviewByProduct");
                    Gson gson = new Gson();
                    // The type token supplies List<Review>, so Gson builds Review objects rather
                    // than generic maps.
                    Type listType = new ReviewListTypeToken(this).getType();
                    List<Review> reviewList = (List<Review>) gson.fromJson(reviewsArray.toString(), listType);

                    if (reviewList.size() > 0) {
                        // Clearing hasMore lets AverageReviewScrollListener request the next page; that
                        // listener sets it true again while a load runs.
                        hasMore = false;
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // An empty cursor marks a first page, and the adapter takes the new list
                        // as its own; later pages are added to that same list. Either way the last
                        // item's id becomes the next cursor, so a page of ten reviews makes the
                        // tenth one's id the next reviewId.
                        if (lastReviewId.isEmpty()) {
                            lastReviewId = reviewList.get(reviewList.size() - 1).getReviewId();
                            adapter.reviews = reviewList;
                            adapter.notifyDataSetChanged();
                        } else {
                            lastReviewId = reviewList.get(reviewList.size() - 1).getReviewId();
                            adapter.reviews.addAll(reviewList);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (reviewList.size() == 0 && lastReviewId.isEmpty()) {
                        hasMore = false;
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // hasMore false with isLoading true fails AverageReviewScrollListener's check,
                        // so it requests no further pages.
                        hasMore = false;
                        isLoading = true;
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                // A 400 or any other status clears hasMore, and a first page shows the empty
                // message.
                hasMore = false;
                if (lastReviewId.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public interface ReviewSelectListener {
        void onReviewSelected(Review review);
    }
}
