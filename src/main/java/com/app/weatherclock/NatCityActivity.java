/*
 * Lets the user choose a city in one of two ways: by typing its name or by locating the device.
 * Typing drives an AutoCompleteTextView. Its filter calls autocomplete on a worker thread against
 * a geocoding endpoint chosen by remote settings, then publishes the label list and the matching
 * NatLocations list together on the UI thread. The GPS path gets a fix through MyLocation and
 * stores lat and lng. It then runs get_gps_loc_data, which retries a reverse-geocode request until
 * it gets valid JSON or a 60 s timer cancels it, and fills list_natcity through NatCityAdapter.
 * Both paths write the shared locarray. An autocomplete pick is routed by a stored mode, and a
 * static Handler lets any code that holds it trigger the loading overlay, toasts or closing.
 */
package com.app.weatherclock;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class NatCityActivity extends AppCompatActivity {

	Button btn1;
	public ListView list_natcity;
	private static final String LOG_TAG = "ExampleApp";
	private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/geocode";
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";
	private static final String API_KEY = "YOUR_API_KEY";

	TextView txt_gps, txt_search, txt_gps_start, lbl_search, lbl_wait, lbl_gps;
	RelativeLayout btn_gps, btn_search, citymain, gps_layout, search_layout,
			start_gps, loading;
	ImageView loading_img_big, btn_help, btn_gps_help;
	public boolean city_status;
	public NatCityAdapter natadapter;
	/**
	 * Static, so each onCreate replaces it through initHandler and messages reach the most
	 * recently created instance. Code in this file sends it 5 (city already chosen) and 6 (close).
	 */
	public static Handler mHandler;
	/**
	 * Filled as decimal strings by the MyLocation callback before get_gps_loc_data starts, and
	 * read inside that task's doInBackground to build the reverse-geocode URL.
	 */
	public String lat, lng;
	/**
	 * Rows behind both lists: publishResults replaces it for autocomplete and onPostExecute
	 * replaces it for GPS results. onItemClick reads it by position, so it must stay aligned with
	 * the autocomplete labels.
	 */
	ArrayList<NatLocations> locarray = null;
	// The place that autocomplete found last, on the filter thread; publishResults makes it
	// locarray.
	ArrayList<NatLocations> foundarray = null;
	ArrayList<String> gpsresultlist = null;
	ConversationClass cnv = new ConversationClass();

	/**
	 * Binds views, fonts and Persian labels. It wires the autocomplete, the help icons and three
	 * animated buttons. Each button runs its real work in onAnimationEnd, so the action starts
	 * only after the press animation finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nat_activity_city);
		// setStatusBarColor exists only from API 21, so older devices keep the default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
		}

		initHandler();

		start_gps = (RelativeLayout) findViewById(R.id.start_gps);
		list_natcity = (ListView) this.findViewById(R.id.list_natcity);
		loadinglayout = (RelativeLayout) this.findViewById(R.id.loadin_layout);
		loading_img_big = (ImageView) this.findViewById(R.id.loading_img_big);
		btn_help = (ImageView) this.findViewById(R.id.btn_help);
		btn_gps_help = (ImageView) this.findViewById(R.id.btn_gps_help);
		loading = (RelativeLayout) this.findViewById(R.id.loading);

		txt_gps = (TextView) this.findViewById(R.id.txt_gps);
		txt_search = (TextView) this.findViewById(R.id.txt_search);
		txt_gps_start = (TextView) this.findViewById(R.id.txt_gps_start);

		lbl_search = (TextView) this.findViewById(R.id.lbl_search);
		lbl_wait = (TextView) this.findViewById(R.id.lbl_wait);
		lbl_gps = (TextView) this.findViewById(R.id.lbl_gps);

		btn_gps = (RelativeLayout) findViewById(R.id.btn_gps);
		btn_search = (RelativeLayout) findViewById(R.id.btn_search);
		citymain = (RelativeLayout) findViewById(R.id.citymain);
		gps_layout = (RelativeLayout) findViewById(R.id.gps_layout);
		search_layout = (RelativeLayout) findViewById(R.id.search_layout);

		txt_gps.setText("مکان یابی خودکار");
		txt_search.setText("جستجوی شهر");
		lbl_search.setText("جستجوی شهر");
		lbl_wait.setText("صبر کنید...");
		lbl_gps.setText("مکان یابی خودکار");
		txt_gps_start.setText("مرا بیاب!");

		Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

		txt_search.setTypeface(yekan);
		lbl_search.setTypeface(iransansblack);
		lbl_wait.setTypeface(yekan);
		lbl_gps.setTypeface(iransansblack);
		txt_gps.setTypeface(yekan);
		txt_gps_start.setTypeface(yekan);


		final AutoCompleteTextView autoCompView = (AutoCompleteTextView) findViewById(R.id.autocomplete);
		autoCompView.setTypeface(yekan);
		autoCompView.requestFocus();
		autoCompView.setAdapter(new PlacesAutoCompleteAdapter(this,
				R.layout.auto_list_item));

		autoCompView.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// The wait label appears from two typed characters on, e.g. "Te" shows it and "T"
				// hides it.
				if (autoCompView.getText().toString().length() > 1) {
					lbl_wait.setVisibility(View.VISIBLE);
				} else {
					lbl_wait.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
		});

		autoCompView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
									final int position, long id) {

				// Hides the keyboard so the result list or the loading overlay is not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(autoCompView.getWindowToken(), 0);
				lbl_wait.setVisibility(View.INVISIBLE);

				// Coordinates are joined with the literal "and", e.g. lat 35.69 and lng 51.39 give
				// "35.69and51.39". The same string is passed to the database, weather and
				// preference calls below.
				String city_geo = locarray.get(position).getlat() + "and"
						+ locarray.get(position).getlng();
				String city_name = locarray.get(position).getLocname();
				autoCompView.setText("");

				// Dispatches on the stored mode. 0 adds the city to the saved list. 1 stores it
				// through setTimeCity and notifies TimeMachineActivity. 3 stores it as the offline
				// city. 2 stores it as the market city. Modes 1, 2 and 3 reset the mode to 0
				// before storing, so a later pick falls back to adding.
				if (pref.getCityAdd(NatCityActivity.this) == 0) {
					try {
						// Only mode 0 needs the network here, because it calls
						// WeatherClass.updateCity right after adding.
						if (pref.isOnline(NatCityActivity.this)) {
							DatabaseClass dc = new DatabaseClass();
							city_status = dc.checkCity(NatCityActivity.this,
									city_geo);
							// The city is added only when checkCity returns false. Otherwise
							// message 5 shows the toast saying it was already chosen, and nothing
							// is written.
							if (city_status == false) {
								dc.addNewCity(NatCityActivity.this, city_geo,
										city_name);
								WeatherClass wc = new WeatherClass();
								wc.updateCity(NatCityActivity.this, city_geo, 1);
								// Shows the full-screen overlay with the spinning image. Nothing
								// in this method hides it again.
								loading();
							} else {

								if (mHandler != null) {
									mHandler.sendEmptyMessage(5);
								}

							}

						} else {
							Toast.makeText(NatCityActivity.this,
									"" + "ارتباط اینترنتی یافت نشد", Toast.LENGTH_LONG)
									.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (pref.getCityAdd(NatCityActivity.this) == 1) {
					try {
						pref.setCityAdd(NatCityActivity.this, 0);
						pref.setTimeCity(NatCityActivity.this, city_geo);
						pref.setTimeCityName(NatCityActivity.this, city_name);
						if (TimeMachineActivity.mHandler != null) {
							try {
								TimeMachineActivity.mHandler.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Message 6 closes this screen through the handler instead of calling
						// finish directly.
						if (mHandler != null) {
							try {
								mHandler.sendEmptyMessage(6);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (pref.getCityAdd(NatCityActivity.this) == 3) {
					try {
						pref.setCityAdd(NatCityActivity.this, 0);
						pref.setOfflineCity(NatCityActivity.this, city_geo);
						if (OfflineActivity.mHandler != null) {
							OfflineActivity.mHandler.sendEmptyMessage(1);
						}
						NatCityActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (pref.getCityAdd(NatCityActivity.this) == 2) {
					try {
						pref.setCityAdd(NatCityActivity.this, 0);
						pref.setMarketCity(NatCityActivity.this, city_geo);
						if (MarketActivity.mHandler != null) {
							MarketActivity.mHandler.sendEmptyMessage(6);

						}
						NatCityActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		btn_help.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				searchDialog();
			}
		});

		btn_gps_help.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				gpsDialog();
			}
		});
		// GPS start: after the press animation it checks the location providers, then permission,
		// then connectivity, and only then asks MyLocation for a fix.
		start_gps.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Animation slideup = AnimationUtils.loadAnimation(
						NatCityActivity.this, R.anim.listanim);
				slideup.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {

						// Both flags start false, and a provider query that throws leaves its flag
						// false, so such a failure counts as disabled.
						boolean gps_enabled = false;
						boolean network_enabled = false;

						LocationManager lm = (LocationManager) NatCityActivity.this
								.getSystemService(Context.LOCATION_SERVICE);
						try {
							gps_enabled = lm
									.isProviderEnabled(LocationManager.GPS_PROVIDER);
						} catch (Exception ex) {
						}
						try {
							network_enabled = lm
									.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
						} catch (Exception ex) {
						}

						if (!gps_enabled && !network_enabled) {
							// notify user
							AlertDialog dialog = new AlertDialog.Builder(NatCityActivity.this).create();
							dialog.setMessage("خطا: به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای استفاده از این بخش باید آن را فعال نمایید.");
							dialog.setButton(AlertDialog.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									try {
										Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivity(callGPSSettingIntent);
										Havashenas.getInstance().trackEvent("Places_Activity", "GPS Enablig Clicked", "");

									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});
							dialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							});

							// The dialog must be shown first, because its message and button views
							// are only created by show(), and findViewById would return null
							// before that.
							dialog.show();

							// apply the app font to the dialog's message and buttons
							Typeface tf = Typeface.createFromAsset(getAssets(), "yekan.ttf");
							TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
							TextView button1 = (TextView) dialog.findViewById(android.R.id.button1);
							TextView button2 = (TextView) dialog.findViewById(android.R.id.button2);
							if ((null != messageView) && (null != button1) && (null != button2)) {
								messageView.setTypeface(tf);
								button1.setTypeface(tf);
								button2.setTypeface(tf);
							}

							Havashenas.getInstance().trackEvent("Places_Activity", "GPS Not Enabled Alert", "");

						} else {

							// Without fine-location permission the request is made instead, and
							// the user has to press the button again after granting.
							if ( hasLocationPermission() ) {
								if (pref.isOnline(NatCityActivity.this)) {
									// The spinner starts and the button hides before the fix
									// arrives, and the null-location branch below restores both.
									rotateGpsLoading();
									start_gps.setVisibility(View.GONE);
									// Location Lib
									MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
										public void gotLocation(Location location) {

											if (location != null) {
												try {
													lat = String.valueOf(location.getLatitude());
													lng = String.valueOf(location.getLongitude());
													// From Honeycomb on, plain execute() runs tasks one
													// after another on a shared serial executor. The
													// thread pool lets this task run alongside other
													// AsyncTasks.
													if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {//if running on honeycomb or newer
														new get_gps_loc_data().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
													} else {
														new get_gps_loc_data().execute();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {

												// A null fix undoes the spinner and brings the start
												// button back so the user can retry.
												try {
													Toast.makeText(
															NatCityActivity.this,
															""
																	+ "مشکلی پیش آمده است. لطفا از روشن بودن جی پی اس گوشی یا فعال بودن اینترنت گوشی خود اطمینان حاصل کنید",
															Toast.LENGTH_LONG).show();
													loading.clearAnimation();
													loading.setVisibility(View.GONE);
													start_gps.setVisibility(View.VISIBLE);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}

										}

									};
									MyLocation myLocation = new MyLocation();
									myLocation.getLocation(NatCityActivity.this,
											locationResult);
								} else {
									Toast.makeText(NatCityActivity.this,
											"" + "ارتباط اینترنتی یافت نشد",
											Toast.LENGTH_LONG).show();
								}



							}else {
								// A grant does not restart the lookup, so the user presses start
								// again.
								requestLocationPermission();
							}
						}

					}
				});

				start_gps.startAnimation(slideup);

			}
		});

		btn_gps.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Animation slideup = AnimationUtils.loadAnimation(
						NatCityActivity.this, R.anim.listanim);
				slideup.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
						// The explanation dialog appears only on the first press, since the flag
						// is set to 1 right after showing it.
						if (pref.getGpsNotif(NatCityActivity.this) == 0) {
							gpsDialog();
							pref.setGpsNotif(NatCityActivity.this, 1);
						}

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {

						try {

							// Swaps the chooser view for the GPS panel, then animates the panel
							// in.
							citymain.setVisibility(View.GONE);
							gps_layout.setVisibility(View.VISIBLE);

							Animation slideup2 = AnimationUtils.loadAnimation(
									NatCityActivity.this
											.getApplicationContext(),
									R.anim.ad_title);
							btn_gps_help.setAnimation(slideup2);

							Animation slideup = AnimationUtils.loadAnimation(
									NatCityActivity.this, R.anim.iconsanim2);
							gps_layout.startAnimation(slideup);

							Havashenas.getInstance().trackEvent("Places_Activity", "GPS Clicked", "");

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				btn_gps.startAnimation(slideup);

			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Animation slideup = AnimationUtils.loadAnimation(
						NatCityActivity.this, R.anim.listanim);
				slideup.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
						// Shows the search help dialog once, using its own flag separate from the
						// GPS one.
						if (pref.getSearchNotif(NatCityActivity.this) == 0) {
							searchDialog();
							pref.setSearchNotif(NatCityActivity.this, 1);
						}

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {

						try {
							citymain.setVisibility(View.GONE);
							search_layout.setVisibility(View.VISIBLE);

							Animation slideup2 = AnimationUtils.loadAnimation(
									NatCityActivity.this
											.getApplicationContext(),
									R.anim.ad_title);
							btn_help.setAnimation(slideup2);

							Animation slideup = AnimationUtils.loadAnimation(
									NatCityActivity.this, R.anim.iconsanim2);
							search_layout.startAnimation(slideup);

							Havashenas.getInstance().trackEvent("Places_Activity", "Search Clicked", "");


							// Asks for location permission as soon as the search panel opens,
							// ahead of any GPS use.
							requestLocationPermissionFirst();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				btn_search.startAnimation(slideup);

			}
		});

	}


	final Handler handler = new Handler();
	/**
	 * Set to the running task in onPreExecute so that the countdown timer can cancel it.
	 */
	public AsyncTask<Void, Integer, Boolean> get_gps_loc_data = null;
	public PrefClass pref = new PrefClass();
	/**
	 * Raw body of the last reverse-geocode response, written in doInBackground and parsed in
	 * onPostExecute.
	 */
	public String gps_data;
	/**
	 * 60 s guard for get_gps_loc_data. Every exit of onPostExecute cancels it, and its onFinish
	 * cancels the task.
	 */
	CountDownTimer CountdownTimer;
	RelativeLayout loadinglayout;


	public void close_activity()
	{
		NatCityActivity.this.finish();
	}

	/**
	 * Drives loadinglayout and loading_img_big. It is distinct from the RelativeLayout field also
	 * named loading, which is the GPS spinner.
	 */
	public void loading()
	{

		loadinglayout.setVisibility(View.VISIBLE);
		rotateLoading();

	}

	public void stop_loading()
	{

		loadinglayout.setVisibility(View.INVISIBLE);
		loading_img_big.clearAnimation();

	}

	/**
	 * The Handler is built with no Looper argument, so it attaches to the thread running onCreate,
	 * the UI thread, and its handleMessage may touch views.
	 */
	private void initHandler()
	{

		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what)
				{
					case 1:cancel_add();break;
					case 2:loading();break;
					case 3:stop_loading();break;
					case 5:Toast.makeText(NatCityActivity.this, ""+"شهر مورد نظر قبلا انتخاب شده است", Toast.LENGTH_LONG).show();break;
					case 6:close_activity();break;
					case 7:Toast.makeText(NatCityActivity.this, ""+"مشکلی پیش آمده است", Toast.LENGTH_LONG).show();break;

				}

			}
		};

	}


	public void cancel_add()

	{
		loadinglayout.setVisibility(View.INVISIBLE);
		Toast.makeText(NatCityActivity.this, ""+"مشکلی پیش آمده است", Toast.LENGTH_LONG).show();

	}



	/**
	 * Spins the image 20000 degrees, about 55.6 turns, over 300000 ms (5 minutes). Each
	 * setInterpolator call replaces the previous one, so only the last DecelerateInterpolator
	 * takes effect. setFillAfter keeps the final angle until clearAnimation.
	 */
	public void rotateLoading() {
		RotateAnimation anim = new RotateAnimation(0.0f, 20000.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(300000);
		anim.setFillAfter(true);
		loading_img_big.startAnimation(anim);
	}

	/**
	 * Same spin as rotateLoading but over 100000 ms, applied to the GPS spinner layout, which is
	 * made visible first.
	 */
	public void rotateGpsLoading() {
		RotateAnimation anim = new RotateAnimation(0.0f, 20000.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(100000);
		anim.setFillAfter(true);
		loading.setVisibility(View.VISIBLE);
		loading.startAnimation(anim);
	}

	/**
	 * Help dialog for the GPS path. Its only button merely dismisses, and fonts, sizes in dip and
	 * colour are applied after show() because the views do not exist before that.
	 */
	public void gpsDialog() {

		AlertDialog alertDialog = new AlertDialog.Builder(NatCityActivity.this).create();
		alertDialog.setMessage("کاربر گرامی، برای استفاده از این بخش باید به شبکه اینترنت متصل باشید و همچنین قابلیت مکان یابی به وسیله جی پی اس در تنظیمات دستگاه شما فعال باشد. لطفا بعد از اطمینان از فعال بودن این موارد، اقدام به استفاده از این بخش نمایید. در صورتی که مکان شما تشخیص داده نشد به عقب بازگشته و به صورت دستی با تایپ نام شهر، مکان خود را پیدا کنید");
		alertDialog.setIcon(android.R.drawable.ic_menu_info_details);

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " ادامه ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();

		Typeface tf = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
		TextView button1 = (TextView) alertDialog.findViewById(android.R.id.button1);
		if ((null != messageView) && (null != button1)) {
			messageView.setTypeface(tf);
			button1.setTypeface(tf);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			messageView.setTextColor(Color.parseColor("#565656"));
			button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}

	}

	/**
	 * Help dialog for the search path, styled the same way as gpsDialog.
	 */
	public void searchDialog() {

		AlertDialog alertDialog = new AlertDialog.Builder(NatCityActivity.this).create();
		alertDialog.setMessage("کاربر گرامی در این بخش باید شهر مورد نظر خود را با تایپ کردن نام آن پیدا کنید. برای این منظور می‌توانید نام شهر را به صورت فارسی یا انگلیسی تایپ کنید. برای گرفتن نتیجه بهتر هر دو روش را امتحان نمایید. در بعضی مواقع با تایپ انگلیسی نتایج بهتری را بدست خواهید آورد. اگر شهر مورد نظر شما  پیدا نشد می‌توانید نزدیک ترین شهر به آن را جستجو نمایید. بعد از تایپ کمی منتظر باشید تا نتایج ظاهر شوند.");
		alertDialog.setIcon(android.R.drawable.ic_menu_info_details);

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " ادامه ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();

		Typeface tf = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
		TextView button1 = (TextView) alertDialog.findViewById(android.R.id.button1);
		if ((null != messageView) && (null != button1)) {
			messageView.setTypeface(tf);
			button1.setTypeface(tf);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			messageView.setTextColor(Color.parseColor("#565656"));
			button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list adapter's static handler would keep this closed screen reachable.
		NatCityAdapter.mHandler = null;
	}

	/**
	 * On every return to the screen it checks the location providers again, and either shows a
	 * blocking prompt to open location settings or asks for permission.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Havashenas.runningCounter = 0;

		try {
			boolean gps_enabled = false;
			boolean network_enabled = false;

			LocationManager lm = (LocationManager) NatCityActivity.this
					.getSystemService(Context.LOCATION_SERVICE);
			try {
				gps_enabled = lm
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex) {
			}
			try {
				network_enabled = lm
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
			}

			if (!gps_enabled && !network_enabled) {
				// notify user
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.setMessage("خطا: به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای استفاده از هواشناس باید آن را فعال نمایید.");
				// Back and outside taps cannot dismiss this prompt. The only way out is a button.
				dialog.setCancelable(false);
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(callGPSSettingIntent);
							Havashenas.getInstance().trackEvent("Location_Service", "GPS Enablig Clicked", "");

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// The dismiss button is added only when the remote setting equals 1. With any
				// other value the only button opens location settings.
				int cancel_dialog = pref.getSettingV2_int(NatCityActivity.this, "v2_location_service_cancel_dialog");
				if (cancel_dialog == 1) {
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
				}

				dialog.show();

				// apply the app font to the dialog's message and buttons
				Typeface tf = Typeface.createFromAsset(getAssets(), "yekan.ttf");
				TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
				TextView button1 = (TextView) dialog.findViewById(android.R.id.button1);
				TextView button2 = (TextView) dialog.findViewById(android.R.id.button2);
				// The font is applied only when all three views are found.
				if ((null != messageView) && (null != button1) && (null != button2)) {
					messageView.setTypeface(tf);
					button1.setTypeface(tf);
					button2.setTypeface(tf);
				}

				Havashenas.getInstance().trackEvent("Location_Service", "GPS Not Enabled Alert", "");

			} else {
				requestLocationPermissionFirst();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Its list stays empty until the filter publishes. Typed text reaches autocomplete only
	 * through getFilter, and the published list holds at most one label.
	 */
	class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements
			Filterable {

		private ArrayList<String> resultList;

		public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		/**
		 * resultList is null until the first publish, and then size() throws into the catch.
		 */
		@Override
		public int getCount() {
			try {
				return resultList.size();
			} catch (Exception e) {
				e.printStackTrace();
				return (-1);
			}
		}

		@Override
		public String getItem(int position) {
			return resultList.get(position);
		}

		/**
		 * performFiltering runs on the Filter's worker thread, so the network call in autocomplete
		 * happens off the UI thread. publishResults then applies the outcome on the UI thread.
		 */
		@Override
		public Filter getFilter() {
			Filter filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					// A null constraint leaves values null and count 0, so publishResults keeps
					// the current lists and only invalidates.
					if (constraint != null) {
						try {
							// Retrieve the autocomplete results. The lists that the UI reads are
							// replaced together in publishResults, on the UI thread.
							ArrayList<String> list = autocomplete(constraint.toString());
							filterResults.values = new Object[] { list, foundarray };
							// Assign the data to the FilterResults
							if (list.size() != 0) {
								filterResults.count = list.size();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint,
											  FilterResults results) {
					// publishResults runs on the UI thread, so the adapter's lists are replaced and
					// notified here and not in performFiltering.
					if (results != null && results.values != null) {
						resultList = (ArrayList<String>) ((Object[]) results.values)[0];
						locarray = (ArrayList<NatLocations>) ((Object[]) results.values)[1];
					}
					// A positive count refreshes the dropdown. Otherwise the data is marked
					// invalid, which hides the dropdown.
					if (results != null && results.count > 0) {

						try {
							notifyDataSetChanged();
							notifyDataSetInvalidated();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							notifyDataSetInvalidated();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			return filter;
		}
	}

	/**
	 * This queries the endpoint chosen by remote settings and returns at most one matching place
	 * name. As a side effect it replaces foundarray with the matching location.
	 */
	private ArrayList<String> autocomplete(String input) {
		HttpURLConnection conn = null;
		Boolean status = true;
		int tries = 0;
		ArrayList<String> resultList = null;
		// Each pass builds and sends one request, three passes at most. A reply whose JSON holds
		// an "error_message" key, or that is not JSON with a "results" array, repeats the request.
		// A parsed "results" array sets status to false and ends the loop. A malformed URL or an
		// I/O failure returns resultList as it stands, which is null when no earlier pass reached
		// the results array, as it is after three failed passes.
		while (status && tries++ < 3) {
			StringBuilder jsonResults = new StringBuilder();

			try {
				String versionCode = null;
				try {
					// This stays null when the package lookup fails, and string concatenation then
					// sends "versioncode=null".
					versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				pref.getGeocode(NatCityActivity.this);
				StringBuilder sb;
				// A setting of 0 selects a Google-style geocode query. Any other value selects the
				// configured endpoint, which gets place, versioncode and language parameters.
				if (pref.getSettingV2_int(getApplicationContext(), "natcity_autocomplete_google_or_havashenas") == 0) {
					// The stored base URL must already end where a parameter can begin, e.g. after
					// '?', because "sensor=false" is appended with no separator.
					sb = new StringBuilder(pref.getSettingV2_string(getApplicationContext(), "natcity_autocomplete_google_url"));
					sb.append("sensor=false");

					sb.append("&address=" + URLEncoder.encode(input, "utf8"));

					sb.append("&language=fa");
					int google_auto_with_key = pref.getSettingV2_int(getApplicationContext(), "natcity_autocomplete_google_withkey");
					// The key is appended only when the withkey setting is 1, and it is read fresh
					// on every pass.
					if (google_auto_with_key == 1) {
						String key = pref.getSettingV2_string(getApplicationContext(), "natcity_autocomplete_google_key");
						sb.append("&key=" + key);
					}

				} else {
					String url = pref.getSettingV2_string(getApplicationContext(), "natcity_autocomplete_url");
					sb = new StringBuilder(url);
					sb.append("place=" + URLEncoder.encode(input, "utf8"));
					sb.append("&versioncode=" + versionCode);
					sb.append("&language=fa");
				}

				URL url = new URL(sb.toString());
				conn = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(
						conn.getInputStream());

				// Load the results into a StringBuilder
				int read;
				char[] buff = new char[1024];
				// Reads the body in 1024-char chunks until read() returns -1.
				while ((read = in.read(buff)) != -1) {
					jsonResults.append(buff, 0, read);
				}
			} catch (MalformedURLException e) {
				Log.e(LOG_TAG, "Error processing Places API URL", e);
				return resultList;
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to Places API", e);
				return resultList;
			} finally {

				if (conn != null) {

					conn.disconnect();

				}
			}

			try {
				// Create a JSON object hierarchy from the results
				JSONObject jsonObj = new JSONObject(jsonResults.toString());
				if (jsonObj.has("error_message")) {
					status = true;
					continue;
				}
				JSONArray predsJsonArray = jsonObj.getJSONArray("results");
				// Extract the Place descriptions from the results
				status = false;
				// Only the first geocode result is examined, so resultList and foundarray each end
				// up with at most one entry at index 0. The click handler relies on that to read
				// locarray.get(position) for the item the user picked.
				resultList = new ArrayList<String>(predsJsonArray.length());
				foundarray = new ArrayList<NatLocations>(predsJsonArray
						.length());

				// An empty results array still ends the loop, with empty lists and no dropdown
				// rows.
				if (predsJsonArray != null && predsJsonArray.length() > 0) {
					if (!predsJsonArray.getJSONObject(0)
							.getJSONArray("types").isNull(0)) {
						String types = predsJsonArray.getJSONObject(0)
								.getJSONArray("types").toString();
						// Matching is by substring on the array's JSON text, so
						// ["sublocality","political"] passes through "locality", and any type
						// containing "airport" passes too.
						if (types.contains("locality")
								|| types.contains("natural_feature")
								|| types.contains("sublocality")
								|| types.contains("airport")
								|| types.contains("administrative_area_level_1")
								|| types.contains("administrative_area_level_2")
								|| types.contains("administrative_area_level_3")
								)
						{
							resultList.add(predsJsonArray.getJSONObject(0)
									.getString("formatted_address"));
							String city_name = predsJsonArray.getJSONObject(
									0).getString("formatted_address");
							String lat = predsJsonArray.getJSONObject(0)
									.getJSONObject("geometry")
									.getJSONObject("location")
									.getString("lat");
							String lng = predsJsonArray.getJSONObject(0)
									.getJSONObject("geometry")
									.getJSONObject("location")
									.getString("lng");
							NatLocations loc = new NatLocations();
							loc.add(city_name, lat, lng);
							// The row for the label is stored in foundarray, which
							// performFiltering pairs with the label list when it publishes.
							foundarray.add(0, loc);
						}
					}
				}

			} catch (JSONException e) {
				Log.e(LOG_TAG, "Cannot process JSON results", e);
			}
		}
		return resultList;
	}

	/**
	 * Reverse-geocodes lat and lng in the background and turns the reply into list rows. The
	 * countdown timer started in onPreExecute bounds the whole run to 60 s.
	 */
	class get_gps_loc_data extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			get_gps_loc_data = this;

			// Ticks every 1000 ms with an empty onTick. Only onFinish acts, after 60000 ms.
			CountdownTimer = new CountDownTimer(60 * 1000, 1000) {
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {

					// Cancelling with true may interrupt the sleep in doInBackground. AsyncTask
					// then calls onCancelled instead of onPostExecute, so this block alone
					// restores the start button.
					if (!get_gps_loc_data.isCancelled()) {
						try {
							get_gps_loc_data.cancel(true);

							Toast.makeText(
									NatCityActivity.this,
									"" + "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید",
									Toast.LENGTH_LONG).show();
							loading.clearAnimation();
							loading.setVisibility(View.INVISIBLE);
							start_gps.setVisibility(View.VISIBLE);
							Animation slideup = AnimationUtils.loadAnimation(
									NatCityActivity.this, R.anim.iconsanim);
							start_gps.startAnimation(slideup);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			CountdownTimer.start();

			start_gps.setVisibility(View.GONE);

		}

		@Override
		protected Boolean doInBackground(Void... params) {


			// When offline it returns false at once. With false, onPostExecute does nothing, so
			// the still-running timer's onFinish later shows its toast and brings the start button
			// back.
			PrefClass pc = new PrefClass();
			if (pc.isOnline(NatCityActivity.this)) {

				// Cancellation is checked before the loop and before each pass. Inside the loop, a
				// null response or a JSONException leaves data_error true and the request is sent
				// again a second later. The loop ends when the body parses, passes jsonValidate
				// after encodejson, and has no "error_message" key, or when the 60 s timer cancels
				// the task.
				if (!get_gps_loc_data.isCancelled()) {

					RestClient rc = null;
					Boolean data_error = true;
					// retry, a second apart, until a valid response without an error message arrives
					while (data_error && !isCancelled()) {
						pc.getGeocode(NatCityActivity.this);
						// A setting of 0 builds a Google-style URL, e.g. lat "35.7" and lng "51.4"
						// give "latlng=35.7,51.4&sensor=false&language=fa", plus "&key=" when
						// withkey is 1. Any other value uses the lat, lng and versioncode
						// parameters of the configured endpoint.
						if (pc.getSettingV2_int(NatCityActivity.this.getApplicationContext(), "natcity_gps_google_or_havashenas") == 0) {

							if (pc.getSettingV2_int(NatCityActivity.this.getApplicationContext(), "natcity_gps_google_withkey") == 1) {
								String key = pc.getSettingV2_string(NatCityActivity.this.getApplicationContext(), "natcity_gps_google_key");
								rc = new RestClient(pc.getSettingV2_string(NatCityActivity.this, "natcity_gps_google_url") + "latlng=" + lat + "," + lng + "&sensor=false&language=fa&key=" + key);
							} else {
								rc = new RestClient(pc.getSettingV2_string(NatCityActivity.this, "natcity_gps_google_url") + "latlng=" + lat + "," + lng + "&sensor=false&language=fa");
							}
						} else {
							String versionCode = null;
							try {
								versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							// A failed package lookup leaves versionCode null, which concatenation
							// sends as "versioncode=null".
							rc = new RestClient(pc.getSettingV2_string(NatCityActivity.this, "natcity_gps_havashenas_url") + "lat=" + lat + "&lng=" + lng + "&versioncode=" + versionCode);
						}

						try {
							rc.Execute(RestClient.RequestMethod.GET);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A null response skips parsing, so data_error stays true and the
						// one-second sleep below runs.
						if (rc.getResponse() != null) {

							gps_data = rc.getResponse();
							try {
								JSONObject tempjsonObj = new JSONObject(gps_data);
								if (jsonValidate(pc.encodejson(gps_data)) && !tempjsonObj.has("error_message"))
									data_error = false;
								else
									data_error = true;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (data_error)
							SystemClock.sleep(1000);
					}

					// Also reached after the timer cancels the task, but AsyncTask then skips
					// onPostExecute, so this true is only used after a valid response.
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (result) {
				PrefClass pc = new PrefClass();
				// The outer if has no braces. The first else below pairs with the jsonValidate
				// check and the second with this non-empty check, and both show the same error
				// toast and restore the start button.
				if (gps_data != null && !gps_data.trim().equals(""))

					if (jsonValidate(pc.encodejson(gps_data))) {
						try {
							JSONObject jsonObj;
							JSONArray jsonArray;
							jsonObj = new JSONObject(gps_data);
							jsonArray = jsonObj.getJSONArray("results");
							locarray = new ArrayList<NatLocations>();

							ArrayList<String> tmp_names = new ArrayList<String>();
							ArrayList<String> tmp_lat_lng = new ArrayList<String>();
							String type;
							// Unlike autocomplete, this examines every result but matches only on
							// its first type. It compares that type exactly, except "airport",
							// which is matched as a substring.
							for (int i = 0; i < jsonArray.length(); i++) {
								if (!jsonArray.getJSONObject(i).getJSONArray("types").isNull(0)) {
									type = jsonArray.getJSONObject(i).getJSONArray("types").getString(0);
									if (type.equals("locality") || type.equals("natural_feature")
											|| type.equals("sublocality")
											|| type.contains("airport")
											|| type.equals("administrative_area_level_1")
											|| type.equals("administrative_area_level_2")
											|| type.equals("administrative_area_level_3")
											) {
										try {
											String address = jsonArray.getJSONObject(i).getString("formatted_address");
											String lat = jsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lat");
											String lng = jsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lng");

											// Skips a result whose address or whose joined lat+lng
											// was already kept, e.g. "35.7" and "51.4" join to
											// "35.751.4". The sets are rebuilt from the lists on
											// each accepted candidate.
											Set<String> set_names = new HashSet<String>(tmp_names);
											Set<String> set_lat_lng = new HashSet<String>(tmp_lat_lng);
											if (!set_names.contains(address) && !set_lat_lng.contains(lat + lng)) {

												tmp_names.add(address);
												tmp_lat_lng.add(lat + lng);

												NatLocations loc = new NatLocations();
												loc.add(address, lat,
														lng);
												locarray.add(loc);
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}

							try {
								// The adapter receives the freshly built locarray, which is the
								// list the GPS results now share with the autocomplete click
								// handler.
								natadapter = new NatCityAdapter(
										NatCityActivity.this,
										R.layout.province_item_list, locarray);
								list_natcity.setAdapter(natadapter);
								loading.clearAnimation();
								loading.setVisibility(View.INVISIBLE);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (JSONException e2) {
						}
						// The timer is cancelled even when parsing failed above, so a late
						// onFinish cannot restore the button after this branch.
						if (CountdownTimer != null) {
							CountdownTimer.cancel();
						}

					} else {
						if (CountdownTimer != null) {
							CountdownTimer.cancel();
						}
						Toast.makeText(NatCityActivity.this, "" + "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
						loading.clearAnimation();
						loading.setVisibility(View.INVISIBLE);
						start_gps.setVisibility(View.VISIBLE);
						Animation slideup = AnimationUtils.loadAnimation(NatCityActivity.this, R.anim.iconsanim);
						start_gps.startAnimation(slideup);
					}
				else {
					if (CountdownTimer != null) {
						CountdownTimer.cancel();
					}
					Toast.makeText(NatCityActivity.this, "" + "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
					loading.clearAnimation();
					loading.setVisibility(View.INVISIBLE);
					start_gps.setVisibility(View.VISIBLE);
					Animation slideup = AnimationUtils.loadAnimation(
							NatCityActivity.this, R.anim.iconsanim);
					start_gps.startAnimation(slideup);
				}
			}
		}
	}

	/**
	 * Returns true only when the text parses as a JSON object. An array text such as "[1]" or an
	 * empty string gives false.
	 */
	public boolean jsonValidate(String data) {
		boolean valid = false;
		try {
			new JSONObject(data);
			valid = true;
		} catch (JSONException ex) {
		}
		return valid;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * EasyPermissions calls the methods annotated with request code 1 after a grant. At that point
	 * hasPermissions is true, so no second request is made.
	 */
	@AfterPermissionGranted(1)
	//When run time permission granted
	public void requestLocationPermission(){
		//Ask Ur Permission Here
		final String  [] Perms = {Manifest.permission.ACCESS_FINE_LOCATION};

		if (!EasyPermissions.hasPermissions(this, Perms)) {



			EasyPermissions.requestPermissions(this,
					"لطفا مجوز دسترسی به Location را بدهید و دوباره امتحان کنید ",
					1, Perms);

		}
	}

	/**
	 * Same request as requestLocationPermission with a different explanation text, used when
	 * opening the search panel and from onResume.
	 */
	@AfterPermissionGranted(1)
	//When run time permission granted
	public void requestLocationPermissionFirst(){
		//Ask Ur Permission Here
		final String  [] Perms = {Manifest.permission.ACCESS_FINE_LOCATION};

		if (!EasyPermissions.hasPermissions(this, Perms)) {



			EasyPermissions.requestPermissions(this,
					"برای نمایش شهرها، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.",
					1, Perms);

		}
	}



	//has Location Permission
	public boolean hasLocationPermission() {
		// Only fine location is checked. A failed check returns false, as a denial does.
		Boolean has = false;
		try {
			has = (ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return has;
	}






}
