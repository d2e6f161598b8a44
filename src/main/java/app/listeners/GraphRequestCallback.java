package app.listeners;

import com.facebook.GraphRequest;
import com.org.xperto.activities.MainActivity;

public class GraphRequestCallback implements GraphRequest.b_2 {

    public GraphRequestCallback(MainActivity no) {

    }
    /**
     * The response is not read. The constructor argument is also ignored.
     */
    @Override
    public void a(d.e.J response) {
        d.e.f.D.a().b();
    }
}
