/*
 * Lists credit redemption requests in a RecyclerView, one row per CreditResponse in items, all
 * inflated from a single row layout. HistoryViewHolder looks up the row's views once, and
 * onBindViewHolder fills them through its static getters, skipping any field the response leaves
 * null. The request date is derived from the request id, and a nullable credited flag chooses
 * between a pending, success and failure display.
 */
package app.redeem;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.org.xperto.R;
import com.org.xperto.customViews.CustomTextView;

import app.model.CreditResponse;
import app.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RedeemHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    /**
     * Starts empty, and binding reads it by position; a null element leaves its row's views
     * untouched.
     */
    public List<CreditResponse> items;

    public RedeemHistoryAdapter(Context context) {
        RedeemHistoryAdapter.class.getSimpleName();
        items = new ArrayList<>();
        new SparseBooleanArray();
        // The inflater comes from the given context, so rows take that context's theme.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This cast holds because onCreateViewHolder creates only HistoryViewHolder, whatever the
        // view type.
        final HistoryViewHolder itemHolder = (HistoryViewHolder) holder;
        final CreditResponse response = items.get(position);

        if (response != null) {

            // The request id must be a UUID string, since UUID.fromString throws
            // IllegalArgumentException otherwise; the date text is set only for a non-empty id.
            if (response.getRequestId() != null && !response.getRequestId().isEmpty()) {
                UUID redeemRequestUUID = UUID.fromString(response.getRequestId());
                // NetworkUtils extracts the timestamp from the UUID, and it is then formatted for
                // display.
                long dateValue = NetworkUtils.toTimestamp(redeemRequestUUID);

                HistoryViewHolder.getDateView(itemHolder).setText(NetworkUtils.formatDate(dateValue));
            }

            if (response.getCreditRequestAmount() != null) {
                HistoryViewHolder.getCreditView(itemHolder).setText(response.getCreditRequestAmount());
            }

            if (response.getMobileNumber() != null) {
                HistoryViewHolder.getMobileView(itemHolder).setText(response.getMobileNumber());
            }

            // isCredited is a nullable Boolean with three states: null means pending and hides the
            // credited amount and response labels, true shows Success with the credited amount,
            // and false shows Failed with the amount cleared.
            if (response.isCredited != null) {
                // The labels are shown again explicitly because a reused row view may have had
                // them hidden by a pending row.
                HistoryViewHolder.getCreditedAmountLabel(itemHolder).setVisibility(View.VISIBLE);
                HistoryViewHolder.getResponseLabel(itemHolder).setVisibility(View.VISIBLE);
                // Unboxed only after the null check above, since unboxing null would throw.
                if (response.isCredited) {
                    HistoryViewHolder.getStatusView(itemHolder).setText("Success");
                    HistoryViewHolder.getCreditedAmountView(itemHolder).setText(response.getCreditedAmount());
                } else {
                    HistoryViewHolder.getStatusView(itemHolder).setText("Failed");
                    // Clearing matters because row views are reused, and a failed row may land on
                    // a view that last showed a success amount.
                    HistoryViewHolder.getCreditedAmountView(itemHolder).setText("");
                }
            } else {
                HistoryViewHolder.getStatusView(itemHolder).setText("Pending");
                // GONE rather than INVISIBLE, so pending rows take no space for the hidden labels.
                HistoryViewHolder.getCreditedAmountLabel(itemHolder).setVisibility(View.GONE);
                HistoryViewHolder.getResponseLabel(itemHolder).setVisibility(View.GONE);
            }

            if (response.getResponseMessage() != null) {
                HistoryViewHolder.getResponseView(itemHolder).setText(response.getResponseMessage());
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the parent supplies layout params while
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.redeem_history_single_item, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Caches a row's views so that binding does no view lookups; the six value fields are
     * CustomTextView and the two labels are plain TextView.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView dateView;
        public CustomTextView creditView;
        public CustomTextView mobileView;
        public CustomTextView responseView;
        public CustomTextView statusView;
        public CustomTextView creditedAmountView;
        public TextView creditedAmountLabel;
        public TextView responseLabel;

        public HistoryViewHolder(View v) {
            super(v);

            // Each lookup returns null if the row layout lacks that id, and each cast assumes the
            // matching view class.
            dateView = (CustomTextView) v.findViewById(R.id.tvRequestDateValue);

            creditView = (CustomTextView) v.findViewById(R.id.tvRequestCreditValue);

            statusView = (CustomTextView) v.findViewById(R.id.tvRequestStatusValue);

            creditedAmountView = (CustomTextView) v.findViewById(R.id.tvCreditedAmountValue);

            mobileView = (CustomTextView) v.findViewById(R.id.tvMobileNumberValue);

            responseView = (CustomTextView) v.findViewById(R.id.tvResponseMessageValue);

            creditedAmountLabel = (TextView) v.findViewById(R.id.tvCreditedAmount);

            responseLabel = (TextView) v.findViewById(R.id.tvResponseMessage);
        }


        /**
         * These static accessors take the holder explicitly and return its field unchanged.
         */
        public static CustomTextView getDateView(HistoryViewHolder holder) {
            return holder.dateView;
        }

        public static CustomTextView getCreditView(HistoryViewHolder holder) {
            return holder.creditView;
        }

        public static CustomTextView getMobileView(HistoryViewHolder holder) {
            return holder.mobileView;
        }

        public static CustomTextView getStatusView(HistoryViewHolder holder) {
            return holder.statusView;
        }

        public static CustomTextView getCreditedAmountView(HistoryViewHolder holder) {
            return holder.creditedAmountView;
        }

        public static TextView getCreditedAmountLabel(HistoryViewHolder holder) {
            return holder.creditedAmountLabel;
        }

        public static TextView getResponseLabel(HistoryViewHolder holder) {
            return holder.responseLabel;
        }

        public static CustomTextView getResponseView(HistoryViewHolder holder) {
            return holder.responseView;
        }
    }
}
