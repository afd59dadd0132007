/*
 * Runs as a sticky background service. When the device is online at start, it schedules a
 * repeating timer task that first runs after 10 seconds and then every v2_service_update_time
 * milliseconds. Each run sends the stored location list to ApiClass and starts a get_notif task.
 * get_notif fetches JSON from the notification server URL held in PrefClass and hands the result
 * to getNotification on the main thread; pushHandler can also call getNotification directly with a
 * payload. getNotification records each new notification id in DatabaseClass and, when the app
 * version lies in the payload's minver..maxver range, acts on its type: it posts a notification,
 * stores settings, flips library switches, downloads an APK or restarts the service with a new
 * period. The steps share newnotif, last_notif_no, CountdownTimer and downloadManager.
 */
package com.app.weatherclock;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.FileProvider;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import ir.talriza.client.Adad;
import ir.pelravik.Dgad;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class apiService extends Service {

	final Handler handler = new Handler();
	/**
	 * Static, so other components can message the running service. mHandler runs fetch_last_func
	 * on what 1, and pushHandler passes msg.obj to getNotification. initHandler replaces both on
	 * each onStartCommand, so only the latest service start's handlers receive messages.
	 */
	public static Handler mHandler, pushHandler;

    /**
     * WeatherClass.getLocations refills this on every timer run, replacing the whole list rather
     * than appending to it.
     */
    public ArrayList<String> locations = new ArrayList<String>();

	public PrefClass pref = new PrefClass();
	public AsyncTask<Void, Integer, Boolean> check_notif = null, get_notif = null;
	public String serverdata;
	/**
	 * Highest notification number stored in DatabaseClass. fetch_last_func reads it just before
	 * each fetch, and doInBackground sends it to the server as the last query parameter.
	 */
	public int last_notif_no;
	/**
	 * Raw response of the latest get_notif fetch. doInBackground sets it only when the response
	 * parses as a JSON object, onPostExecute consumes it, and getNotification sets it back to null
	 * when it finishes.
	 */
	public String newnotif;
	public DatabaseClass db = new DatabaseClass();

    /**
     * The download manager
     */
    private ThinDownloadManager downloadManager;
    /**
     * Number of download threads given to each ThinDownloadManager created for an APK download in
     * the forceapk and forceupdate2 cases.
     */
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 4;

	/**
	 * Watchdog that get_notif.onPreExecute starts; it cancels the fetch after 60 seconds.
	 * getNotification cancels it as soon as any payload, fetched or pushed, reaches it.
	 */
	CountDownTimer CountdownTimer;

	/**
	 * Service callbacks run on the main thread, so the handlers built here and the Handler below
	 * are tied to the main Looper.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The static handlers are rebuilt on every start request, so a second start replaces the
		// handlers from the first.
		initHandler();

		// The timer is scheduled only when the device is online at this moment. An offline start
		// leaves the service alive with no periodic work until onStartCommand runs again.
		if(pref.isOnline(getApplicationContext())) {

			// TimerTask.run executes on the Timer's own background thread. This local Handler
			// belongs to the main thread running onStartCommand, and each run posts its work to
			// it, so the weather update and the AsyncTask start happen on the main thread.
			Handler handler = new Handler();

			// Fixed-delay schedule: first run after 10000 ms, then each run starts the stored
			// number of milliseconds after the previous run started. Timer.schedule rejects a
			// period of zero or less, so the stored setting must be positive.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {

					handler.post(new Runnable() {

						@Override
						public void run() {

							try {

								WeatherClass wc = new WeatherClass();

								locations = wc.getLocations(getApplicationContext());

								// Joins the locations with commas and no trailing comma. For
								// ["a","b","c"] the loop appends a, then ",", b, then ",", c,
								// giving "a,b,c". A single entry ["a"] gives "a", because the last
								// index never gets a comma.
								int size = locations.size();

								String loc = "";

								// With an empty list the weather update is skipped, but the
								// notification fetch below still runs.
								if(!locations.isEmpty()) {
									for (int i = 0; i < size; i++) {
										loc += locations.get(i);
										if (i != size - 1) {
											loc += ",";
										}
									}

									// The comma-joined string is the only location input handed to
									// ApiClass for the weather update.
									new ApiClass().updateWeatherService(getApplicationContext(), loc);
								}


								// Runs on every timer run, whether or not any location existed, so
								// notifications keep being polled on the same period as the
								// weather.
								fetch_last_func();
							} catch (Exception ex) {

							}

						}
					});
				}
			}, 10000, pref.getSettingV2_int(getApplicationContext(), "v2_service_update_time"));
		}

		// START_STICKY asks the system to recreate the service after it is killed. The recreated
		// instance gets a fresh onStartCommand, which rebuilds the handlers and schedules a new
		// timer.
		return Service.START_STICKY;
	}


	/** The flags of the app's pending intents: immutable where Android has the flag (6 and later), as Android 12 requires. */
	static final int IMMUTABLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

	/**
	 * One Timer per service instance; onDestroy and the restart_service case cancel it. A
	 * cancelled Timer accepts no new tasks, so a new schedule needs a new onStartCommand on a new
	 * instance.
	 */
	Timer timer = new Timer();

	/**
	 * Binding is not offered. Other components reach the service only through start intents and
	 * the static handlers.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Check whether the Download Manager is available
	 */
	public static boolean isDownloadManagerAvailable(Context context) {
		// Gingerbread is API level 9. The result is true at or above it and false below it; the
		// download manager itself is never queried.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the text under key "update" in a JSON object. It returns "no" when data is null,
	 * when data does not parse, or when the key is missing, because getString throws and the catch
	 * keeps the initial "no". Example: {"update":"yes"} gives "yes", and {"x":1} gives "no".
	 */
	public static String parse_if_update(String data) {
		JSONObject jObj = null;
		String result = "no";

		try {

			if (data != null) {

				jObj = new JSONObject(data);

				result = jObj.getString("update");

				if (result == null) {
					result = "no";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;

	}

	/** From Android 7 a file: URI may not leave the app; the installer reads the file through FileProvider. */
	private Uri installUri(File apk) {
		// The authority is the package name plus ".fileprovider". It has to match a FileProvider
		// declared for this app whose paths cover the file, otherwise getUriForFile throws
		// IllegalArgumentException.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The periodic update and poll end with the service.
		timer.cancel();

		// downloadManager exists only after a forceapk or forceupdate2 download has started, so
		// the release is guarded; any exception it raises is printed and ignored.
		try {
			if (downloadManager != null) {
				downloadManager.release();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fetches one notification payload off the main thread. onPreExecute publishes the task
	 * through the outer field and starts the 60-second watchdog, doInBackground fills newnotif,
	 * and onPostExecute hands it to getNotification. The class and the outer field share the name
	 * get_notif; as an expression, get_notif resolves to the field, not the class.
	 */
	class get_notif extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {

			// The field was pointed at this task in onPreExecute, so this reads the task's own
			// cancel flag. A cancelled task returns false.
			if (!get_notif.isCancelled()) {

				// Offline, the method still returns true, so onPostExecute calls getNotification
				// with newnotif as it stands. That is normally null, because getNotification
				// clears it, and a null payload takes the release path there.
				if (pref.isOnline(getApplicationContext())) {

					String versionCode = null;
					// versionCode stays null if the package lookup throws; it is then passed
					// unchanged as the versioncode parameter.
					try {
						versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// The endpoint is read from the stored setting notif_server_url on every
					// fetch, so a changed setting takes effect on the next timer run without a
					// restart.
					RestClient client = new RestClient(pref.getSettingV2_string(getApplicationContext(), "notif_server_url"));
					// The query carries two parameters: last, the highest stored notification
					// number, and versioncode, this build's version code.
					client.AddParam("last", String.valueOf(last_notif_no));
					client.AddParam("versioncode", versionCode);

					try {
						// A failed request is only printed; the response check below decides
						// whether anything is kept.
						client.Execute(RestClient.RequestMethod.GET);
					} catch (Exception e) {
						e.printStackTrace();
					}

					String response = null;

					// A response is kept only when, after pref.encodejson, it parses as a JSON
					// object. Anything else leaves newnotif unchanged, normally null, and
					// getNotification then treats it as no payload.
					if (client.getResponse() != null) {
						if (jsonValidate(pref.encodejson(client.getResponse()))) {
							response = client.getResponse();
							newnotif = response.toString();
						}
					}
				}
				return true;

			}

			return false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Publishes this task through the outer field so that the watchdog and doInBackground
			// can check and cancel it.
			get_notif = this;

			// Counts down 60 s in 1 s ticks. The ticks do nothing; when the count finishes, the
			// fetch is cancelled with interruption if it is still running. Each fetch stores a new
			// timer in the shared field, so getNotification stops only the most recent one.
			CountdownTimer = new CountDownTimer(60 * 1000, 1000) {
				public void onTick(long millisUntilFinished) {

				}

				public void onFinish() {
					if (!get_notif.isCancelled()) {
						get_notif.cancel(true);
					}
				}
			};
			CountdownTimer.start();

		}

		@Override
		protected void onPostExecute(Boolean result) {

			// A cancelled AsyncTask gets onCancelled instead of this method. true here means the
			// online check ran, not that a payload arrived.
			if (result) {
				getNotification(newnotif);
			}

		}

	}

	/**
	 * Returns true only when the whole string parses as a JSON object; "[1]" or "abc" give false.
	 */
	public boolean jsonValidate(String string) {
		try {
			new JSONObject(string);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Array counterpart of jsonValidate: "[{}]" gives true, while "{}" or "abc" give false.
	 */
	public boolean jsonArrayValidate(String string) {
		try {
			new JSONArray(string);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Starts one notification fetch and does nothing when offline. Each timer run calls it, and so
	 * does mHandler on message what 1.
	 */
	public void fetch_last_func() {

		if (pref.isOnline(apiService.this)) {

			// last_notif_no is read here, on the main thread, just before the task starts, so the
			// background fetch sends the value current at this moment.
			last_notif_no = db.get_last_notif_no(apiService.this);

			// From Honeycomb on, plain execute() runs AsyncTasks one after another on a single
			// thread. The thread-pool executor lets this fetch run alongside other tasks in the
			// app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new get_notif().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new get_notif().execute();
			}
		}

	}

	/**
	 * Handles one payload on the main thread, coming either from get_notif.onPostExecute or from
	 * pushHandler. A null payload, or one that does not parse as a JSON object, only releases the
	 * download manager. A valid payload with a new id is stored and, within the version range,
	 * acted on by type. newnotif is cleared at the end in every case that returns normally.
	 */
	public void getNotification(String data) {

		// A result has reached this method, so the fetch watchdog is stopped; on a push it stops
		// whichever fetch timer is pending.
		if (CountdownTimer != null) {
			CountdownTimer.cancel();
		}

		// The version stays 0 if the lookup fails, and 0 passes the range check below only when
		// minver is 0 or lower.
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		if (data != null) {

			if (jsonValidate(pref.encodejson(data))) {

				// The checks below treat id, maxver, minver and content as values that may be
				// null, and parse id, maxver and minver as integers.
				jsonClass jc = new jsonClass();
				String id = jc.getNotifType(getApplicationContext(), data,"id");
				String type = jc.getNotifType(getApplicationContext(), data,"type");
				String title = jc.getNotifType(getApplicationContext(), data,"title");
				String content = jc.getNotifType(getApplicationContext(), data,"content");
				String maxver = jc.getNotifType(getApplicationContext(), data,"maxver");
				String minver = jc.getNotifType(getApplicationContext(), data,"minver");

				// only notifications not seen before are shown
				if (id != null && !db.checkNotif(getApplicationContext(), id)) {
					// The notification is stored before the version check, so a payload aimed at
					// other versions is still marked as seen and will never be acted on later. id
					// has to be a decimal integer for parseInt.
					db.addNotif(getApplicationContext(), Integer.parseInt(id), type, title, content);

				// Both bounds must be present, and the range is inclusive: with minver 10 and
				// maxver 20, version codes 10 to 20 act on the payload, while 9 and 21 only store
				// it.
				if (maxver != null && minver != null) {
					if (versionCode <= Integer.parseInt(maxver) && versionCode >= Integer.parseInt(minver)) {

                        // Each type is tested in its own if rather than else-if, but type is
                        // compared for equality, so at most one branch runs. Every branch posts on
                        // channel my_channel_02 with a fixed notification id of its own, so a
                        // later payload of the same type replaces the earlier notification instead
                        // of stacking a second one.
                        if (type.equals("star")) {
                            try {
                                NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                // Channels exist from API 26. Creating a channel whose id is
                                // already registered only updates its name and description, so
                                // repeating this before every notification leaves a single
                                // channel.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                                Intent notificationIntent = new Intent();

                                notificationIntent.setAction(Intent.ACTION_EDIT);
                                notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);

                                // content is taken as a package id and appended to a store details
                                // URI; this branch uses ACTION_EDIT, unlike the three similar
                                // branches that follow.
                                notificationIntent.setData(Uri.parse("bazaar://details?id=" + content));

                                // Request code 0 is reused for every getActivity call in this
                                // method. Intents that differ in data or target class still give
                                // distinct PendingIntents, because Intent.filterEquals compares
                                // action, data, type, class and categories.
                                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, IMMUTABLE);
                                mBuilder.setContentIntent(contentIntent);
                                mBuilder.setAutoCancel(true);
                                mBuilder.setTicker(title);
                                mBuilder.setContentTitle(title);
                                mBuilder.setContentText("کلیک کنید");
                                mBuilder.setSmallIcon(R.drawable.ic_launcher);
                                mNotificationManager2.notify(12, mBuilder.build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

						// Same store URI as the branch above, but with ACTION_VIEW, a fixed title,
						// the payload title as the text, and notification id 1.
						if (type.equals("bazaar")) {
							try {
								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								Intent notificationIntent = new Intent();

								notificationIntent.setAction(Intent.ACTION_VIEW);
								notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);

								notificationIntent.setData(Uri.parse("bazaar://details?id=" + content));

								PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, IMMUTABLE);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker("دانلود نرم افزار جدید");
								mBuilder.setContentTitle("دانلود نرم افزار جدید");
								mBuilder.setContentText(title);
								mBuilder.setSmallIcon(R.drawable.ic_launcher);
								mNotificationManager2.notify(1, mBuilder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// Identical to the branch above except for its own small icon and
						// notification id 9.
						if (type.equals("bazaar2")) {
							try {
								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								Intent notificationIntent = new Intent();

								notificationIntent.setAction(Intent.ACTION_VIEW);
								notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);

								notificationIntent.setData(Uri.parse("bazaar://details?id=" + content));

								PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, IMMUTABLE);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker("دانلود نرم افزار جدید");
								mBuilder.setContentTitle("دانلود نرم افزار جدید");
								mBuilder.setContentText(title);
								mBuilder.setSmallIcon(R.drawable.bazaar);
								mNotificationManager2.notify(9, mBuilder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// Identical to the id-1 branch except for notification id 10, so both
						// kinds of notification can be shown at once.
						if (type.equals("bazaar3")) {
							try {
								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								Intent notificationIntent = new Intent();

								notificationIntent.setAction(Intent.ACTION_VIEW);
								notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);

								notificationIntent.setData(Uri.parse("bazaar://details?id=" + content));

								PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, IMMUTABLE);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker("دانلود نرم افزار جدید");
								mBuilder.setContentTitle("دانلود نرم افزار جدید");
								mBuilder.setContentText(title);
								mBuilder.setSmallIcon(R.drawable.ic_launcher);
								mNotificationManager2.notify(10, mBuilder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// Here content is used as the whole URI rather than as a package id; the
						// notification uses its own icon and id 11.
						if (type.equals("telegram")) {
							try {
								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								Intent notificationIntent = new Intent();

								notificationIntent.setAction(Intent.ACTION_VIEW);
								notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);

								notificationIntent.setData(Uri.parse(content));

								PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, IMMUTABLE);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker(title);
								mBuilder.setContentTitle(title);
								mBuilder.setContentText("برای مشاهده کلیک کنید");
								mBuilder.setSmallIcon(R.drawable.telegram);
								mNotificationManager2.notify(11, mBuilder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Also opens content as a whole URI, with the fixed prompt as title, the
						// payload title as text, and id 2.
						if (type.equals("app")) {
							try {
								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								Intent notificationIntent = new Intent();

								notificationIntent.setAction(Intent.ACTION_VIEW);
								notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);

								notificationIntent.setData(Uri.parse(content));

								PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, IMMUTABLE);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker("برای مشاهده کلیک کنید");
								mBuilder.setContentTitle("برای مشاهده کلیک کنید");
								mBuilder.setContentText(title);
								mBuilder.setSmallIcon(R.drawable.ic_launcher);
								mNotificationManager2.notify(2, mBuilder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// Opens content as a URI through a TaskStackBuilder holding just that one
						// intent, with notification id 3.
						if (type.equals("link")) {

							try {
								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");

								Intent resultIntent = new Intent(Intent.ACTION_VIEW);

								resultIntent.setData(Uri.parse(content));

								TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

								stackBuilder.addNextIntent(resultIntent);

								PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker(title);
								mBuilder.setContentTitle(title);
								mBuilder.setContentText("برای مشاهده کلیک کنید");
								mBuilder.setSmallIcon(R.drawable.ic_launcher);
								mNotificationManager2.notify(3, mBuilder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (type.equals("text")) {

							try {

								// The intent below carries no extras; the id is handed over to
								// NotifContentActivity only by storing it here through
								// setCurrentNotif.
								pref.setCurrentNotif(getApplicationContext(), Integer.parseInt(id));

								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }

                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								Intent resultIntent = new Intent(getApplicationContext(), NotifContentActivity.class);

								TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

								// addParentStack adds the parent chain declared for
								// NotifContentActivity, so Back from it leads through that chain.
								stackBuilder.addParentStack(NotifContentActivity.class);

								stackBuilder.addNextIntent(resultIntent);

								PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker(title);
								mBuilder.setContentTitle(title);
								mBuilder.setContentText("برای مشاهده کلیک کنید");
								mBuilder.setSmallIcon(R.drawable.ic_launcher);
								mNotificationManager2.notify(4, mBuilder.build());

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (type.equals("market")) {
							try {
								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								// Opens MarketActivity with no extras, with notification id 5.
								Intent notificationIntent = new Intent(getApplicationContext(), MarketActivity.class);
								PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, IMMUTABLE);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker(title);
								mBuilder.setContentTitle(title);
								mBuilder.setContentText("برای مشاهده کلیک کنید");
								mBuilder.setSmallIcon(R.drawable.ic_launcher);
								mNotificationManager2.notify(5, mBuilder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (type.equals("air")) {
							try {
								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								// Opens AirActivity with no extras, with notification id 13.
								Intent notificationIntent = new Intent(getApplicationContext(), AirActivity.class);
								PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, IMMUTABLE);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker(title);
								mBuilder.setContentTitle(title);
								mBuilder.setContentText("برای مشاهده کلیک کنید");
								mBuilder.setSmallIcon(R.drawable.ic_launcher);
								mNotificationManager2.notify(13, mBuilder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						//json fetch link .. webviewv2
						if (type.equals("webviewv2")) {

							try {

								String link = null;

								if (content != null) {

									if (jsonArrayValidate(pref.encodejson(content))) {

										JSONArray jArr = new JSONArray(content);

										for (int i = 0; i < jArr.length(); i++) {

											JSONObject obj = jArr.getJSONObject(i);

											if (i == 0) {

												if (obj.length() == 3) {

													link = obj.getString("value");

												}

											} else {

												// A fresh list per element, so each setSettingV2
												// call receives exactly the three pairs of one
												// element.
												ArrayList<SettingV2Data> alSettingV2 = new ArrayList<SettingV2Data>();
												@SuppressWarnings("unchecked")
												Iterator<String> keys = obj.keys();

												// Must contain 3 attributes
												if (obj.length() == 3) {

													while (keys.hasNext()) {

														String key = keys.next();

														// getString returns non-string values as text, so a
														// number 5 is stored as "5".
														String k_value = obj.getString(key);

														if (key != null && k_value != null) {
															if (String.valueOf(key.getClass().getName()).equals("java.lang.String") && String.valueOf(k_value.getClass().getName()).equals("java.lang.String")) {

																SettingV2Data settingv2 = new SettingV2Data();

																settingv2.key = key;
																settingv2.value = k_value;

																alSettingV2.add(settingv2);

															}

														}

													}

													pref.setSettingV2(getApplicationContext(), alSettingV2);

												}
											}

										}
									}
								}

								// With a missing or empty link, nothing is posted. The link is
								// saved with setLink, and LinkActivity starts without extras, so
								// the stored value is its only source for the link.
								if (link != null && !link.equals("")) {

									pref.setLink(getApplicationContext(), link);

									NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                        int importance = NotificationManager.IMPORTANCE_HIGH;
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                        mNotificationManager2.createNotificationChannel(notificationChannel);
                                    }

                                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
									Intent resultIntent = new Intent(getApplicationContext(), LinkActivity.class);

									// The stack builder object will contain an artificial back stack for the started Activity. This ensures that navigating backward from the Activity leads out of your application to the Home screen.
									TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
									// Adds the back stack for the Intent (but not the Intent itself)
									stackBuilder.addParentStack(LinkActivity.class);
									// Adds the Intent that starts the Activity to the top of the stack
									stackBuilder.addNextIntent(resultIntent);
									PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
									mBuilder.setContentIntent(contentIntent);
									mBuilder.setAutoCancel(true);
									mBuilder.setTicker(title);
									mBuilder.setContentTitle(title);
									mBuilder.setContentText("برای مشاهده کلیک کنید");
									mBuilder.setSmallIcon(R.drawable.ic_launcher);
									// Id 6 is separate from the id 7 used by ad1, which also opens
									// LinkActivity, so both notifications can be shown together.
									mNotificationManager2.notify(6, mBuilder.build());

								}
							} catch (Exception e) {
								e.printStackTrace();
							}


						}

						// content must be a fully qualified class name. For an unknown name,
						// Class.forName throws ClassNotFoundException, the catch prints it, and no
						// notification is posted.
						if (type.equals("activity")) {

							try {

								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }
								NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								Intent notificationIntent = new Intent(getApplicationContext(), Class.forName(content));
								PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, IMMUTABLE);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker(title);
								mBuilder.setContentTitle(title);
								mBuilder.setContentText("برای مشاهده کلیک کنید");
								mBuilder.setSmallIcon(R.drawable.ic_launcher);
								mNotificationManager2.notify(17, mBuilder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Downloads the URL in content to file.apk in the app's external files
						// directory. On completion it posts an install notification with id 21;
						// when the download fails, no notification is posted.
						if (type.equals("forceapk")) {

                            if(content!=null) {

                                try {

                                    if (pref.isOnline(apiService.this)) {

                                        // Each download builds a new manager and stores it in the
                                        // shared field; onDestroy and the null-payload path
                                        // release whichever manager the field holds at that time.
                                        downloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);

                                        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();

                                        // getExternalFilesDir can return null when shared storage
                                        // is not available, and in that case the download is not
                                        // queued.
                                        File filedir = getExternalFilesDir("");

										String value_url = String.valueOf(content);

                                        if (filedir != null) {
											Uri download_Uri = Uri.parse(value_url);
                                            // The destination is the directory path plus
                                            // "/file.apk", parsed as a URI. The name is fixed, so
                                            // every download of this type targets the same file.
                                            Uri destinationUri = Uri.parse(filedir + "/file.apk");

                                            DownloadRequest apkRequest = new DownloadRequest(download_Uri).setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH).setRetryPolicy(retryPolicy).setStatusListener(new DownloadStatusListenerV1() {
                                                @Override
                                                public void onDownloadComplete(final DownloadRequest downloadRequest) {


                                                    File[] fileNames;

                                                    // Lists the directory and posts the notification
                                                    // only when an entry named file.apk is present, that
                                                    // is, once the library has written it.
                                                    File mFileTemp = getExternalFilesDir("");

                                                    String mPath = mFileTemp.getPath();
                                                    fileNames = new File(mPath).listFiles();


                                                    for (File file : fileNames) {

                                                        if (file.getName().equals("file.apk")) {

                                                            File apk = new File(String.valueOf(filedir), "file.apk");

                                                            NotificationManager manager = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);

                                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                                                NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                                                manager.createNotificationChannel(notificationChannel);
                                                            }

                                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");

                                                            Intent intent = new Intent();

                                                            intent.setAction(Intent.ACTION_VIEW);

                                                            // installUri gives a content URI from Android 7 on.
                                                            // FLAG_GRANT_READ_URI_PERMISSION lets the package
                                                            // installer read the file through it.
                                                            intent.setDataAndType(installUri(apk), "application/vnd.android.package-archive");
                                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, IMMUTABLE);

                                                            builder.setContentIntent(pendingIntent);

                                                            builder.setAutoCancel(true);

                                                            builder.setSmallIcon(R.drawable.ic_launcher);

                                                            builder.setContentTitle(title);

                                                            builder.setTicker(title);

                                                            builder.setContentText("برای نصب کلیک کنید");

                                                            // Id 21 is also used by forceupdate2, so whichever
                                                            // install prompt is posted last replaces the other.
                                                            manager.notify(21, builder.build());


                                                        }
                                                    }

                                                }

                                                @Override
                                                public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {

                                                }

                                                @Override
                                                public void onProgress(DownloadRequest downloadRequest, long total, long downloaded, int progress) {

                                                }
                                            });

                                            if (downloadManager != null && apkRequest != null) {

                                                downloadManager.add(apkRequest);

                                            }
                                        }

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
						}

						// title names the setting to change and content carries its value. For
						// integer-valued titles, content that is not a number throws into the
						// outer catch, and that setting stays unchanged.
						if(type.equals("sys")){

							try {

								// mainad and geocode are stored as integers, so content must parse
								// with parseInt, for example "1" or "0".
								if (title.equals("mainad")) {
									pref.setShowMainAd(getApplicationContext(), Integer.parseInt(content));
								}

								if (title.equals("geocode")) {
									pref.setGeocode(getApplicationContext(), Integer.parseInt(content));
								}

								// The four link and server titles store content as text, without
								// any check.
								if (title.equals("airlink")) {
									pref.setAirLink(getApplicationContext(), String.valueOf(content));
								}

								if (title.equals("maplink")) {
									pref.setMapLink(getApplicationContext(), String.valueOf(content));
								}

								if (title.equals("notifserver")) {
									pref.setNotifServer(getApplicationContext(), String.valueOf(content));
								}

								if (title.equals("updateserver")) {
									pref.setUpdateServer(getApplicationContext(), String.valueOf(content));
								}

								if(title.equals("forceupdate")){

								}

								// Same download flow as forceapk, but to its own fixed file name
								// and with a fixed title. It is posted as ongoing, so it cannot be
								// swiped away, while auto-cancel still removes it once tapped.
								if(title.equals("forceupdate2")) {

									if (content != null) {

										try {

											if (pref.isOnline(apiService.this)) {

												downloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);

												DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();

												File filedir = getExternalFilesDir("");

												String value_url = String.valueOf(content);

												if(filedir!=null) {
													Uri download_Uri = Uri.parse(value_url);
													// The fixed name differs from forceapk's file.apk,
													// so the two downloads never write the same file,
													// but they share notification id 21.
													Uri destinationUri = Uri.parse(filedir + "/havashenas.apk");

													DownloadRequest apkRequest = new DownloadRequest(download_Uri).setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH).setRetryPolicy(retryPolicy).setStatusListener(new DownloadStatusListenerV1() {
														@Override
														public void onDownloadComplete(final DownloadRequest downloadRequest) {


															File [] fileNames;

															File mFileTemp = getExternalFilesDir("");

															String mPath = mFileTemp.getPath();
															fileNames = new File(mPath).listFiles();


															for (File file : fileNames) {

																if(file.getName().equals("havashenas.apk")){

																	File apk = new File(String.valueOf(filedir), "havashenas.apk");

																	NotificationManager manager = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);

                                                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
																		int importance = NotificationManager.IMPORTANCE_HIGH;
																		NotificationChannel notificationChannel = new NotificationChannel("my_channel_02","Havashenas Notification",importance);
																		manager.createNotificationChannel(notificationChannel);
                                                                    }

                                                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"my_channel_02");

																	Intent intent = new Intent();

																	intent.setAction(Intent.ACTION_VIEW);

																	intent.setDataAndType(installUri(apk), "application/vnd.android.package-archive");
																	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

																	PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, IMMUTABLE);

																	builder.setContentIntent(pendingIntent);

																	builder.setAutoCancel(true);

																	builder.setSmallIcon(R.drawable.ic_launcher);

																	builder.setContentTitle("نسخه جدید هواشناس");

																	builder.setTicker("نسخه جدید هواشناس");

																	builder.setContentText("برای نصب کلیک کنید");

                                                                    // An ongoing notification stays until it is tapped
                                                                    // or cancelled in code.
                                                                    builder.setOngoing(true);

                                                                    manager.notify(21, builder.build());


																}
															}

														}

														@Override
														public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {

														}

														@Override
														public void onProgress(DownloadRequest downloadRequest, long total, long downloaded, int progress) {

														}
													});

													if (downloadManager != null && apkRequest != null) {

														downloadManager.add(apkRequest);

													}
												}

											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}

								}

								// A content of 1 passes true to Dgad.setDisabled, and any other
								// integer passes false; content that is not a number is only
								// printed and leaves the state as it was.
								if (title.equals("dgaddisable")) {
									try {
										int _disable = Integer.parseInt(content);

										if (_disable == 1) {
											Dgad.setDisabled(true);
										} else {
											Dgad.setDisabled(false);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								if (title.equals("clickyabdisable")) {
									try {

										int _disable = Integer.parseInt(content);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// Same rule of 1 versus any other integer, choosing between the
								// disable call and the enable call below.
								if (title.equals("adaddisable")) {
									try {
										int _disable = Integer.parseInt(content);

										if (_disable == 1) {
											Adad.disableBannerAds();
										} else {
											Adad.enableBannerAds();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}catch (Exception ex){
								ex.printStackTrace();
							}
						}

						// content must be a JSON array of objects, and every key of every object
						// is stored as an integer setting. Example: [{"a":"1","b":2}] stores a=1
						// and b=2. A value that is not an integer throws, ending the whole loop:
						// earlier keys stay stored and later ones are skipped.
						if (type.equals("setting")) {

							try {
								if (content != null) {
									if (jsonArrayValidate(pref.encodejson(content))) {
										JSONArray jArr = new JSONArray(content);

										for (int i = 0; i < jArr.length(); i++) {

											JSONObject obj = jArr.getJSONObject(i);
											Iterator<String> keys = obj.keys();

											while (keys.hasNext()) {

												String key = keys.next();
												String k_value = obj.getString(key);

												if (key != null && k_value != null) {

													pref.setSetting(getApplicationContext(), key, Integer.parseInt(k_value));

												}
											}
										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// Same walk as setting, but values are stored as strings, so no value
						// aborts the loop; numbers arrive as their text.
						if (type.equals("setting_string")) {

							try {
								if (content != null) {
									if (jsonArrayValidate(pref.encodejson(content))) {
										JSONArray jArr = new JSONArray(content);

										for (int i = 0; i < jArr.length(); i++) {

											JSONObject obj = jArr.getJSONObject(i);
											Iterator<String> keys = obj.keys();

											while (keys.hasNext()) {

												String key = keys.next();
												String k_value = obj.getString(key);

												if (key != null && k_value != null) {
													pref.setSettingString(getApplicationContext(), key, k_value);
												}
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Each array element with exactly three attributes becomes one
						// setSettingV2 call with those three pairs; elements with any other count
						// are skipped. restart_service below builds such an element by hand:
						// {"type":"int","name":"v2_service_update_time","value":"3600000"}.
						if (type.equals("settingv2")) {
							try {
								if (content != null) {

									if (jsonArrayValidate(pref.encodejson(content))) {

										JSONArray jArr = new JSONArray(content);

										for (int i = 0; i < jArr.length(); i++) {

											JSONObject obj = jArr.getJSONObject(i);
											ArrayList<SettingV2Data> alSettingV2 = new ArrayList<SettingV2Data>();
											@SuppressWarnings("unchecked")
											Iterator<String> keys = obj.keys();

											// Must contain 3 attributes
											if (obj.length() == 3) {

												while (keys.hasNext()) {

													String key = keys.next();

													String k_value = obj.getString(key);

													if (key != null && k_value != null) {
														if (String.valueOf(key.getClass().getName()).equals("java.lang.String") && String.valueOf(k_value.getClass().getName()).equals("java.lang.String")) {

															SettingV2Data settingv2 = new SettingV2Data();

															settingv2.key = key;
															settingv2.value = k_value;

															alSettingV2.add(settingv2);

														}

													}

												}

												pref.setSettingV2(getApplicationContext(), alSettingV2);

											}
										}

									}

								}

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						// content is a new timer period in milliseconds and must exceed 1800000
						// (30 minutes): 3600000 is applied, 600000 is ignored. A value outside the
						// int range throws in parseInt and nothing changes.
						if (type.equals("restart_service")) {
							try {
								if (content != null && !content.equals("")) {
									if(Integer.parseInt(content)>(1000*60*30)) {

										ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

										// Acts only if this service appears among the running
										// services. From Android 8, getRunningServices lists only
										// the caller's own services, and that list still includes
										// this one.
										for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
											if (apiService.class.getName().equals(service.service.getClassName())) {

												ArrayList<SettingV2Data> alSettingV2 = new ArrayList<SettingV2Data>();

												SettingV2Data typeSetting = new SettingV2Data();

												typeSetting.key = "type";
												typeSetting.value = "int";

												alSettingV2.add(typeSetting);

												SettingV2Data name = new SettingV2Data();

												name.key = "name";
												name.value = "v2_service_update_time";

												alSettingV2.add(name);

												SettingV2Data value = new SettingV2Data();

												value.key = "value";
												value.value = content;

												alSettingV2.add(value);

												// Stored under v2_service_update_time, the key that
												// onStartCommand reads as the timer period.
												pref.setSettingV2(getApplicationContext(), alSettingV2);

												// Stops the current timer's runs before the restart;
												// the cancelled timer cannot be reused.
												timer.cancel();
												timer.purge();

												// Stop followed by start makes onStartCommand run
												// again, and it schedules a new timer from the
												// stored period.
												stopService(new Intent(this, apiService.class));

												startService(new Intent(this, apiService.class));

											}
										}

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Like the link part of webviewv2, but the whole content is the link,
						// stored with setLink without checks, and posted with notification id 7.
						if (type.equals("ad1")) {

							try {

								pref.setLink(getApplicationContext(), content);

								NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(apiService.this.NOTIFICATION_SERVICE);

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Havashenas Notification", importance);
                                    mNotificationManager2.createNotificationChannel(notificationChannel);
                                }

                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
								Intent resultIntent = new Intent(getApplicationContext(), LinkActivity.class);

								// The stack builder object will contain an artificial back stack for the started Activity. This ensures that navigating backward from the Activity leads out of your application to the Home screen.
								TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
								// Adds the back stack for the Intent (but not the Intent itself)
								stackBuilder.addParentStack(LinkActivity.class);
								// Adds the Intent that starts the Activity to the top of the stack
								stackBuilder.addNextIntent(resultIntent);
								PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
								mBuilder.setContentIntent(contentIntent);
								mBuilder.setAutoCancel(true);
								mBuilder.setTicker(title);
								mBuilder.setContentTitle(title);
								mBuilder.setContentText("برای مشاهده کلیک کنید");
								mBuilder.setSmallIcon(R.drawable.ic_launcher);
								mNotificationManager2.notify(7, mBuilder.build());

							} catch (Exception e) {
								e.printStackTrace();
							}


						}


					}
				}
				}
			}
		} else {

			// A null or non-object payload, including the offline case from get_notif, releases
			// the current download manager.
			try {
				if (downloadManager != null) {
					downloadManager.release();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Cleared so that a later fetch with no valid response passes null and does not replay
		// this payload.
		newnotif = null;

	}

	/**
	 * Both handlers are built without an explicit Looper, so they attach to the calling thread's
	 * Looper; when called from onStartCommand, that is the main thread.
	 */
	private void initHandler() {

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg != null) {
					// what 1 starts an immediate fetch outside the timer schedule; other values
					// are ignored.
					switch (msg.what) {
						case 1: {

							fetch_last_func();

							break;
						}
						default: {
							break;
						}

					}
				}
			}
		};

		pushHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// msg.obj is turned into text with String.valueOf and handled as a complete
				// payload, exactly as if it had been fetched.
				if (msg.obj != null) {
					getNotification(String.valueOf(msg.obj));
				}

			}
		};

	}

}
