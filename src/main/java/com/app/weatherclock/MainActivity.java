package com.app.weatherclock;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selnemex.Banner;
import com.selnemex.SelneMexAdListener;
import com.selnemex.SelneMexFullAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.magnetadservices.sdk.MagnetAdLoadListener;
import com.magnetadservices.sdk.MagnetInterstitialAd;
import com.magnetadservices.sdk.MagnetMobileBannerAd;
import com.raykaad.Raykaad;

import ir.talriza.client.AdListener;
import ir.talriza.client.Adad;
import ir.talriza.client.InterstitialAdListener;
import ir.talriza.client.reborn.AdadVideoAdListener;
import ir.pelravik.Dgad;
import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.TapsellShowOptions;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.nativeads.views.RateStarView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * View fields are filled in onCreate by findViewById, so a method that touches a view before the
 * bindings have run would meet null references; the delayed runnables below start only after
 * onCreate has finished binding.
 */
public class MainActivity extends AppCompatActivity {
	/**
	 * Containers for banner placements; the show*Banner methods add their provider's view into
	 * these and make them visible.
	 */
	RelativeLayout selnemex, adad, dgad, l_hava_ad, hr_info_layout, loadinglayout, rayka,magnetNativeBanner;
	CountDownTimer CountdownTimer;
	RelativeLayout l_1, l_2, l_3, l_4, l_5, l_6, l_7, l_8, l_9, l_10, l_11, l_12, lt_1, lt_2, lt_3, lt_4, lt_5, lt_6,
			lt_7, lt_8, lt_9, lt_10, lt_11, lt_12, l_ad, l_nextweek;
	LinearLayout  l_summary, l_header,ads_parent, week_btn,l_c_temp,l_c_wind,l_c_humidity;
	/**
	 * Hand angles in degrees, clockwise from twelve. initClock sets them from the city's local
	 * time and tik adds to them on every tick; for 3:20:15 they start at hourstep 100 (3×30 +
	 * 20/2), minstep 120 and secstep 90.
	 */
	float hourstep, minstep, secstep;
	public int speedunit;
	/**
	 * Input gate: false while init and the hourly load run and while the hour panel is open;
	 * initasyn.onPostExecute and the panel's close handlers set it back to true. Slot taps, the
	 * week button, the drawer button and drawer rows are ignored while it is false.
	 */
	public boolean click;
	/**
	 * Remote choice read from v2_main_alternate_icon1 in onCreate; values 0 to 3 pick the
	 * share_btn icon and the screen it opens, and any other value behaves like 0.
	 */
	int alternate;
	/**
	 * Posts the delayed ad work (preloads, showAd, showBackFull). It is built when the activity
	 * object is created on the main thread, so its runnables run on the UI thread.
	 */
	final Handler adhandler = new Handler();
	/**
	 * Used by initasyn to delay the service checks by 5 seconds after the hourly load.
	 */
	final Handler handler = new Handler();
	/**
	 * Source of the one-second ticks; replaced by initClock, cancelled by onDestroy and by tik
	 * after 900 ticks.
	 */
	Timer timer;
	TextView txt_city_name, txt_week_btn, txtmonthname, txtmonthday, txtyear, txtweekname, txt_current_temp,
			txt_current_wind, txt_current_hummidity, txt_hr_per, txt_hr_hum, txt_hr_status, txt_hr_wind, temp_unit_txt,
			wind_unit_txt, txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11, txt12, txt_ampm,tapsell_title_r,tapsell_title,tapsell_desc,magnet_title,magnet_desc,txt_updating;
	ImageView clk_ico_1, clk_ico_2, clk_ico_3, clk_ico_4, clk_ico_5, clk_ico_6, clk_ico_7, clk_ico_8, clk_ico_9,
			clk_ico_10, clk_ico_11, clk_ico_12, share_btn, drawer_btn, sec_hand, min_hand, hr_hand, close_btn, updateimg,
			magnet_ad_next,ad_next,loading_img,img;
	WebView hava_ad_webview;
	/**
	 * current_city is the stored city id, with "0" meaning no city is set (iconsclick checks for
	 * it); current_timezone is the zone id the time calculations here use.
	 */
	public String current_city, current_timezone;
	/**
	 * Temperature unit from prefs: 1 shows Celsius, any other value Fahrenheit.
	 */
	public int unit;
	public DrawerLayout DrawerLayout;
	public ListView DrawerList;
	public ActionBarDrawerToggle DrawerToggle;
	/**
	 * Text built by hourInfo (daypreceip to daystatus) and by showCurrent, showPersianDate and
	 * cityName (the share_ strings).
	 */
	public String cityinfo, daypreceip, dayhumidity, daywind, daystatus, share_wind, share_temp,
			share_humidity, share_date, share_time, share_cityname;
	/**
	 * adControl counts interstitials shown by mAdListenerAdad; because it shows only when the
	 * count is 0, at most one such interstitial appears per activity instance.
	 */
	public int adControl = 0, firstrun;
	/**
	 * endingAd stays true until the first back press runs the exit-ad flow, so a later press
	 * finishes directly. showVideoDialog is set by a provider branch in onBackPressed when it has
	 * attached buttons to the exit dialog.
	 */
	public boolean endingAd=true,showVideoDialog=false;
	/**
	 * tapsell_video_loaded is set by the Tapsell request and by both TapsellPlus requests in
	 * onCreate, so it becomes true when any one of them answers; adadVideoLoaded is set by the
	 * closable video preload.
	 */
	public boolean tapsell_video_loaded=false;public boolean adadVideoLoaded=false;
	/**
	 * The ad object from Tapsell's onAdAvailable, shown later by onBackPressed or showBackFull;
	 * null until that callback runs.
	 */
	public TapsellAd tapsell_loaded_ad=null;
	/**
	 * Reads and writes stored settings, including the remote integer and string flags that switch
	 * ad placements on.
	 */
	public PrefClass pref = new PrefClass();
	/**
	 * Saved city ids from WeatherClass.getLocations; the drawer lists them after its fixed items
	 * and updateAll joins them for the update request.
	 */
	public ArrayList<String> locations = new ArrayList<String>();
	/**
	 * Raw entries from WeatherClass.getFirstHour; showHourly copies the first 12 into the parallel
	 * lists below.
	 */
	public ArrayList<HourData> hourlydata = new ArrayList<HourData>();
	/**
	 * hourlydata_temp, hourlydata_time and hourlydata_icon are parallel: index 0 is the current
	 * hour, index 11 is eleven hours ahead. decode_array turns a clock slot into one of these
	 * indexes.
	 */
	public ArrayList<String> hourlydata_temp = new ArrayList<String>();
	public ArrayList<String> hourlydata_time = new ArrayList<String>();
	/**
	 * Data for one tapped hour, filled by hourInfo: index 0 precipitation chance and index 2
	 * humidity as fractions, index 1 wind, index 3 the icon name.
	 */
	public ArrayList<String> hourly_info = new ArrayList<String>();
	/**
	 * Current conditions from WeatherClass.getCurrentWeather: index 0 temperature, 1 wind speed, 2
	 * humidity as a fraction.
	 */
	public ArrayList<String> current_info = new ArrayList<String>();
	public ArrayList<String> hourlydata_icon = new ArrayList<String>();
	public ArrayList<String> hourlydata_perceip = new ArrayList<String>();
	public ArrayList<String> hourlydata_wind = new ArrayList<String>();
	public ArrayList<String> hourlydata_humidity = new ArrayList<String>();
	/**
	 * Rows of the drawer: 13 fixed entries at positions 0 to 12, then the saved cities;
	 * onItemClick relies on this layout.
	 */
	public ArrayList<String> drawer_items = new ArrayList<String>();
	public ConversationClass cnv = new ConversationClass();
	/**
	 * Static so other components can reach the live screen without an instance; initHandler
	 * replaces it on each onCreate. The senders here test it for null before sending messages.
	 */
	public static Handler mHandler;
	/**
	 * Animations are kept in fields so stopAnimations can cancel them in onPause.
	 */
	int counter = 0;Animation airAnim,titleAnim,nextAnim;

	/**
	 * Shared by the twelve slot views lt_1 to lt_12. It does nothing until click is true and a
	 * city is set; then it finds the hour of day behind the tapped slot with getClockValue, opens
	 * the hour panel through hourInfo and plays a short animation on the slot.
	 */
	public View.OnClickListener iconsclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (click) {
				// The tap is recorded through Havashenas.trackEvent before the city test, so it is
				// counted even when no city is set.
				Havashenas.getInstance().trackEvent("Main_Activity", "Clock Icon Clicked", "");
				Animation m = AnimationUtils.loadAnimation(MainActivity.this, R.anim.listanim);
				// Turns banner ads back on when v2_adad1 is 0 and v2_newactivity2 is 1; an SDK
				// exception is printed and ignored.
				if (pref.getSettingV2_int(MainActivity.this, "v2_adad1") == 0
						&& pref.getSettingV2_int(MainActivity.this, "v2_newactivity2") == 1) {
					try {
						Adad.enableBannerAds();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Raised before hourInfo makes the panel visible, so the panel draws above the
				// clock views.
				hr_info_layout.bringToFront();

				if(!current_city.equals("0"))
				{
					// At most one of the twelve comparisons matches, since each compares against a
					// different slot view. getClockValue returns 0 when the slot has no stored
					// hour, and hourInfo is then asked for hour 0.
					if (v != null) {
						if (v == lt_1) {
							hourInfo(current_city, getClockValue(1));
							lt_1.startAnimation(m);
						}
						if (v == lt_2) {
							hourInfo(current_city, getClockValue(2));
							lt_2.startAnimation(m);
						}
						if (v == lt_3) {
							hourInfo(current_city, getClockValue(3));
							lt_3.startAnimation(m);
						}
						if (v == lt_4) {
							hourInfo(current_city, getClockValue(4));
							lt_4.startAnimation(m);
						}
						if (v == lt_5) {
							hourInfo(current_city, getClockValue(5));
							lt_5.startAnimation(m);
						}
						if (v == lt_6) {
							hourInfo(current_city, getClockValue(6));
							lt_6.startAnimation(m);
						}
						if (v == lt_7) {
							hourInfo(current_city, getClockValue(7));
							lt_7.startAnimation(m);
						}
						if (v == lt_8) {
							hourInfo(current_city, getClockValue(8));
							lt_8.startAnimation(m);
						}
						if (v == lt_9) {
							hourInfo(current_city, getClockValue(9));
							lt_9.startAnimation(m);
						}
						if (v == lt_10) {
							hourInfo(current_city, getClockValue(10));
							lt_10.startAnimation(m);
						}
						if (v == lt_11) {
							hourInfo(current_city, getClockValue(11));
							lt_11.startAnimation(m);
						}
						if (v == lt_12) {
							hourInfo(current_city, getClockValue(12));
							lt_12.startAnimation(m);
						}
					}


				}

			}
		}
	};

	/**
	 * Loads the hourly data off the UI thread. onPreExecute shows the spinning loading layer,
	 * doInBackground runs showHourly, and onPostExecute hides the layer, re-enables input, draws
	 * the slots and, 5 seconds later, makes sure the update and notification services are running.
	 * Being an inner class it reaches the activity's fields directly; the weak reference is read
	 * only to check that the activity is still alive before showing a dialog.
	 */
	public class initasyn extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Points at the outer activity; used for toasts, intents and prefs.
		 */
		final Context context = MainActivity.this;
		private final WeakReference<MainActivity> MainActivityWeakRef;

		public initasyn(MainActivity context) {
			MainActivityWeakRef = new WeakReference<MainActivity>(context);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on a pool thread. showHourly is synchronized on the activity, so it waits while
			// setHourlyIcons or getClockValue hold the same lock.
			showHourly(current_city);

			// onPostExecute does not read this result.
			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				rotateLoading();
				loadinglayout.setVisibility(RelativeLayout.VISIBLE);
				loadinglayout.bringToFront();
				// PrefClass.updating is a static flag; when it is 1 the user gets a toast and the
				// updating label is shown.
				if (PrefClass.updating == 1) {
					Toast.makeText(context, "نرم افزار در حال به روز رسانی می باشد", Toast.LENGTH_LONG)
							.show();
					txt_updating.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(Boolean sucsess) {
			try {

				// A stored update state of 1 means the weather data on the device is stale. The
				// isFinishing check skips the dialog if the activity is closing, since showing a
				// dialog on a finished activity fails with a bad window token.
				if (pref.getUpdate(context) == 1 && MainActivityWeakRef.get() != null
						&& !MainActivityWeakRef.get().isFinishing()) {

					final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
					ad.setMessage(
							"خطا: کاربر گرامی، شما این پیام را به این علت مشاهده می‌کنید که اطلاعات آب و هوا در دستگاه شما به‌روز نشده است. یا ممکن است تاریخ و ساعت دستگاه‌تان اشتباه باشد! لطفا این موارد را کنترل نمایید.");
					ad.setIcon(android.R.drawable.ic_menu_info_details);
					ad.setButton(DialogInterface.BUTTON_POSITIVE, " قبول ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ad.dismiss();
						}
					});
					if (ad != null) {
						// Fonts and sizes are applied after show(), because the dialog's message
						// and button views are created when it is shown and findViewById returns
						// null before that.
						ad.show();
						Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
						TextView messageText = (TextView) ad.findViewById(android.R.id.message);
						TextView button1 = (TextView) ad.findViewById(android.R.id.button1);
						if (messageText != null && button1 != null) {
							messageText.setTypeface(font);
							button1.setTypeface(font);
							messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
							messageText.setTextColor(Color.parseColor("#565656"));
							button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

						}
					}
				}
				// Hides the loading layer and stops the rotation started by rotateLoading.
				loadinglayout.setVisibility(RelativeLayout.INVISIBLE);
				loading_img.clearAnimation();
				// Input is enabled here, after showHourly has filled the lists, so slot taps come
				// after the data is in place.
				click = true;
				// Draws the twelve slots from the lists showHourly just filled; onPostExecute runs
				// on the UI thread.
				setHourlyIcons();
				if (handler != null) {
					// After 5 seconds, starts apiService if it is not running, then either starts
					// NotifService or, if it already runs, asks it to refresh.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// isMyServiceRunning searches the running services for apiService by
							// class name.
							if (!isMyServiceRunning()) {
								try {
									Intent startServiceIntent = new Intent(context, apiService.class);
									startService(startServiceIntent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Notification status 1 means notifications are on; the inner check
							// repeats the test with the activity as context.
							if (pref != null && pref.getNotifStatus(context) == 1) {

								if (!isNotifServiceRunning() && pref.getNotifStatus(MainActivity.this) != 0) {
									try {
										if (pref != null) {
											// Stores a notification delay of 1000 ms before the
											// service is started.
											pref.setNotifDelay(MainActivity.this, 1000);
											Intent startNotifServiceIntent = new Intent(context, NotifService.class);
                                            // From Android 8.0 a service started while the app may
                                            // be in the background must go through
                                            // startForegroundService, and the service then has a
                                            // few seconds to call startForeground.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                MainActivity.this.startForegroundService(startNotifServiceIntent);
                                            } else {
                                                startService(startNotifServiceIntent);
                                            }
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									// The service already runs: store the same delay and send it
									// message 1, but only when both handlers exist, since
									// NotifService.mHandler may still be null.
									if (pref != null && pref.getNotifStatus(context) == 1) {
										if (pref != null) {
											try {
												pref.setNotifDelay(context, 1000);
												if (mHandler != null && NotifService.mHandler != null) {
													try {
														NotifService.mHandler.sendEmptyMessage(1);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									}
								}
							}
						}
					}, 5000);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Finds the stored hour that belongs to clock slot i, matching either the morning hour (i) or
	 * the afternoon hour (i + 12). It relies on hourlydata_time already holding hours of day, as
	 * written by showHourly. Returns 0 when nothing matches, and the last match when several
	 * do.
	 */
	public synchronized int getClockValue(int i) {
		int hour = 0;

		for (int index = 0; index < hourlydata_time.size(); index++) {
			if ((Integer.parseInt(hourlydata_time.get(index)) == i)
					|| ((Integer.parseInt(hourlydata_time.get(index)) == i + 12))) {
				// For slot 3 with stored hours "13" to "23" and "00", "15" matches i + 12 and 15
				// is returned; a later match in the list would replace it.
				hour = Integer.parseInt(hourlydata_time.get(index));
			}

		}
		return hour;

	}

	/**
	 * Runs start-up in two delayed stages on the UI thread. After 500 ms it builds the drawer,
	 * reads city, units and timezone, computes the hand angles and sweeps the hands into place;
	 * 1100 ms later it starts the ticks, fills date, current conditions and city name and fades
	 * the header and summary in. click is cleared first and is set again by initasyn once the
	 * hourly load ends.
	 */
	public void init() {

		click = false;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				try {

					// The order matters: initSettings sets current_timezone, initClock reads it to
					// compute the angles and create the Timer, and first_start animates to those
					// angles.
					initDrawer();
					initSettings();
					initClock();
					first_start();

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								// The 1100 ms wait lets first_start's 1000 ms sweep finish before
								// tik starts; the first tick lands about 2600 ms after init is
								// called (500 + 1100 + 1000).
								tik();
								showPersianDate();
								showCurrent(current_city);
								cityName(current_city);
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {

								// One fade animation object is shared by the four views; they are
								// made visible right after it starts, so the fade-in is what the
								// user sees.
								Animation fm = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fadeanim);
								l_summary.startAnimation(fm);
								l_header.startAnimation(fm);
								l_nextweek.startAnimation(fm);
								txt_ampm.startAnimation(fm);
								l_summary.setVisibility(RelativeLayout.VISIBLE);
								l_header.setVisibility(RelativeLayout.VISIBLE);
								l_nextweek.setVisibility(RelativeLayout.VISIBLE);
								txt_ampm.setVisibility(TextView.VISIBLE);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 1100);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 500);

	}

	/**
	 * Because of the annotation, EasyPermissions calls this method again when request code 1 is
	 * granted. If fine location is already granted nothing happens; otherwise the system prompt is
	 * shown with an explanation.
	 */
	@AfterPermissionGranted(1)
	public void requestLocationPermissionFirst() {

		String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};

		if (!EasyPermissions.hasPermissions(this, perms)) {

			EasyPermissions.requestPermissions(
					this,
					"برای نمایش صحیح شهرها، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.",
					1, perms);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding the result lets EasyPermissions find and call the method annotated with
		// request code 1.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Replaces the Timer and sets the three hand angles from the current time in current_timezone.
	 * A cancelled Timer accepts no new tasks, so tik must use the new one; cancelling the old one
	 * keeps a city switch from running two tick schedules at once, which would move the hands
	 * twice as fast.
	 */
	public void initClock() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = new Timer();

		final Date currentTime = new Date();

		// The calendar is made in GMT and then moved to the city's zone, so HOUR, MINUTE and
		// SECOND below are the city's local time; TimeZone.getTimeZone falls back to GMT for an id
		// it does not know.
		final Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		date.setTimeZone(TimeZone.getTimeZone(current_timezone));
		date.setTime(currentTime);
		// HOUR is 0 to 11 and MINUTE / 2 is integer division: at 7:45 this gives 210 + 22 = 232
		// degrees, half a degree short of the exact 232.5.
		hourstep = (date.get(Calendar.HOUR) * 30) + (date.get(Calendar.MINUTE) / 2);
		// 6 degrees per minute and per second: 20 minutes gives 120, 15 seconds gives 90.
		minstep = date.get(Calendar.MINUTE) * 6;
		secstep = date.get(Calendar.SECOND) * 6;

	}

	/**
	 * Asks the user to install or update Google Play services. The positive button opens the store
	 * app through a market: link and falls back to the web page when no app handles it; the
	 * negative button only closes the dialog.
	 */
	public void googleDialog() {
		final AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setMessage(
				"خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندرویدی، وارد حساب گوگل خود شوید.");
		ad.setIcon(android.R.drawable.ic_menu_info_details);
		ad.setButton(DialogInterface.BUTTON_POSITIVE, " نصب کن ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
				}
			}
		});
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		ad.show();

		// Styling must follow show(), when the dialog's views exist; it is skipped if any of the
		// three views is null.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		TextView messageView = (TextView) ad.findViewById(android.R.id.message);
		TextView button1 = (TextView) ad.findViewById(android.R.id.button1);
		TextView button2 = (TextView) ad.findViewById(android.R.id.button2);

		if (messageView != null && button1 != null && button2 != null) {
			messageView.setTypeface(typeFace);
			button1.setTypeface(typeFace);
			button2.setTypeface(typeFace);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			messageView.setTextColor(Color.parseColor("#565656"));
			button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		}

	}

	/**
	 * Looks for apiService by class name among running services; an exception counts as not
	 * running. Since Android 8.0 getRunningServices lists only the caller's own services, which is
	 * enough here because apiService is a class of this app's package.
	 */
	private boolean isMyServiceRunning() {
		try {
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (apiService.class.getName().equals(service.service.getClassName())) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same lookup for NotifService.
	 */
	private boolean isNotifServiceRunning() {
		try {
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (NotifService.class.getName().equals(service.service.getClassName())) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same lookup as isMyServiceRunning, used by updateAll.
	 */
	private boolean isApiServiceRunning() {
		try {
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (apiService.class.getName().equals(service.service.getClassName())) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Requests a weather update for all saved cities. Offline it only shows a toast; with no saved
	 * cities it does nothing. Otherwise it joins the ids with commas, starts the drawer's update
	 * spinner, calls ApiClass.updateWeather and, if apiService is running, sends it message 1.
	 */
	public void updateAll() {

		if (pref.isOnline(MainActivity.this)) {
			WeatherClass wcs = new WeatherClass();
			locations = wcs.getLocations(MainActivity.this);
			String locstring = "";
			if (locations != null) {
				int count = locations.size();

				if (!locations.isEmpty()) {
					// Ids [12, 40, 7] become "12,40,7": a comma follows each id except the last.
					for (int x = 0; x < count; x++) {
						locstring = locstring + locations.get(x);

						if (x != (count - 1)) {
							locstring = locstring + ",";
						}
					}

					startUpdateAnimation();
					new ApiClass().updateWeather(MainActivity.this, locstring);

					if (isApiServiceRunning() && pref != null) {
						try {
							// Message 1 is sent only when this screen's handler and the service's
							// handler both exist.
							if (mHandler != null && apiService.mHandler != null) {
								try {
									apiService.mHandler.sendEmptyMessage(1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
		} else {
			Toast.makeText(MainActivity.this, "اتصال اینترنتی یافت نشد", Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Starts initasyn at once for 0 or after 2000 ms for any other value. onCreate passes 1 so the
	 * load begins after init's 500 ms step has set current_timezone, which showHourly uses; the
	 * drawer and message 4 pass 0 because the settings are already current there.
	 */
	public void fetchHourly(int runimediatly) {
		int delay = 0;
		if (runimediatly == 0) {
			delay = 0;
		} else {
			delay = 2000;
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {

					if (Build.VERSION.SDK_INT >= 11) {
						// From API 11, execute() runs tasks one after another on a shared serial
						// executor; the thread pool lets this load start without waiting behind
						// other tasks.
						new initasyn(MainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new initasyn(MainActivity.this).execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, delay);

	}

	/**
	 * Fills the twelve slots with temperature and icon. The current hour in 12-hour form picks,
	 * through decode_array, which list index each slot shows: at 4 o'clock slot 4 shows index 0,
	 * slot 5 index 1, slot 3 index 11 and slot 12 index 8. The lists need 12 entries; fewer make
	 * get throw, which leaves the method after the finally block runs, and the caller's catch
	 * prints it.
	 */
	public synchronized void setHourlyIcons() {
		// Restarts tik's 900-tick countdown, so the auto-close counts from the last slot refresh
		// or resume.
		Havashenas.runningCounter = 0;
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		int currhour_num = 0;
		// "hh" gives 01 to 12 in the city's zone; parseInt drops the leading zero. This differs
		// from the 24-hour "HH" used by showHourly.
		SimpleDateFormat sdf = new SimpleDateFormat("hh");
		sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
		String currhour = sdf.format(date.getTime());
		currhour_num = Integer.parseInt(currhour);

		// The unit is re-read so a change made in settings shows on the next refresh.
		unit = pref.getUnit(MainActivity.this);

		try {
			if (unit == 1) {
				if (!hourlydata_temp.isEmpty()) {
					txt1.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(1, currhour_num)),
							MainActivity.this)));
					txt2.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(2, currhour_num)),
							MainActivity.this)));
					txt3.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(3, currhour_num)),
							MainActivity.this)));
					txt4.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(4, currhour_num)),
							MainActivity.this)));
					txt5.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(5, currhour_num)),
							MainActivity.this)));
					txt6.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(6, currhour_num)),
							MainActivity.this)));
					txt7.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(7, currhour_num)),
							MainActivity.this)));
					txt8.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(8, currhour_num)),
							MainActivity.this)));
					txt9.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(9, currhour_num)),
							MainActivity.this)));
					txt10.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(10, currhour_num)),
							MainActivity.this)));
					txt11.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(11, currhour_num)),
							MainActivity.this)));
					txt12.setText(String.valueOf(cnv.toCelsius(hourlydata_temp.get(decode_array(12, currhour_num)),
							MainActivity.this)));

				}

			} else {
				if (!hourlydata_temp.isEmpty()) {
					txt1.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(1, currhour_num)),
							MainActivity.this)));
					txt2.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(2, currhour_num)),
							MainActivity.this)));
					txt3.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(3, currhour_num)),
							MainActivity.this)));
					txt4.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(4, currhour_num)),
							MainActivity.this)));
					txt5.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(5, currhour_num)),
							MainActivity.this)));
					txt6.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(6, currhour_num)),
							MainActivity.this)));
					txt7.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(7, currhour_num)),
							MainActivity.this)));
					txt8.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(8, currhour_num)),
							MainActivity.this)));
					txt9.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(9, currhour_num)),
							MainActivity.this)));
					txt10.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(10, currhour_num)),
							MainActivity.this)));
					txt11.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(11, currhour_num)),
							MainActivity.this)));
					txt12.setText(String.valueOf(cnv.toFahrenheit(hourlydata_temp.get(decode_array(12, currhour_num)),
							MainActivity.this)));

				}
			}

			// Icons are drawn whenever the icon list has entries, independent of the temperature
			// test above.
			if (!hourlydata_icon.isEmpty()) {
				set_icon(1, hourlydata_icon.get(decode_array(1, currhour_num)));
				set_icon(2, hourlydata_icon.get(decode_array(2, currhour_num)));
				set_icon(3, hourlydata_icon.get(decode_array(3, currhour_num)));
				set_icon(4, hourlydata_icon.get(decode_array(4, currhour_num)));
				set_icon(5, hourlydata_icon.get(decode_array(5, currhour_num)));
				set_icon(6, hourlydata_icon.get(decode_array(6, currhour_num)));
				set_icon(7, hourlydata_icon.get(decode_array(7, currhour_num)));
				set_icon(8, hourlydata_icon.get(decode_array(8, currhour_num)));
				set_icon(9, hourlydata_icon.get(decode_array(9, currhour_num)));
				set_icon(10, hourlydata_icon.get(decode_array(10, currhour_num)));
				set_icon(11, hourlydata_icon.get(decode_array(11, currhour_num)));
				set_icon(12, hourlydata_icon.get(decode_array(12, currhour_num)));

			}

		} finally {

			Animation right2left = AnimationUtils.loadAnimation(MainActivity.this, R.anim.iconsanim);
			clk_ico_1.startAnimation(right2left);
			clk_ico_2.startAnimation(right2left);
			clk_ico_3.startAnimation(right2left);
			clk_ico_4.startAnimation(right2left);
			clk_ico_5.startAnimation(right2left);
			clk_ico_6.startAnimation(right2left);
			clk_ico_7.startAnimation(right2left);
			clk_ico_8.startAnimation(right2left);
			clk_ico_9.startAnimation(right2left);
			clk_ico_10.startAnimation(right2left);
			clk_ico_11.startAnimation(right2left);
			clk_ico_12.startAnimation(right2left);

		}
	}

	/**
	 * Loads the selected city, units and the city's timezone, and stores the timezone back into
	 * prefs. An exception leaves the fields with their previous values.
	 */
	public void initSettings() {
		try {
			current_city = pref.getCurrentCity(MainActivity.this);
			unit = pref.getUnit(MainActivity.this);
			speedunit = pref.getSpeedUnit(MainActivity.this);

			jsonClass js = new jsonClass();
			// The timezone comes from jsonClass by city id; what formats time afterwards uses it.
			current_timezone = js.getTimezone(MainActivity.this, current_city);
			pref.setCurrentTimezone(MainActivity.this, current_timezone);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the drawer: 13 fixed entries at positions 0 to 12, then one row per saved city from
	 * position 13, which is why onItemClick treats position > 12 as a city. The adapter is
	 * replaced only when getLocations returns a list.
	 */
	public void initDrawer() {
		try {
			WeatherClass wcs = new WeatherClass();
			locations = wcs.getLocations(MainActivity.this);
			drawer_items.clear();
			drawer_items.add("خانه");
			drawer_items.add("به‌روزرسانی");
			drawer_items.add("شهرها");
			drawer_items.add("آلودگی هوا");
			drawer_items.add("هواشناس جاده‌ها");
			drawer_items.add("تصاویر ماهواره‌ای");
			drawer_items.add("هواشناس آفلاین");
			drawer_items.add("ماشین زمان");
			drawer_items.add("فروشگاه");
			drawer_items.add("مرکز پیام");
			drawer_items.add("تنظیمات");
			drawer_items.add("امتیاز به هواشناس");
			drawer_items.add("درباره ما");

			if (locations != null) {
				for (int i = 0; i < locations.size(); i++) {
					drawer_items.add(locations.get(i));
				}

				NavigationAdapter aas = new NavigationAdapter(MainActivity.this, R.layout.drawer_item_list,
						drawer_items);
				DrawerList.setAdapter(aas);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the date and AM/PM for the city's zone and builds share_date and share_time. The
	 * Gregorian date is formatted as yyyy/MM/dd in that zone and passed to the PersianDate helpers
	 * for weekday, day, month name and year.
	 */
	public void showPersianDate() {
		try {

			Date currentTime = new Date();
			Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			date.setTimeZone(TimeZone.getTimeZone(current_timezone));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
			String georgienDateString = sdf.format(date.getTime());
			String AmPmString = "";
			// AM_PM is 0 for AM and 1 for PM, read in the city's zone.
			if (date.get(Calendar.AM_PM) == 0) {
				AmPmString = "AM";
			} else {
				AmPmString = "PM";
			}
			txt_ampm.setText(AmPmString);

			String txt_weekname = String.valueOf(PersianDate.getShamsiDayName(georgienDateString));
			String txt_monthday = String.valueOf(PersianDate.getShamsiday(georgienDateString));
			String txt_monthname = String.valueOf(PersianDate.getShamsiMonth(georgienDateString));
			String txt_year = String.valueOf(PersianDate.getShamsiyear(georgienDateString));

			txtweekname.setText(txt_weekname);
			txtmonthday.setText(txt_monthday);
			txtmonthname.setText(txt_monthname);
			txtyear.setText(txt_year);
			// share_date joins weekday, day, month name and year with single spaces.
			share_date = txt_weekname + " " + txt_monthday + " " + txt_monthname + " " + txt_year;
			SimpleDateFormat sdfz = new SimpleDateFormat("HH:mm");
			share_time = sdfz.format(date.getTime());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the city's display name from the database after correctName, while share_cityname
	 * keeps the uncorrected name. Nothing changes when no name is found.
	 */
	public void cityName(String city) {
		try {

			DatabaseClass dbs = new DatabaseClass();
			String name = dbs.getCityName(MainActivity.this, city);
			if (name != null) {
				ConversationClass cnv = new ConversationClass();
				String cityname = cnv.correctName(name);
				txt_city_name.setText(cityname);
				share_cityname = name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows current temperature, wind and humidity with their unit labels and builds the matching
	 * share_ strings; units come from prefs on each call. A null or empty result leaves the views
	 * as they were, and a malformed value throws and is printed, leaving the later fields unset.
	 */
	public void showCurrent(String city) {
		try {

			WeatherClass wcs = new WeatherClass();
			current_info = wcs.getCurrentWeather(MainActivity.this, city);
			if (current_info != null) {
				if (!current_info.isEmpty()) {
					// Unit 1 converts through toCelsius and labels C; other values use
					// toFahrenheit and F.
					if (pref.getUnit(MainActivity.this) == 1) {
						String currshow = String.valueOf(cnv.toCelsius(current_info.get(0), MainActivity.this));
						if (currshow == null) {
							currshow = "0";
						}
						txt_current_temp.setText(currshow);
						temp_unit_txt.setText("C");
						share_temp = currshow + " درجه سانتیگراد";
					} else {
						String currshow = String.valueOf(cnv.toFahrenheit(current_info.get(0), MainActivity.this));
						if (currshow == null) {
							currshow = "32";
						}
						txt_current_temp.setText(currshow);
						temp_unit_txt.setText("F");
						share_temp = currshow + " فارنهایت";
					}

					// Speed unit 1 shows km/h through toKM; other values show mph through toMile.
					if (pref.getSpeedUnit(MainActivity.this) == 1) {
						String currshow = String.valueOf(cnv.toKM(String.valueOf(current_info.get(1))));
						if (currshow == null) {
							currshow = "0";
						}
						txt_current_wind.setText(currshow);
						wind_unit_txt.setText("KM/H");
						share_wind = currshow + " کیلومتر در ساعت";
					} else {
						String currshow = String.valueOf(cnv.toMile(String.valueOf(current_info.get(1))));
						if (currshow == null) {
							currshow = "0";
						}
						txt_current_wind.setText(currshow);
						wind_unit_txt.setText("MPH");
						share_wind = currshow + " مایل در ساعت";
					}

					// Humidity arrives as a fraction: 0.475 × 100 = 47.5, which Math.round makes
					// 48, shown as 48%.
					String currshow = String
							.valueOf(Math.round((Double.parseDouble(String.valueOf(current_info.get(2)))) * 100));
					if (currshow == null) {
						currshow = "0";
					}
					txt_current_hummidity.setText(currshow + "%");
					share_humidity = currshow + " درصد";

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a background thread through initasyn. Takes 12 hours starting from the city's
	 * current hour ("HH", 00..23). hourlydata must hold at least 12 entries, otherwise the loop
	 * throws and the lists stay partly filled. hourlydata_time receives the hours of day ("HH") of
	 * the epoch seconds, in the city's zone. Synchronized, as setHourlyIcons and getClockValue
	 * are, so that two loads or a load and the UI's reads do not interleave on the lists.
	 */
	public synchronized void showHourly(String city) {
		try {
			hourlydata_temp.clear();
			hourlydata_icon.clear();
			hourlydata_time.clear();
			Date currentTime = new Date();
			Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			int currhour_num = 0;
			// 24-hour "HH" in the city's zone, so hourlydata_time holds 00 to 23 and getClockValue
			// can match slot i by either i or i + 12.
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
			String currhour = sdf.format(date.getTime());
			currhour_num = Integer.parseInt(currhour);
			WeatherClass wcs = new WeatherClass();
			// getFirstHour receives the current hour of day as the starting point of the list.
			hourlydata = wcs.getFirstHour(MainActivity.this, city, currhour_num);

			// One entry per clock slot.
			int len = 12;
			if (!hourlydata.isEmpty() && hourlydata != null) {

				for (int i = 0; i < len; i++) {

					hourlydata_temp.add(hourlydata.get(i).temp);
					hourlydata_icon.add(hourlydata.get(i).icon);
					// time holds epoch seconds; × 1000 gives milliseconds for Date, and sdf turns
					// that into the hour of day in the city's zone.
					hourlydata_time.add(sdf.format(new Date(Long.parseLong(hourlydata.get(i).time) * 1000)));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Spins the loading image about its centre: 20000 degrees over 300000 ms, about 55 turns in 5
	 * minutes. Of the three setInterpolator calls the last one, a DecelerateInterpolator, is the
	 * one the animation uses. onPostExecute clears it.
	 */
	public void rotateLoading() {
		try {

			RotateAnimation rotate = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			rotate.setInterpolator(new AccelerateDecelerateInterpolator());
			rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			rotate.setDuration(300000);
			rotate.setFillAfter(true);
			loading_img.startAnimation(rotate);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets one slot's icon from an icon name, then re-applies the fading of the slots that show
	 * the farthest hours. Dashed names are mapped to drawable names because resource names cannot
	 * contain '-'; other names are looked up as they are, and getIdentifier gives 0 when no
	 * drawable matches.
	 */
	public void set_icon(int slot, String imagename) {
		String refixed = imagename;
		if (imagename.equals("clear-day")) {
			refixed = "clear_day";
		}

		if (imagename.equals("clear-night")) {
			refixed = "clear_night";
		}

		if (imagename.equals("partly-cloudy-night")) {
			refixed = "partlycloudynight";
		}

		if (imagename.equals("partly-cloudy-day")) {
			refixed = "partlycloudy";
		}

		int id = getResources().getIdentifier(refixed, "drawable", getPackageName());

		// A slot outside 1 to 12 gets no image, but the fading below still runs.
		if (slot == 1) {
			clk_ico_1.setImageResource(id);
		}
		if (slot == 2) {
			clk_ico_2.setImageResource(id);
		}
		if (slot == 3) {
			clk_ico_3.setImageResource(id);
		}
		if (slot == 4) {
			clk_ico_4.setImageResource(id);
		}
		if (slot == 5) {
			clk_ico_5.setImageResource(id);
		}
		if (slot == 6) {
			clk_ico_6.setImageResource(id);
		}
		if (slot == 7) {
			clk_ico_7.setImageResource(id);
		}
		if (slot == 8) {
			clk_ico_8.setImageResource(id);
		}
		if (slot == 9) {
			clk_ico_9.setImageResource(id);
		}
		if (slot == 10) {
			clk_ico_10.setImageResource(id);
		}
		if (slot == 11) {
			clk_ico_11.setImageResource(id);
		}
		if (slot == 12) {
			clk_ico_12.setImageResource(id);
		}

		// The current hour in 12-hour form (1 to 12), computed the same way as in setHourlyIcons,
		// so the fading lines up with the decode_array mapping.
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		int currhour_num = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("hh");
		sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
		String currhour = sdf.format(date.getTime());
		currhour_num = Integer.parseInt(currhour);

		// Full opacity and the default text colour are restored first, so a slot faded at an
		// earlier hour does not stay faded. setHourlyIcons calls this method once per slot, so the
		// reset and fade repeat twelve times with the same result.
		clk_ico_1.setAlpha(255);
		clk_ico_2.setAlpha(255);
		clk_ico_3.setAlpha(255);
		clk_ico_4.setAlpha(255);
		clk_ico_5.setAlpha(255);
		clk_ico_6.setAlpha(255);
		clk_ico_7.setAlpha(255);
		clk_ico_8.setAlpha(255);
		clk_ico_9.setAlpha(255);
		clk_ico_10.setAlpha(255);
		clk_ico_11.setAlpha(255);
		clk_ico_12.setAlpha(255);
		txt1.setTextColor(Color.argb(255, 86, 115, 119));
		txt2.setTextColor(Color.argb(255, 86, 115, 119));
		txt3.setTextColor(Color.argb(255, 86, 115, 119));
		txt4.setTextColor(Color.argb(255, 86, 115, 119));
		txt5.setTextColor(Color.argb(255, 86, 115, 119));
		txt6.setTextColor(Color.argb(255, 86, 115, 119));
		txt7.setTextColor(Color.argb(255, 86, 115, 119));
		txt8.setTextColor(Color.argb(255, 86, 115, 119));
		txt9.setTextColor(Color.argb(255, 86, 115, 119));
		txt10.setTextColor(Color.argb(255, 86, 115, 119));
		txt11.setTextColor(Color.argb(255, 86, 115, 119));
		txt12.setTextColor(Color.argb(255, 86, 115, 119));
		// fade the three slots just before the current hour
		switch (currhour_num) {
			// With the decode_array mapping the three faded slots are the ones showing 9, 10 and
			// 11 hours ahead: at 1 o'clock slots 10, 11 and 12 get alpha 95, 45 and 25. Each value
			// from 1 to 12 has its case.
			case 1:
				clk_ico_10.setAlpha(95);
				txt10.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_11.setAlpha(45);
				txt11.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_12.setAlpha(25);
				txt12.setTextColor(Color.argb(25, 0, 0, 0));
				break;
			case 2:
				clk_ico_11.setAlpha(95);
				txt11.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_12.setAlpha(45);
				txt12.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_1.setAlpha(25);
				txt1.setTextColor(Color.argb(25, 0, 0, 0));
				break;
			case 3:
				clk_ico_12.setAlpha(95);
				txt12.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_1.setAlpha(45);
				txt1.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_2.setAlpha(25);
				txt2.setTextColor(Color.argb(25, 0, 0, 0));
				break;
			case 4:

				clk_ico_1.setAlpha(95);
				txt1.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_2.setAlpha(45);
				txt2.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_3.setAlpha(25);
				txt3.setTextColor(Color.argb(25, 0, 0, 0));
				break;
			case 5:

				clk_ico_2.setAlpha(95);
				txt2.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_3.setAlpha(45);
				txt3.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_4.setAlpha(25);
				txt4.setTextColor(Color.argb(25, 0, 0, 0));
				break;
			case 6:

				clk_ico_3.setAlpha(95);
				txt3.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_4.setAlpha(45);
				txt4.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_5.setAlpha(25);
				txt5.setTextColor(Color.argb(25, 0, 0, 0));
				break;
			case 7:

				clk_ico_4.setAlpha(95);
				txt4.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_5.setAlpha(45);
				txt5.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_6.setAlpha(25);
				txt6.setTextColor(Color.argb(25, 0, 0, 0));
				break;
			case 8:

				clk_ico_5.setAlpha(95);
				txt5.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_6.setAlpha(45);
				txt6.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_7.setAlpha(25);
				txt7.setTextColor(Color.argb(25, 0, 0, 0));
				break;
			case 9:

				clk_ico_6.setAlpha(95);
				txt6.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_7.setAlpha(45);
				txt7.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_8.setAlpha(25);
				txt8.setTextColor(Color.argb(25, 0, 0, 0));
				break;

			case 10:

				clk_ico_7.setAlpha(95);
				txt7.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_8.setAlpha(45);
				txt8.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_9.setAlpha(25);
				txt9.setTextColor(Color.argb(25, 0, 0, 0));
				break;
			case 11:

				clk_ico_8.setAlpha(95);
				txt8.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_9.setAlpha(45);
				txt9.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_10.setAlpha(25);
				txt10.setTextColor(Color.argb(25, 0, 0, 0));

				break;
			case 12:

				clk_ico_9.setAlpha(95);
				txt9.setTextColor(Color.argb(95, 0, 0, 0));
				clk_ico_10.setAlpha(45);
				txt10.setTextColor(Color.argb(45, 0, 0, 0));
				clk_ico_11.setAlpha(25);
				txt11.setTextColor(Color.argb(25, 0, 0, 0));
				break;

		}
	}

	/**
	 * Each tick moves the second hand 6 degrees, the minute hand 0.1 (6 degrees per 60 seconds)
	 * and the hour hand 1/120 degree (30 degrees per 3600 seconds). The angles keep growing past
	 * 360, which a rotation shows the same way.
	 */
	public void tik() {
		try {
			// Fixed-rate schedule on the Timer made by initClock: first tick after 1000 ms, then
			// one every 1000 ms. The task runs on the Timer thread, so all view work is handed to
			// the UI thread. timer must come from initClock, because a cancelled Timer accepts no new
			// tasks.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// advance the three clock hands by one second
							try {
								// The second hand sweeps linearly over the whole 1000 ms tick;
								// setFillAfter holds it at the end angle until the next tick.
								RotateAnimation sec_rotate = new RotateAnimation(secstep, secstep + 6,
										Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								sec_rotate.setInterpolator(new LinearInterpolator());
								sec_rotate.setDuration(1000);
								sec_rotate.setFillAfter(true);
								sec_hand.startAnimation(sec_rotate);

								RotateAnimation min_rotate = new RotateAnimation(minstep, (float) (minstep + 0.1),
										Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								min_rotate.setInterpolator(new LinearInterpolator());
								// The minute and hour hands use a 1 ms animation, so they jump by
								// their tiny step instead of sweeping.
								min_rotate.setDuration(1);
								min_rotate.setFillAfter(true);
								min_hand.startAnimation(min_rotate);

								RotateAnimation hr_rotate = new RotateAnimation(hourstep,
										(float) (hourstep + 0.008333333333333333), Animation.RELATIVE_TO_SELF,
										0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								hr_rotate.setInterpolator(new LinearInterpolator());
								hr_rotate.setDuration(1);
								hr_rotate.setFillAfter(true);
								hr_hand.startAnimation(hr_rotate);
								secstep = secstep + 6;
								minstep = (float) (minstep + 0.1);
								hourstep = (float) (hourstep + 0.008333333333333333);
								// Static tick counter, reset by setHourlyIcons and onResume; at
								// 900 ticks, about 15 minutes without a refresh or resume, the
								// timer stops and the activity finishes.
								Havashenas.runningCounter++;
								if (Havashenas.runningCounter == 900) {
									if (timer != null) {
										timer.cancel();
										timer.purge();
										Havashenas.runningCounter = 0;
										finish();
									}

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
				}
			}, 1000, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sweeps the three hands from 0 to their current angles in one second, so the clock appears to
	 * wind into place; tik then continues from those same angles. As in rotateLoading, the last
	 * setInterpolator call, DecelerateInterpolator, is the one used.
	 */
	public void first_start() {
		try {
			RotateAnimation sec_rotate = new RotateAnimation(0, secstep, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			sec_rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			sec_rotate.setInterpolator(new AccelerateDecelerateInterpolator());
			sec_rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			sec_rotate.setDuration(1000);
			sec_rotate.setFillAfter(true);
			sec_hand.startAnimation(sec_rotate);

			RotateAnimation min_rotate = new RotateAnimation(0, minstep, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			min_rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			min_rotate.setInterpolator(new AccelerateDecelerateInterpolator());
			min_rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			min_rotate.setDuration(1000);
			min_rotate.setFillAfter(true);
			min_hand.startAnimation(min_rotate);

			RotateAnimation hr_rotate = new RotateAnimation(0, hourstep, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			hr_rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			hr_rotate.setInterpolator(new AccelerateDecelerateInterpolator());
			hr_rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			hr_rotate.setDuration(1000);
			hr_rotate.setFillAfter(true);
			hr_hand.startAnimation(hr_rotate);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the unit labels from prefs: 1 means C and km/h, other values F and mph.
	 */
	public void setUnits() {
		if (pref.getUnit(MainActivity.this) == 1) {
			temp_unit_txt.setText("C");
		} else {
			temp_unit_txt.setText("F");
		}

		if (pref.getSpeedUnit(MainActivity.this) == 1) {
			wind_unit_txt.setText("KM/H");
		} else {

			wind_unit_txt.setText("MPH");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Sets up the screen in this order: alarm, status bar colour, help screen on a newer version,
	 * a 2000 ms delayed preload of exit ads, fonts, the message handler, view bindings, listeners,
	 * a delayed showAd, then init and fetchHourly, the Play services check and the label toasts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		try {
			// A failure to set the alarm is printed and does not stop start-up.
			AlarmReceiver.setAlarm(true, MainActivity.this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// setStatusBarColor exists from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.AppBlue));
		}
		try {
			// Whenever the stored help version is below the installed versionCode, say 40 against
			// 42, help mode is switched on and HelpActivity opens.
			if (pref.getHelpVersion(this) < getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
				pref.setHelpMode(this, 1);
				Intent it = new Intent(this, HelpActivity.class);
				startActivityForResult(it, 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 2000 ms after start, preloads the video and interstitial ads that onBackPressed and
		// showBackFull may show, each gated by its own remote flags, so they can be ready when the
		// user leaves.
		adhandler.postDelayed(new Runnable() {
			@Override
			public void run() {

                                if(pref.getSettingV2_int(MainActivity.this,"v2_videoendingadad1")==1)
                                {
										try {
											// The load callback sets adadVideoLoaded, which
											// onBackPressed checks; the video is shown from
											// onBackPressed, so its close and complete callbacks
											// finish the activity.
											Adad.prepareClosableVideoAd(MainActivity.this, new AdadVideoAdListener() {
												@Override
												public void onAdadVideoAdLoad() {
                                                        adadVideoLoaded=true;
												}

												@Override
												public void onAdadVideoAdClosed() {
                                                                                            finish();
												}

												@Override
												public void onAdadVideoAdError(int state, String description) {

												}

												@Override
												public void onAdadVideoAdShow() {

												}

												@Override
												public void onAdadVideoAdStart() {

												}

												@Override
												public void onAdadVideoAdComplete() {
												Havashenas.getInstance().trackEvent("Advertisement", "Adad Video Finished", "");
                                                finish();
												}

												@Override
												public void onAdadVideoAdClick() {

												}

												@Override
												public void onAdadVideoAdDestroy() {

                                                }
											});
										} catch (Exception e) {
											e.printStackTrace();
										}
                                }

                    if(pref.getSettingV2_int(MainActivity.this,"v2_magnet_activation")==1)
                    {
                        if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_magnet_1")==1)
                        {
                            // Loads into the interstitial object created with the activity;
                            // onBackPressed shows it once isAdReady reports true.
                            magnetInterstitialAd.load(pref.getSettingV2_string(getApplicationContext(),"magnet_ending_video_zoneid_1"));
                        }
                    }

			// Requested when Tapsell is active and the exit video flag is on, or when the back
			// video flag is on by itself.
			if ((pref.getSettingV2_int(MainActivity.this, "v2_tapsell_activation") == 1
					&& pref.getSettingV2_int(MainActivity.this, "v2_videoendingtapsell1") == 1)
					|| pref.getSettingV2_int(MainActivity.this, "v2_videobacktapsell1") == 1) {
					TapsellAdRequestOptions adRequestOptions = new TapsellAdRequestOptions(1);
					Tapsell.requestAd(MainActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_video_tapsell_1"), adRequestOptions, new TapsellAdRequestListener() {
						@Override
						public void onAdAvailable(TapsellAd tapsellAd) {
							tapsell_video_loaded = true;
							tapsell_loaded_ad = tapsellAd;
							// The reward listener is registered once an ad is available and
							// records the end of the video.
							Tapsell.setRewardListener(new TapsellRewardListener() {
								@Override
								public void onAdShowFinished(TapsellAd tapsellAd, boolean completed) {
									Havashenas.getInstance().trackEvent("Advertisement", "Tapsell Video Finished", "");
								}
							});
						}

						@Override
						public void onError(String s) {

						}

						@Override
						public void onNoAdAvailable() {

						}

						@Override
						public void onNoNetwork() {

						}

						@Override
						public void onExpiring(TapsellAd tapsellAd) {

						}
					});
			}
			// Both TapsellPlus requests set the same tapsell_video_loaded flag that the Tapsell
			// request uses.
			if ((pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_activation") == 1
					&& pref.getSettingV2_int(MainActivity.this, "v2_interstitial_tapsell_plus_1") == 1)
					|| pref.getSettingV2_int(MainActivity.this, "v2_interstitial_back_tapsell_plus_1") == 1) {
					TapsellPlus.requestRewardedVideo(MainActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_Interstitial_tapsell_plus_1"), new AdRequestCallback() {
						@Override
						public void response() {
							tapsell_video_loaded = true;
						}
						@Override
						public void error(@NonNull String s) {
						}
					});
			}

				if ((pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_activation") == 1
						&& pref.getSettingV2_int(MainActivity.this, "v2_video_tapsell_plus_1") == 1)
						|| pref.getSettingV2_int(MainActivity.this, "v2_video_back_tapsell_plus_1") == 1) {
						TapsellPlus.requestRewardedVideo(MainActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_video_tapsell_plus_1"), new AdRequestCallback() {
							@Override
							public void response() {
								tapsell_video_loaded = true;
							}
							@Override
							public void error(@NonNull String s) {

							}
						});
				}

                if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_rayka1")==1)
                {
                    try {
                        // cache the video so it is ready on exit
                        Raykaad.cacheVideo(MainActivity.this);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


			}
		},2000);

		// font is the regular face for most text; font2 is used for the city name.
		Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		Typeface font2 = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
		initHandler();

		DrawerList = (ListView) findViewById(R.id.left_drawer);
		DrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		l_summary = (LinearLayout) findViewById(R.id.l_summary);
		l_header = (LinearLayout) findViewById(R.id.l_header);
		l_nextweek = (RelativeLayout) findViewById(R.id.l_nextweek);
		l_ad = (RelativeLayout) findViewById(R.id.l_ad);
		ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
		selnemex = (RelativeLayout) findViewById(R.id.selnemex);
		adad = (RelativeLayout) findViewById(R.id.adad);
		dgad = (RelativeLayout) findViewById(R.id.dgad);
		rayka = (RelativeLayout) findViewById(R.id.rayka);
		txt_updating = (TextView) findViewById(R.id.txt_updating);
		loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
		hr_info_layout = (RelativeLayout) findViewById(R.id.hr_info_layout);
		loading_img = (ImageView) findViewById(R.id.loading_img);
		drawer_btn = (ImageView) findViewById(R.id.drawer_btn);
		share_btn = (ImageView) findViewById(R.id.share_btn);
		txt_week_btn = (TextView) findViewById(R.id.txt_week_btn);
		txt_city_name = (TextView) findViewById(R.id.txt_city_name);
		week_btn = (LinearLayout) findViewById(R.id.week_btn);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		sec_hand = (ImageView) findViewById(R.id.sec_hand);
		min_hand = (ImageView) findViewById(R.id.min_hand);
		hr_hand = (ImageView) findViewById(R.id.hr_hand);
		txt_hr_per = (TextView) findViewById(R.id.txt_hr_per);
		txt_hr_hum = (TextView) findViewById(R.id.txt_hr_hum);
		txt_hr_wind = (TextView) findViewById(R.id.txt_hr_wind);
		txt_hr_status = (TextView) findViewById(R.id.txt_hr_status);
		txtweekname = (TextView) findViewById(R.id.txtweekname);
		txtmonthday = (TextView) findViewById(R.id.txtmonthday);
		txtmonthname = (TextView) findViewById(R.id.txtmonthname);
		txtyear = (TextView) findViewById(R.id.txtyear);

		txt_current_temp = (TextView) findViewById(R.id.txt_current_temp);
		txt_current_wind = (TextView) findViewById(R.id.txt_current_wind);
		txt_current_hummidity = (TextView) findViewById(R.id.txt_current_hummidity);

		txt_ampm = (TextView) findViewById(R.id.txt_ampm);

        wind_unit_txt = (TextView) findViewById(R.id.txt_wind_unit);
		temp_unit_txt = (TextView) findViewById(R.id.txt_unit);

		hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
		l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);
		l_c_temp=(LinearLayout) findViewById(R.id.l_c_temp);
		l_c_wind=(LinearLayout) findViewById(R.id.l_c_wind);
		l_c_humidity=(LinearLayout) findViewById(R.id.l_c_humidity);
		magnetNativeBanner = (RelativeLayout) findViewById(R.id.magnetNativeBanner);

		l_1 = (RelativeLayout) findViewById(R.id.l_1);
		l_2 = (RelativeLayout) findViewById(R.id.l_2);
		l_3 = (RelativeLayout) findViewById(R.id.l_3);
		l_4 = (RelativeLayout) findViewById(R.id.l_4);
		l_5 = (RelativeLayout) findViewById(R.id.l_5);
		l_6 = (RelativeLayout) findViewById(R.id.l_6);
		l_7 = (RelativeLayout) findViewById(R.id.l_7);
		l_8 = (RelativeLayout) findViewById(R.id.l_8);
		l_9 = (RelativeLayout) findViewById(R.id.l_9);
		l_10 = (RelativeLayout) findViewById(R.id.l_10);
		l_11 = (RelativeLayout) findViewById(R.id.l_11);
		l_12 = (RelativeLayout) findViewById(R.id.l_12);
		lt_1 = (RelativeLayout) findViewById(R.id.lt_1);
		lt_2 = (RelativeLayout) findViewById(R.id.lt_2);
		lt_3 = (RelativeLayout) findViewById(R.id.lt_3);
		lt_4 = (RelativeLayout) findViewById(R.id.lt_4);
		lt_5 = (RelativeLayout) findViewById(R.id.lt_5);
		lt_6 = (RelativeLayout) findViewById(R.id.lt_6);
		lt_7 = (RelativeLayout) findViewById(R.id.lt_7);
		lt_8 = (RelativeLayout) findViewById(R.id.lt_8);
		lt_9 = (RelativeLayout) findViewById(R.id.lt_9);
		lt_10 = (RelativeLayout) findViewById(R.id.lt_10);
		lt_11 = (RelativeLayout) findViewById(R.id.lt_11);
		lt_12 = (RelativeLayout) findViewById(R.id.lt_12);

		txt1 = (TextView) findViewById(R.id.txt_1);
		txt2 = (TextView) findViewById(R.id.txt_2);
		txt3 = (TextView) findViewById(R.id.txt_3);
		txt4 = (TextView) findViewById(R.id.txt_4);
		txt5 = (TextView) findViewById(R.id.txt_5);
		txt6 = (TextView) findViewById(R.id.txt_6);
		txt7 = (TextView) findViewById(R.id.txt_7);
		txt8 = (TextView) findViewById(R.id.txt_8);
		txt9 = (TextView) findViewById(R.id.txt_9);
		txt10 = (TextView) findViewById(R.id.txt_10);
		txt11 = (TextView) findViewById(R.id.txt_11);
		txt12 = (TextView) findViewById(R.id.txt_12);

		clk_ico_1 = (ImageView) findViewById(R.id.clk_ico_1);
		clk_ico_2 = (ImageView) findViewById(R.id.clk_ico_2);
		clk_ico_3 = (ImageView) findViewById(R.id.clk_ico_3);
		clk_ico_4 = (ImageView) findViewById(R.id.clk_ico_4);
		clk_ico_5 = (ImageView) findViewById(R.id.clk_ico_5);
		clk_ico_6 = (ImageView) findViewById(R.id.clk_ico_6);
		clk_ico_7 = (ImageView) findViewById(R.id.clk_ico_7);
		clk_ico_8 = (ImageView) findViewById(R.id.clk_ico_8);
		clk_ico_9 = (ImageView) findViewById(R.id.clk_ico_9);
		clk_ico_10 = (ImageView) findViewById(R.id.clk_ico_10);
		clk_ico_11 = (ImageView) findViewById(R.id.clk_ico_11);
		clk_ico_12 = (ImageView) findViewById(R.id.clk_ico_12);

		// The twelve slot views share iconsclick, which tells them apart by reference.
		lt_1.setOnClickListener(iconsclick);
		lt_2.setOnClickListener(iconsclick);
		lt_3.setOnClickListener(iconsclick);
		lt_4.setOnClickListener(iconsclick);
		lt_5.setOnClickListener(iconsclick);
		lt_6.setOnClickListener(iconsclick);
		lt_7.setOnClickListener(iconsclick);
		lt_8.setOnClickListener(iconsclick);
		lt_9.setOnClickListener(iconsclick);
		lt_10.setOnClickListener(iconsclick);
		lt_11.setOnClickListener(iconsclick);
		lt_12.setOnClickListener(iconsclick);

		txt_ampm.setTypeface(font);
		txt_hr_status.setTypeface(font);
		txt_hr_per.setTypeface(font);
		txt_hr_hum.setTypeface(font);
		txt_hr_wind.setTypeface(font);

		txt1.setTypeface(font);
		txt2.setTypeface(font);
		txt3.setTypeface(font);
		txt4.setTypeface(font);
		txt5.setTypeface(font);
		txt6.setTypeface(font);
		txt7.setTypeface(font);
		txt8.setTypeface(font);
		txt9.setTypeface(font);
		txt10.setTypeface(font);
		txt11.setTypeface(font);
		txt12.setTypeface(font);

		txtweekname.setTypeface(font);
		txtmonthday.setTypeface(font);
		txtmonthname.setTypeface(font);
		txtyear.setTypeface(font);

		txt_week_btn.setTypeface(font);
		txt_current_temp.setTypeface(font);
		txt_current_wind.setTypeface(font);
		txt_current_hummidity.setTypeface(font);
		txt_city_name.setTypeface(font);
		txt_week_btn.setTypeface(font);
		// Replaces the font set two lines above, so the city name ends up with font2.
		txt_city_name.setTypeface(font2);
		DrawerLayout.setDrawerListener(DrawerToggle);

		txt_week_btn.setText("هفته آینده");

		// showAd runs after the delay in milliseconds stored in v2_addelay1; 0 runs it on the next
		// pass of the message loop.
		adhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showAd();

			}
		}, pref.getSettingV2_int(MainActivity.this, "v2_addelay1"));

		// The same alternate value picks the icon here and the target screen in share_btn's click
		// handler, so the two stay in step.
		alternate = pref.getSettingV2_int(getApplicationContext(), "v2_main_alternate_icon1");
		try {
			int imgId;
			switch (alternate) {

				case 0:
					imgId = getResources().getIdentifier("ic_air_main", "drawable", getPackageName());
					share_btn.setImageResource(imgId);
					break;
				case 1:
					imgId = getResources().getIdentifier("ic_route3", "drawable", getPackageName());
					share_btn.setImageResource(imgId);
					break;
				case 2:
					imgId = getResources().getIdentifier("ic_sat2", "drawable", getPackageName());
					share_btn.setImageResource(imgId);
					break;
				case 3:
					imgId = getResources().getIdentifier("ic_store2", "drawable", getPackageName());
					share_btn.setImageResource(imgId);
					break;
				default:
					imgId = getResources().getIdentifier("ic_air_main", "drawable", getPackageName());
					share_btn.setImageResource(imgId);
					break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The animation is kept in airAnim so stopAnimations can cancel it.
		if (pref.getSettingV2_int(getApplicationContext(), "v2_main_air_anim") == 1) {
            airAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
			share_btn.setAnimation(airAnim);

		}

        share_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens Air, Route, Map or Market for alternate 0 to 3 and Air for any other
                // value. Request code 0 makes onActivityResult run showBackFull when the screen
                // returns RESULT_OK.
                try {
                    Bundle b;
                    switch (alternate) {

                        case 0:
                            b = new Bundle();
                            b.putBoolean("isFromActivity", true);
                            Intent it = new Intent(MainActivity.this, AirActivity.class);
                            it.putExtras(b);
                            startActivityForResult(it, 0);
                            break;
                        case 1:
                            Intent it2 = new Intent(MainActivity.this, RouteActivity.class);
                            startActivityForResult(it2, 0);
                            break;
                        case 2:
                            Intent it3 = new Intent(MainActivity.this, MapActivity.class);
                            startActivityForResult(it3, 0);
                            break;
                        case 3:
                            Intent it4 = new Intent(MainActivity.this, MarketActivity.class);
                            startActivityForResult(it4, 0);
                            break;
                        default:
                            b = new Bundle();
                            b.putBoolean("isFromActivity", true);
                            Intent it5 = new Intent(MainActivity.this, AirActivity.class);
                            it5.putExtras(b);
                            startActivityForResult(it5, 0);
                            break;

                    }
                    Havashenas.getInstance().trackEvent("Main_Activity", "Alternate Button Clicked", "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        week_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ignored while loading or while the hour panel is open.
                if (click) {
                    Intent it = new Intent(MainActivity.this, WeekActivity.class);
                    startActivityForResult(it, 0);
                    MainActivity.this.overridePendingTransition(R.anim.week_up, R.anim.week_down);
                    Havashenas.getInstance().trackEvent("Main_Activity", "Week_btn_click", "Next week button clicked on the main screen");

                }
            }
        });

        close_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Closes the hour panel and re-enables the input hourInfo turned off; a tap on
                    // the panel itself does the same.
                    Animation m = AnimationUtils.loadAnimation(MainActivity.this, R.anim.infoanim_off);
                    hr_info_layout.startAnimation(m);
                    hr_info_layout.setVisibility(RelativeLayout.INVISIBLE);
                    click = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        hr_info_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Animation m = AnimationUtils.loadAnimation(MainActivity.this, R.anim.infoanim_off);
                    hr_info_layout.startAnimation(m);
                    hr_info_layout.setVisibility(RelativeLayout.INVISIBLE);
                    click = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        drawer_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (click) {
                    // The drawer slides in from the right edge.
                    DrawerLayout.openDrawer(Gravity.RIGHT);
                    Havashenas.getInstance().trackEvent("Main_Activity", "Drawer_btn_click", "Drawer button clicked on the main screen");
                }
            }
        });

        DrawerList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 12 are the fixed entries; later positions are saved cities whose
                // id is read from the row text view's tag.
                try {
                    if (click) {
                        TextView tv = (TextView) view.findViewById(R.id.drawer_item_text);
                        img = (ImageView) view.findViewById(R.id.drawer_item_icon);
                        // entries after the fixed menu items are the saved cities
                        if (position > 12) {
                            // Switching city: input is off until the reload finishes, the choice
                            // is saved, initSettings reads the new city and timezone, initClock
                            // replaces the Timer and first_start winds the hands to the new local
                            // time.
                            click = false;
                            String selected_cityid = tv.getTag().toString();
                            DrawerLayout.closeDrawer(Gravity.RIGHT);

                            pref.setCurrentCity(MainActivity.this, selected_cityid);
                            initSettings();
                            initClock();
                            first_start();
                            // After 1100 ms, refreshes date, current weather and name and starts
                            // the hourly load at once; initasyn then re-enables click.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    try {
                                        showPersianDate();
                                        showCurrent(current_city);
                                        cityName(current_city);
                                        fetchHourly(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1100);

                           // Schedules ticks on the new Timer right away; the old schedule ended
                           // when initClock cancelled the previous Timer.
                           tik();
                            // If the notification service runs, it gets a 100 ms delay and message
                            // 1.
                            if (isNotifServiceRunning() && pref != null) {
                                try {
                                    pref.setNotifDelay(MainActivity.this, 100);
                                    if (mHandler != null && NotifService.mHandler != null) {
                                        try {
                                            NotifService.mHandler.sendEmptyMessage(1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                        // Home only closes the drawer.
                        if (position == 0) {
							DrawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        if (position == 1) {
						// Update starts a refresh of all saved cities.
						updateAll();
						Havashenas.getInstance().trackEvent("Drawer", "Update_btn_click", "");
					}
						if (position == 2) {

						Intent it = new Intent(MainActivity.this, PlacesActivity.class);
						// Screens are started with request code 0, so a RESULT_OK return triggers
						// showBackFull.
						startActivityForResult(it, 0);
					}
						if (position == 3) {
						Bundle b;
						b = new Bundle();
						b.putBoolean("isFromActivity", true);
						Intent it = new Intent(MainActivity.this, AirActivity.class);
						it.putExtras(b);
						startActivityForResult(it, 0);
					}
						if (position == 4) {

						Intent it = new Intent(MainActivity.this, RouteActivity.class);
						startActivityForResult(it, 0);
					}
						if (position == 5) {
						Intent it = new Intent(MainActivity.this, MapActivity.class);
						startActivityForResult(it, 0);
					}
						if (position == 6) {
						Intent it = new Intent(MainActivity.this, OfflineActivity.class);
						startActivityForResult(it, 0);
					}
						if (position == 7) {

						Intent it = new Intent(MainActivity.this, TimeMachineActivity.class);
						startActivityForResult(it, 0);
					}
						if (position == 8) {

						Intent it = new Intent(MainActivity.this, MarketActivity.class);
						startActivityForResult(it, 0);
					}
						if (position == 9) {
						Intent it = new Intent(MainActivity.this, MessagesActivity.class);
						startActivityForResult(it, 0);
					}
						if (position == 10) {
						Intent it = new Intent(MainActivity.this, SettingsActivity.class);
						startActivityForResult(it, 0);
					}

						if (position == 11) {
						// Rating opens the store page through a bazaar: link with ACTION_EDIT;
						// offline, or when nothing handles the link, a toast is shown.
						boolean connectivity = pref.isOnline(MainActivity.this);
						if (connectivity) {
							try {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_EDIT);
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								intent.setData(Uri.parse("bazaar://details?id=com.app.weatherclock"));
								startActivity(intent);
								Havashenas.getInstance().trackEvent("Drawer", "Bazaar_star_btn_click", "");
							} catch (Exception e) {
								Toast.makeText(MainActivity.this, "ظاهرا مشکلی پیش آمده", Toast.LENGTH_LONG).show();

								e.printStackTrace();
							}
						} else {
							Toast.makeText(MainActivity.this, "اتصال اینترنت یافت نشد", Toast.LENGTH_LONG).show();
						}
					}
						if (position == 12) {
						Intent it = new Intent(MainActivity.this, AboutActivity.class);
						startActivityForResult(it, 0);
						Havashenas.getInstance().trackEvent("Drawer", "About_btn_click", "");
					}
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
			// Schedules init's 500 ms step and the 2000 ms delayed hourly load.
			init();
			fetchHourly(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The check runs while the stored flag is 0 and stores 1 whatever the result, so it
		// happens on the first start; the dialog appears only for errors the user can resolve.
		if (pref.getGooglePlayCheck(MainActivity.this) == 0) {
			GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
			int result = googleAPI.isGooglePlayServicesAvailable(getApplicationContext());
			if (result != ConnectionResult.SUCCESS) {
				if (googleAPI.isUserResolvableError(result)) {
					googleDialog();
				}
			}
			pref.setGooglePlayCheck(MainActivity.this, 1);
		}

        l_c_temp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The three labels explain themselves with a toast and record the tap.
                showToast("دمای هوای فعلی");
                Havashenas.getInstance().trackEvent("Main_Activity", "Current_Temp_Label", "Temperature label clicked on the main screen");
            }
        });

        l_c_wind.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showToast("سرعت باد فعلی");
                Havashenas.getInstance().trackEvent("Main_Activity", "Current_Wind_Label", "Wind label clicked on the main screen");
            }
        });

        l_c_humidity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showToast("رطوبت هوای فعلی");
                Havashenas.getInstance().trackEvent("Main_Activity", "Current_Humidity_Label", "Humidity label clicked on the main screen");
            }
        });

    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// DrawerToggle is checked for null before use here and in onConfigurationChanged.
		try {
			if (DrawerToggle != null)
				DrawerToggle.syncState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		try {
			if (DrawerToggle != null)
				DrawerToggle.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills and opens the hour panel for one hour of day. getHourlyWeather is called once to test
	 * for null and again to keep the result. Precipitation and humidity come as fractions, wind is
	 * converted by the speed unit, the icon name becomes a Persian label through getStatus, and a
	 * null entry shows zero or an unknown label. click is set false so other taps wait until the
	 * panel closes; a null result leaves the panel closed and click unchanged.
	 */
	public void hourInfo(String city, int hour) {
		WeatherClass wcs2;
		try {

			if (pref != null) {
				speedunit = pref.getSpeedUnit(MainActivity.this);
				wcs2 = new WeatherClass();
				if (wcs2.getHourlyWeather(MainActivity.this, city, hour) != null) {
					hourly_info = wcs2.getHourlyWeather(MainActivity.this, city, hour);

					if (hourly_info.get(0) == null) {
						daypreceip = "0 درصد";
					} else {
						// 0.3 × 100 = 30, rounded, then the percent word.
						daypreceip = String.valueOf(Math.round((Double.parseDouble(String.valueOf(hourly_info.get(0))))
								* 100)) + " درصد";
					}

					if (hourly_info.get(2) == null) {
						dayhumidity = "0 درصد";
					} else {
						dayhumidity = String.valueOf(Math
								.round((Double.parseDouble(String.valueOf(hourly_info.get(2)))) * 100))
								+ " درصد";
					}
					if (speedunit == 1) {
						if (hourly_info.get(1) == null) {
							daywind = "0 کیلومتر در ساعت";
						} else {
							daywind = String.valueOf(cnv.toKM(String.valueOf(hourly_info.get(1))))
									+ " کیلومتر در ساعت";
						}

					} else {
						if (hourly_info.get(1) == null) {
							daywind = "0 مایل در ساعت";
						} else {
							daywind = String.valueOf(cnv.toMile(String.valueOf(hourly_info.get(1)))) + " مایل در ساعت";
						}

					}
					if (hourly_info.get(3) == null) {
						daystatus = "نامشخص";
					} else {
						daystatus = getStatus(hourly_info.get(3));
					}

					hr_info_layout.setVisibility(RelativeLayout.VISIBLE);
					Animation m = AnimationUtils.loadAnimation(MainActivity.this, R.anim.infoanim);
					hr_info_layout.startAnimation(m);

					if (daypreceip != null && dayhumidity != null && daywind != null && daystatus != null) {
						txt_hr_status.setText("وضعیت هوا: " + daystatus);
						txt_hr_per.setText("احتمال بارش: " + daypreceip);
						txt_hr_hum.setText("میزان رطوبت هوا: " + dayhumidity);
						txt_hr_wind.setText("سرعت باد: " + daywind);
					}

					click = false;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps an icon name to a Persian weather label. Unknown names keep the partly cloudy default,
	 * and a null name throws. Static, with no screen state.
	 */
	public static String getStatus(String stat) {
		String daystatus = "نیمه ابری";
		if (stat.equals("clear-day")) {
			daystatus = "آفتابی";
		}
		if (stat.equals("clear-night")) {
			daystatus = "صاف";
		}

		if (stat.equals("rain")) {
			daystatus = "بارانی";
		}

		if (stat.equals("snow")) {
			daystatus = "برفی";
		}
		if (stat.equals("sleet")) {
			daystatus = "برف و باران";
		}

		if (stat.equals("wind")) {
			daystatus = "بادی";
		}
		if (stat.equals("fog")) {
			daystatus = "مه";
		}

		if (stat.equals("cloudy")) {
			daystatus = "ابری";
		}
		if (stat.equals("partly-cloudy-day")) {
			daystatus = "نیمه ابری";
		}

		if (stat.equals("partly-cloudy-night")) {
			daystatus = "نیمه ابری";
		}

		return daystatus;
	}

	public void cancelUpdateAnimation() {
		// The update entry is adapter row 1; getChildAt takes a position relative to the first
		// visible row, so 1 - vis finds it only while it is on screen, and otherwise the null view
		// throws and is printed.
		int vis = DrawerList.getFirstVisiblePosition();
		View v;

		try {
			v = DrawerList.getChildAt(1 - vis);
			ImageView update_icon = (ImageView) v.findViewById(R.id.drawer_item_icon);
			update_icon.clearAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Spins the drawer's update icon the same way rotateLoading spins the loading image;
	 * cancelUpdateAnimation stops it.
	 */
	public void startUpdateAnimation() {
		try {
			int vis = DrawerList.getFirstVisiblePosition();
			View v = DrawerList.getChildAt(1 - vis);
			ImageView update_icon = (ImageView) v.findViewById(R.id.drawer_item_icon);
			update_icon.setDrawingCacheEnabled(true);
			RotateAnimation rotate = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			rotate.setInterpolator(new AccelerateDecelerateInterpolator());
			rotate.setInterpolator(new android.view.animation.DecelerateInterpolator());
			rotate.setDuration(300000);
			rotate.setFillAfter(true);
			update_icon.startAnimation(rotate);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes the drawer and rebuilds its rows, so changes to the saved cities appear.
	 */
	public void closedrawer() {
		DrawerLayout.closeDrawer(Gravity.RIGHT);
		initDrawer();

	}

	/**
	 * Created on the UI thread with that thread's looper, so handleMessage runs there. Codes: 1
	 * closes and rebuilds the drawer, 2 and 3 start and stop the update spinner, 4 reloads hourly
	 * data at once, refreshes current weather, closes the drawer and may re-enable banners, 5
	 * redraws current weather and the slots from the lists already loaded. Other codes are
	 * ignored.
	 */
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {

						case 1:
							closedrawer();
							break;
						case 2:
							startUpdateAnimation();
							break;
						case 3:
							cancelUpdateAnimation();
							break;
						case 4:

							try {
								fetchHourly(0);
								showCurrent(current_city);
								DrawerLayout.closeDrawer(Gravity.RIGHT);
								if (pref.getSettingV2_int(MainActivity.this, "v2_adad_activation") == 1
										&& pref.getSettingV2_int(MainActivity.this, "v2_adad1") == 0
										&& pref.getSettingV2_int(MainActivity.this, "v2_newactivity2") == 1) {

									Adad.enableBannerAds();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 5:
							showCurrent(current_city);
							setHourlyIcons();
							break;

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Re-enables banners per the remote flags and stops the ad and button animations while the
	 * screen is hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		newActivity();
		stopAnimations();

	}

	@Override
	public void onDestroy() {
		// Stops the tick schedule so its runnables no longer post view updates for this activity,
		// and resets the shared counter.
		super.onDestroy();

		try {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				Havashenas.runningCounter = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Restarts the 900-tick countdown when the user returns.
		Havashenas.runningCounter = 0;

		newActivity();

		// With v2_main_activity_gps on, asks for fine location; the provider check below runs when
		// its own flag is on.
		if(pref.getSettingV2_int(MainActivity.this,"v2_main_activity_gps")==1) {

			requestLocationPermissionFirst();

		}

		if(pref.getSettingV2_int(MainActivity.this,"v2_main_activity_gps_android_service")==1)
		{
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			boolean gps_enabled = false;
			boolean network_enabled = false;

			// An error reading a provider counts as disabled.
			try {
				gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex) {
			}

			try {
				network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
			}

			// Neither GPS nor network location is on: a dialog that back and outside taps cannot
			// close sends the user to location settings. Its cancel button exists only when
			// v2_location_service_cancel_dialog is 1; without it the settings button is the only
			// way out.
			if (!gps_enabled && !network_enabled) {
				final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
				ad.setMessage("خطا: به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای استفاده از هواشناس باید آن را فعال نمایید.");
				ad.setCancelable(false);

				ad.setButton(DialogInterface.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
							Havashenas.getInstance().trackEvent("Location_Service", "GPS Enablig Clicked", "");

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				if (pref.getSettingV2_int(MainActivity.this, "v2_location_service_cancel_dialog") == 1) {
					ad.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
				}
				ad.show();

				Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
				TextView messageText = (TextView) ad.findViewById(android.R.id.message);
				TextView button1 = (TextView) ad.findViewById(android.R.id.button1);
				TextView button2 = (TextView) ad.findViewById(android.R.id.button2);
				if (messageText != null && button1 != null && button2 != null) {
					messageText.setTypeface(font);
					button1.setTypeface(font);
					button2.setTypeface(font);
				}
				Havashenas.getInstance().trackEvent("Location_Service", "GPS Not Enabled Alert", "");
			} else {

				// Location is on, so ask for the permission.
				requestLocationPermissionFirst();

			}
		}
	}

	/**
	 * On the first back press with v2_endingad on, builds one exit dialog and lets each provider
	 * branch, checked in order, show its ad, attach Yes and No buttons to the dialog, or call
	 * finish() when its ad is not ready. A later setButton for the same button replaces an earlier
	 * one, so the last branch to attach buttons decides what Yes does. finish() does not return
	 * from this method, so later branches still run. endingAd is then cleared, and the next press
	 * simply finishes.
	 */
	@Override
	public void onBackPressed() {

            if(pref.getSettingV2_int(MainActivity.this,"v2_endingad")==1 && endingAd)
            {
				final AlertDialog ad = new AlertDialog.Builder(MainActivity.this).create();
				ad.setMessage("آیا مایلید از هواشناس حمایت کنید؟");
				ad.setTitle("حمایت از هواشناس");
				ad.setIcon(android.R.drawable.ic_menu_info_details);

				if (pref.getSettingV2_int(MainActivity.this, "v2_videoending_magnet_1") == 1 && pref.getSettingV2_int(MainActivity.this, "v2_magnet_activation") == 1) {
					try
					{
						if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_dialog")==1)
						{
							// With the dialog flag, Yes shows magnetInterstitialAd and No
							// finishes; without a ready ad the activity finishes.
							if(magnetInterstitialAd.isAdReady())
							{
							showVideoDialog=true;
							ad.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									magnetInterstitialAd.show();
									Havashenas.getInstance().trackEvent("Advertisement", "Magnet Video/Interstitial Started", "");
								}
							});
							ad.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.finish();
								}
							});
							}
							else
							{
							finish();
							}
						}
						else
						{
							// Without the dialog flag a ready ad is shown straight away.
							if(magnetInterstitialAd.isAdReady())
							{
							magnetInterstitialAd.show();
							Havashenas.getInstance().trackEvent("Advertisement", "Magnet Video/Interstitial Started", "");
							}
							else
							{
							finish();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_rayka1")==1)
				{
					try {
						// Same pattern for the Raykaad video that onCreate cached.
						if(Raykaad.isReadyVideo(MainActivity.this))
						{
							if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_dialog")==1)
                            {
                                showVideoDialog=true;
                                ad.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

									Raykaad.showVideo(MainActivity.this);
									Havashenas.getInstance().trackEvent("Advertisement", "Rayka Video Started", "");
									}
                                });
                                ad.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }
                                });
                            }
							else
                            {
								Raykaad.showVideo(MainActivity.this);
                                Havashenas.getInstance().trackEvent("Advertisement", "Rayka Video Started", "");
                            }
						}
						else
                        {
                            finish();
                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}


				// These full-screen ads show without the dialog and without finishing.
				if (pref.getSettingV2_int(MainActivity.this, "v2_fullendingdg1") == 1) {
					try {
						Dgad.showFullAd(MainActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(pref.getSettingV2_int(MainActivity.this,"v2_fullending_rayka_1")==1)
				{
					try {
                        Raykaad.cachePopup(MainActivity.this);
						Raykaad.showPopup(MainActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (pref.getSettingV2_int(MainActivity.this, "v2_fullendingclick1") == 1) {
					try {
						SelneMexFullAd selnemexFull = new SelneMexFullAd(MainActivity.this,"YOUR_SELNEMEX_APP_ID");
						selnemexFull.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (pref.getSettingV2_int(MainActivity.this, "v2_fullendingadad1") == 1
						&& pref.getSettingV2_int(MainActivity.this, "v2_adad_activation") == 1) {
					try {
						// mAdListenerAdad shows the interstitial once it loads, if none was shown
						// yet.
						Adad.prepareInterstitialAd(mAdListenerAdad);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (pref.getSettingV2_int(MainActivity.this, "v2_videoendingadad1") == 1
						&& pref.getSettingV2_int(MainActivity.this, "v2_adad_activation") == 1) {
					try {

					    // adadVideoLoaded comes from the preload in onCreate; the video's close
					    // and complete callbacks finish the activity.
					    if(adadVideoLoaded)
                        {
                            if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_dialog")==1)
                            {
                                showVideoDialog=true;
                                ad.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Adad.showClosableVideoAd(MainActivity.this);
                                    }
                                });
                                ad.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }
                                });
                            }
                            else
                            {
                                Adad.showClosableVideoAd(MainActivity.this);

                            }
                        }
                        else
                        {
                            finish();
                        }

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				
				if (pref.getSettingV2_int(MainActivity.this, "v2_videoendingtapsell1") == 1&& pref.getSettingV2_int(MainActivity.this, "v2_tapsell_activation") == 1) {

				    // Needs both the ad object and the loaded flag, since the flag alone can come
				    // from a TapsellPlus request.
				    if(tapsell_loaded_ad!=null && tapsell_video_loaded) {
						
						if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_dialog")==1)
						{
							showVideoDialog=true;
							ad.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Show options: back disabled, immersive, rotation mode 1 and
									// the SDK's own dialog.
									TapsellShowOptions options = new TapsellShowOptions();
									options.setBackDisabled(true);
									options.setImmersiveMode(true);
									options.setRotationMode(1);
									options.setShowDialog(true);
									tapsell_loaded_ad.show(MainActivity.this, options, new TapsellAdShowListener() {
										@Override
										public void onOpened(TapsellAd tapsellAd) {
											Havashenas.getInstance().trackEvent("Advertisement", "Tapsell Video Started", "");
										}

										@Override
										public void onClosed(TapsellAd tapsellAd) {
											Havashenas.getInstance().trackEvent("Advertisement", "Tapsell Video Closed", "");
										}
									});
								}
							});
							ad.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
								}
							});
						}
						else
						{
							TapsellShowOptions options = new TapsellShowOptions();
							options.setBackDisabled(true);
							options.setImmersiveMode(true);
							options.setRotationMode(1);
							options.setShowDialog(true);
							tapsell_loaded_ad.show(MainActivity.this, options, new TapsellAdShowListener() {
								@Override
								public void onOpened(TapsellAd tapsellAd) {
									Havashenas.getInstance().trackEvent("Advertisement", "Tapsell Video Started", "");

								}

								@Override
								public void onClosed(TapsellAd tapsellAd) {
									Havashenas.getInstance().trackEvent("Advertisement", "Tapsell Video Closed", "");
								}
							});
						}
					}
					else {
						finish();
					}
				}

				if(pref.getSettingV2_int(MainActivity.this,"v2_interstitial_tapsell_plus_1")==1&& pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_activation") == 1)
                {
                    // Shows the TapsellPlus interstitial zone; its onClosed finishes the activity.
                    if(tapsell_video_loaded)
                    {
                        if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_dialog")==1)
                        {
                            showVideoDialog=true;
                            ad.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TapsellPlus.showAd(MainActivity.this, pref.getSettingV2_string(MainActivity.this.getApplicationContext(), "ending_Interstitial_tapsell_plus_1"), new AdShowListener() {
                                        @Override
                                        public void onOpened() {
                                            Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Interstitial Opened", "");
                                        }
                                        @Override
                                        public void onClosed() {
                                            Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Interstitial Closed", "");
                                            MainActivity.this.finish();
                                        }
                                        @Override
                                        public void onRewarded() {

                                        }
                                        @Override
                                        public void onError(String s) {
                                        }
                                    });
								}
                            });
                            ad.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            });
                        }
                        else
                        {
                            TapsellPlus.showAd(MainActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_Interstitial_tapsell_plus_1"), new AdShowListener() {
                                @Override
                                public void onOpened() {
									Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Interstitial Opened", "");
                                }
                                @Override
                                public void onClosed() {
                                    Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Interstitial Closed", "");
									MainActivity.this.finish();
                                }
                                @Override
                                public void onRewarded() {
                                }
                                @Override
                                public void onError(String s) {

                                }
                            });
                        }
                    }
                    else
                    {
                        finish();
                    }
                }


				// Same flow for the TapsellPlus video zone.
				if(pref.getSettingV2_int(MainActivity.this,"v2_video_tapsell_plus_1")==1&& pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_activation") == 1)
                {
                    if(tapsell_video_loaded)
                    {
                        if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_dialog")==1)
                        {
                            showVideoDialog=true;
                            ad.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TapsellPlus.showAd(MainActivity.this, pref.getSettingV2_string(MainActivity.this.getApplicationContext(), "ending_video_tapsell_plus_1"), new AdShowListener() {
										@Override
										public void onOpened() {
											Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Video Opened", "");
										}
										@Override
										public void onClosed() {
                                            Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Video Closed", "");
                                            MainActivity.this.finish();
                                        }
										@Override
										public void onRewarded() {

										}
										@Override
										public void onError(String s) {
										}
									});
								}
                            });
                            ad.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.this.finish();
                                }
                            });
                        }
                        else
                        {
                            TapsellPlus.showAd(MainActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_video_tapsell_plus_1"), new AdShowListener() {
                                @Override
                                public void onOpened() {
                                    Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Video Opened", "");
								}
                                @Override
                                public void onClosed() {
                                    Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Video Closed", "");
                                    MainActivity.this.finish();
                                }
                                @Override
                                public void onRewarded() {

                                }
                                @Override
                                public void onError(String s) {
                                }
                            });
                        }
                    }
                    else
                    {
                        finish();
                    }
                }

                // The dialog appears only when the dialog flag is on and a branch attached
                // buttons. If no provider branch applied at all, this press shows nothing and the
                // next press finishes.
                if(pref.getSettingV2_int(MainActivity.this,"v2_videoending_dialog")==1 && showVideoDialog)
				{
					ad.show();
					Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
					TextView messageText = (TextView) ad.findViewById(android.R.id.message);
					TextView button1 = (TextView) ad.findViewById(android.R.id.button1);
					TextView button2 = (TextView) ad.findViewById(android.R.id.button2);
					if (messageText != null && button1 != null && button2 != null) {
						messageText.setTypeface(font);
						button1.setTypeface(font);
						button2.setTypeface(font);
						messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						messageText.setTextColor(Color.parseColor("#565656"));
						button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
						button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					}
				}

				endingAd=false;

            }
            else
            {
            	// With the exit flow off, or after it has run once, back simply closes the screen.
            	finish();
            }
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one used by startActivityForResult here; RESULT_OK from the child
		// screen triggers the back ads.
		if (requestCode == 0) {
			if ((resultCode == RESULT_OK)) {

				try {
					showBackFull();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Re-enables banners when activation, v2_adad1 and v2_newactivity are all 1; called on pause,
	 * on resume and from the banner's close controls.
	 */
	public void newActivity() {
		if (pref.getSettingV2_int(MainActivity.this, "v2_adad_activation") == 1
				&& pref.getSettingV2_int(MainActivity.this, "v2_adad1") == 1
				&& pref.getSettingV2_int(MainActivity.this, "v2_newactivity") == 1) {
			try {

				Adad.enableBannerAds();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * After the delay in v2_fulladdelay, shows the full-screen ads whose back flags are on; the
	 * Tapsell one needs the preloaded ad object and the TapsellPlus one the loaded flag. Several
	 * can be on at once.
	 */
	public void showBackFull() {
		adhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pref.getSettingV2_int(MainActivity.this, "v2_fullbackdg1") == 1) {
					try {
						Dgad.showFullAd(MainActivity.this);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if(pref.getSettingV2_int(MainActivity.this,"v2_fullback_rayka_1")==1)
				{
					try {

                        Raykaad.cachePopup(MainActivity.this);
						Raykaad.showPopup(MainActivity.this);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (pref.getSettingV2_int(MainActivity.this, "v2_fullbackclick1") == 1) {
					try {
						SelneMexFullAd selnemexFull = new SelneMexFullAd(MainActivity.this,"YOUR_SELNEMEX_APP_ID");
						selnemexFull.show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (pref.getSettingV2_int(MainActivity.this, "v2_adad_activation") == 1
						&& pref.getSettingV2_int(MainActivity.this, "v2_fullbackadad1") == 1) {
					try {
						Adad.prepareInterstitialAd(mAdListenerAdad);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (pref.getSettingV2_int(MainActivity.this, "v2_tapsell_activation") == 1 && pref.getSettingV2_int(MainActivity.this, "v2_videobacktapsell1") == 1)
				{
				    if(tapsell_loaded_ad!=null && tapsell_video_loaded) {
						TapsellShowOptions options = new TapsellShowOptions();
						options.setBackDisabled(true);
						options.setImmersiveMode(true);
						options.setRotationMode(1);
						options.setShowDialog(true);
						tapsell_loaded_ad.show(MainActivity.this, options, new TapsellAdShowListener() {
							@Override
							public void onOpened(TapsellAd tapsellAd) {
							}

							@Override
							public void onClosed(TapsellAd tapsellAd) {

							}
						});
					}
				}

				if (pref.getSettingV2_int(MainActivity.this, "v2_interstitial_back_tapsell_plus_1") == 1 && (pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_activation") == 1))
				{
				    if(tapsell_video_loaded) {
						TapsellPlus.showAd(MainActivity.this, pref.getSettingV2_string(getApplicationContext(), "ending_Interstitial_tapsell_plus_1"), new AdShowListener() {
							@Override
							public void onOpened() {
								Havashenas.getInstance().trackEvent("Advertisement", "Tapsell+ Interstitial Opened", "");
							}
							@Override
							public void onClosed() {
							}
							@Override
							public void onRewarded() {
							}
							@Override
							public void onError(String s) {
							}
						});
					}
				}


			}
		}, pref.getSettingV2_int(this, "v2_fulladdelay"));

	}

	/**
	 * Shows the main-screen placements whose flags are on; the checks are independent, so several
	 * ads can appear together. Banner failures fall back through showAlternateAd.
	 */
	public void showAd() {

		// The web ad needs a connection as well as its flag.
		if (pref.getSettingV2_int(MainActivity.this, "v2_hava_ad_1") == 1 && pref.isOnline(MainActivity.this)) {
			havashenasAd();
		}

		if (pref.getSettingV2_int(MainActivity.this, "v2_tapsell_native_1") == 1&& pref.getSettingV2_int(MainActivity.this, "v2_tapsell_activation") == 1) {
			showTapsellBanner();
		}

		if (pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_native_1") == 1&& pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_activation") == 1) {
			showTapselPlusNativelBanner();
		}

		if (pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_mobile_1") == 1&& pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_activation") == 1) {
			showTapselPlusMobileBanner();
		}


		if (pref.getSettingV2_int(MainActivity.this, "v2_click1") == 1) {
			showSelneMexBanner();
		}

		if (pref.getSettingV2_int(MainActivity.this, "v2_fullclick1") == 1) {
			try {
				SelneMexFullAd selnemexFull = new SelneMexFullAd(MainActivity.this,"YOUR_SELNEMEX_APP_ID");
				selnemexFull.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (pref.getSettingV2_int(MainActivity.this, "v2_adad_activation") == 1
				&& pref.getSettingV2_int(MainActivity.this, "v2_adad1") == 1) {
			showAdadBanner();
		}

		if (pref.getSettingV2_int(MainActivity.this, "v2_adad_activation") == 1
				&& pref.getSettingV2_int(MainActivity.this, "v2_fulladad1") == 1) {
			try {
				Adad.prepareInterstitialAd(mAdListenerAdad);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (pref.getSettingV2_int(MainActivity.this, "v2_dg1") == 1) {
			showDgBanner();
		}

		if(pref.getSettingV2_int(MainActivity.this,"v2_rayka_1")==1)
		{
			showRaykaBanner();
		}

		if (pref.getSettingV2_int(MainActivity.this, "v2_fulldg1") == 1) {
			try {
				Dgad.showFullAd(MainActivity.this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(pref.getSettingV2_int(MainActivity.this,"v2_full_rayka_1")==1)
		{
			try {
                Raykaad.cachePopup(MainActivity.this);
				Raykaad.showPopup(MainActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (pref.getSettingV2_int(MainActivity.this, "v2_magnet_native_1") == 1) {
			try {
				showMagnetBanner();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fallback used by the failure callbacks: alternatead1 picks one provider, 0 to 8; other
	 * values show nothing.
	 */
	public void showAlternateAd() {
		int ad = pref.getSettingV2_int(MainActivity.this, "alternatead1");
		if (ad == 0) {
          havashenasAd();
		} else if (ad == 1) {
			showAdadBanner();
		} else if (ad == 2) {
			showDgBanner();
		} else if (ad == 3) {
			showSelneMexBanner();
		} else if(ad==4) {
			showRaykaBanner();
		}
		else if(ad==5) {
			showTapsellBanner();
		}
		else if(ad==6) {
			showMagnetBanner();
		}
		else if(ad==7) {
			showTapselPlusNativelBanner();
		}
		else if(ad==8) {
			showTapselPlusMobileBanner();
		}
	}

	/**
	 * Loads the web ad from hava_ad_url on the UI thread. Links in the page do not navigate the
	 * WebView: a {{class name}} link opens that app screen through appActivityClass, and other
	 * links open outside with ACTION_VIEW. The container becomes visible when a page finishes and
	 * is hidden on an error.
	 */
	public void havashenasAd() {

		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hava_ad_webview.getSettings().setJavaScriptEnabled(true);
					hava_ad_webview.setVerticalScrollBarEnabled(false);
					hava_ad_webview.setHorizontalScrollBarEnabled(false);
					hava_ad_webview.loadUrl(pref.getSettingV2_string(getApplicationContext(), "hava_ad_url"));
					hava_ad_webview.setWebViewClient(new WebViewClient() {

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							String segment = null;
							try {
								// Decoding turns %7B%7B and %7D%7D back into braces before the
								// test.
								segment = URLDecoder.decode(url, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// a link of the form {{class name}} opens an activity of the app
							if (namesAppClass(segment)) {

								// Takes the text between the first {{ and the last }}:
								// "x{{com.app.weatherclock.WeekActivity}}" yields
								// com.app.weatherclock.WeekActivity.
								int startindex = segment.indexOf("{{") + 2;
								int endindex = segment.lastIndexOf("}}");

								String acivityname = segment.substring(startindex, endindex);

								try {
									Intent it = new Intent(getApplicationContext(), appActivityClass(acivityname));

									startActivity(it);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}

							} else {
								// Other links go to whichever app handles them; with none, the
								// error is printed.
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}
							}
							// Returning true tells the WebView not to load the link itself.
							return true;

						}

						@Override
						public void onPageFinished(WebView view, String url) {

							// Page loading finished
							l_hava_ad.setVisibility(RelativeLayout.VISIBLE);

						}

						@Override
						public void onReceivedError(WebView view, @NonNull WebResourceRequest request, WebResourceError error) {
							super.onReceivedError(view, request, error);
							// This overload reports failed subresources too, so one failed request
							// hides the whole container.
							l_hava_ad.setVisibility(RelativeLayout.GONE);
						}

					});

				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Turns a name taken from a web page link into an activity class. Only fully qualified names
	 * under this app's package that extend Activity are accepted. Anything else, null included,
	 * throws ClassNotFoundException, which the callers catch. Passing false to Class.forName
	 * loads the class without running its static initializers. The ad pages of the other
	 * screens use it too.
	 */
	static Class<?> appActivityClass(String name) throws ClassNotFoundException {
		String appPackage = MainActivity.class.getPackage().getName();
		// The trailing dot keeps out look-alike packages: com.app.weatherclockx.Foo fails and
		// com.app.weatherclock.WeekActivity passes this test.
		if (name == null || !name.startsWith(appPackage + ".")) {
			throw new ClassNotFoundException(name);
		}
		Class<?> cls = Class.forName(name, false, MainActivity.class.getClassLoader());
		// A class inside the package that is not an Activity is refused here.
		if (!Activity.class.isAssignableFrom(cls)) {
			throw new ClassNotFoundException(name);
		}
		return cls;
	}

	/**
	 * Whether an ad page link names an app screen: a "{{" with a later "}}" around the class
	 * name. Any other link, a "{{" without its closing braces included, opens outside.
	 */
	static boolean namesAppClass(String link) {
		// For "a}}b{{c", lastIndexOf("}}") is 1 and indexOf("{{") is 3, so the result is false.
		return link.contains("{{") && link.lastIndexOf("}}") > link.indexOf("{{");
	}

	/**
	 * Builds a native text banner in tapsell_native_text, requests an ad for main_zone_id and, on
	 * response, binds the first returned id and restyles the template from remote colours, fonts
	 * and flags. A failure goes to showAlternateAd.
	 */
	public void showTapsellBanner() {
	if(pref.getSettingV2_int(MainActivity.this, "v2_tapsell_activation") == 1) {
		final LinearLayout adParent = findViewById(R.id.tapsell_native_text);
		adParent.setVisibility(View.VISIBLE);

		final TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
				.setParentView(adParent)
				.setContentViewTemplate(R.layout.tapsell_native_text_template)
				.setAppInstallationViewTemplate(R.layout.tapsell_native_text_template)
				.inflateTemplate(this);
		final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "main_zone_id");
		TapsellNativeBannerManager.getAd(this, tapsell_zone_id, new ir.tapsell.sdk.AdRequestCallback() {
			@Override
			public void onResponse(String[] ids) {
				// View work is posted to the UI thread whatever thread delivers the response.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TapsellNativeBannerManager.bindAd(MainActivity.this, nativeBannerViewManager, tapsell_zone_id, ids[0]);
						Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
						Typeface font2 = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
						tapsell_title_r=adParent.findViewById(R.id.tapsell_nativead_title);
						tapsell_title=adParent.findViewById(R.id.tapsell_nativead_cta);
						tapsell_desc=adParent.findViewById(R.id.tapsell_nativead_description);
						LinearLayout tapsell_back=adParent.findViewById(R.id.tapsell_back);
						RelativeLayout tapsell_next_back=adParent.findViewById(R.id.tapsell_next_back);
						ad_next=adParent.findViewById(R.id.ad_next);

						// Colours are strings such as "#565656" from settings; Color.parseColor
						// throws on a string it cannot read.
						tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_1")));
						tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_1")));
						tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_1")));
						tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_1")));

						// The ad's title is copied into the call-to-action view, which gets the
						// bold font.
						if (tapsell_title_r.getText() != null) {
							tapsell_title.setText(tapsell_title_r.getText().toString());
							tapsell_title.setTypeface(font2);
						}
						tapsell_desc.setTypeface(font);
						if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1) {
							RelativeLayout l_icon=adParent.findViewById(R.id.l_tapsell_icon);
                            if(l_icon!=null)
							{
								l_icon.setVisibility(View.VISIBLE);
							}

							RateStarView mRateStarView = adParent.findViewById(R.id.tapsell_nativead_rating);
							if(mRateStarView!=null)
                            {
								mRateStarView.setStrokeEnabled(false);
								mRateStarView.setFullColor(Color.parseColor("#ffc600"));
								mRateStarView.setEmptyColor(Color.parseColor("#a0a0a0"));
                            }

						}
						else {
						    LinearLayout l_body=adParent.findViewById(R.id.l_tapsell_body);
						    if(l_body!=null) {
								// Without the icon, the body takes weight 29 with width 0, so the
								// weight decides its width.
								LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
								param.weight = 29;
								l_body.setLayoutParams(param);
							}


						}

						if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1) {
							RelativeLayout l_sponsored=adParent.findViewById(R.id.l_sponsored);
							if(l_sponsored!=null)
                            {
                                l_sponsored.setVisibility(View.VISIBLE);
							}

						}
						else {
							LinearLayout l_body=adParent.findViewById(R.id.l_tapsell_body);
							if(l_body!=null) {
								LinearLayout.LayoutParams param2= new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
								// Without the sponsored label the body's current weight grows by
								// 1: 29 becomes 30 when the icon is also off.
								param2.weight = ((LinearLayout.LayoutParams) l_body.getLayoutParams()).weight + 1;
								l_body.setLayoutParams(param2);
							}

						}

						if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_next_anim") == 1) {
							nextAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
							ad_next.setAnimation(nextAnim);

						}

						if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_title_anim") == 1) {
							titleAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
							tapsell_title.setAnimation(titleAnim);

						}

					}
				});
			}

			@Override
			public void onFailed(String error) {
				showAlternateAd();
			}
		});

	}
	}

	/**
	 * TapsellPlus form of the native banner: the AdHolder inflates the same template into
	 * tapsell_native_text, the request uses main_plus_zone_id, and the response shows the ad and
	 * applies the same styling. Errors during styling are printed; a request error goes to
	 * showAlternateAd.
	 */
	public void showTapselPlusNativelBanner() {
	if(pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_activation") == 1) {
		final LinearLayout adParent = findViewById(R.id.tapsell_native_text);
		adParent.setVisibility(View.VISIBLE);
		AdHolder adHolder = TapsellPlus.createAdHolder(MainActivity.this, adParent, R.layout.tapsell_native_text_template);
		final String tapsell_plus_zone_id = pref.getSettingV2_string(getApplicationContext(), "main_plus_zone_id");
		TapsellPlus.requestNativeBanner(MainActivity.this, tapsell_plus_zone_id, new AdRequestCallback() {
			@Override
			public void response() {
				try {

					TapsellPlus.showAd(MainActivity.this, adHolder, tapsell_plus_zone_id);
					Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
					Typeface font2 = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
					tapsell_title_r = adParent.findViewById(R.id.tapsell_nativead_title);
					tapsell_title = adParent.findViewById(R.id.tapsell_nativead_cta);
					tapsell_desc = adParent.findViewById(R.id.tapsell_nativead_description);
					LinearLayout tapsell_back = adParent.findViewById(R.id.tapsell_back);
					RelativeLayout tapsell_next_back = adParent.findViewById(R.id.tapsell_next_back);
					ad_next = adParent.findViewById(R.id.ad_next);

					// Stops styling when the template lacks the views it needs.
					if(adParent==null||tapsell_title_r==null||tapsell_title==null||tapsell_desc==null||ad_next==null)
					{
					return;
					}
					tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_1")));
					tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_1")));
					tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_1")));
					tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_1")));
					if (tapsell_title_r.getText() != null) {
						tapsell_title.setText(tapsell_title_r.getText().toString());
						tapsell_title.setTypeface(font2);
					}
					tapsell_desc.setTypeface(font);

					if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon") == 1) {
						RelativeLayout l_icon=adParent.findViewById(R.id.l_tapsell_icon);
						if(l_icon!=null)
						{
							l_icon.setVisibility(View.VISIBLE);
						}

						RateStarView mRateStarView = adParent.findViewById(R.id.tapsell_nativead_rating);
						if(mRateStarView!=null)
						{
							mRateStarView.setStrokeEnabled(false);
							mRateStarView.setFullColor(Color.parseColor("#ffc600"));
							mRateStarView.setEmptyColor(Color.parseColor("#a0a0a0"));
						}

					}
					else {
						LinearLayout l_body=adParent.findViewById(R.id.l_tapsell_body);
						if(l_body!=null) {
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
							param.weight = 29;
							l_body.setLayoutParams(param);
						}


					}

					if (pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored") == 1) {
						RelativeLayout l_sponsored=adParent.findViewById(R.id.l_sponsored);
						if(l_sponsored!=null)
						{
							l_sponsored.setVisibility(View.VISIBLE);
						}

					}
					else {
						LinearLayout l_body=adParent.findViewById(R.id.l_tapsell_body);
						if(l_body!=null) {
							LinearLayout.LayoutParams param2= new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
							param2.weight = ((LinearLayout.LayoutParams) l_body.getLayoutParams()).weight + 1;
							l_body.setLayoutParams(param2);
						}

					}

					if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_next_anim") == 1) {
						nextAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
						ad_next.setAnimation(nextAnim);

					}

					if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_title_anim") == 1) {
						titleAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
						tapsell_title.setAnimation(titleAnim);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void error(@NonNull String s) {
				showAlternateAd();
			}
		});
	}
	}

    /**
     * Shows a 320x50 TapsellPlus banner in standardBanner for main_plus_standard_zone_id; an error
     * falls back to showAlternateAd.
     */
    public void showTapselPlusMobileBanner() {
		try {
			if(pref.getSettingV2_int(MainActivity.this, "v2_tapsell_plus_activation") == 1) {
				ViewGroup container = findViewById(R.id.standardBanner);
				container.setVisibility(View.VISIBLE);
				final String tapsell_plus_zone_id = pref.getSettingV2_string(getApplicationContext(), "main_plus_standard_zone_id");
				TapsellPlus.showBannerAd(MainActivity.this, container, tapsell_plus_zone_id, TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
					@Override
					public void response() {
					}
					@Override
					public void error(String s) {
						showAlternateAd();
					}
				});
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates a mobile banner and loads it into MagnetmobileBanner on the UI thread, falling back
	 * to showAlternateAd on failure.
	 */
	public void showMagnetBanner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout frameLayout = findViewById(R.id.MagnetmobileBanner);
				MagnetMobileBannerAd magnetMobileBannerAd = MagnetMobileBannerAd.create(getApplicationContext());
				magnetMobileBannerAd.setAdLoadListener(new MagnetAdLoadListener() {
					@Override
					public void onReceive() {
					}

					@Override
					public void onPreload(int i, String s) {
					}

					@Override
					public void onFail(int i, String s) {
						showAlternateAd();
					}

					@Override
					public void onClose() {
					}
				});

				magnetMobileBannerAd.load("YOUR_MAGNET_BANNER_UNIT_ID", frameLayout);

			}
		});

	}

	public void showSelneMexBanner() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Inflated with ads_parent to resolve layout parameters but not attached to
					// it; it is added to the selnemex container instead.
					View clickyabview = getLayoutInflater().inflate(R.layout.selnemex, ads_parent, false);
					
					selnemex.addView(clickyabview);
					selnemex.setVisibility(RelativeLayout.VISIBLE);
					// The banner is found by id after the layout is added, then gets a listener
					// that falls back when there are no ads.
					Banner clickyabbanner = (Banner) findViewById(R.id.clickyabbanner);
					clickyabbanner.setSelneMexAdListener(new SelneMexAdListener() {

						@Override
						public void onNoAds(int i, String s) {
							showAlternateAd();
						}

						@Override
						public void onLoadFinished() {

						}

						@Override
						public void onClose() {

						}

					});

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a new banner to the adad container with a failure fallback. With v2_adadhide1 on, a
	 * close icon sits top-left in a 45 by 95 pixel box: the icon either hides the banner or calls
	 * newActivity with equal chance, and a tap on the box around it calls newActivity.
	 */
	public void showAdadBanner() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					AdListener adListener = new AdListener() {
						@Override
						public void onAdLoaded() {

						}

						@Override
						public void onAdFailedToLoad() {
							showAlternateAd();
						}

						@Override
						public void onMessageReceive(JSONObject jsonObject) {

						}

						@Override
						public void onRemoveAdsRequested() {

						}

					};

					adad.setVisibility(RelativeLayout.VISIBLE);
					ir.talriza.client.Banner adBanner = new ir.talriza.client.Banner(MainActivity.this);
					adBanner.setAdListener(adListener);
					adad.addView(adBanner);

					if (pref.getSettingV2_int(MainActivity.this, "v2_adadhide1") == 1) {
						ImageView img = new ImageView(MainActivity.this);
						RelativeLayout rl = new RelativeLayout(MainActivity.this);
						RelativeLayout.LayoutParams reparams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						reparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						reparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						// Margins and sizes here are raw pixels, not dp.
						reparams.leftMargin = 10;// left
						reparams.topMargin = 4;// top
						RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						rlParams.height = 95;
						rlParams.width = 45;
						img.setImageResource(getResources()
								.getIdentifier("com.app.weatherclock:drawable/" + "ic_adclose", null, null));
						adad.addView(rl, rlParams);
						rl.addView(img, reparams);
						img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// hide the banner or refresh it, at random
								Random r = new Random();
								// nextInt(2) gives 0 or 1, each about half the time.
								int choice = r.nextInt(2 - 0) + 0;
								if (choice == 1) {
									adad.setVisibility(RelativeLayout.GONE);
								} else {
									newActivity();
								}

							}
						});

						rl.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								newActivity();

							}
						});
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the dgad layout into its container and shows it.
	 */
	public void showDgBanner() {
		try {
			if (dgad != null) {
				View dg = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
				dgad.addView(dg);

				dgad.setVisibility(RelativeLayout.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a new Raykaad banner view to the rayka container on the UI thread.
	 */
	public void showRaykaBanner() {
		try {
			if (rayka != null) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						com.raykaad.Banner b1 = new com.raykaad.Banner(MainActivity.this);
						rayka.addView(b1);
						rayka.setVisibility(RelativeLayout.VISIBLE);

					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the ad and button animations from onPause; each pair is touched only when both the
	 * animation and its view exist, and the same nextAnim and titleAnim fields serve both sets of
	 * ad views.
	 */
	public void stopAnimations() {
		if(nextAnim!=null && (ad_next!=null))
		{
			nextAnim.cancel();
			ad_next.clearAnimation();
		}

		if(titleAnim!=null && (tapsell_title!=null))
		{
			titleAnim.cancel();
			tapsell_title.clearAnimation();
		}

		if(nextAnim!=null && (magnet_ad_next!=null))
		{
			nextAnim.cancel();
			magnet_ad_next.clearAnimation();
		}

		if(titleAnim!=null && (magnet_title!=null))
		{
			titleAnim.cancel();
			magnet_title.clearAnimation();
		}

		if(airAnim!=null)
		{
			airAnim.cancel();
			share_btn.clearAnimation();
		}

	}

	/**
	 * Short toast used by the three current-weather labels.
	 */
	public void showToast(String st) {
		Toast.makeText(MainActivity.this, st, Toast.LENGTH_SHORT).show();
	}

	// maps a clock slot to its index in the hourly lists, counted from the current hour
	public int decode_array(int i, int crnt) {
		int ret = 0;
		// For slot and hour in 1 to 12 the result is 0 to 11: slot 2 at 10 o'clock gives 12 - 8 =
		// 4, slot 10 at 10 gives 0, slot 11 at 10 gives 1.
		if (i < crnt) {
			ret = 12 - (crnt - i);
		} else {
			ret = i - crnt;
		}

		if (ret == 12) {
			ret = 0;
		}

		return ret;

	}
	
	/**
	 * Shared by showAd, showBackFull and onBackPressed for interstitials: when one loads it is
	 * shown if adControl is still 0, and the count is raised, so later loads in this activity are
	 * not shown.
	 */
	private InterstitialAdListener mAdListenerAdad = new InterstitialAdListener() {
		@Override
		public void onAdLoaded() {
			try {
				if (adControl == 0) {
					// Display interstitial ad.
					 Adad.showInterstitialAd(getApplicationContext());
					adControl++;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onInterstitialAdDisplayed() {

		}

		@Override
		public void onAdFailedToLoad() {

		}

		@Override
		public void onInterstitialClosed() {

		}

		@Override
		public void onMessageReceive(JSONObject jsonObject) {

		}

		@Override
		public void onRemoveAdsRequested() {

		}
	};

	/**
	 * Created when the activity object is constructed; onCreate's delayed preload loads it and
	 * onBackPressed shows it when ready.
	 */
	final MagnetInterstitialAd magnetInterstitialAd = MagnetInterstitialAd.create(this);


}
