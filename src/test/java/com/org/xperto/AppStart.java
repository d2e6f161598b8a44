/*
 * A single test used as a runner: it starts a BackendServer, launches the app through AppHost and
 * prints the backend URL and the screen the app settles on, and the finally block clears the
 * backend property and stops the server even if the launch throws.
 */
package com.org.xperto;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/**
 * The app's start in its host: `mvn test -Dtest=AppStart` starts the stand-in backend, points the
 * app at it, creates the application, launches the launcher activity as a phone would, follows
 * the app to the screen it reaches and prints that screen. Not part of the test suite's names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        BackendServer server = AppHost.startBackend();
        try {
            System.out.println("Backend stand-in: " + server.getBaseUrl());
            Activity screen = AppHost.launch();
            System.out.println(AppHost.describe(screen));
        } finally {
            AppHost.stopBackend(server);
        }
    }
}
