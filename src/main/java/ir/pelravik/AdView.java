/*
 * Builds the text banner's layout in code and, outside the layout editor, fetches one ad on a
 * background thread, then shows it on the UI thread through the shared Handler. The fetch posts a
 * request for the banner style to the ad network through CachedJsonFetcher, caching the answer for
 * a day. Failures go to localListener, which counts them in errorNumber and posts refreshRunnable;
 * showAd resets that count. The clicked flag lets only one click run at a time.
 */
package ir.pelravik;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// The text banner: the title of the ad network's first ad over its description, which alternates every 7 s with
// the alternate description; a tap sends the click (ClickStarter) and opens its answer.
public class AdView extends LinearLayout
{
	/**
	 * Sent as the request's "type" value.
	 */
	static final int STYLE_BANNER = 3;

	/**
	 * When set, each request carries an extra, empty "testMode" parameter.
	 */
	static boolean testMode;
	Context context;
	Context clickContext;
	Handler handler = new Handler();
	AutoResizeTextView txtTitle;
	AutoResizeTextView txtDescription;
	TextSwitcher txtDescriptionSwitcher;
	View textAreaRoot;
	Ad mainAdModel;
	/**
	 * clicked is set on a tap and cleared by localListener.AdClick, so taps made while a click is
	 * pending are ignored.
	 */
	boolean replaceDesc, clicked;
	/**
	 * Consecutive fetch failures; showAd sets it back to 0.
	 */
	int errorNumber;
	long clickTime;
	PopupListener localListener;
	Runnable clickRunnable = new ClickStarter(this);
	Runnable requestAdRunnable = new AdRequestRunnable(this);
	Runnable changeDescriptionRunnable = new DescriptionSwitchRunnable(this);
	private final Runnable refreshRunnable = new AdRefreshRunnable(new AnimationUtils.ListenerTimer(this));

	static class AnimationUtils
	{
		static class ListenerTimer
		{
			final AdView outer;

			ListenerTimer(AdView outer)
			{
				this.outer = outer;
			}
		}
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.clickContext = context;

		LinearLayout textArea = new LinearLayout(context);
		textArea.setOrientation(LinearLayout.VERTICAL);

		txtTitle = new AutoResizeTextView(context);
		txtTitle.setSingleLine();
		// This is the largest allowed size (sp); AutoResizeTextView shrinks the text from there
		// until it fits its measured box.
		txtTitle.setTextSize(100);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setTextColor(Color.parseColor("#000000"));
		textArea.addView(txtTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.5f));

		txtDescriptionSwitcher = new TextSwitcher(context);
		txtDescriptionSwitcher.setFactory(new AdViewFactory(this));
		textArea.addView(txtDescriptionSwitcher, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.5f));

		textAreaRoot = textArea;
		addView(textArea, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		localListener = new PopupListener()
		{
			public void AdReq() {}

			public void AdShow() {}

			public void AdClick()
			{
				clicked = false;
			}

			public void AdFailed()
			{
				// Posted rather than run directly, because AdFailed is also called from the fetch
				// thread and the handler was created on the UI thread.
				errorNumber++;
				handler.post(refreshRunnable);
			}
		};

		setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// A tap is ignored until an ad is shown and while an earlier click is pending;
				// clickTime records when this click began.
				if (mainAdModel != null && !clicked)
				{
					clicked = true;
					clickTime = System.currentTimeMillis();
					handler.post(clickRunnable);
				}
			}
		});

		// The layout editor preview skips the network fetch.
		if (!isInEditMode())
			requestAd(context);
	}

	void requestAd(final Context context)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					List params = new ArrayList();
					params.add(new BasicNameValuePair("token", AdUtils.sha1(AdUtils.md5(context.getPackageName()))));
					params.add(new BasicNameValuePair("package", context.getPackageName()));
					params.add(new BasicNameValuePair("mac", AdUtils.getDeviceId(context)));
					params.add(new BasicNameValuePair("version", "3"));
					params.add(new BasicNameValuePair("type", STYLE_BANNER + ""));
					if (testMode)
						params.add(new BasicNameValuePair("testMode", ""));

					// The answer is cached in the app's cache directory for 86400 s, or one day,
					// with 10 s connect and read timeouts.
					JSONObject res = new CachedJsonFetcher().setUrl("http://adnetwork.example/api/v2/appwall_receive.php").setParams(params)
							.setCacheDir(context.getCacheDir().getAbsolutePath()).setCacheSeconds(86400L).setConnectTimeout(10000).setSoTimeout(10000).getJsonObject();

					// Only the first entry of "a" is used: index 0 is the image name, 1 the key, 2
					// the title and 3 the description.
					JSONArray e = res.getJSONArray("a").getJSONArray(0);
					final Ad ad = new Ad();
					ad.imageName = e.getString(0);
					ad.key = e.getString(1);
					ad.title = e.getString(2);
					ad.description = e.getString(3);
					// The alternate description is index 2, the title, so the switcher alternates
					// between the description and the title.
					ad.alternateDescription = e.getString(2);

					handler.post(new Runnable()
					{
						public void run()
						{
							showAd(ad);
						}
					});
				}
				catch (Exception exception)
				{
					// Any failure, including bad JSON or a missing field, counts as one error.
					localListener.AdFailed();
				}
			}
		}).start();
	}

	private void showAd(Ad ad)
	{
		// Resetting errorNumber and replaceDesc starts the failure count and the alternation over
		// for each shown ad.
		mainAdModel = ad;
		errorNumber = 0;
		replaceDesc = false;
		txtTitle.setText(ad.title);
		// Each switcher child is made visible before the new description is set.
		for (int i = 0; i < txtDescriptionSwitcher.getChildCount(); i++)
			txtDescriptionSwitcher.getChildAt(i).setVisibility(View.VISIBLE);
		txtDescriptionSwitcher.setText(Html.fromHtml(ad.description));
		// Removing the pending switch first leaves only one queued, so the 7 s period restarts
		// from this ad.
		handler.removeCallbacks(changeDescriptionRunnable);
		handler.postDelayed(changeDescriptionRunnable, 7000);
	}
}
