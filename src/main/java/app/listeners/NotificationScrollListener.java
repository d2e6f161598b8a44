package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.activities.NotificationActivity;

public class NotificationScrollListener extends RecyclerView.OnScrollListener {

    public final NotificationActivity activity;

    public NotificationScrollListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls are handled. A dy of zero or less is ignored.
        if (dy > 0) {
            //check for scroll down
            NotificationActivity.setTotalItemCount(activity, NotificationActivity.getLayoutManager(activity).getChildCount());
            NotificationActivity.setFirstVisibleItem(activity, NotificationActivity.getLayoutManager(activity).getItemCount());
            NotificationActivity.setVisibleItemCount(activity, NotificationActivity.getLayoutManager(activity).findFirstVisibleItemPosition());
            // Both flags must be false. Setting canLoadMore to true before the fetch keeps later
            // scroll events from fetching again until it is reset.
            if (!NotificationActivity.isCanLoadMore(activity) && !NotificationActivity.isLoading(activity)) {
                final int totalCount = NotificationActivity.getTotalItemCount(activity);
                // The setters above store the visible count as totalItemCount, the item count as
                // firstVisibleItem and the first visible position as visibleItemCount, so this is
                // first visible + visible >= item count: the list's end is in view.
                if ((NotificationActivity.getVisibleItemCount(activity) + totalCount) >= NotificationActivity.getFirstVisibleItem(activity)) {
                    NotificationActivity.setCanLoadMore(activity, true);
                    NotificationActivity.fetchNotificationsFor(activity);
                }
            }
        }
    }
}
