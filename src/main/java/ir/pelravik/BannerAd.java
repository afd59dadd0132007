/*
 * Builds an ad dialog in one of two layouts: a column of rows, one per ad, or a single full-size
 * image of the first ad when wallMode is set. The constructor starts an AdListLoader thread unless
 * an ad was shown in the last 60 seconds. loadAds parses a JSON ad set on the caller's thread, and
 * showAds filters and trims the list, reuses or downloads images in the cache's .img folder, and
 * posts a RefreshRunnable. buildView assembles the views and opens the dialog, whose show time is
 * saved under "awt" to gate the next request. Views are found again by id, each the ad's slot plus
 * a fixed offset shared by buildAdView, showWallAd and showAds. A click stores pendingAd and posts
 * clickRunnable.
 */
package ir.pelravik;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

public class BannerAd
{
	static PopupListener listener;
	/**
	 * Shared by every instance. When set, the 60-second gate is skipped, test flags are added to
	 * the image and check URLs, and clicks open the provider site.
	 */
	static boolean testMode;
	/**
	 * Static flag checked by the constructor: while it is true, no new ad request is started.
	 */
	static boolean requesting;
	/**
	 * Ads for the current dialog. showAds removes ineligible ones and cuts the list to maxAds, and
	 * in wall mode only the first entry is used.
	 */
	ArrayList<Ad> ads = new ArrayList<>();
	LinearLayout container;
	Handler handler = new Handler();
	int dir = 1;
	int bannerStyle=0;
	String operatorName=null;
	String deviceId=null;
	String bazaarUid=null;
	String title;

	TelephonyManager telephony;
	SharedPreferences prefs;

	private boolean landscape;
	/**
	 * Ad whose click is being handled. showWallAd sets it before posting clickRunnable, and
	 * ClickRequestTask reads it.
	 */
	Ad pendingAd;
	Dialog dialog;
	/**
	 * Multiplier for margins and padding; it stays 1.0 until showDialog reads the display density.
	 */
	private float density;
	CachedJsonFetcher httpRequest;
	Context context;
	/**
	 * ready gates clicks, wallMode picks the single-image layout, and prefetch lets installed
	 * excluded packages be passed to a PrefetchTask.
	 */
	boolean enabled, wallMode, ready, prefetch;
	/**
	 * Upper bound on how many ads showAds keeps.
	 */
	int maxAds;
	int nextSlot;

	AdRequestBuilder clickUrlBuilder;

	PopupListener adListener;

	/**
	 * Requests ads only if more than 60 seconds have passed since the time stored under "awt". For
	 * example, last shown at 1000 and now 1030 gives 30, so AdFailed is reported instead. The .img
	 * folder is created first because every image path below lives in it.
	 */
	public BannerAd(Context context, int style)
    {
		bannerStyle=style;
		this.context = context;

		clickUrlBuilder = new AdRequestBuilder(this);

		density=1.0f;
		landscape= AdUtils.isLandscape(context);

		new File(context.getCacheDir().getAbsolutePath() + "/.img/").mkdirs();

		httpRequest = new CachedJsonFetcher();
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// This second assignment replaces the default preferences, so every key used here is kept
		// in the private "Dgad" file.
		prefs = context.getSharedPreferences("Dgad", Context.MODE_PRIVATE);

		adListener = new AdAppWall(this);

		long lastShow=prefs.getLong("awt", 0);
		
		// With testMode the stored time is replaced by 0, so the difference is the whole current
		// time and a request starts unless one is already running.
		if ((Math.abs(AdUtils.currentTimeSeconds() - (testMode ? 0 : lastShow)) > 60) && !requesting)
			requestAds();
		else
			adListener.AdFailed();
    }

	/**
	 * Builds the row for the ad in the given slot. Each child gets the id position plus an offset:
	 * 22 icon, 33 progress, 44 description, 55 row, 66 status, 77 title, 88 rating, 1183 button.
	 * showWallAd and showAds use these ids to find the views inside container.
	 */
	private LinearLayout buildAdView(int position)
	{
		Ad ad = findAdById(position);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);

		// The first row takes weight 0.16 of the content column's height and every later row 0.21.
		layoutParams.weight = (position == 0 ? 0.16f : 0.21f);

		layoutParams.setMargins((int)(10*density), (int)(5*density), (int)(10*density), (int)(5*density));

		LinearLayout linearLayout = new LinearLayout(context);

		linearLayout.setLayoutParams(layoutParams);

		linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		// The whole row is the click target and hands this ad to showWallAd.
		linearLayout.setOnClickListener(new ItemClickListener(this, ad));

		LinearLayout row, info;

		row = new LinearLayout(context);

		row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		row.setOrientation(LinearLayout.HORIZONTAL);

		RoundedImageView imageView = new RoundedImageView(context);

		LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);

		imageViewLayoutParams.setMargins((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));

		imageViewLayoutParams.weight = 0.25f;

		imageView.setLayoutParams(imageViewLayoutParams);

		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		imageView.setCornerRadius(10.0f);

		imageView.setId(position + 22);

		ProgressBar prg = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);

		prg.setId(position + 33);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		lparams.setMargins((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
		lparams.weight=0.25f;

		prg.setLayoutParams(lparams);

		prg.setVisibility(View.GONE);


		if (ad != null)
		{
			// The icon is drawn here only if its file is already cached; otherwise showAds sets it
			// later through the slot + 22 id.
			String imgPath = context.getCacheDir().getAbsolutePath() + "/.img/.ad" + ad.imageName;

			File imgFile = new File(imgPath);

			if (imgFile.exists())
			{
				Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);

				imageView.setImageBitmap(myBitmap);
			}
		}

        info = new LinearLayout(context);

		LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);

		lparams2.setMargins((int)(3*density), (int)(3*density), (int)(3*density), (int)(3*density));

		lparams2.weight=0.6f;

		info.setLayoutParams(lparams2);

		info.setOrientation(LinearLayout.VERTICAL);

		info.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		info.setPadding((int)(5*density), 0, (int)(5*density), 0);


		AutoResizeTextView tvTitle = new AutoResizeTextView(context);

		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);

		tParams.weight = 0.40f;

		tvTitle.setLayoutParams(tParams);

		tvTitle.setSingleLine();

		tvTitle.setTextSize(500.0f);

		tvTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		tvTitle.setText(ad.title);

		tvTitle.setEllipsize(null);

		tvTitle.setTextColor(Color.parseColor("#000000"));

		tvTitle.setId(position + 77);

		AutoResizeTextView tvAuthor = new AutoResizeTextView(context);

		LinearLayout.LayoutParams tParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);

		tParams2.weight = 0.30f;

		tvAuthor.setLayoutParams(tParams2);

		tvAuthor.setMaxLines(2);

		tvAuthor.setTextColor(Color.parseColor("#555555"));

		tvAuthor.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		tvAuthor.setText(ad.description);

		tvAuthor.setTextSize(500.0f);

		tvAuthor.setId(position + 44);

		// scroll the description when it fits on a single line
		if (tvAuthor.getFittedLineCount() == 1)
		{
            tvAuthor.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvAuthor.setFocusable(true);
            tvAuthor.setFocusableInTouchMode(true);
            tvAuthor.setSelected(true);
            tvAuthor.setHorizontallyScrolling(true);
        }

		TextView download_state=new TextView(context);

		LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);

		sParams.weight = 0.33f;

		download_state.setLayoutParams(sParams);
		download_state.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		download_state.setId(position + 66);
		download_state.setTextColor(Color.parseColor("#000000"));
		download_state.setVisibility(View.GONE);

		RatingBar rating=new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);

		rating.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 0.30f));

		// A rating of 0 hides the bar. Any other value is divided by 10, so a stored 45 shows as
		// 4.5 stars.
		if (ad.rating==0.0f)
			rating.setVisibility(View.GONE);
		else
			rating.setRating(ad.rating / 10);

		rating.setId(position + 88);

		info.addView(tvTitle);
		info.addView(tvAuthor);
		info.addView(download_state);
		info.addView(rating);

		TextView sep=new TextView(context);

		sep.setLayoutParams(new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT));

		sep.setBackgroundColor(Color.parseColor("#D0D0D0"));

		ImageView btn=new ImageView(context);

		LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);

		iParams.weight = 0.15f;

		btn.setLayoutParams(iParams);

		btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		btn.setId(position + 1183);

		String imgPath = context.getCacheDir().getAbsolutePath() + "/.img/.addbtn";

		File imgFile = new File(imgPath);

		if (imgFile.exists())
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);

			btn.setImageBitmap(myBitmap);
		}


		// Children go left to right: button, separator, text column, icon, progress bar.
		row.addView(btn);

		row.addView(sep);

		row.addView(info);

		row.addView(imageView);

		row.addView(prg);

		linearLayout.addView(row);

		linearLayout.setId(position + 55);

		linearLayout.setBackgroundDrawable(buildBackground());

		return linearLayout;
	}

	/**
	 * Returns "-1" when a non-empty required package is missing, "-2@" plus the first installed
	 * excluded package, or "0" when the ad may be shown. Required packages are checked first, so
	 * an ad failing both rules gives "-1". Empty entries, such as the one from splitting an empty
	 * string, are skipped.
	 */
	final String checkPackages(String[] required, String[] excluded)
	{
		for (String item : required) {

			if (!item.equals("") && !isPackageInstalled(item))
            {
                return "-1";
            }
		}

		for (String item : excluded) {

			if (!item.equals("") && isPackageInstalled(item))
			{
				return "-2@" + item;
			}
		}

		return "0";
	}

	/**
	 * Shows v in a translucent dialog sized to 95% of the display; for example, 1080x1920 gives
	 * 1026x1824. The show time is saved under "awt", and the constructor compares against it on
	 * the next instance.
	 */
	private void showDialog(View v)
	{
		density = context.getResources().getDisplayMetrics().density;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		dialog.setContentView(v);

		dialog.getWindow().setLayout((int)(width * 0.95), (int)(height * 0.95));

		dialog.show();

		dialog.setOnDismissListener(new DismissListener(this));

		prefs.edit().putLong("awt", AdUtils.currentTimeSeconds()).commit();

		adListener.AdShow();
	}

	/**
	 * Does nothing until ready is set. In list mode it replaces the clicked row's texts with a
	 * status message and disables every row, so no second click starts while this one is handled.
	 * Then it posts clickRunnable with pendingAd set.
	 */
	private void showWallAd(Ad ad)
	{
		if (ready)
		{
			pendingAd = ad;

			if (!wallMode)
			{
				AutoResizeTextView tvAuthor = ((AutoResizeTextView) container.findViewById(ad.slot + 44));
				tvAuthor.setVisibility(View.GONE);

				AutoResizeTextView tvTitle = ((AutoResizeTextView) container.findViewById(ad.slot + 77));
				tvTitle.setVisibility(View.GONE);

				RatingBar rating = ((RatingBar) container.findViewById(ad.slot + 88));
				rating.setVisibility(View.GONE);

				TextView download_state = ((TextView) container.findViewById(ad.slot + 66));
				download_state.setVisibility(View.VISIBLE);

				download_state.setText("در حال انتقال . . .");

				// Uses the slot + 55 row ids from buildAdView, so container must already be built.
				for (Ad temp_ad : ads)
					((LinearLayout) container.findViewById(temp_ad.slot + 55)).setEnabled(false);
			}

			handler.post(clickRunnable);
		}
	}

	// accessors for the separate listener and loader classes
	static void showWallAd(BannerAd banner, Ad ad)
	{
		banner.showWallAd(ad);
	}

	static void loadAds(BannerAd banner, JSONArray adSet)
	{
		banner.loadAds(adSet);
	}

	private void loadAds(JSONArray adSet)
	{
		// on the caller's thread: showAds next reads the packages that it fills in
		new ParseTask(this, adSet).run();
	}

	/**
	 * Linear search by slot that returns the first match, or null when no ad has that slot.
	 */
	private Ad findAdById(int id)
	{
		Ad result = null;

		for (Ad tmp_ad : ads)
			if (tmp_ad.slot == id)
			{
				result = tmp_ad;
				break;
			}

		return result;
	}

	/**
	 * Matches on imageName rather than slot and returns null when nothing matches.
	 */
	private Ad findAdByKey(String key)
	{
		Ad result = null;

		for (Ad tmp_ad : ads)
			if (tmp_ad.imageName.equals(key))
			{
				result = tmp_ad;
				break;
			}

		return result;
	}

	/**
	 * The listener hears AdReq before the loader thread starts, so it always precedes anything the
	 * loader reports.
	 */
	private void requestAds()
	{
		adListener.AdReq();

		new Thread(new AdListLoader(this)).start();
	}

	/**
	 * checkInstalledPackages marks eligible ads with status 1, and any ad still at 0 is removed.
	 * The list is then cut from the end: with 5 ads and maxAds 3, indices 4 and 3 go. If no ad is
	 * left, only AdFailed is reported.
	 */
	final void showAds()
	{
		checkInstalledPackages();

		ArrayList toBeDeleted = new ArrayList();

		for (Ad ad : ads)
			if (ad.status == 0)
				toBeDeleted.add(ad);

		ads.removeAll(toBeDeleted);

		if (ads.size() > maxAds)
		{
			for (int i = ads.size() - 1; i > maxAds - 1; i--)
				ads.remove(i);
		}

		if (ads.size() > 0)
		{
			for (Ad ad : ads)
			{
				String imgPath = context.getCacheDir().getAbsolutePath() + "/.img/.ad" + ad.imageName;
				String url = "http://adprovider.example/api/v2/get_banner.php?key=" + ad.key;

				// The landscape full-screen image is used only in wall mode, in landscape, for an
				// ad whose rating is exactly 1.0. It is cached under its own file name.
				if (landscape && ad.rating == 1.0f && wallMode)
				{
					imgPath += "LANDSCAPE";
					url += "&l&full";
				}
				else
					url += "&wall";

				File imgFile = new File(imgPath);

				long lastUpdated = prefs.getLong(ad.imageName, 0);

				// A cached image expires one day (86400 seconds) after the stamp stored under the
				// ad's imageName. An ad never stamped has its file deleted, so it is downloaded
				// again.
				if (Math.abs(AdUtils.currentTimeSeconds() - lastUpdated) > 86400 || lastUpdated == 0)
					imgFile.delete();

				// An empty file counts as missing, so a download that left nothing is retried.
				if (imgFile.exists() && imgFile.length() != 0)
				{
					if (wallMode)
					{
						try {

							// In wall mode the cached image is shown only when the reply's first
							// element is 1. Any exception, including hitting the 10-second
							// timeouts, leaves the image hidden.
							JSONArray jresult = httpRequest.setUrl(url + "&type=2&wall" + (BannerAd.testMode ? "&testMode" : "")).setConnectTimeout(10000).setSoTimeout(10000).getJsonArray();

							if (jresult.getInt(0) == 1)
							{
								// container is null until buildView runs; in that case nothing is
								// drawn here.
								if (container != null)
								{
									Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);

									ImageView imageView = (ImageView) container.findViewById(111);

									imageView.setImageBitmap(myBitmap);

									imageView.setVisibility(View.VISIBLE);
								}
							}

						} catch (Exception e) {
						}
					}
					else
					{
						if (container != null)
						{
							Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);

							RoundedImageView imageView = ((RoundedImageView) container.findViewById(ad.slot + 22));

							imageView.setImageBitmap(myBitmap);

							imageView.setVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					imgFile.delete();

					// The download writes to imgPath and reports to AdImageLoader through handler.
					new DownloadTask().setUrl(url + "&type=1" + (BannerAd.testMode ? "&testMode" : "")).setFilePath(imgPath).setHandler(handler).setListener(new AdImageLoader(this, ad)).start();
				}

				// Wall mode shows a single image, so only the first ad is processed.
				if (wallMode)
					break;
			}

			// The shared button icon uses the same scheme with a seven-day limit (604800 seconds)
			// stamped under "dbtn". It is applied to every row's slot + 1183 view.
			String imgPath = context.getCacheDir().getAbsolutePath() + "/.img/.addbtn";

			File imgFile = new File(imgPath);

			long lastUpdated = prefs.getLong("dbtn", 0);

			if (Math.abs(AdUtils.currentTimeSeconds() - lastUpdated) > 604800 || lastUpdated == 0)
				imgFile.delete();

			if (imgFile.exists() && imgFile.length() != 0)
			{
				Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);

				if (container != null)
				{
					for (Ad ad : ads)
					{
						ImageView imageView = ((ImageView) container.findViewById(ad.slot + 1183));

						imageView.setImageBitmap(myBitmap);
					}
				}
			}
			else
			{
				String url = "http://adprovider.example/api/v2/get_banner.php?key=dbtn";

				imgFile.delete();

				new DownloadTask().setUrl(url + "&type=1").setFilePath(imgPath).setHandler(handler).setListener(new AdThumbnailLoader(this)).start();
			}

			// RefreshRunnable is queued on handler after the image work above has been started.
			handler.post(new RefreshRunnable(this));
		}
		else
		{
			// Reached when filtering and trimming left no ad to show.
			adListener.AdFailed();
		}
	}

    private boolean isPackageInstalled(String packagename)
    {
        return isInstalled(packagename);
    }

	/**
	 * Creates container and opens it in the dialog. List mode stacks an optional title bar, one
	 * row per ad in list order, and a clickable footer. Wall mode layers a large progress bar, the
	 * first ad's image (id 111) and the footer in a RelativeLayout, where later children draw
	 * above earlier ones, so the image covers the spinner once set. Wall mode needs at least one
	 * ad, and list mode needs a non-null title.
	 */
	final void buildView()
	{
		container = new LinearLayout(context);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		container.setLayoutParams(layoutParams);


		View container_right = null;

		if (!wallMode)
		{
			// When there is no title bar, a 5-pixel top padding takes its place.
			container.setPadding(0, title.equals("") ? 5 : 0, 0, 5);

			container.setOrientation(LinearLayout.VERTICAL);


			LinearLayout.LayoutParams layoutParams_content = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);

			layoutParams_content.weight = 0.15f;

			layoutParams_content.setMargins(3, 3, 3, (int)(5*density));

			LinearLayout top_is_best = new LinearLayout(context);

			top_is_best.setLayoutParams(layoutParams_content);

			top_is_best.setGravity(Gravity.CENTER);

			top_is_best.setOrientation(LinearLayout.HORIZONTAL);


			AutoResizeTextView tvTitle = new AutoResizeTextView(context);

			tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			tvTitle.setSingleLine();

			tvTitle.setGravity(Gravity.CENTER);

			tvTitle.setText(title);

			tvTitle.setTextSize(500.0f);

			tvTitle.setTextColor(Color.parseColor("#000000"));

			tvTitle.setEllipsize(null);

			tvTitle.setPadding((int)(10*density), (int)(10*density), (int)(10*density), (int)(10*density));


			LinearLayout linearLayoutContent = new LinearLayout(context);

			linearLayoutContent.setOrientation(LinearLayout.VERTICAL);

			linearLayoutContent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.85f));


			GradientDrawable gradientDrawable = new GradientDrawable();

			gradientDrawable.setColor(Color.parseColor("#5CB0FF"));

			top_is_best.setBackgroundDrawable(gradientDrawable);

			top_is_best.addView(tvTitle);

			// The title bar is added only for a non-empty title; its text is still set either way.
			if (!title.equals("")) container.addView(top_is_best);

			for (Ad ad : ads)
				linearLayoutContent.addView(buildAdView(ad.slot));

			container.addView(linearLayoutContent);


			gradientDrawable = new GradientDrawable();

			gradientDrawable.setColor(Color.parseColor("#DDFFFFFF"));

			gradientDrawable.setStroke(3, Color.parseColor("#5CB0FF"));

			container.setBackgroundDrawable(gradientDrawable);

			container_right = new AutoResizeTextView(context);
			((TextView)container_right).setEllipsize(null);
			((TextView)container_right).setSingleLine();
			((TextView)container_right).setTextSize(100.0f);
			((TextView)container_right).setTextColor(Color.parseColor("#555555"));
			((TextView)container_right).setText("Powered by adprovider.example");
			((TextView)container_right).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			layoutParams_content = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams_content.setMargins((int)(10*density), 0, (int)(10*density), 5);
			container_right.setLayoutParams(layoutParams_content);
			container_right.setOnClickListener(new OpenSiteClickListener(this));

		}
		else
		{
			container.setPadding(0, 0, 0, 0);

			container.setOrientation(LinearLayout.VERTICAL);

			container_right = new RelativeLayout(context);

			container_right.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


			ImageView adssImage = new ImageView(context);

			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lParams.addRule(RelativeLayout.CENTER_VERTICAL);

			adssImage.setLayoutParams(lParams);

			adssImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

			adssImage.setId(111);

			adssImage.setOnClickListener(new WallClickListener(this));

			String imgPath = context.getCacheDir().getAbsolutePath() + "/.img/.ad" + (ads.get(0)).imageName;


			// Same landscape rule as in showAds, so the file name matches what showAds downloads.
			// wallMode is always true in this branch.
			if (landscape && ads.get(0).rating == 1.0f)
				imgPath += "LANDSCAPE";


			File imgFile = new File(imgPath);

			if (imgFile.exists())
			{
				Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);

				if (wallMode)
				{
					adssImage.setImageBitmap(myBitmap);

					adssImage.setVisibility(View.VISIBLE);
				}
			}

			ProgressBar prg = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);

			lParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lParams.addRule(RelativeLayout.CENTER_VERTICAL);

			prg.setLayoutParams(lParams);

			AutoResizeTextView tvPoweredBy = new AutoResizeTextView(context);

			tvPoweredBy.setEllipsize(null);

			tvPoweredBy.setSingleLine();

			tvPoweredBy.setTextSize(100.0f);

			tvPoweredBy.setTextColor(Color.parseColor("#222222"));

			tvPoweredBy.setText("Powered by adprovider.example");

			tvPoweredBy.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

			lParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			lParams.setMargins(10, 0, 0, 3);

			tvPoweredBy.setLayoutParams(lParams);

			tvPoweredBy.setPadding(10, 0, 10, 5);

			tvPoweredBy.setOnClickListener(new OpenSiteClickListener(this));

			tvPoweredBy.setBackgroundDrawable(buttonBackground());




			((RelativeLayout) container_right).addView(prg);

			((RelativeLayout) container_right).addView(adssImage);

			((RelativeLayout) container_right).addView(tvPoweredBy);
		}

		// container_right is the footer in list mode and the whole image layer in wall mode.
		container.addView(container_right);

		showDialog(container);
	}

	private Drawable buildBackground()
    {
		GradientDrawable gradientDrawable = new GradientDrawable();

		gradientDrawable.setColor(Color.parseColor("#DDFFFFFF"));

		gradientDrawable.setCornerRadius(5);

		gradientDrawable.setStroke(2, Color.parseColor("#D0D0D0"));

		return gradientDrawable;
	}

	static Ad findAdByKey(BannerAd banner, String key)
	{
		return banner.findAdByKey(key);
	}

	/**
	 * Translucent rounded background used behind the wall-mode footer.
	 */
	Drawable buttonBackground()
    {
		GradientDrawable gradientDrawable = new GradientDrawable();

		gradientDrawable.setColor(Color.parseColor("#55FFFFFF"));

		gradientDrawable.setCornerRadius(5);

		return gradientDrawable;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
	 * turned into false.
	 */
	public boolean isInstalled(String packageName)
    {
		PackageManager pm = context.getPackageManager();
		boolean app_installed;

		try
        {
			pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			app_installed = true;
		}
        catch (PackageManager.NameNotFoundException e)
        {
			app_installed = false;
		}

		return app_installed;
	}

	BroadcastReceiver connectivityReceiver=new ConnectivityReceiver(this);

	/**
	 * Posted by showWallAd for each click it accepts.
	 */
	private Runnable clickRunnable = new ClickStarter(this);

	/**
	 * Sets status 1 on ads with no package rules or whose rules pass; an ad failing a rule keeps
	 * its earlier status. Rule strings are split on "@", so "a@b" means packages a and b.
	 * Installed excluded packages are collected, made unique through a HashSet, which drops their
	 * order, and handed to a PrefetchTask thread when prefetch is on.
	 */
	private void checkInstalledPackages()
	{
		ArrayList appsToCheckStartingWith = new ArrayList();

		for (int i = 0; i < ads.size(); i++)
		{
			if (ads.get(i).requiredPackages == null && ads.get(i).excludedPackages == null)
			{
				ads.get(i).status = 1;
				continue;
			}

			String result = checkPackages(ads.get(i).requiredPackages.split("@"), ads.get(i).excludedPackages.split("@"));

			if (!result.equals("0"))
			{
				if (result.startsWith("-2"))
				{
					try
					{
						appsToCheckStartingWith.add(result.split("@")[1]);
					}
					catch (Exception exception)
					{
					}

					continue;
				}
			}
			else
				ads.get(i).status = 1;
		}

		HashSet uniqueValues = new HashSet();

		uniqueValues.addAll(appsToCheckStartingWith);

		appsToCheckStartingWith.clear();

		appsToCheckStartingWith.addAll(uniqueValues);

		if (prefetch && appsToCheckStartingWith.size() > 0)
		{
			new Thread(new PrefetchTask(this, appsToCheckStartingWith)).start();
		}
	}
}
