/*
 * Persists the probe's settings and state in the app's default SharedPreferences through one
 * lazily created, process-wide instance. Simple values go through typed get/put helpers that write
 * with apply(): the in-memory value changes at once and the disk write happens in the background.
 * Grid start locations, the geofence config and geofence actions are stored as Gson JSON strings,
 * and a location is split into five string entries. Their readers return null when an entry is
 * absent or cannot be parsed, and failures are passed to ErrorLogger instead of being thrown.
 */
package uk.co.lorbero.probelib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import uk.co.lorbero.probelib.model.GeofenceTestAction;
import uk.co.lorbero.probelib.model.LocationSnapshot;
import uk.co.lorbero.probelib.model.job.JobConfig;

public class AppPrefs
{
	/**
	 * Only getInstance assigns this field. getInstance is synchronized, so concurrent first calls
	 * still create a single instance.
	 */
	private static volatile AppPrefs instance;
	private Context appContext;

	private final String userIdKey = "user_id";
	private final String uniqueIdKey = "UniqueID";
	private final String userPaidKey = "user_paid";
	private final String reportWifiNetworksKey = "ReportWifiNetworks";
	private final String postResultUrlKey = "POSTResultURL";
	private final String probeLoginParamsKey = "ProbeLoginParams";
	private final String locationSharingKey = "SETTINGS_LOCATION_SHARING_KEY";
	private final String backgroundNetworkTestsKey = "BACKGROUND_NETWORK_TESTS_KEY";
	private final String firstRunBeforeMarshmallowKey = "FIRST_RUN_ON_BEFORE_MARSHMALLOW_DEVICES";
	private final String appRateDialogShowKey = "APP_RATE_DIALOG_SHOW_KEY";
	private final String appRateDialogLastTimeShowKey = "APP_RATE_DIALOG_LAST_TIME_SHOW_KEY";
	private final String lastProbeLoginKey = "LAST_PROBE_LOGIN";
	private final String lastProbeNetworkKey = "LAST_PROBE_NETWORK";
	private final String lastWifiBssidKey = "LAST_WIFI_BSSID_KEY";
	private final String lastFcmTokenKey = "LAST_FCM_TOKEN_KEY";
	private final String locationLatKey = "LOCATION_LAT_KEY";
	private final String locationLonKey = "LOCATION_LON_KEY";
	private final String locationAccKey = "LOCATION_ACC_KEY";
	private final String locationProviderKey = "LOCATION_PROVIDER_KEY";
	private final String locationTimeKey = "LOCATION_TIME_KEY";
	private final String mainGeofenceListKey = "MAIN_GEOFENCE_LIST_KEY";
	private final String additionalGeofenceListKey = "ADDITIONAL_GEOFENCE_LIST_KEY";
	private final String mainCurrentGeofenceKey = "MAIN_CURRENT_GEOFENCE_KEY";
	private final String gridGeofenceKey = "GRID_GEOFENCE_KEY";
	private final String geofenceConfigKey = "GEOFENCE_CONFIG_KEY";
	private final String gridStartLocationKey = "GRID_START_LOCATION_POINT_KEY";
	private final String configLastRequestTimeKey = "CONFIG_LAST_REQUEST_TIME_KEY";
	private final String geofenceActionListKey = "GEOFENCE_ACTION_LIST_KEY";
	private final String usedMbMobileConnectionKey = "USED_MB_MOBILE_CONNECTION_KEY";
	private final String lastMonthlyUpdateTimeKey = "LAST_MONTHLY_UPDATE_TIME_USED_MB_MOBILE_CONNECTION_KEY";
	private final String backupLastConfigTestResultKey = "BACKUP_LAST_CONFIG_TEST_RESULT_KEY";

	private AppPrefs(Context appContext)
	{
		// Keeps the application context rather than the given one, so an Activity passed to the
		// first getInstance is not held for the life of the process. Contexts passed to later
		// calls are ignored.
		this.appContext = appContext.getApplicationContext();
	}

	public static synchronized AppPrefs getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AppPrefs(context);
		}
		return instance;
	}

	private SharedPreferences prefs()
	{
		// Looked up on every access rather than cached. The platform hands back the same
		// SharedPreferences object for the same file, so reads see earlier apply() writes.
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	private String getString(String key, String defaultValue)
	{
		return prefs().getString(key, defaultValue);
	}

	private void putString(String key, String value)
	{
		prefs().edit().putString(key, value).apply();
	}

	private boolean getBoolean(String key, boolean defaultValue)
	{
		return prefs().getBoolean(key, defaultValue);
	}
	private void putBoolean(String key, boolean value)
	{
		prefs().edit().putBoolean(key, value).apply();
	}

	private long getLong(String key, long defaultValue)
	{
		return prefs().getLong(key, defaultValue);
	}
	private void putLong(String key, long value)
	{
		prefs().edit().putLong(key, value).apply();
	}

	private float getFloat(String key, float defaultValue)
	{
		return prefs().getFloat(key, defaultValue);
	}
	private void putFloat(String key, float value)
	{
		prefs().edit().putFloat(key, value).apply();
	}

	// Helpers

	private void logError(Throwable e)
	{
		if (appContext != null)
		{
			// Wraps the Throwable because ErrorLogger accepts only Exception; the original becomes
			// the cause.
			ErrorLogger.logError(new Exception(e), appContext);
		}
		else
		{
			ErrorLogger.logError(new Exception(e));
		}
	}

	// Public prefs
	public void setUniqueId(String uniqueId)
	{
		putString(uniqueIdKey, uniqueId);
	}

	public String getUniqueId()
	{
		String value = "";

		try
		{
			value = prefs().getString(uniqueIdKey, "");
			// When no id is stored yet, a random UUID is generated and persisted, so later calls
			// return the same value. If an exception occurs before one is set, the method returns
			// "".
			if (value.isEmpty())
			{
				value = UUID.randomUUID().toString();
				setUniqueId(value);
			}
		}
		catch (Exception e)
		{
		}

		return value;
	}

	public void setReportWifiNetworks(Boolean reportWifiNetworks)
	{
		// The argument is unboxed here, so it must not be null.
		putBoolean(reportWifiNetworksKey, reportWifiNetworks.booleanValue());
	}

	public Boolean getReportWifiNetworks()
	{
		// Defaults to true when never set, as does isBackgroundNetworkTests.
		return getBoolean(reportWifiNetworksKey, true);
	}

	public void setPostResultUrl(String postResultUrl)
	{
		putString(postResultUrlKey, postResultUrl);
	}

	public String getPostResultUrl(String defaultValue)
	{
		return getString(postResultUrlKey, defaultValue);
	}

	public void setProbeLoginParams(String probeLoginParams)
	{
		putString(probeLoginParamsKey, probeLoginParams);
	}

	public String getProbeLoginParams()
	{
		return getString(probeLoginParamsKey, "");
	}

	public void setLocationSharing(boolean sharingEnabled)
	{
		putBoolean(locationSharingKey, sharingEnabled);
	}

	public void setBackgroundNetworkTests(boolean enableBackgroundTests)
	{
		putBoolean(backgroundNetworkTestsKey, enableBackgroundTests);
	}

	public boolean isBackgroundNetworkTests()
	{
		return getBoolean(backgroundNetworkTestsKey, true);
	}

	public long getLastProbeLogin()
	{
		// These timestamps are milliseconds exactly as the caller passed them; 0 means nothing was
		// stored.
		return getLong(lastProbeLoginKey, 0L);
	}

	public void setLastProbeLogin(long timeInMs)
	{
		putLong(lastProbeLoginKey, timeInMs);
	}

	public long getLastProbeNetwork()
	{
		return getLong(lastProbeNetworkKey, 0L);
	}

	public void setLastProbeNetwork(long timeInMs)
	{
		putLong(lastProbeNetworkKey, timeInMs);
	}

	public long getConfigLastRequestTime()
	{
		return getLong(configLastRequestTimeKey, 0L);
	}

	public void setConfigLastRequestTime(long timeInMs)
	{
		putLong(configLastRequestTimeKey, timeInMs);
	}

	// Geofence LatLon start location
	public HashMap<String, LocationSnapshot> getGridStartLocations()
	{
		try
		{
			String locations = getString(gridStartLocationKey, "");
			if (locations.isEmpty())
			{
				// A missing entry returns null rather than an empty map, so callers must handle
				// null.
				return null;
			}
			Type type = new TypeToken<HashMap<String, LocationSnapshot>>(){}.getType();
			// The anonymous TypeToken subclass captures the generic HashMap<String,
			// LocationSnapshot> type, so Gson builds LocationSnapshot values rather than generic
			// maps.
			return new Gson().fromJson(locations, type);
		}
		catch (Throwable e)
		{
			logError(e);
			return null;
		}
	}

	// # save to grid
	public void saveGridStartLocation(String id, Location location)
	{
		if (location == null)
		{
			return;
		}

		try
		{
			LocationSnapshot snapshot = LocationSnapshot.fromLocation(location);
			if (snapshot == null)
			{
				return;
			}

			// Saving reloads the whole map, puts the snapshot under id (replacing any earlier one
			// for that id) and writes the full map back as JSON. A stored value that fails to
			// parse yields null, so saving then starts from a new map and the old entries are
			// dropped.
			HashMap<String, LocationSnapshot> savedLocations = this.getGridStartLocations();
			if (savedLocations == null)
			{
				savedLocations = new HashMap<>();
			}

			savedLocations.put(id, snapshot);
			putString(gridStartLocationKey, new Gson().toJson(savedLocations));
		}
		catch (Throwable e)
		{
			logError(e);
		}
	}

	// # remove grid
	public void removeGridStartLocation(String locationId)
	{
		try
		{
			HashMap<String, LocationSnapshot> savedLocations = this.getGridStartLocations();
			if (savedLocations == null)
			{
				return;
			}

			// Removing an id that is not present still rewrites the unchanged map.
			savedLocations.remove(locationId);
			putString(gridStartLocationKey, new Gson().toJson(savedLocations));
		}
		catch (Throwable e)
		{
			logError(e);
		}
	}

	public JobConfig getGeofenceConfig()
	{
		try
		{
			String config = getString(geofenceConfigKey, "");
			if (config.isEmpty())
			{
				return null;
			}
			// Returns null both when nothing is stored and when the JSON cannot be mapped onto
			// JobConfig; only the second case is logged.
			return new Gson().fromJson(config, JobConfig.class);
		}
		catch (Throwable e)
		{
			logError(e);
			return null;
		}
	}

	public void setGeofenceConfig(JobConfig config)
	{
		if (config == null)
		{
			// A null config leaves the stored config unchanged.
			return;
		}

		try
		{
			putString(geofenceConfigKey, new Gson().toJson(config));
		}
		catch (Throwable e)
		{
			logError(e);
		}
	}

	public List<GeofenceTestAction> getGeofenceActions()
	{
		try
		{
			String actions = getString(geofenceActionListKey, "");
			if (actions.isEmpty())
			{
				return null;
			}
			Type type = new TypeToken<ArrayList<GeofenceTestAction>>(){}.getType();
			// Gson builds an ArrayList of GeofenceTestAction as the TypeToken declares. A stored
			// empty array would give an empty list, but setGeofenceActions never writes one.
			return new Gson().fromJson(actions, type);
		}
		catch (Throwable e)
		{
			logError(e);
			return null;
		}
	}

	public void setGeofenceActions(List<GeofenceTestAction> actions)
	{
		try
		{
			// An empty list is ignored, so the stored actions cannot be cleared through this
			// method. A null list throws inside the try and is only logged.
			if (actions.isEmpty())
			{
				return;
			}

			putString(geofenceActionListKey, new Gson().toJson(actions));
		}
		catch (Throwable e)
		{
			logError(e);
		}
	}

	public void saveLocation(Location location)
	{
		if (location == null)
		{
			return;
		}

		try
		{
			// Each field is written by its own apply() and stored as a string. Double.parseDouble
			// and Long.parseLong read such strings back to the same values.
			putString(locationLatKey, String.valueOf(location.getLatitude()));
			putString(locationLonKey, String.valueOf(location.getLongitude()));
			putString(locationAccKey, String.valueOf(location.getAccuracy()));
			putString(locationProviderKey, location.getProvider());
			putString(locationTimeKey, String.valueOf(location.getTime()));
		}
		catch (Throwable e)
		{
			logError(e);
		}
	}

	public Location getLocation()
	{
		try
		{
			String lat = getString(locationLatKey, null);
			String lon = getString(locationLonKey, null);
			String acc = getString(locationAccKey, null);
			String provider = getString(locationProviderKey, null);
			String time = getString(locationTimeKey, null);

			// If any one of the five entries is missing, the saved location is treated as absent.
			if (lat == null || lon == null || acc == null || provider == null || time == null)
			{
				return null;
			}

			// Only the provider, coordinates, accuracy and time are restored; other Location
			// fields keep their defaults.
			Location location = new Location(provider);
			location.setLatitude(Double.parseDouble(lat));
			location.setLongitude(Double.parseDouble(lon));
			location.setAccuracy(Float.parseFloat(acc));
			location.setTime(Long.parseLong(time));

			return location;
		}
		catch (Throwable e)
		{
			logError(e);
			return null;
		}
	}

	public String getLastWifiBssid()
	{
		// Returns an empty string, not null, when nothing is stored.
		return prefs().getString(lastWifiBssidKey, "");
	}

	public void setLastWifiBssid(String bssid)
	{
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString(lastWifiBssidKey, bssid);
		editor.apply();
	}

	public String getLastFcmToken()
	{
		return prefs().getString(lastFcmTokenKey, "");
	}

	public void setLastFcmToken(String token)
	{
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString(lastFcmTokenKey, token);
		editor.apply();
	}

	private final String lastConnectionTypeKey = "LAST_CONNECTION_TYPE_KEY";

	public String getLastConnectionType()
	{
		return prefs().getString(lastConnectionTypeKey, "");
	}

	public void setLastConnectionType(String connectionType)
	{
		SharedPreferences.Editor editor = prefs().edit();
		editor.putString(lastConnectionTypeKey, connectionType);
		editor.apply();
	}

	/**
	 * Stored as a float count of megabytes; defaults to 0 when unset.
	 */
	public float getUsedMbMobileConnection()
	{
		return getFloat(usedMbMobileConnectionKey, 0f);
	}

	public void setUsedMbMobileConnection(float usedMbMobileConnection)
	{
		putFloat(usedMbMobileConnectionKey, usedMbMobileConnection);
	}

	public long getLastMonthlyUpdateTime()
	{
		return getLong(lastMonthlyUpdateTimeKey, 0L);
	}

	public void setLastMonthlyUpdateTime(long timeInMs)
	{
		putLong(lastMonthlyUpdateTimeKey, timeInMs);
	}

	public void setBackupLastConfigTestResult(String testResult)
	{
		putString(backupLastConfigTestResultKey, testResult);
	}

	public String getBackupLastConfigTestResult()
	{
		return getString(backupLastConfigTestResultKey, "");
	}

}
