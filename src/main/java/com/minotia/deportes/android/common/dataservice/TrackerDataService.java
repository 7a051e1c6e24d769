/*
 * Declares the analytics operations the app uses: starting and stopping sessions, events built
 * from an activity or from explicit strings, and duration events in seconds.
 */
package com.minotia.deportes.android.common.dataservice;

import android.app.Activity;
import android.content.Context;

public interface TrackerDataService {

	public abstract void trackEvent(Activity activity);

	public abstract void trackEvent(String action, String label);

	/**
	 * val carries a numeric event value; the timing methods send their seconds through it.
	 */
	public abstract void trackEvent(String category, String action,
			String label, int val);
	
	public abstract void startNewSession(Context ctx);

	public abstract void stopSession(Context ctx);
	
	public abstract void trackEvent(Activity activity, String label);	
	
	public abstract void trackEvent(Activity activity, String actionSuffix, String label);
	
	/**
	 * Duration in seconds. The int overload takes the same value.
	 */
	public abstract void trackTimmingEvent(long timmingSeconds);
	
	public abstract void trackTimmingEvent(int timmingSeconds);
}
