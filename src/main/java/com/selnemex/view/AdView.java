package com.selnemex.view;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selnemex.SelneMexAdListener;
import com.selnemex.R;
import com.selnemex.task.AdFetcher;
import com.selnemex.task.AdRequestTask;

import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Base view that loads an ad page into a {@link WebView} and reports the outcome to a
 * {@link SelneMexAdListener}.
 * <p>
 * When inflated from XML it reads the attributes {@code token}, {@code active},
 * {@code timeout}, {@code autohide} and {@code progress}.
 * </p>
 */
public abstract class AdView extends FrameLayout implements AdFetcher.AdFetchListener {

	private static final String TAG = "a";

	private Boolean hasAds = null;

	private String impId;

	private String token;

	private String placement;

	private URL url;

	private boolean showProgress = true;

	private int timeoutSeconds = 10;

	private long startTime;

	private WebView webView;

	private boolean autoHide = true;

	public SelneMexAdListener listener;

	private ProgressBar progressBar;

	private float width;

	private float height;

	private Drawable progressDrawable;

	private boolean active = true;

	private Handler handler = new Handler();

	private boolean fullScreen;

	protected AdView(Context context, AttributeSet attrs, float adWidth,
			float adHeight, String ad_placement) {
		super(context, attrs);
		width = adWidth;
		height = adHeight;
		placement = ad_placement;
		if (attrs != null) {
			token = attrs.getAttributeValue(null, "token");
			active = attrs.getAttributeBooleanValue(null, "active", true);
			timeoutSeconds = attrs.getAttributeIntValue(null, "timeout", 10);
			autoHide = attrs.getAttributeBooleanValue(null, "autohide", true);
			showProgress = attrs
					.getAttributeBooleanValue(null, "progress", true);
		}
		if (!isInEditMode()) {
			this.init();
		}
	}

	@SuppressWarnings("unused")
	protected AdView(Context context, AttributeSet attrs, int defStyleAttr,
			float adWidth, float adHeight, String ad_placement) {
		super(context, attrs, defStyleAttr);
		width = adWidth;
		height = adHeight;
		placement = ad_placement;
		if (attrs != null) {
			token = attrs.getAttributeValue(null, "token");
			active = attrs.getAttributeBooleanValue(null, "active", true);
			timeoutSeconds = attrs.getAttributeIntValue(null, "timeout", 10);
			autoHide = attrs.getAttributeBooleanValue(null, "autohide", true);
			showProgress = attrs
					.getAttributeBooleanValue(null, "progress", true);
		}
		this.init();
	}

	protected AdView(Context context, String ad_token, String ad_placement,
			float adWidth, float adHeight) {
		super(context);
		token = ad_token;
		placement = ad_placement;

		fullScreen = true;
		width = adWidth;
		height = adHeight;
		init();
	}

	private boolean alreadyNotified = false;
	private boolean timedOut = false;
	private boolean webViewError = false;
	private boolean loadFinished = false;
	private CharSequence errorText;
	private AdFetcher fetcher;

	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	private void init() {
		fetcher = new AdFetcher(getContext(), this, token, placement);

		if (progressDrawable == null) {
			try {
				Class.forName("com.selnemex.R");
				progressDrawable = this.getResources().getDrawable(
						R.drawable.custom_progressbar);
			} catch (ClassNotFoundException e) {
				progressDrawable = null;
			}

		}

		try {
			float density = getContext().getResources().getDisplayMetrics().density;
			int widthPx = (int) (this.width * density);
			int heightPx = (int) (this.height * density);
			if (progressDrawable == null) {
				showProgress = false;
			}
			webView = new WebView(getContext());
			webView.setLayoutParams(new LayoutParams(widthPx, heightPx));
			webView.setVisibility(GONE);
			addView(webView);

			progressBar = new ProgressBar(getContext());
			progressBar.setLayoutParams(new LayoutParams(widthPx, heightPx));
			progressBar.setIndeterminate(true);
			if (progressDrawable != null) {
				progressBar.setIndeterminateDrawable(progressDrawable);
			}
			if (!showProgress) {
				progressBar.setVisibility(GONE);
			}
			addView(progressBar);

			if (fullScreen) {
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
			}

			setFocusable(false);
			setFocusableInTouchMode(false);
			webView.setFocusable(false);
			webView.setFocusableInTouchMode(false);

			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setInitialScale(1);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setUserAgentString("ADNETWORK");
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);

			webView.getSettings().setJavaScriptEnabled(true);

			// Add the interface to the webview.
			webView.addJavascriptInterface(new JsBridge(this, getContext()), "selnemex");

			webView.setWebViewClient(new AdWebViewClient(this));

			if (active) {
				loadAd();
			}

		} catch (Exception ex) {
		}
	}

	private void startTimeout() {
		TimeoutTask task = new TimeoutTask(new WeakReference<AdView>(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private static final class TimeoutTask extends AsyncTask<Void, Void, Boolean> {

		private String TAG = AdView.TAG + "."
				+ this.getClass().getSimpleName();
		private final WeakReference<AdView> adViewRef;
		private boolean timedOut = false;
		private long startTime;
		private int timeoutSeconds;

		public TimeoutTask(WeakReference<AdView> ref) {
			adViewRef = ref;
			AdView adView = adViewRef.get();
			if (adView != null) {
				startTime = adView.startTime;
				timeoutSeconds = adView.timeoutSeconds;
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Thread.currentThread().setName(TAG);
			long now = 0;
			while (!timedOut) {
				now = System.nanoTime();
				long elapsedSeconds = (now - startTime) / 1000000000;
				timedOut = elapsedSeconds > timeoutSeconds;
			}
			return timedOut;
		}

		@Override
		protected void onPostExecute(Boolean isTimeOut) {
			AdView adView = adViewRef.get();
			if (adView != null) {
				adView.timedOut = isTimeOut;
				adView.checkState();
			}
		}
	}

	private final class AdWebViewClient extends WebViewClient {

		private String TAG = AdView.TAG + "."
				+ this.getClass().getSimpleName();
		private final AdView adView;

		public AdWebViewClient(AdView adView) {
			this.adView = adView;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			adView.loadFinished = true;
			checkState();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
			if (!request.isForMainFrame()) {
				return;
			}
			adView.webViewError = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				adView.errorText = error.getDescription();
			} else {
				adView.errorText = error.toString();
			}
			adView.checkState();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			// Other pages open outside this view, away from the ad page's bridge.
			new JsBridge(adView, getContext()).openIntent(url);
			return true;
		}

	}

	public void onClose() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.GONE);
			}
		});
		if (this.listener != null) {
			this.listener.onClose();
		}
	}

	public void onNoAds(final int error_code, final String error_message) {
		if (autoHide) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					setVisibility(View.GONE);
				}
			});
		}
		if (this.listener != null) {
			this.listener.onNoAds(error_code, error_message);
		}
	}

	AdRequestTask.AdRequestListener requestListener = new AdRequestTask.AdRequestListener() {

		@Override
		public void onFailure() {
			webViewError = true;
			checkState();
		}

		@Override
		public void onSuccess(String response) {
			webView.loadDataWithBaseURL(
					"http://app.adnetwork.example/ads/inapp.php", response,
					"text/html", "UTF-8", null);

		}
	};

	@Override
	public final void fetchAd(URL adUrl) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new AdRequestTask(requestListener)
					.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new URL[] { adUrl });
		} else {
			new AdRequestTask(requestListener)
					.execute(new URL[] { adUrl });
		}
	}

	protected final void loadAd() {
		try {
			setVisible(false);
			alreadyNotified = false;
			timedOut = false;
			hasAds = null;
			loadFinished = false;
			webViewError = false;

			startTime = System.nanoTime();
			if (timeoutSeconds > 0) {
				startTimeout();
			}
			fetcher.execute(new String[] { impId });
		} catch (Exception ex) {
		}
	}

	protected final void refreshIfVisible() {
		try {
			if (this.getVisibility() == View.VISIBLE) {

				KeyguardManager keyguardManager = (KeyguardManager) getContext()
						.getSystemService(Context.KEYGUARD_SERVICE);

				// check if screen is active
				if (!this.isShown()) {
					return;
				} else if (keyguardManager.inKeyguardRestrictedInputMode()) {
					return;
				}
			} else {
				return;
			}

			loadAd();
		} catch (Exception ex) {
		}
	}

	protected final void checkState() {
		if (alreadyNotified)
			return;

		if (hasAds != null && !hasAds) {
			onNoAds(1, "There is no ads at the moment to display.");
			setVisible(false);
			alreadyNotified = true;
		}
		if (hasAds != null && hasAds && loadFinished) {
			setVisible(true);
			if (this.listener != null) {
				this.listener.onLoadFinished();
			}
			alreadyNotified = true;
		}
		if (timedOut) {
			onNoAds(2, "Server is unreachable, time out.");
			alreadyNotified = true;
		}
		if (webViewError) {
			onNoAds(3, "Internal SDK error: " + errorText);
			alreadyNotified = true;
		}
	}

	/**
	 * Get the impression id assigned to this {@link AdView} instance.
	 * 
	 * @return the impression id set by the ad page, or <b>null</b> if none
	 *         has been set yet.
	 */
	public String getAdId() {
		return impId;
	}

	/**
	 * Get the ad token assigned to this {@link AdView} instance. This can be an
	 * empty string.
	 * 
	 * @return String
	 */
	public String getToken() {
		return token;
	}

	public URL getUrl() {
		return url;
	}

	/**
	 * Use this method to programmatically hide the container when there are no
	 * ads to display.
	 * 
	 * @param autoHide
	 *            Hide the container when there are no ads to display.
	 */
	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	/**
	 * Use this method to programmatically attach a SelneMexAdListener.
	 * 
	 */
	public void setSelneMexAdListener(SelneMexAdListener adListener) {
		this.listener = adListener;
	}

	/**
	 * Use this method to programmatically set the has_ads attribute.
	 */
	protected void setHasAds(boolean hasAds) {
		this.hasAds = hasAds;
	}

	/**
	 * Use this method to show or hide progress bar on ad.
	 */
	public void setHasProgressBar(final boolean hasProgressBar) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (progressBar != null) {
					progressBar
							.setVisibility(hasProgressBar ? VISIBLE : GONE);
				}
			}
		});
		showProgress = hasProgressBar;
	}

	/**
	 * Called internally. Not intended to be called from any place else.
	 * 
	 * @param impId
	 *            Server generated impression id.
	 */
	protected void setImpId(String impId) {
		this.impId = impId;
	}

	/**
	 * Set progress indicator's drawable.
	 */
	public void setProgressDrawable(Drawable progressDrawable) {
		this.progressDrawable = progressDrawable;
		progressBar.setIndeterminateDrawable(progressDrawable);
		this.setHasProgressBar(true);
	}

	/**
	 * Programmatically sets the time out to display ads.
	 * 
	 * @param timeoutSeconds
	 *            Time out in seconds.
	 */
	public void setTimeOutSeconds(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
		// Before the first load there is nothing to time; loadAd starts the timeout then.
		if (timeoutSeconds > 0 && startTime != 0) {
			this.startTimeout();
		}
	}

	/**
	 * Programmatically set ad token.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Sets the visibility of the ad {@link View}.
	 * 
	 * @param visible
	 *            The visibility state of the ad.<br/>
	 *            <ul>
	 *            <li>{@code true} => Show ad.
	 *            <li>{@code false} => Hide ad.
	 *            </ul>
	 */
	protected void setVisible(final boolean visible) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.setVisibility(visible ? VISIBLE : GONE);

				if (progressBar != null && showProgress) {
					progressBar.setVisibility(visible ? GONE : VISIBLE);
				}
			}
		});
	}

}
