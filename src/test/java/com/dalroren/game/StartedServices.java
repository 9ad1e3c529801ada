package com.dalroren.game;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric logs a bound service as a started one; this shadow (robolectric.properties) keeps
 * the app's own startService calls apart, so that TestHost starts just those.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class StartedServices extends ShadowContextImpl {
	/**
	 * Static and shared with TestHost.step, which copies and clears it under the same lock.
	 */
	static final List<Intent> started = new ArrayList<Intent>();

	@Implementation
	@Override
	protected ComponentName startService(Intent service) {
		// Locked because step() copies and clears this list under the same lock.
		synchronized (started) {
			started.add(service);
		}
		// Still passed on, so Robolectric's own queue keeps working; step() drains that queue.
		return super.startService(service);
	}
}
