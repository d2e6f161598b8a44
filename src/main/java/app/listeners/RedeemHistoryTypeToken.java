package app.listeners;

import com.google.gson.reflect.TypeToken;
import com.org.xperto.activities.RedeemHistoryActivity;

import app.model.CreditResponse;

import java.util.List;

// Type token for parsing the redeem history list
public class RedeemHistoryTypeToken extends TypeToken<List<CreditResponse>> {

    /**
     * Gson reads the CreditResponse list type from this subclass; the task argument is not kept.
     */
    public RedeemHistoryTypeToken(RedeemHistoryActivity.RedeemHistoryTask task) {
    }
}
