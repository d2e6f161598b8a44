package app.graph.callback;

import app.ApiResponse;
import com.facebook.GraphRequest;

public class OnReasonSelectedListener implements GraphRequest.b_2 {
    public final OnSubmitReportListener.ResultHandler target;

    public OnReasonSelectedListener(OnSubmitReportListener.ResultHandler target) {
        this.target = target;
    }

    @Override
    public void a(ApiResponse response) {
        // Stored before dispatch, so a successful response also clears any error left from an
        // earlier response.
        target.error = response.error;
        // Exactly one callback runs per response.
        if (target.error != null) {
            target.onError(target.error);
        } else {
            target.onSuccess(response);
        }
    }
}
