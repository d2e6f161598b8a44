/*
 * Fetches the category list off the main thread using basic auth. On a 200 reply it caches the
 * JSON array text and the fetch time in RecentSearchPrefs, then notifies the listener.
 */
package app.animation;

import android.content.Context;
import android.os.AsyncTask;

import app.listeners.RecentReviewCallback;
import app.model.ApiResponse;
import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryFetchTask extends AsyncTask<String, Void, ApiResponse> {
    public Context context;
    public CategoryListener listener;

    public CategoryFetchTask(Context context, CategoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ApiResponse doInBackground(String... params) {
        return ApiClient.getWithBasicAuth("https://api.service.example/categories", this.context);
    }

    @Override
    public void onPostExecute(ApiResponse response) {
        if (response.getResponseCode() == 200) {

            try {
                JSONArray categories = new JSONArray(response.getResponseBody());
                // An empty array, or any reply code other than 200, leaves the cached list and
                // time untouched and skips the callback.
                if (categories.length() <= 0)
                    return;
                RecentSearchPrefs.getInstance(this.context).putString("categoryList", categories.toString());
                RecentSearchPrefs.getInstance(this.context).putLong("categoryListTime", System.currentTimeMillis());
                // The listener must also implement RecentReviewCallback, because it is cast to
                // that type before onComplete is called.
                if (this.listener == null)
                    return;
                ((RecentReviewCallback) this.listener).onComplete();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
