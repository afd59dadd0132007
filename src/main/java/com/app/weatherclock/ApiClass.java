/*
 * Runs network calls as AsyncTasks: fetching weather for one city being added, refreshing stored
 * weather for a comma-separated list of city IDs (from a screen or from a path with no UI),
 * loading market data and reporting a purchase. Each public entry method stores its arguments in
 * instance fields, then starts a task whose onPreExecute records itself in a matching field and
 * starts a CountDownTimer that cancels the task if it runs too long. doInBackground sends a GET
 * request to a URL read from PrefClass settings and keeps a validated response in a field.
 * onPostExecute writes the results through DatabaseClass and PrefClass and notifies screens
 * through their static Handlers. A static lock serializes the database writes of the two
 * screen-driven weather tasks, and setLastUpdate records when a refresh finished.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.app.weatherclock.RestClient.RequestMethod;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClass {

	/**
	 * Results and request values shared between a task's phases: doInBackground fills weatherdata
	 * and marketdata, and onPostExecute reads them. The purchase fields are loaded from the
	 * database in setPurchase's onPreExecute and sent by set_purchase.
	 */
	public String weatherdata, sku, marketdata, email, phone, time, orderid, token, arg1, arg2, arg3;
	/**
	 * One timer per instance, shared by every task type; each task's onPreExecute replaces the
	 * reference, and onPostExecute cancels whichever timer it currently holds.
	 */
	CountDownTimer CountdownTimer;
	public int cancel = 0, newcity, skutype;
	/**
	 * Each field is assigned the running task in its onPreExecute. The task's own doInBackground,
	 * its timer's onFinish and the Handler can then check or cancel it through the field.
	 */
	public AsyncTask<Void, Integer, Boolean> get_weather = null, update_weather = null, update_weather_service = null, get_market = null, set_purchase = null;
	Context cont;
	public String cityid, cityids;
	public ArrayList<String> locations = new ArrayList<String>(); 
	public ConversationClass cnv = new ConversationClass();
	public String useremail;
	/**
	 * Static, so every ApiClass instance locks the same object around city updates in get_weather
	 * and update_weather.
	 */
	public static Lock lock = new ReentrantLock(false);    
	public PrefClass pref = new PrefClass();
	public PrefClass pref2 = new PrefClass();
	public String latitude, longitude, type, share_time, share_date;

	/**
	 * Static and replaced by each new ApiClass, so a message reaches the Handler of the most
	 * recently built instance.
	 */
	public static Handler mHandler;

	/**
	 * new Handler() with no Looper argument binds to the calling thread's Looper, so the
	 * constructor must run on a thread that has one, such as the main thread.
	 */
	public ApiClass() {

		initHandler();
	}

	/**
	 * When newcity is 1, the successful result also adds cityid to the database. cityids gets the
	 * same single ID because the fetch builds its query from cityids.
	 */
	public void getWeather(Context cont, String cityid, int newcity){
		this.cityid = cityid;
		this.cityids = cityid;
		this.cont = cont;
		this.newcity = newcity;

		// From Honeycomb on, plain execute() runs tasks one at a time on a shared serial executor,
		// so the thread pool lets this fetch run beside other tasks.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new get_weather().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {																			 
			new get_weather().execute();
		}   
	}

	/**
	 * Used to refresh cities already stored. cityids is a comma-separated list whose order must
	 * match the order of the JSON array the server returns.
	 */
	public void updateWeather(Context cont, String cityids){
		this.cityids = cityids;
		this.cont = cont;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new update_weather().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {																			 
			new update_weather().execute();
		}   
	}

	/**
	 * Same fetch and database update as updateWeather, but the task shows no toasts and sends no
	 * Handler messages, so it can run with no screen open.
	 */
	public void updateWeatherService(Context cont, String cityids){
		this.cityids = cityids;
		this.cont = cont;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new update_weather_service().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {																			 
			new update_weather_service().execute();
		}   
	}

	/**
	 * The anonymous subclass adds onPreExecute and onPostExecute around get_market's
	 * doInBackground. It uses plain execute(), so it waits its turn on the default executor.
	 */
	public void getMarket(Context cont, String useremail){
		this.useremail = useremail;
		this.cont = cont;

		new get_market(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                get_market = this;

                // After 60 seconds with no result, the timer cancels the task, sends 3 to
                // MarketActivity's Handler and shows a toast.
                CountdownTimer = new CountDownTimer(60000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if(!get_market.isCancelled()) get_market.cancel(true);
                        if(MarketActivity.mHandler != null) MarketActivity.mHandler.sendEmptyMessage(3);
                        Toast.makeText(cont, String.valueOf("دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید"), Toast.LENGTH_LONG).show();
                    }
                }.start();
            }
            protected void onPostExecute(Boolean result) {
                // result is false only when doInBackground found the task cancelled or no Context.
                // In that case nothing is reported here, and the timer is left to fire.
                if(result){
                    if(marketdata == null || marketdata.trim().equals("")){
                        if(!get_market.isCancelled()) get_market.cancel(true);
                        if(MarketActivity.mHandler != null) MarketActivity.mHandler.sendEmptyMessage(3);
                        Toast.makeText(cont, String.valueOf("مشکلی پیش آمده است"), Toast.LENGTH_LONG).show();
                    }else if(jsonValidate(pref.encodejson(marketdata))){

                        if(CountdownTimer != null) CountdownTimer.cancel();

                        if(!get_market.isCancelled()) get_market.cancel(true);
                        Message msg = new Message();
                        msg.obj = marketdata.toString();
                        // The data is delivered as msg.obj to marketHandler, a separate Handler
                        // from the mHandler used for status codes.
                        MarketActivity.marketHandler.sendMessage(msg);

                    }else{
                        if(!get_market.isCancelled()) get_market.cancel(true);
                        MarketActivity.mHandler.sendEmptyMessage(3);
                        Toast.makeText(cont, String.valueOf("مشکلی پیش آمده است"), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
	}

	/**
	 * type chooses what onPostExecute reports: 0 sends 2, 1 sends 5, and both mark the stored
	 * purchase completed. Other values send nothing and leave the purchase as it is.
	 */
	public void setPurchase(Context cont, int type){
		this.skutype = type;
		this.cont = cont;

		new set_purchase(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

                DatabaseClass db = new DatabaseClass();
                ArrayList<String> purchase = new ArrayList<String>();

                // getPurchase must return at least nine entries in this fixed order (email, phone,
                // sku, time, orderid, token, arg1, arg2, arg3); a shorter list throws
                // IndexOutOfBoundsException here on the calling thread.
                purchase = db.getPurchase(cont);
                email = purchase.get(0);
                phone = purchase.get(1);
                sku = purchase.get(2);
                time = purchase.get(3);
                orderid = purchase.get(4);
                token = purchase.get(5);
                arg1 = purchase.get(6);
                arg2 = purchase.get(7);
                arg3 = purchase.get(8);

                set_purchase = this;

                // This timeout is 40 seconds instead of 60. On expiry it cancels the task and
                // sends 4.
                CountdownTimer = new CountDownTimer(40000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if(!set_purchase.isCancelled()) set_purchase.cancel(true);
                        if(MarketActivity.mHandler != null) MarketActivity.mHandler.sendEmptyMessage(4);
                    }
                }.start();

                // Sent after the timer starts, before any network work, so MarketActivity hears
                // that the purchase report has begun.
                if(MarketActivity.mHandler != null) MarketActivity.mHandler.sendEmptyMessage(1);
            }
            protected void onPostExecute(Boolean result) {
                // doInBackground returns true whenever it got past its first check, even if the
                // request threw, so this branch runs without regard to the server's reply.
                if(result){
                    try {
                        // Topic subscription is tried only when Google Play services report
                        // SUCCESS. Any exception here is printed, and the database update below
                        // still runs.
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(cont) == ConnectionResult.SUCCESS) {
                            FirebaseMessaging.getInstance().subscribeToTopic(sku);
                            FirebaseMessaging.getInstance().subscribeToTopic("buyers");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DatabaseClass db = new DatabaseClass();

                    if(CountdownTimer != null) CountdownTimer.cancel();
                    if(!set_purchase.isCancelled()) set_purchase.cancel(true);

                    // type here is setPurchase's parameter, captured by the anonymous task, not
                    // the skutype field.
                    if(type == 0) {
                        MarketActivity.mHandler.sendEmptyMessage(2);
                        db.setPurchaseCompleted(cont);
                    }
                    if(type == 1) {
                        if(MarketActivity.mHandler != null) MarketActivity.mHandler.sendEmptyMessage(5);
                        db.setPurchaseCompleted(cont);
                    }
                }
            }
        }.execute();
	}

	class set_purchase extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			// set_purchase was assigned in onPreExecute, which AsyncTask runs before
			// doInBackground, so the field refers to this task.
			if( set_purchase.isCancelled() || cont == null)
				return false;

			// If the package lookup fails, version_code stays null and is still passed to
			// AddParam.
			String version_code = null;
			try {
				PackageInfo pInfo = cont.getPackageManager().getPackageInfo(cont.getPackageName(), 0);
				version_code = String.valueOf(pInfo.versionCode);
			} catch (NameNotFoundException e1) {
				e1.printStackTrace();
			}

			// The endpoint comes from a stored setting; the RestClient adds the values below as
			// request parameters.
			RestClient client = new RestClient(pref.getSettingV2_string(cont, "setpurchase_url"));
			// String.valueOf turns a null field into the text "null" instead of failing, so every
			// parameter is sent.
			client.AddParam("email", String.valueOf(email));
			client.AddParam("phone", String.valueOf(phone));
			client.AddParam("sku", String.valueOf(sku));
			client.AddParam("time", String.valueOf(time));
			client.AddParam("orderid", String.valueOf(orderid));
			client.AddParam("token", String.valueOf(token));
			client.AddParam("arg1", String.valueOf(arg1));
			client.AddParam("arg2", String.valueOf(arg2));
			client.AddParam("arg3", String.valueOf(arg3));
			client.AddParam("versioncode", version_code);

			try {
				client.Execute(RequestMethod.GET);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}		
	}

	class get_market extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			if( get_market.isCancelled() || cont == null)
				return false;

			// Here versionCode defaults to 0 when the lookup fails, unlike the weather tasks,
			// which leave it null.
			RestClient client = new RestClient(pref.getSettingV2_string(cont, "getmarket_url"));
			
			int versionCode = 0;
			try {
				PackageInfo pInfo = cont.getPackageManager().getPackageInfo(cont.getPackageName(), 0);
				versionCode = pInfo.versionCode;
			} catch (NameNotFoundException e1) {
				e1.printStackTrace();
			}
			
			client.AddParam("useremail", String.valueOf(useremail));
			client.AddParam("versioncode", String.valueOf(versionCode));

			try {
				client.Execute(RequestMethod.GET);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// marketdata is set only when the encoded response parses as a JSON object. Otherwise
			// it keeps its earlier value, which may be null, and onPostExecute takes its empty or
			// invalid branch.
			if(client != null && client.getResponse() != null) {
				if(jsonValidate(pref.encodejson(client.getResponse()))){

					marketdata = client.getResponse().toString();
				}
			}
			return true;
		}		
	}
	
	/**
	 * Returns true when the text parses as a JSON object and false on a JSONException. The parsed
	 * object is thrown away.
	 */
	public boolean jsonValidate(String jsonData){
		
        try{
            new JSONObject(jsonData);
            return true;
        }catch(JSONException e){
             return false;
        }
    }
	
	/**
	 * Same check as jsonValidate, but for a JSON array, which is the shape the weather endpoint
	 * returns.
	 */
	public boolean jsonArrayValidate(String jsonData){
		
        try{
            new JSONArray(jsonData);
            return true;
        }catch(JSONException e){
             return false;
        }
    }	

	class get_weather extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			// get_weather was set to this task in onPreExecute, so a cancel through the timer or
			// the Handler makes a late start stop here.
			if( get_weather.isCancelled() )
				return false;

			PrefClass pref = new PrefClass();

			// Offline still returns true, so onPostExecute runs with weatherdata unchanged and, if
			// it is empty, reports the failure to the city screens.
			if( !pref.isOnline(cont) ){
				return true;
			}

			RestClient client;
			String version_code = null;

            try {
                PackageInfo pInfo = cont.getPackageManager().getPackageInfo(cont.getPackageName(), 0);
                version_code = String.valueOf(pInfo.versionCode);
            } catch (NameNotFoundException e1) {
                e1.printStackTrace();
            }

            // The query is appended straight to the stored URL, so that setting must already end
            // with the separator before "cityid=". With cityids "12" and version 5, the text added
            // is cityid=12&versioncode=5.
            client = new RestClient(pref.getSettingV2_string(cont, "weather_data_url") + "cityid=" + cityids + "&versioncode=" + version_code);

			try {
				client.Execute(RequestMethod.GET);

			} catch (Exception e) {
				e.printStackTrace();
			}

			if(client != null && client.getResponse() != null) {
				// A blank response ends the fetch early and keeps weatherdata as it was.
				if((client.getResponse().trim().equals(""))){
					return true;
				}
				if(jsonArrayValidate(pref.encodejson(client.getResponse()))){

					weatherdata = client.getResponse();
				}
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			get_weather = this;

			// On timeout, the city screens and their adapters get codes 3 and 1, and the task is
			// cancelled.
			CountdownTimer = new CountDownTimer(60000, 1000) {
				public void onTick(long millisUntilFinished) { }
				public void onFinish() {
					 Toast.makeText(cont, "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید", Toast.LENGTH_LONG).show();
					 if(!get_weather.isCancelled()) get_weather.cancel(true);
					 if(NatCityActivity.mHandler != null) NatCityActivity.mHandler.sendEmptyMessage(3);
					 if(NatCityAdapter.mHandler != null) NatCityAdapter.mHandler.sendEmptyMessage(1);
					 if(CityActivity.mHandler != null) CityActivity.mHandler.sendEmptyMessage(3);
					 if(CityAdapter.mHandler != null) CityAdapter.mHandler.sendEmptyMessage(1);
				}
			}.start();
		}
		protected void onPostExecute(Boolean result) {
			if(result){

				// Failure path: cancel the timer and send 1 to each city Handler that exists. The
				// try keeps a failing Handler from crashing the UI thread.
				if(weatherdata == null || weatherdata.trim().equals("")){
					try{
					if(CountdownTimer != null) CountdownTimer.cancel();
					if(NatCityActivity.mHandler != null) NatCityActivity.mHandler.sendEmptyMessage(1);
					if(NatCityAdapter.mHandler != null) NatCityAdapter.mHandler.sendEmptyMessage(1);
					if(CityActivity.mHandler != null) CityActivity.mHandler.sendEmptyMessage(1);
					if(CityAdapter.mHandler != null) CityAdapter.mHandler.sendEmptyMessage(1);
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if(jsonArrayValidate(pref.encodejson(weatherdata))){

					DatabaseClass db = new DatabaseClass();

					// Only for a newly chosen city: it is added first, and if it is now the only
					// stored location it becomes the current city and the first-run flag is set to
					// 1.
					if(newcity == 1){
						String id = cityid;
						db.addCity(cont, id);
						WeatherClass wc = new WeatherClass();
			  			locations = wc.getLocations(cont);
			  			if(locations.size() == 1){
							 pref.setCurrentCity(cont, id);
							 pref.setfirstrun(cont, 1);
						 }
					}

					// Taking the shared lock keeps this write from interleaving with
					// update_weather's writes on another instance. The finally releases it even if
					// the update throws.
					lock.lock();
					try{
						PrefClass pref = new PrefClass();
						JSONArray jarray;

						try {

						jarray = new JSONArray(weatherdata);
						// Only element 0 is stored because this task asks for a single city.
						// weatherdata is replaced by that one encoded object.
						weatherdata = pref.encodejson(String.valueOf(jarray.get(0)));
						db.updateCity(cont, String.valueOf(cityid), weatherdata);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}finally{
						lock.unlock();
					}

					if(CountdownTimer != null) CountdownTimer.cancel();
					if(NatCityActivity.mHandler != null) NatCityActivity.mHandler.sendEmptyMessage(3);

					 pref.setCurrentCity(cont, cityid);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when cont is not an Activity.
                    // CLEAR_TOP brings an existing MainActivity forward and removes what is above
                    // it.
                    Intent intent = new Intent(cont, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    cont.startActivity(intent);

				}else{
					 
					 try{
					 if(CountdownTimer != null) CountdownTimer.cancel();
					 if(NatCityActivity.mHandler != null) NatCityActivity.mHandler.sendEmptyMessage(1);
					 if(NatCityAdapter.mHandler != null) NatCityAdapter.mHandler.sendEmptyMessage(1);
					 if(CityActivity.mHandler != null) CityActivity.mHandler.sendEmptyMessage(1);
					 if(CityAdapter.mHandler != null) CityAdapter.mHandler.sendEmptyMessage(1);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}		
	}

	class update_weather extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			// update_weather refers to this task, assigned in onPreExecute before this runs.
			if( update_weather.isCancelled() )
				return false;

			PrefClass pref = new PrefClass();

			if( !pref.isOnline(cont) ){
				return true;
			}

			RestClient client;
			String version_code = null;

            try {
                PackageInfo pInfo = cont.getPackageManager().getPackageInfo(cont.getPackageName(), 0);
                version_code = String.valueOf(pInfo.versionCode);
            } catch (NameNotFoundException e1) {
                e1.printStackTrace();
            }

            client = new RestClient(pref.getSettingV2_string(cont, "weather_data_url") + "cityid=" + cityids + "&versioncode=" + version_code);

			try {
				client.Execute(RequestMethod.GET);

			} catch (Exception e) {
				e.printStackTrace();
			}

			if(client != null && client.getResponse() != null) {
				if((client.getResponse().trim().equals(""))){
					return true;
				}
				if(jsonArrayValidate(pref.encodejson(client.getResponse()))){

					weatherdata = client.getResponse();
				}
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The static PrefClass.updating flag is 1 while a refresh is running. Every exit path
			// below, and the timeout, sets it back to 0.
			PrefClass.updating = 1;
			update_weather = this;

			// On timeout, MainActivity gets 3 and HelloActivity gets 1, so both screens leave
			// their waiting state.
			CountdownTimer = new CountDownTimer(60000, 1000) {
				public void onTick(long millisUntilFinished) { }
				public void onFinish() {
					Toast.makeText(cont, "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید", Toast.LENGTH_LONG).show();
					 if(MainActivity.mHandler != null) MainActivity.mHandler.sendEmptyMessage(3);
					 if(HelloActivity.mHandler != null) HelloActivity.mHandler.sendEmptyMessage(1);
					 if(!update_weather.isCancelled()) update_weather.cancel(true);
					 PrefClass.updating = 0;
				}
			}.start();
		}
		protected void onPostExecute(Boolean result) {
			if(result){
				if(weatherdata == null || weatherdata.trim().equals("")){
					PrefClass.updating = 0;
					if(CountdownTimer != null) CountdownTimer.cancel();
					if(!update_weather.isCancelled()) update_weather.cancel(true);
					Toast.makeText(cont, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
					if(MainActivity.mHandler != null) MainActivity.mHandler.sendEmptyMessage(3);
					 if(HelloActivity.mHandler != null) HelloActivity.mHandler.sendEmptyMessage(1);
				}else if(jsonArrayValidate(pref.encodejson(weatherdata))){

					CountdownTimer.cancel();
                    if(!update_weather.isCancelled()) update_weather.cancel(true);

					lock.lock();
					try{
						DatabaseClass db = new DatabaseClass();
						PrefClass pref = new PrefClass();
						JSONArray jarray;

						try {

						jarray = new JSONArray(weatherdata);

						// The cities line up with the array by index. For cityids "12,34" and a
						// two-element array, element 0 updates city "12" and element 1 updates
						// city "34". An element that does not encode to a JSON object is skipped,
						// and its city is left unchanged.
						String[] cities = cityids.split(",");

						if(cities != null && jarray.length() > 0){
							for(int i=0; i<jarray.length(); i++){

								if(jsonValidate(pref.encodejson(String.valueOf(jarray.get(i))))){
									weatherdata = pref.encodejson(String.valueOf(jarray.get(i)));
									db.updateCity(cont, cities[i], weatherdata);
								}
							}

						}

						// Recorded only after the loop finishes without a JSONException, because a
						// parse failure jumps straight to the catch.
						setLastUpdate();

						} catch (JSONException e) {
							if(!update_weather.isCancelled()) update_weather.cancel(true);
							e.printStackTrace();
						}
					}finally{
						lock.unlock();
					}

					 PrefClass.updating = 0;
					 Toast.makeText(cont, "به روز رسانی با موفقیت انجام شد", Toast.LENGTH_LONG).show();
					// On success MainActivity receives 3 and then 4, in that order, after the flag
					// has been cleared and the toast shown.
					if(MainActivity.mHandler != null){
						 MainActivity.mHandler.sendEmptyMessage(3);
						 MainActivity.mHandler.sendEmptyMessage(4);
					 }
					if(HelloActivity.mHandler != null) HelloActivity.mHandler.sendEmptyMessage(1);
				}else{
					 
					 PrefClass.updating = 0;
					 if(CountdownTimer != null) CountdownTimer.cancel();
					 if(!update_weather.isCancelled()) update_weather.cancel(true);
					 Toast.makeText(cont, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
					 if(MainActivity.mHandler != null) MainActivity.mHandler.sendEmptyMessage(3);
					 if(HelloActivity.mHandler != null) HelloActivity.mHandler.sendEmptyMessage(1);
				}
			}else{
				if(HelloActivity.mHandler != null) HelloActivity.mHandler.sendEmptyMessage(1);
			}
		}		
	}

	class update_weather_service extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			if( update_weather_service.isCancelled() )
				return false;

			PrefClass pref = new PrefClass();

			if( !pref.isOnline(cont) ){
				return true;
			}

			RestClient client;
			String version_code = null;

            try {
                PackageInfo pInfo = cont.getPackageManager().getPackageInfo(cont.getPackageName(), 0);
                version_code = String.valueOf(pInfo.versionCode);
            } catch (NameNotFoundException e1) {
                e1.printStackTrace();
            }

            client = new RestClient(pref.getSettingV2_string(cont, "weather_data_url") + "cityid=" + cityids + "&versioncode=" + version_code);

			try {
				client.Execute(RequestMethod.GET);

			} catch (Exception e) {
				e.printStackTrace();
			}

			if(client != null && client.getResponse() != null) {
				if((client.getResponse().trim().equals(""))){
					return true;
				}
				if(jsonArrayValidate(pref.encodejson(client.getResponse()))){

					weatherdata = client.getResponse();
				}
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PrefClass.updating = 1;
			update_weather_service = this;

			// The timeout only cancels the task and clears the updating flag, because this path
			// has no screen to tell.
			CountdownTimer = new CountDownTimer(60000, 1000) {
				public void onTick(long millisUntilFinished) { }
				public void onFinish() {
					if(!update_weather_service.isCancelled()) update_weather_service.cancel(true);
					PrefClass.updating = 0;
				}
			}.start();
		}
		protected void onPostExecute(Boolean result) {
			if(result){
				if(weatherdata == null || weatherdata.trim().equals("")){
					PrefClass.updating = 0;
					if(CountdownTimer != null) CountdownTimer.cancel();
					if(!update_weather_service.isCancelled()) update_weather_service.cancel(true);
				}else if(jsonArrayValidate(pref.encodejson(weatherdata))){

					CountdownTimer.cancel();
					if(!update_weather_service.isCancelled()) update_weather_service.cancel(true);

					// The same index-matched update as update_weather, but without the shared lock
					// and without any messages afterward.
					try {
						DatabaseClass db = new DatabaseClass();
						PrefClass pref = new PrefClass();
						JSONArray jarray;

						jarray = new JSONArray(weatherdata);

						String[] cities = cityids.split(",");

						if(cities != null && jarray.length() > 0){
							for(int i=0; i<jarray.length(); i++){

								if(jsonValidate(pref.encodejson(String.valueOf(jarray.get(i))))){
									weatherdata = pref.encodejson(String.valueOf(jarray.get(i)));
									db.updateCity(cont, cities[i], weatherdata);
								}
							}

						}

						setLastUpdate();

					} catch (JSONException e) {
						if(!update_weather_service.isCancelled()) update_weather_service.cancel(true);
						e.printStackTrace();
					}

					 PrefClass.updating = 0;
				}else{

					 PrefClass.updating = 0;
					 if(CountdownTimer != null) CountdownTimer.cancel();
					 if(!update_weather_service.isCancelled()) update_weather_service.cancel(true);
				}
			}
		}		
	}

	/**
	 * Uses cont, so it must run after an entry method has set it; the update tasks call it from
	 * onPostExecute.
	 */
	public void setLastUpdate(){

		 Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		 // format the date in the user's selected time zone
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		 // The calendar's GMT zone does not affect the output. getTime() is a moment in time, and
		 // the formatter renders it in the user's chosen time zone from PrefClass.
		 sdf.setTimeZone(TimeZone.getTimeZone(pref.getCurrentTimezone(cont)));
		 String currentDate = sdf.format(c.getTime());

		 //get shamsi date

		 PersianDate shamsi = new PersianDate();
				// currentDate is passed in yyyy/MM/dd form; PersianDate turns it into the day
				// name, day number, month and year used in the label.
				String day = String.valueOf(shamsi.getShamsiDayName(currentDate));
				String day_number = String.valueOf(shamsi.getShamsiday(currentDate));
				String month = String.valueOf(shamsi.getShamsiMonth(currentDate));
				String year = String.valueOf(shamsi.getShamsiyear(currentDate));

		/// get shamsi date ends here

		 SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
		 sdf2.setTimeZone(TimeZone.getTimeZone(pref.getCurrentTimezone(cont)));
		 share_time = sdf2.format(c.getTime());

		 // The stored label is day name, day number, month and year, then a time prefix and
		 // HH:mm:ss, each separated by a single space.
		 share_date = day + " " + day_number + " " + month + " " + year + " " + "ساعت: " + share_time;
		 pref.setLastUpdate(cont, share_date);

		  // current time in UNIX epoch time
		  Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		  // Milliseconds divided by 1000 with integer division gives whole seconds, so 5,999 ms
		  // becomes 5.
		  long unixTime_key = now.getTimeInMillis() / 1000;
		  pref.setLastUpdateUnix(cont, unixTime_key);

	}

	/**
	 * What 1 means: cancel the current get_weather task. It expects get_weather to have been set
	 * by a fetch that has started; if none has, the field is null and this throws a
	 * NullPointerException.
	 */
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:

					get_weather.cancel(true);

					break;
				}
			}
		};
	}
}
