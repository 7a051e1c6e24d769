/*
 * Measures elapsed intervals with SystemClock.elapsedRealtime, which keeps counting through deep
 * sleep. Each start/stop pair adds its interval both to a running sum and to a list of recorded
 * intervals. reset clears the sum and the flags but leaves the list as it is.
 */
package com.minotia.deportes.android.common.util;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class TimerImpl implements Timer {

	private static final int MILLIS_IN_SECOND = 1000;

	private long startTime;
	private long stopTime;
	private long lastDuration;
	private boolean started;
	private boolean stoped;
	private List<Long> registeredDurations;

	public TimerImpl() {
		reset();
	}

	public void start() {
		// Calling start while running keeps the original start time.
		if (!started) {
			startTime = SystemClock.elapsedRealtime();
			started = true;
			stoped = false;
		}
	}

	public void stop() {
		if (started && !stoped) {
			stopTime = SystemClock.elapsedRealtime();
			// Adds rather than assigns, so lastDuration is the sum of all intervals since the last
			// reset: a 3000 ms interval then a 2000 ms one gives 5000.
			lastDuration += stopTime - startTime;
			getRegisteredDurations().add(new Long(stopTime - startTime));
			started = false;
			stoped = true;
		}
	}

	public long getLastDuration() {
		return lastDuration;
	}

	public long getLastDurationInSecs() {
		// Integer division truncates, so 2999 ms gives 2.
		long durationInSecs = lastDuration / TimerImpl.MILLIS_IN_SECOND;
		return durationInSecs;
	}

	public void reset() {
		startTime = 0;
		stopTime = 0;
		lastDuration = 0;
		started = false;
		stoped = false;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isStoped() {
		return stoped;
	}

	public List<Long> getRegisteredDurations() {
		if (registeredDurations == null) {
			registeredDurations = new ArrayList<Long>();
		}
		return registeredDurations;
	}

	public long getTotalDuration() {
		long total = 0;
		// Sums every recorded interval, including ones recorded before a reset.
		for (Long duration : getRegisteredDurations()) {
			total += duration.longValue();
		}
		return total;
	}

	public long getTotalDurationInSecs() {
		long durationInSecs = getTotalDuration() / TimerImpl.MILLIS_IN_SECOND;
		return durationInSecs;
	}

}
