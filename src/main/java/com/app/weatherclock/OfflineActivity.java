/*
 * Presents a seven-day list (today plus the next six days) and, for a chosen day, sends a weather
 * request by SMS to a fixed number instead of going online. A background init task fills the day
 * labels and per-day codes. A day tap runs a chain of gates in order: SEND_SMS permission, a saved
 * email, then an offline-access flag. It then stores that day's code in dateinfo and opens
 * ProvinceActivity for the city. Sending starts later, when a message with what == 1 reaches the
 * static mHandler, which calls send_sms to build, confirm and send the text. Independently, a
 * delayed runnable places ads chosen by integer settings from PrefClass, and most ad failures fall
 * back to showAlternateAd.
 */
package com.app.weatherclock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selnemex.Banner;
import com.selnemex.SelneMexAdListener;
import com.selnemex.SelneMexFullAd;
import com.magnetadservices.sdk.MagnetAdLoadListener;
import com.magnetadservices.sdk.MagnetMobileBannerAd;
import com.raykaad.Raykaad;

import ir.talriza.client.AdListener;
import ir.talriza.client.Adad;
import ir.talriza.client.InterstitialAdListener;
import ir.pelravik.Dgad;
import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.nativeads.views.RateStarView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class OfflineActivity extends AppCompatActivity {

	/**
	 * Created during field initialisation on the thread that builds the activity, the main thread,
	 * so the delayed showAd runnable posted from onCreate runs on the UI thread.
	 */
	final Handler adhandler = new Handler();

	public ConversationClass cnv = new ConversationClass();

	//Offline
	TextView txt_1;
	TextView txt_2;
	TextView txt_3;
	TextView txt_4;
	TextView txt_5;
	TextView txt_6;
	TextView txt_7;
	TextView txt_title;
	/**
	 * Day labels for the seven buttons, written by init.doInBackground and copied into
	 * txt_1..txt_7 in onPostExecute; dayname_1 is a fixed label and the rest are day names from
	 * PersianDate.getShamsiDayName.
	 */
	public String	dayname_1;
	public String	dayname_2;
	public String	dayname_3;
	public String	dayname_4;
	public String	dayname_5;
	public String	dayname_6;
	public String	dayname_7;
	/**
	 * Day offset from today as a string, "0" for the first button up to "6" for the seventh; it is
	 * the first part of dateinfo.
	 */
	public String	date_num_1;
	public String	date_num_2;
	public String	date_num_3;
	public String	date_num_4;
	public String	date_num_5;
	public String	date_num_6;
	public String	date_num_7;
	/**
	 * Weekday code from get_date_name ("2" to "8"), except date_name_1, which is fixed at "1"; it
	 * is the second part of dateinfo.
	 */
	public String	date_name_1;
	public String	date_name_2;
	public String	date_name_3;
	public String	date_name_4;
	public String	date_name_5;
	public String	date_name_6;
	public String	date_name_7;
	/**
	 * Today's date as yyyy/MM/dd, the base that incDate adds offsets to when building the day
	 * names.
	 */
	public String	sourcedate;
	/**
	 * Code of the last day the user picked, date_num + date_name; for example the fourth button
	 * with code "5" gives "3" + "5" = "35". It stays set while ProvinceActivity is open and is
	 * read later by send_sms.
	 */
	public String	dateinfo;
	/**
	 * Complete SMS body assembled in send_sms and read by the confirm button's listener when the
	 * user accepts.
	 */
	public String	finalsms;

	//Loading
	RelativeLayout	loadinglayout;
	ImageView loading_img;

	//buttons
	RelativeLayout btn_1;
	RelativeLayout btn_2;
	RelativeLayout btn_3;
	RelativeLayout btn_4;
	RelativeLayout btn_5;
	RelativeLayout btn_6;
	RelativeLayout btn_7;

	//Animations
	Animation nextAnim;
	Animation titleAnim;

	//ads tapsell
	TextView tapsell_title;
	TextView tapsell_desc;
	ImageView ad_next;

	//ads magnet
	TextView magnet_title;
	TextView magnet_desc;
	ImageView magnet_ad_next;

	//Custom
	LinearLayout ads_parent;
	WebView hava_ad_webview;
	RelativeLayout l_ad;
	RelativeLayout l_hava_ad;
	RelativeLayout selnemex;
	RelativeLayout adad;
	RelativeLayout dgad;
	RelativeLayout rayka;
	RelativeLayout magnetNativeBanner;

	//Local classess
	PrefClass pref = new PrefClass();

	/**
	 * Public and static, so code holding no reference to this instance can post to it; initHandler
	 * replaces it on every onCreate, so the most recently created instance receives the messages.
	 */
	public static Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		// Status bar colouring needs API 21 (Lollipop) or later; older devices keep the theme's
		// default colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this,R.color.AppBlue));
		}
		// Set up first so that mHandler exists before any other screen can post the what == 1
		// message that starts sending.
		initHandler();

		Typeface yekan = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
		Typeface iransansblack = Typeface.createFromAsset(this.getAssets(), "iransansblack.ttf");

		// One-element array so the anonymous animation listeners below can assign it; Java only
		// lets inner classes capture effectively final locals, and the array reference stays final
		// while its slot changes.
		final Class<?>[] selector = {null};

		loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
		loading_img = (ImageView) findViewById(R.id.loading_img);


		//Custom
		l_ad = (RelativeLayout) findViewById(R.id.l_ad);
		ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
		selnemex = (RelativeLayout) findViewById(R.id.selnemex);
		adad =(RelativeLayout) findViewById(R.id.adad);
		dgad =(RelativeLayout) findViewById(R.id.dgad);
		rayka = (RelativeLayout) findViewById(R.id.rayka);
		hava_ad_webview =(WebView) findViewById(R.id.hava_ad_webview);
		l_hava_ad =(RelativeLayout) findViewById(R.id.l_hava_ad);


		//Offline
		txt_title = (TextView) findViewById(R.id.txt_title);
		magnetNativeBanner=(RelativeLayout) findViewById(R.id.magnetNativeBanner);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		txt_4 = (TextView) findViewById(R.id.txt_4);
		txt_5 = (TextView) findViewById(R.id.txt_5);
		txt_6 = (TextView) findViewById(R.id.txt_6);
		txt_7 = (TextView) findViewById(R.id.txt_7);

		btn_1 = (RelativeLayout) findViewById(R.id.btn_1);
		btn_2 = (RelativeLayout) findViewById(R.id.btn_2);
		btn_3 = (RelativeLayout) findViewById(R.id.btn_3);
		btn_4 = (RelativeLayout) findViewById(R.id.btn_4);
		btn_5 = (RelativeLayout) findViewById(R.id.btn_5);
		btn_6 = (RelativeLayout) findViewById(R.id.btn_6);
		btn_7 = (RelativeLayout) findViewById(R.id.btn_7);

		txt_title.setTypeface(iransansblack);
		txt_1.setTypeface(yekan);
		txt_2.setTypeface(yekan);
		txt_3.setTypeface(yekan);
		txt_4.setTypeface(yekan);
		txt_5.setTypeface(yekan);
		txt_6.setTypeface(yekan);
		txt_7.setTypeface(yekan);
		// The title view gets the heavier font; the day labels all use the same lighter one.
		txt_title.setText("هواشناس آفلاین");

		//=====================================================================================================
		// ALERT
		//=====================================================================================================

		if (pref.getHelpOffline(this) == 0) {
			alert("در این بخش می‌توانید اطلاعات آب و هوا را بدون نیاز به اینترنت و از طریق پیامک دریافت نمایید. درخواست شما به وسیله پیامک برای ما ارسال خواهد شد و لحظاتی بعد گزارش مفصل آب و هوای تاریخ و شهر مشخص شده را به وسیله یک پیامک خودکار دریافت خواهید کرد. برای استفاده از این امکان، لطفا بسته «هواشناس آفلاین» را از بخش فروشگاه خریداری نمایید.");
			pref.setHelpOffline(this, 1);
		}

		//ad delay initial
		adhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showAd();
			}
		}, pref.getSettingV2_int(this, "v2_addelay6"));

		//=====================================================================================================
		// Offline
		//=====================================================================================================

		Calendar c = Calendar.getInstance();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd");
		sourcedate = dateformat.format(c.getTime());
		// Runs init off the UI thread; the overridden callbacks run on the UI thread, before and
		// after the background work.
		new init() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Calendar c = Calendar.getInstance();
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd");
				sourcedate = dateformat.format(c.getTime());
			}
			@Override
			protected void onPostExecute(Boolean result) {

				txt_1.setText(dayname_1);
				txt_2.setText(dayname_2);
				txt_3.setText(dayname_3);
				txt_4.setText(dayname_4);
				txt_5.setText(dayname_5);
				txt_6.setText(dayname_6);
				txt_7.setText(dayname_7);
			}
		}.execute();

		// Every day button follows the same flow. Without SEND_SMS it only asks for the permission
		// and the tap ends there, so the user taps again after granting it. With permission it
		// plays a short animation, and the navigation checks run when the animation ends.
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
					requestSmsPermission();
				} else {
					Animation myAnim = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);

					myAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							// Assigned on every tap, so the intent below always targets
							// ProvinceActivity.
							selector[0] = ProvinceActivity.class;

							// Gate order matters: an empty stored email leads to registration
							// first; only a logged-in user whose offline-access flag equals 1
							// reaches the city picker, and any other flag value leads to the store
							// dialog.
							if (!(pref.getEmail(OfflineActivity.this).equals(""))) {
								if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
									try {
										// Stores the value 3 through setCityAdd before the picker
										// opens; ProvinceActivity receives no extra in its intent,
										// so this stored value is the only context it gets from
										// here.
										pref.setCityAdd(OfflineActivity.this,3);
										Intent selecting_city = new Intent(OfflineActivity.this, selector[0]);
										selecting_city.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivityForResult(selecting_city, 0);
										// Setting dateinfo after the start call still comes first,
										// because startActivityForResult only queues the launch
										// and returns at once. For this first button the result is
										// "0" + "1" = "01".
										dateinfo = date_num_1 + date_name_1;
									} catch (Exception h) {
										h.printStackTrace();
									}
								} else {
									marketDialog();
								}
							} else {
								registerDialog();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					btn_1.startAnimation(myAnim);
				}
			}
		});

		// Same flow as the first button; only the dateinfo parts differ, using offset "1" and
		// tomorrow's weekday code.
		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
					requestSmsPermission();
				} else {

					Animation myAnim = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);

					myAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							selector[0] = ProvinceActivity.class;

							if (!(pref.getEmail(OfflineActivity.this).equals(""))) {
								if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
									try {
										pref.setCityAdd(OfflineActivity.this,3);
										Intent selecting_city = new Intent(OfflineActivity.this, selector[0]);
										selecting_city.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivityForResult(selecting_city, 0);
										// Offset "1" plus the code of tomorrow's weekday, for
										// example "1" + "4" = "14".
										dateinfo = date_num_2 + date_name_2;
									} catch (Exception h) {
										h.printStackTrace();
									}
								} else {
									marketDialog();
								}
							} else {
								registerDialog();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					btn_2.startAnimation(myAnim);
				}
			}
		});

		// Same flow as the first button, for two days ahead (offset "2").
		btn_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
					requestSmsPermission();
				} else {

					Animation myAnim = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);

					myAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							selector[0] = ProvinceActivity.class;

							if (!(pref.getEmail(OfflineActivity.this).equals(""))) {
								if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
									try {
										pref.setCityAdd(OfflineActivity.this,3);
										Intent selecting_city = new Intent(OfflineActivity.this, selector[0]);
										selecting_city.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivityForResult(selecting_city, 0);
										// Offset "2" plus that day's weekday code from
										// get_date_name.
										dateinfo = date_num_3 + date_name_3;
									} catch (Exception h) {
										h.printStackTrace();
									}
								} else {
									marketDialog();
								}
							} else {
								registerDialog();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					btn_3.startAnimation(myAnim);
				}

			}
		});

		// Same flow as the first button, for three days ahead (offset "3").
		btn_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
					requestSmsPermission();
				} else {

					Animation myAnim = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);

					myAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							selector[0] = ProvinceActivity.class;

							if (!(pref.getEmail(OfflineActivity.this).equals(""))) {
								if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
									try {
										pref.setCityAdd(OfflineActivity.this,3);
										Intent selecting_city = new Intent(OfflineActivity.this, selector[0]);
										selecting_city.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivityForResult(selecting_city, 0);
										// Offset "3" plus that day's weekday code, for example "3"
										// + "6" = "36".
										dateinfo = date_num_4 + date_name_4;
									} catch (Exception h) {
										h.printStackTrace();
									}
								} else {
									marketDialog();
								}
							} else {
								registerDialog();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					btn_4.startAnimation(myAnim);
				}

			}
		});

		// Same flow as the first button, for four days ahead (offset "4").
		btn_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
					requestSmsPermission();
				} else {

					Animation myAnim = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);

					myAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							selector[0] = ProvinceActivity.class;

							if (!(pref.getEmail(OfflineActivity.this).equals(""))) {
								if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
									try {
										pref.setCityAdd(OfflineActivity.this,3);
										Intent selecting_city = new Intent(OfflineActivity.this, selector[0]);
										selecting_city.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivityForResult(selecting_city, 0);
										// Offset "4" plus that day's weekday code.
										dateinfo = date_num_5 + date_name_5;
									} catch (Exception h) {
										h.printStackTrace();
									}
								} else {
									marketDialog();
								}
							} else {
								registerDialog();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					btn_5.startAnimation(myAnim);
				}

			}
		});

		// Same flow as the first button, for five days ahead (offset "5").
		btn_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
					requestSmsPermission();
				} else {

					Animation myAnim = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);

					myAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							selector[0] = ProvinceActivity.class;

							if (!(pref.getEmail(OfflineActivity.this).equals(""))) {
								if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
									try {
										pref.setCityAdd(OfflineActivity.this,3);
										Intent selecting_city = new Intent(OfflineActivity.this, selector[0]);
										selecting_city.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivityForResult(selecting_city, 0);
										// Offset "5" plus that day's weekday code.
										dateinfo = date_num_6 + date_name_6;
									} catch (Exception h) {
										h.printStackTrace();
									}
								} else {
									marketDialog();
								}
							} else {
								registerDialog();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					btn_6.startAnimation(myAnim);
				}

			}
		});

		// Same flow as the first button, for six days ahead (offset "6"), the last day in the
		// list.
		btn_7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
					requestSmsPermission();
				} else {
					Animation myAnim = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);

					myAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							selector[0] = ProvinceActivity.class;

							if (!(pref.getEmail(OfflineActivity.this).equals(""))) {
								if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
									try {
										pref.setCityAdd(OfflineActivity.this,3);
										Intent selecting_city = new Intent(OfflineActivity.this, selector[0]);
										selecting_city.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivityForResult(selecting_city, 0);
										// Offset "6" plus that day's weekday code, for example "6"
										// + "8" = "68".
										dateinfo = date_num_7 + date_name_7;
									} catch (Exception h) {
										h.printStackTrace();
									}
								} else {
									marketDialog();
								}
							} else {
								registerDialog();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					btn_7.startAnimation(myAnim);
				}
			}
		});

	}
	/**
	 * Parses a yyyy/MM/dd date, adds the given number of days with Calendar.add, and formats the
	 * result the same way. Month and year rollover come from Calendar, so the last day of a month
	 * plus 1 gives the first day of the next month. If parsing throws, the calendar already holds
	 * the current time, so the result is today plus days.
	 */
	public String incDate(String date, Integer days) {
		Calendar calendar = null;
		if(date != null) {
			try {
				calendar = Calendar.getInstance();
				calendar.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(date));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		calendar.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
	}
	/**
	 * Maps one of seven day-name strings to a code from "2" to "8", in the order the checks
	 * appear; a name that matches none of them keeps the default "1". The ifs are independent but
	 * the names differ, so at most one matches. For example, the third name checked gives "4".
	 */
	public String get_date_name(String date_name){
		String selected_num = "1";
		if (date_name.equals("شنبه")) {
			selected_num = "2";
		}
		if (date_name.equals("یکشنبه")) {
			selected_num = "3";
		}
		if (date_name.equals("دوشنبه")) {
			selected_num = "4";
		}
		if (date_name.equals("سه‌شنبه")) {
			selected_num = "5";
		}
		if (date_name.equals("چهارشنبه")) {
			selected_num = "6";
		}
		if (date_name.equals("پنج‌شنبه")) {
			selected_num = "7";
		}
		if (date_name.equals("جمعه")) {
			selected_num = "8";
		}
		return selected_num;

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	/**
	 * Request code 1 ties this method to the annotation, so after a grant EasyPermissions calls it
	 * again; that second call sees the permission and does nothing. The day tap is not repeated,
	 * so the user taps again.
	 */
	@AfterPermissionGranted(1)
	public void requestSmsPermission() {

        String[] perms = {Manifest.permission.SEND_SMS};
		if (EasyPermissions.hasPermissions(this, perms)) {
			// Already have permission, nothing to do
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(this, "لطفا مجوز ارسال پیامک از دستگاه خود را بدهید و دوباره امتحان کنید ",
					1, perms);
		}
	}
	/**
	 * Builds the body as "sms" + dateinfo + the stored offline city; for example dateinfo "35" and
	 * a city value "012" give "sms35012". The confirm action is attached to BUTTON_NEGATIVE and
	 * the dismiss action to BUTTON_POSITIVE, so the labels, not the constants, show which button
	 * does what.
	 */
	public void send_sms(){
		finalsms = "sms" + dateinfo + pref.getOfflineCity(OfflineActivity.this);

		AlertDialog d1 = new AlertDialog.Builder(OfflineActivity.this).create();
		d1.setMessage("کاربر گرامی، درخواست شما به وسیله یک پیامک به سرور نرم افزار هواشناس ارسال خواهد شد. هزینه ارسال این پیامک معادل یک عدد پیامک عادی خواهد بود. در صورت تمایل به ادامه، لطفا فرایند را تایید کنید.");
		d1.setIcon(android.R.drawable.ic_menu_info_details);
		d1.setButton(DialogInterface.BUTTON_POSITIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		d1.setButton(DialogInterface.BUTTON_NEGATIVE, " تایید می‌کنم ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// finalsms is read when the button is pressed, so it holds the value built when
				// this dialog was created.
				sendSMS("30007957959195", finalsms);
			}
		});
		d1.show();
		//=====================================================================================================
		// Dialog Font
		//=====================================================================================================
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
		// The message and button views only exist once the dialog has been shown, which is why the
		// styling comes after show(); the null checks skip styling if any of them is missing.
		TextView textView = (TextView) d1.findViewById(android.R.id.message);
		TextView button1 = (TextView) d1.findViewById(android.R.id.button1);
		TextView button2 = (TextView) d1.findViewById(android.R.id.button2);
		if (textView != null && button1 != null && button2 != null) {
			textView.setTypeface(tf);
			button1.setTypeface(tf);
			button2.setTypeface(tf);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			textView.setTextColor(Color.parseColor("#565656"));
			button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

		}
	}
	/**
	 * Left-pads a two-digit id with one zero so it reaches three characters: 12 becomes "012",
	 * while 5 stays "5" and 123 stays "123"; only length exactly 2 is padded.
	 */
	public String fix_city_id(int city_id){
		String final_cityname;
		String cityname = String.valueOf(city_id);
		if (cityname.length() == 2) {
			final_cityname = "0" + cityname;
		} else {
			final_cityname = cityname;
		}
		return final_cityname;
	}
	/**
	 * The no-argument Handler binds to the calling thread's looper, the main thread here, so
	 * send_sms and its dialog run on the UI thread whatever thread posts the message.
	 */
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					send_sms();
				}
			}
		};
	}

	/**
	 * Fills the day fields from sourcedate in the background; the outer activity applies the
	 * labels in its overridden onPostExecute. The returned value is not read there.
	 */
	public class init extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... voids) {

			// The first slot gets a fixed label and the fixed code "1" instead of being computed
			// from sourcedate like the other six.
			dayname_1 = "امروز";
			dayname_2 = PersianDate.getShamsiDayName(incDate(sourcedate, 1));
			dayname_3 = PersianDate.getShamsiDayName(incDate(sourcedate, 2));
			dayname_4 = PersianDate.getShamsiDayName(incDate(sourcedate, 3));
			dayname_5 = PersianDate.getShamsiDayName(incDate(sourcedate, 4));
			dayname_6 = PersianDate.getShamsiDayName(incDate(sourcedate, 5));
			dayname_7 = PersianDate.getShamsiDayName(incDate(sourcedate, 6));

			date_num_1 = "0";
			date_num_2 = "1";
			date_num_3 = "2";
			date_num_4 = "3";
			date_num_5 = "4";
			date_num_6 = "5";
			date_num_7 = "6";
			date_name_1 = "1";
			date_name_2 = get_date_name(dayname_2);
			date_name_3 = get_date_name(dayname_3);
			date_name_4 = get_date_name(dayname_4);
			date_name_5 = get_date_name(dayname_5);
			date_name_6 = get_date_name(dayname_6);
			date_name_7 = get_date_name(dayname_7);
			return true;

		}
	}
	//================================
	//Dialogs
	//================================
	public void registerDialog() {
		AlertDialog d1 = new AlertDialog.Builder(this).create();
		d1.setMessage("کاربر گرامی، برای استفاده از این بخش باید وارد حساب خود در نرم افزار شوید، برای این منظور باید ایمیل و شماره موبایل خود را وارد نمایید. دقت کنید که ایمیل وارد شده در این بخش دقیقا باید همان ایمیلی باشد که با آن در کافه بازار عضو هستید. همچنین شماره موبایل وارد شده در این بخش برای ارسال محتوای محصولات خریداری شده به شما می‌باشد، لطفا در وارد کردن آن دقت فرمایید.");
		d1.setIcon(android.R.drawable.ic_menu_info_details);
		d1.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		d1.setButton(DialogInterface.BUTTON_POSITIVE, " ادامه ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent email = new Intent(OfflineActivity.this, RegisterActivity.class);
				startActivityForResult(email, 0);
			}
		});
		d1.show();
		//=====================================================================================================
		// Dialog Font
		//=====================================================================================================
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
		TextView textView = (TextView) d1.findViewById(android.R.id.message);
		TextView button1 = (TextView) d1.findViewById(android.R.id.button1);
		TextView button2 = (TextView) d1.findViewById(android.R.id.button2);
		if (textView != null && button1 != null && button2 != null) {
			textView.setTypeface(tf);
			button1.setTypeface(tf);
			button2.setTypeface(tf);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			textView.setTextColor(Color.parseColor("#565656"));
			button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

		}
	}
	/**
	 * Shown when the user is logged in but the offline-access flag is not 1; the positive button
	 * opens MarketActivity.
	 */
	public void marketDialog() {

		AlertDialog d1 = new AlertDialog.Builder(OfflineActivity.this).create();
		d1.setMessage("کاربر گرامی، برای استفاده از این قابلیت باید بسته هواشناس آفلاین را از بخش فروشگاه خریداری نمایید. پس از آن، در هر زمان می‌توانید از آن بدون نیاز به اینترنت استفاده نمایید.");
		d1.setIcon(android.R.drawable.ic_menu_info_details);
		d1.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		d1.setButton(DialogInterface.BUTTON_POSITIVE, " برو به فروشگاه ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent market = new Intent(OfflineActivity.this, MarketActivity.class);
				startActivityForResult(market, 0);
			}
		});
		d1.show();
		//=====================================================================================================
		// Dialog Font
		//=====================================================================================================
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
		TextView textView = (TextView) d1.findViewById(android.R.id.message);
		TextView button1 = (TextView) d1.findViewById(android.R.id.button1);
		TextView button2 = (TextView) d1.findViewById(android.R.id.button2);
		if (textView != null && button1 != null && button2 != null) {
			textView.setTypeface(tf);
			button1.setTypeface(tf);
			button2.setTypeface(tf);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			textView.setTextColor(Color.parseColor("#565656"));
			button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

		}

	}

	/**
	 * Shows the loading overlay, sends the text through the default SmsManager, and reports the
	 * outcome when the SMS_SENT broadcast arrives.
	 */
	private void sendSMS(String phoneNumber, String message) {
		start_loading();
		try {
			// Request code 0 with the same action string yields the same PendingIntent on each
			// send, and the receiver below listens for that action.
			PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), apiService.IMMUTABLE);

			//---when the SMS has been sent---
			registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// One outcome per send: this receiver goes, and the loading overlay with it.
					unregisterReceiver(this);
					stop_loading();
					// The result code is the one the radio layer attached to the sent broadcast; a
					// code not listed below only clears the overlay and shows no message.
					switch (getResultCode()) {
						case Activity.RESULT_OK:
							Toast.makeText(getBaseContext(), "پیغام شما ارسال شد. تا لحظاتی دیگر گزارش وضع هوا برای شما ارسال خواهد شد", Toast.LENGTH_LONG).show();

							// Only a successful send is recorded as a request; the failure cases
							// below show a short English message and record nothing.
							Havashenas.getInstance().trackEvent("Offline_Activity", "SMS Requested", "");
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
							Toast.makeText(getBaseContext(), "Generic failure",
									Toast.LENGTH_LONG).show();
							break;
						case SmsManager.RESULT_ERROR_NO_SERVICE:
							Toast.makeText(getBaseContext(), "No service",
									Toast.LENGTH_LONG).show();
							break;
						case SmsManager.RESULT_ERROR_NULL_PDU:
							Toast.makeText(getBaseContext(), "Null PDU",
									Toast.LENGTH_LONG).show();
							break;
						case SmsManager.RESULT_ERROR_RADIO_OFF:
							Toast.makeText(getBaseContext(), "Radio off",
									Toast.LENGTH_LONG).show();
							break;
					}
				}
			}, new IntentFilter("SMS_SENT"));

			//---get the SMSManager---
			SmsManager sms = SmsManager.getDefault();

			//---send the SMS---
			sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
		} catch (Exception e) {
			// An exception during setup or sending leaves no broadcast to wait for, so the overlay
			// is cleared here and the error is recorded.
			stop_loading();
			Toast.makeText(getApplicationContext(),
					"SMS faild, please try again later!",
					Toast.LENGTH_LONG).show();
			Havashenas.getInstance().trackEvent("Offline_Activity", "SMS Error", "");
			e.printStackTrace();

		}
	}
	//=====================================================================================================
	// Loading
	//=====================================================================================================
	public void start_loading() {
		// bringToFront puts the overlay above the day buttons and ad containers in its parent.
		loadinglayout.setVisibility(View.VISIBLE);
		loadinglayout.bringToFront();
		rotateLoading();
	}
	public void stop_loading() {
		loadinglayout.setVisibility(View.INVISIBLE);
		loading_img.clearAnimation();
	}
	/**
	 * Turns 20000 degrees over 300000 ms, about 55 turns over five minutes, around the image
	 * centre. Each setInterpolator call replaces the previous one, so the DecelerateInterpolator
	 * set last is the one used. setFillAfter keeps the final angle, and stop_loading clears the
	 * animation.
	 */
	public void rotateLoading() {
		RotateAnimation rotate = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setInterpolator(new DecelerateInterpolator());
		rotate.setInterpolator(new AccelerateDecelerateInterpolator());
		rotate.setInterpolator(new DecelerateInterpolator());
		rotate.setDuration(300000);
		rotate.setFillAfter(true);
		loading_img.startAnimation(rotate);
	}
	/**
	 * A single-button information dialog; only message and button1 are styled, since no second
	 * button is added.
	 */
	void alert(String messageack){

		AlertDialog d1 = new AlertDialog.Builder(this).create();
		d1.setMessage(messageack);
		d1.setIcon(android.R.drawable.ic_menu_info_details);
		d1.setButton(DialogInterface.BUTTON_POSITIVE, " قبول ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		d1.show();
		//=====================================================================================================
		// Dialog Font
		//=====================================================================================================
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"yekan.ttf");
		TextView textView = (TextView) d1.findViewById(android.R.id.message);
		TextView button1 = (TextView) d1.findViewById(android.R.id.button1);
		if(textView!=null && button1!=null) {
			textView.setTypeface(tf);
			button1.setTypeface(tf);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			textView.setTextColor(Color.parseColor("#565656"));
			button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		}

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
	 * Cancels the ad animations while the screen is hidden, then calls newActivity, which
	 * re-enables Adad banners when both settings allow it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopAnimations();
		newActivity();
	}
	@Override
	protected void onResume() {
		super.onResume();

		// The counter is reset on every resume of this screen; it is shared through Havashenas.
		Havashenas.runningCounter = 0;
		newActivity();

	}
	/**
	 * With v2_fulladad6 equal to 1, the interstitial callbacks call finish themselves, either
	 * after the ad closes or when it fails to load, and no result is set on that path. Otherwise
	 * the activity returns RESULT_OK with an empty intent.
	 */
	@Override
	public void onBackPressed() {
		if(pref.getSettingV2_int(this,"v2_fulladad6")==1){
			showAdadFull();
		}else{
			Intent resultIntent = new Intent();
			setResult(RESULT_OK, resultIntent);
			finish();

		}
	}

	//=====================================================================================================
	// Ads
	//=====================================================================================================
	public void newActivity(){
		if(pref.getSettingV2_int(this,"v2_adad6")==1 && pref.getSettingV2_int(this,"v2_newactivity")==1){
			try {
				Adad.enableBannerAds();
			} catch (Exception nact) {
				nact.printStackTrace();
			}
		}
	}
	/**
	 * Each setting is checked on its own, so several ad types can appear together. The web ad also
	 * requires the device to be online, and the Tapsell native ad needs its own activation flag as
	 * well.
	 */
	public void showAd(){

		if(pref.getSettingV2_int(this,"v2_hava_ad_6")==1 && pref.isOnline(this)){
			havashenasAd();
		}
		if(pref.getSettingV2_int(this,"v2_tapsell_native_6")==1 && pref.getSettingV2_int(this,"v2_tapsell_activation")==1){
			showTapsellBanner();
		}
		if(pref.getSettingV2_int(this,"v2_click6")==1){
			showSelneMexBanner();
		}
		if(pref.getSettingV2_int(this,"v2_fullclick6")==1){
			try {
				SelneMexFullAd full = new SelneMexFullAd(this, "abd4bd1be80473436872953b2c7a6b27");
				full.show();
			} catch (Exception fc) {
				fc.printStackTrace();
			}
		}
		if(pref.getSettingV2_int(this,"v2_adad6")==1){
			showAdadBanner();
		}
		if(pref.getSettingV2_int(this,"v2_dg6")==1){
			showDgBanner();
		}
		if(pref.getSettingV2_int(this,"v2_rayka_6")==1){
			showRaykaBanner();
		}
		if(pref.getSettingV2_int(this,"v2_fulldg6")==1){
			try {
				Dgad.showRandomPopup(OfflineActivity.this);
			} catch (Exception dgp) {
				dgp.printStackTrace();
			}
		}
		if(pref.getSettingV2_int(this,"v2_full_rayka_6")==1){
			try {
				Raykaad.cachePopup(OfflineActivity.this);
				Raykaad.showPopup(OfflineActivity.this);
			} catch (Exception rayka) {
				rayka.printStackTrace();
			}
		}
		if(pref.getSettingV2_int(this,"v2_magnet_native_6")==1){
			try {
				showMagnetBanner();
			} catch (Exception mgn) {
				mgn.printStackTrace();
			}
		}
	}

	//=====================================================================================================
	// Alternate Ad
	//=====================================================================================================
	public void showAlternateAd(){
		// Selects exactly one fallback ad by number, 0 to 6, in the order of the branches; any
		// other value shows nothing.
		int altad = pref.getSettingV2_int(this,"alternatead6");
		if(altad==0){
			havashenasAd();
		}else if(altad==1){
			showAdadBanner();
		}else if(altad==2){
			showDgBanner();
		}else if(altad==3){
			showSelneMexBanner();
		}else if(altad==4){
			showRaykaBanner();
		}else if(altad==5){
			showTapsellBanner();
		}else if(altad==6){
			showMagnetBanner();
		}

	}
	//=====================================================================================================
	// Havashenas Ad
	//=====================================================================================================
	@SuppressLint("SetJavaScriptEnabled")
	public void havashenasAd(){
		try {
			// post queues the setup on the WebView's UI thread, which lets this method be called
			// from ad callbacks that may arrive on other threads.
			hava_ad_webview.post(new Runnable() {
				@Override
				public void run() {
					hava_ad_webview.getSettings().setJavaScriptEnabled(true);
					hava_ad_webview.setVerticalScrollBarEnabled(false);
					hava_ad_webview.setHorizontalScrollBarEnabled(false);
					hava_ad_webview.loadUrl(pref.getSettingV2_string(getApplicationContext(), "hava_ad_url"));
					hava_ad_webview.setWebViewClient(new WebViewClient() {

						// Every link is handled here and true is returned in each branch, so the
						// WebView never navigates away from the ad page itself.
						public boolean shouldOverrideUrlLoading(WebView view, String url) {

							String newUrl = null;
							try {
								newUrl = URLDecoder.decode(url, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							// "{{ClassName}}" in the link opens that activity of the app
							if (MainActivity.namesAppClass(newUrl)) {
								// Takes the text between the first "{{" and the last "}}"; a link
								// containing "{{com.app.weatherclock.MarketActivity}}" yields the
								// class name com.app.weatherclock.MarketActivity.
								String className = newUrl.substring(newUrl.indexOf("{{") + 2, newUrl.lastIndexOf("}}"));

								try {
									// Passing false loads the class without running its static
									// initialisers; the start below only happens if it is an
									// Activity inside this app's package, and any other name is
									// ignored.
									Class<?> target = Class.forName(className, false, OfflineActivity.class.getClassLoader());
									if (Activity.class.isAssignableFrom(target)
											&& target.getName().startsWith(OfflineActivity.class.getPackage().getName() + ".")) {
										Intent dataIntent = new Intent(getApplicationContext(), target);
										startActivity(dataIntent);
									}
									return true;
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
									return true;
								}
							} else {
								// Links without a "{{...}}" marker leave the app through ACTION_VIEW with the
								// original, undecoded URL. Returning true keeps the WebView itself
								// from navigating in both branches.
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								try {
									startActivity(i);
								} catch (android.content.ActivityNotFoundException e) {
									e.printStackTrace();
								}
								return true;
							}
						}

						// The ad container becomes visible only after a page has loaded, and a
						// load error hides it again.
						@Override
						public void onPageFinished(WebView view, String url) {
							l_hava_ad.setVisibility(View.VISIBLE);
						}

						public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
							super.onReceivedError(view, request, error);

							l_hava_ad.setVisibility(View.GONE);
						}

					});
				}
			});
		}catch (Exception hv){
			hv.printStackTrace();
		}
	}
	//=====================================================================================================
	// Tapsell
	//=====================================================================================================
	public void showTapsellBanner(){
		// Inflates the native ad template into the tapsell_native_text container, then requests an
		// ad for the zone id stored under offline_zone_id; on failure it falls back to
		// showAlternateAd.
		final LinearLayout adParent = (LinearLayout) findViewById(R.id.tapsell_native_text);
		final TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
				.setParentView(adParent)
				.setContentViewTemplate(R.layout.tapsell_native_text_template)
				.setAppInstallationViewTemplate(R.layout.tapsell_native_text_template)
				.inflateTemplate(this);

		final String tapsell_zone_id = pref.getSettingV2_string(getApplicationContext(), "offline_zone_id");
		TapsellNativeBannerManager.getAd(this, tapsell_zone_id, new AdRequestCallback() {

			@Override
			public void onResponse(final String[] adId) {
				// The response callback may come off the main thread, so binding and every view
				// change below run through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only the first ad id in the response is bound.
						TapsellNativeBannerManager.bindAd(OfflineActivity.this, nativeBannerViewManager, tapsell_zone_id, adId[0]);
						Typeface yekan = Typeface.createFromAsset(OfflineActivity.this.getAssets(), "yekan.ttf");
						Typeface iransansblack = Typeface.createFromAsset(OfflineActivity.this.getAssets(),"iransansblack.ttf");

						TextView temp_title = (TextView) adParent.findViewById(R.id.tapsell_nativead_title);

						// The call-to-action view is kept in tapsell_title and later receives the
						// bound title text, so the title appears in the CTA view with the heavy
						// font.
						tapsell_title = (TextView) adParent.findViewById(R.id.tapsell_nativead_cta);
						tapsell_desc = (TextView) adParent.findViewById(R.id.tapsell_nativead_description);
						RateStarView temp_stars = (RateStarView) adParent.findViewById(R.id.tapsell_nativead_rating);

						LinearLayout l_tapsell_back = (LinearLayout) adParent.findViewById(R.id.tapsell_back);
						RelativeLayout l_tapsell_next_back = (RelativeLayout) adParent.findViewById(R.id.tapsell_next_back);
						ad_next = (ImageView) adParent.findViewById(R.id.ad_next);

						// All four colours come from stored strings and are parsed with
						// Color.parseColor, which expects a form such as "#ffc600".
						tapsell_title.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_title_color_6")));
						tapsell_desc.setTextColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_desc_color_6")));
						l_tapsell_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_back_color_6")));
						l_tapsell_next_back.setBackgroundColor(Color.parseColor(pref.getSettingV2_string(getApplicationContext(), "v2_tapsell_next_back_color_6")));

						if (temp_title.getText() != null) {
							tapsell_title.setText(temp_title.getText().toString());
							tapsell_title.setTypeface(iransansblack);
						}
						tapsell_desc.setTypeface(yekan);

						// With the icon setting off, the body's layout weight is set to 29 to take
						// over the icon's space.
						if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_icon")==1) {
							RelativeLayout l_tapsell_icon = (RelativeLayout) adParent.findViewById(R.id.l_tapsell_icon);
							if (l_tapsell_icon != null) {
								l_tapsell_icon.setVisibility(View.VISIBLE);
							}
							if (temp_stars != null) {
								temp_stars.setStrokeEnabled(false);
								temp_stars.setFullColor(Color.parseColor("#ffc600"));
								temp_stars.setEmptyColor(Color.parseColor("#a0a0a0"));
							}
						}else{
							LinearLayout l_tapsell_body = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
							if (l_tapsell_body != null) {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
								params.weight = 29;
								l_tapsell_body.setLayoutParams(params);
							}
						}

						// These weight steps build on each other: with both icon and sponsored
						// settings off, the body first gets 29 and then 29 + 1 = 30. With the icon
						// on and sponsored off, it gets the layout's own weight plus 1.
						if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_sponsored")==1) {
							RelativeLayout l_sponsored = (RelativeLayout) adParent.findViewById(R.id.l_sponsored);
							if (l_sponsored != null) {
								l_sponsored.setVisibility(View.VISIBLE);
							}
						}else{
							LinearLayout l_tapsell_body = (LinearLayout) adParent.findViewById(R.id.l_tapsell_body);
							if (l_tapsell_body != null) {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
								params.weight = ((LinearLayout.LayoutParams)l_tapsell_body.getLayoutParams()).weight+1;
								l_tapsell_body.setLayoutParams(params);
							}
						}

						// The loaded animations are kept in fields so that stopAnimations can
						// cancel them in onPause.
						if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_next_anim")==1) {
							nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_next);
							ad_next.setAnimation(nextAnim);
						}
						if(pref.getSettingV2_int(getApplicationContext(), "v2_tapsell_title_anim")==1) {
							titleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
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
	//=====================================================================================================
	// Magnet
	//=====================================================================================================
	public void showMagnetBanner(){
		// Built on the UI thread because it creates a view and loads it into the
		// MagnetmobileBanner frame; only onFail has an effect, falling back to showAlternateAd.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout MagnetmobileBanner = (FrameLayout) findViewById(R.id.MagnetmobileBanner);
				MagnetMobileBannerAd magnetNativeAd = MagnetMobileBannerAd.create(getApplicationContext());
				magnetNativeAd.setAdLoadListener(new MagnetAdLoadListener() {
					public void onClose() {

					}
					public void onPreload(int i, String s) {

					}
					public void onReceive() {

					}
					public void onFail(int i, String s) {
						showAlternateAd();
					}

				});
				// The ad is loaded straight into the frame; the listener's other callbacks leave
				// the screen as it is.
				magnetNativeAd.load("23bcea9c4a3d08d689a40ab825e66cf8", MagnetmobileBanner);

			}
		});
	}
	//=====================================================================================================
	// Click Yab
	//=====================================================================================================
	public void showSelneMexBanner(){
		try {
			// Each call appends one more inflated layout to the selnemex container. findViewById
			// returns the first view with the clickyabbanner id, so a later call attaches its
			// listener to the first banner.
			View offlineVw = getLayoutInflater().inflate(R.layout.selnemex,ads_parent, false);
			selnemex.addView(offlineVw);
			selnemex.setVisibility(View.VISIBLE);
			Banner offBanner = (Banner) findViewById(R.id.clickyabbanner);
			offBanner.setSelneMexAdListener(new SelneMexAdListener() {
				@Override
				public void onNoAds(int i, String s) {
					// No ad available from this network leads to the configured fallback.
					showAlternateAd();
				}


				@Override
				public void onClose() {

				}

				@Override
				public void onLoadFinished() {

				}

			});
		}catch(Exception c){
			c.printStackTrace();
		}
	}
	//=====================================================================================================
	// Adad
	//=====================================================================================================
	public void showAdadBanner(){


		// Adds a new banner to the adad container each time it runs, and on load failure falls
		// back to showAlternateAd.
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
					adad.setVisibility(View.VISIBLE);

					ir.talriza.client.Banner adadBanner = new ir.talriza.client.Banner(OfflineActivity.this);
					adadBanner.setAdListener(adListener);
					adad.addView(adadBanner);

					// With v2_adadhide6 equal to 1, a 45 x 95 px tap area is placed at the
					// top-left of the banner, holding a close icon offset by 10 px left and 4 px
					// top.
					if (pref.getSettingV2_int(OfflineActivity.this, "v2_adadhide6") == 1) {
						ImageView close = new ImageView(OfflineActivity.this);
						RelativeLayout closebnt = new RelativeLayout(OfflineActivity.this);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params.leftMargin = 10;
						params.topMargin = 4;

						RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params2.height = 95;
						params2.width = 45;


						// Looks up the ic_adclose drawable by name; if no resource has that name
						// the lookup returns 0 and the image view stays empty.
						close.setImageResource(getResources().getIdentifier("com.app.weatherclock:drawable/" + "ic_adclose", null, null));
						adad.addView(closebnt, params2);
						closebnt.addView(close, params);


						close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								// hide the banner only on a random half of the clicks
								Random rndr = new Random();
								// nextInt((1 - 0) + 1) is nextInt(2), which gives 0 or 1. A result
								// of 1 hides the banner; 0 calls newActivity instead.
								int choice = 0 + (rndr.nextInt((1 - 0) + 1));
								if (choice == 1) {
									adad.setVisibility(View.GONE);
								} else {
									newActivity();
								}


							}
						});

						// A tap on the surrounding area, outside the icon, never hides the banner;
						// it only calls newActivity.
						closebnt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								newActivity();

							}
						});


					}

				}
			});
		}catch(Exception h){
			h.printStackTrace();
		}
	}
	//=====================================================================================================
	// DG
	//=====================================================================================================
	public void showDgBanner(){
		try {
			if (dgad != null) {
				// Inflated with attachToRoot false and then added to the dgad container, so each
				// call adds one more copy of the layout.
				View offlineVw = getLayoutInflater().inflate(R.layout.dgad, ads_parent, false);
				dgad.addView(offlineVw);
				dgad.setVisibility(View.VISIBLE);
			}
		} catch (Exception b) {
			b.printStackTrace();
		}
	}
	//=====================================================================================================
	// Rayka
	//=====================================================================================================
	public void showRaykaBanner(){
		try {
			if (rayka != null) {
				// Creates the banner on the UI thread and appends it to the rayka container, so
				// repeated calls stack more banners there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						com.raykaad.Banner raykaBanner = new com.raykaad.Banner(OfflineActivity.this);
						rayka.addView(raykaBanner);
						rayka.setVisibility(View.VISIBLE);

					}
				});

			}
		} catch (Exception c) {
			c.printStackTrace();
		}
	}
	//=====================================================================================================
	// Full Screen Ad
	//=====================================================================================================
	public void showAdadFull(){
		// Prepares an interstitial and shows it when it loads. The counter array lets the
		// anonymous listener change the value, and it limits showing to one time even if
		// onAdLoaded fires again. Failure to load or closing the ad finishes the activity.
		try {
			final int[] adControl = {0};
			Adad.prepareInterstitialAd(new InterstitialAdListener() {

				@Override
				public void onAdLoaded() {
					// عمل مورد نظر در هنگام لود شدن تبلیغ
					try{
						if(adControl[0]==0) {
							Adad.showInterstitialAd(getApplicationContext());
							adControl[0]++;
						}
					}catch (Exception g){
						g.printStackTrace();
					}
				}

				@Override
				public void onAdFailedToLoad() {
					// عمل مورد نظر در هنگامی که تبلیغ لود نشده است
					finish();
				}

				@Override
				public void onInterstitialAdDisplayed() {
					// عمل مورد نظر در هنگام شروع به نمایش تمام صفحه
				}

				@Override
				public void onInterstitialClosed() {
					// عمل مورد نظر در هنگام بسته شدن تبلیغ تمام صفحه
					finish();
				}

				@Override
				public void onMessageReceive(JSONObject jsonObject) {
				}

				@Override
				public void onRemoveAdsRequested() {
				}
			});
		}catch (Exception adf){
			adf.printStackTrace();
		}
	}
	//=====================================================================================================
	// On onPause
	//=====================================================================================================
	public void stopAnimations(){

		// Each cancel also needs its view, because the animations were only attached to a view
		// after that view had been found.
		if(nextAnim!=null) {
			if (ad_next != null) {
				nextAnim.cancel();
				ad_next.clearAnimation();
			}
		}
		if(titleAnim!=null) {
			if (tapsell_title != null) {
				titleAnim.cancel();
				tapsell_title.clearAnimation();
			}
		}
		// nextAnim and titleAnim are shared fields, so the same objects are cancelled again for
		// the magnet views whenever those views exist.
		if(nextAnim!=null) {
			if (magnet_ad_next != null) {
				nextAnim.cancel();
				magnet_ad_next.clearAnimation();
			}
		}
		if(titleAnim!=null) {
			if (magnet_title != null) {
				titleAnim.cancel();
				magnet_title.clearAnimation();
			}
		}
	}
}
