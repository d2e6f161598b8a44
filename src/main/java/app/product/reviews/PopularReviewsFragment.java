/*
 * Shows a product's popular reviews in a vertical list filled by a single request, with no paging.
 * onCreate reads the product id from the arguments and takes the host activity as the review
 * listener. onCreateView builds the list, hides both the list and the empty message, and starts
 * PopularLoadTask when a network is available. The task's result either fills the adapter or
 * reveals the empty message. Review taps go to the host through onReviewAction.
 */
package app.product.reviews;

import android.content.Context;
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

import app.common.NetworkUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularReviewsFragment extends Fragment implements ProductReviewAdapter.ReviewActionListener {
    public RecyclerView recyclerView;
    public String productId;
    public LinearLayoutManager layoutManager;
    public PopularReviewListener listener;
    public ProductReviewAdapter adapter;

    public RelativeLayout emptyLayout;
    public CustomTextView emptyText;

    public PopularReviewsFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_latest_review, container, false);
        // With the instance retained, onCreate is not run again on a configuration change. This
        // method still runs for each new view, building a new adapter and sending a new request.
        this.setRetainInstance(true);
        this.recyclerView = v.findViewById(R.id.rvLatestReviewsRecyclerView);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.adapter = new ProductReviewAdapter(getActivity());
        this.adapter.reviewActionListener = this;
        this.recyclerView.setAdapter(this.adapter);

        this.emptyLayout = v.findViewById(R.id.emptyResourceFile);
        this.emptyText = v.findViewById(R.id.tvEmptyText);
        this.emptyText.setText("No reviews available");
        // Both views stay hidden until the response picks one of them.
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        // Only the product id is passed, since this list sends no paging cursor.
        if (NetworkUtils.isNetworkAvailable((Context) getActivity())) {
            (new PopularLoadTask()).execute(this.productId);
        } else {
            // The no-network message goes into the main view found here by id, because no field
            // holds that view.
            NetworkUtils.showNoNetworkMessage(v.findViewById(R.id.llPopularMainView), getActivity());
        }

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.productId = bundle.getString("productId");
        }
        // The result of getActivity() must implement PopularReviewListener, or this cast throws.
        this.listener = (PopularReviewListener) getActivity();
    }

    @Override
    public void onReviewAction(Review review, int type) {
        // The action type is ignored, and only the review is passed on to the host.
        if (this.listener != null) {
            this.listener.onReviewSelected(review);
        }
    }

    public interface PopularReviewListener {
        void onReviewSelected(Review review);
    }

    class PopularLoadTask extends AsyncTask<String, Void, ApiResponse> {
        @Override
        protected ApiResponse doInBackground(String... args) {
            // The user id is read from stored preferences on the background thread.
            String url = String.format("https://api.review-backend.example/reviews/popular?productId=%s&userId=%s",
                    args[0], RecentSearchPrefs.getInstance(getActivity()).getString("userId"));
            return ApiClient.getWithBearerAuth(url, getActivity());
        }

        @Override
        protected void onPostExecute(ApiResponse response) {
            // A screen left before the answer came has no host to show it in.
            if (!isAdded()) {
                return;
            }
            if (response.getResponseCode() == 200) {
                try {
                    JSONObject resultObj = new JSONObject(response.getResponseBody());
                    // A missing key or a value that is not an array throws JSONException. It is
                    // only logged, so on a first load both views stay hidden.
                    JSONArray data = resultObj.getJSONArray("ListOfReviewByProduct");

                    Type type = new PopularReviewListType().getType();
                    List<Review> list = (List) (new Gson()).fromJson(data.toString(), type);
                    if (list.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The parsed list replaces the adapter's list outright, and nothing is
                        // appended.
                        adapter.reviews = list;
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result shows the empty message in place of the list.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A 400 or any other status only shows a toast. Both views keep their current
                // visibility, which is hidden on the first load.
                Toast.makeText(getActivity(), R.string.something_wrong_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
