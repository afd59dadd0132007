/*
 * Looks up the advertising id as a Callable so it can run off the calling thread, holding the
 * Context only weakly.
 */
package com.selnemex.task;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class AdIdFetcher implements Callable {
	
	private static final String threadName;
	
	static {
		threadName = "c";
	}
    
    WeakReference<Context> contextRef;
    
	public AdIdFetcher(Context context) {
		contextRef = new WeakReference<>(context);
	}
	
	private String fetchAdId() {
		Thread.currentThread().setName(AdIdFetcher.threadName);

		String adId = "";

		// A collected Context returns null, while a lookup that throws leaves the empty string.
		if (contextRef.get() == null)
			return null;

		try {
			adId = AdvertisingIdClient.getInfo(contextRef.get()).advertisingId;
		} catch (Exception e) {
			// Do nothing
		}
		return adId;
	}
	
	@Override
	public Object call() {
		return fetchAdId();
	}

}
