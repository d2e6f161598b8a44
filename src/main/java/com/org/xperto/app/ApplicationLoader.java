/*
 * Runs once at process start to initialise a startup library, the Facebook SDK and app-event
 * logging, and to create a shared Mixpanel client.
 */
package com.org.xperto.app;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.org.xperto.R;

import thirdparty.startup.core.Bootstrap;

public class ApplicationLoader extends Application{
	/**
	 * Null until onCreate has run, so reads before then get null.
	 */
	public static MixpanelAPI mixpanel;

	@Override
	public void onCreate() {
		super.onCreate();
		Bootstrap.init(getApplicationContext());
	    FacebookSdk.sdkInitialize(getApplicationContext());
	    AppEventsLogger.activateApp(this, null);
          mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token), false);
	}
}
