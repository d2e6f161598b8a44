/*
 * Once the Graph request completes, logs the user out through the Facebook LoginManager without
 * reading the response.
 */
package app.listeners;

import com.facebook.GraphRequest;
import com.org.xperto.activities.MainActivity;

public class GraphRequestCallback implements GraphRequest.Callback {

    public GraphRequestCallback(MainActivity no) {

    }
    @Override
    public void onCompleted(com.facebook.GraphResponse response) {
        com.facebook.login.LoginManager.getInstance().logOut();
    }
}
