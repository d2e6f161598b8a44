/*
 * Shows a product's expert reviews in a vertical list that loads one page at a time. onCreate
 * reads the product id from the arguments and takes the host activity as the listener for review
 * taps. onViewCreated builds a fresh list, resets the paging cursor and asks for the first page
 * through fetchReviews. Each request sends the id of the last review shown so far. ExpertLoadTask
 * then replaces or extends the adapter's list, shows the empty message, or marks the end of the
 * list, and clears the public loading flag in each branch.
 */
package app.product.reviews;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import app.common.NetworkUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertReviewsFragment extends Fragment implements ProductReviewAdapter.ReviewActionListener {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public String productId;
    public ExpertReviewListener listener;
    public ProductReviewAdapter adapter;
    /**
     * Starts true, so no further page is asked for before the first response. Each branch of
     * onPostExecute sets it back to false.
     */
    public boolean loading = true;
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * This is the paging cursor. While it is empty, the next response is treated as the first
     * page: it replaces the adapter's list rather than appending, and it decides whether the empty
     * message shows.
     */
    public String lastReviewId = "";
    /**
     * Set only when an empty page arrives after at least one non-empty page. It is reset whenever
     * a new view is created.
     */
    public boolean endReached = false;

    public RelativeLayout emptyLayout;
    public CustomTextView emptyText;

    public LinearLayout mainLayout;

    public ExpertReviewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.productId = bundle.getString("productId");
        }
        // The result of getActivity() must implement ExpertReviewListener, or this cast throws.
        this.listener = (ExpertReviewListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expert_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.mainLayout = view.findViewById(R.id.llExpertMainLayout);
        // A new view gets a new, empty adapter, so paging starts again from the first page.
        this.lastReviewId = "";
        this.endReached = false;
        this.recyclerView = view.findViewById(R.id.rvExpertReviewRecyclerView);
        this.recyclerView.setHasFixedSize(false);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // With nested scrolling off, the list does not pass its scrolls to an enclosing scrolling
        // parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.adapter = new ProductReviewAdapter(getActivity());
        // Taps on a review come back to this fragment through onReviewAction.
        this.adapter.reviewActionListener = this;
        this.recyclerView.setAdapter(this.adapter);

        this.emptyLayout = view.findViewById(R.id.emptyResourceFile);
        this.emptyText = view.findViewById(R.id.tvEmptyText);
        this.emptyText.setText("No reviews available");
        // Both the list and the empty message stay hidden until the first response picks one of
        // them.
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);


        this.recyclerView.addOnScrollListener(new ReviewPagingListener(this));
        this.fetchReviews();
    }

    @Override
    public void onReviewAction(Review review, int type) {
        if (this.listener != null) {
            // The action type is ignored. Every action passes only the review on to the host.
            this.listener.onReviewSelected(review);
        }
    }

    // Loads the page that follows the last review already shown
    public final void fetchReviews() {
        // The cursor is read when the task starts, so the request carries the id of the last
        // review added before this call.
        if (NetworkUtils.isNetworkAvailable((Context) getActivity())) {
            (new ExpertLoadTask()).execute(this.productId, lastReviewId);
        } else {
            NetworkUtils.showNoNetworkMessage(mainLayout, getActivity());
        }
    }

    public interface ExpertReviewListener {
        void onReviewSelected(Review review);
    }

    class ExpertLoadTask extends AsyncTask<String, Void, ApiResponse> {
        @Override
        protected ApiResponse doInBackground(String... args) {
            // args holds the product id and then the cursor, and the user id is read from stored
            // preferences. An empty cursor is sent as an empty reviewId value.
            String url = String.format("https://api.review-backend.example/reviews/expert?productId=%s&reviewId=%s&userId=%s",
                    args[0], args[1], RecentSearchPrefs.getInstance(getActivity()).getString("userId"));
            return ApiClient.getWithBearerAuth(url, getActivity());
        }

        @Override
        protected void onPostExecute(ApiResponse response) {
            // This runs on the main thread, so the views and the adapter are updated directly.
            if (response.getResponseCode() == 200) {
                try {
                    JSONObject resultObj = new JSONObject(response.getResponseBody());
                    // A missing key or a value that is not an array throws JSONException, which is
                    // handled below.
                    JSONArray data = resultObj.getJSONArray("ListOfReviewByProduct");

                    Type type = new ExpertReviewListType().getType();
                    List<Review> list = (List) (new Gson()).fromJson(data.toString(), type);
                    if (list.size() > 0) {
                        loading = false;
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        if (lastReviewId.isEmpty()) {
                            // The cursor becomes the id of the page's last review. For example, a
                            // first page of 10 reviews stores the 10th review's id, and the next
                            // fetchReviews sends it as reviewId.
                            lastReviewId = list.get(list.size() - 1).getReviewId();
                            // The first page replaces the adapter's list with the parsed list.
                            // Later pages are appended to that same list.
                            adapter.reviews = list;
                            adapter.notifyDataSetChanged();
                        } else {
                            lastReviewId = list.get(list.size() - 1).getReviewId();
                            adapter.reviews.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                    } else if (list.size() == 0 && lastReviewId.isEmpty()) {
                        // An empty first page shows the empty message in place of the list.
                        loading = false;
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page after earlier pages means there is nothing more to load
                        loading = false;
                        endReached = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loading = false;
                    // A parse failure shows the empty message only when nothing was loaded yet.
                    // Pages already shown stay as they are.
                    if (lastReviewId.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (response.getResponseCode() == 400) {
                // A 400 hides the list and shows the empty message, whether or not earlier pages
                // were shown.
                loading = false;
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // Any other status releases paging, and a first page shows the empty message.
                loading = false;
                if (lastReviewId.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
