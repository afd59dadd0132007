/*
 * Keeps the app's local SQLite database "weatherdb". It creates and seeds the tables, then reads
 * and writes the city tree, the saved locations, notifications, one purchase record, air-alert
 * station ids and the weather text stored for each city. Every method opens its own handle with
 * openOrCreateDatabase and closes it before returning, so no connection lives between calls. Most
 * methods synchronize on the instance and a few also take a static lock. Lookups such as
 * checkCity, checkNatCity and checkAirAlert are called inside other methods' synchronized blocks
 * to guard inserts. The list getters fill public fields and return those same lists to the caller.
 */
package com.app.weatherclock;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each instance carries its own result lists, a PrefClass and the last weather text from cityJson,
 * so what a getter returns can depend on earlier calls made on the same instance.
 */
public class DatabaseClass {

    /**
     * Result lists for the getters: getcityinfo appends to info, getLocations to locations,
     * getProvinces to provinces, getCity to cities and getNotifs to notifs. getPurchase refills
     * purchase. Each getter returns the field itself, so the caller and later calls on this
     * instance share one list. Only getPurchase clears its list first; the others append to
     * whatever is already there.
     */
    public ArrayList<String> info = new ArrayList<>(), locations = new ArrayList<>(), provinces = new ArrayList<String>(), cities = new ArrayList<>(), notifs = new ArrayList<>(), purchase = new ArrayList<>();
    /**
     * Read by deleteLocation for the current city and by cityJson to run decodejson on the stored
     * weather text.
     */
    public PrefClass pref = new PrefClass();

    /**
     * Static, so one lock is shared by every instance, unlike synchronized(this), which only
     * orders calls on one object. It is built with fairness false, so waiting threads are not
     * served in arrival order. It guards only the query creation in checkNotif, checkCity and
     * checkNatCity and the preference read in deleteLocation. Being reentrant, a thread that
     * already holds it can take it again.
     */
    public static Lock lock = new ReentrantLock(false);
    /**
     * Holds what cityJson last returned for a saved location. It is left unchanged when cityJson
     * returns null for an id that is not saved.
     */
    public String cityWeatherJson;

    /**
     * Creates the five tables and seeds the purchase row, the first notification and the city
     * tree. The CREATE statements use IF NOT EXISTS but the INSERTs do not. This must therefore
     * run once, on a new database or after dropDatabase; a second run adds another purchase row
     * and another copy of each notification and city row, because none of these tables has a key
     * that would reject them. Unlike most methods here it takes no monitor.
     */
    public void createDatabase(Context context) {
        // Opens the database file named weatherdb in the app's private storage, creating it on
        // first use; the null factory gives default cursors. Every method in the class repeats
        // this open and closes its handle itself.
        SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);

        // Each statement commits on its own, since there is no surrounding transaction. If one
        // throws, the finally closes the handle and the rows inserted before it stay in the
        // database.
        try {
            // city holds both top-level rows (parent 0) and their children (parent set to a
            // top-level id). id is declared TEXT with no key, so the integer literals below are
            // stored as text and lookups bind the id as a string. Keeping ids unique relies on
            // these seed rows and on the checkNatCity guard in addNewCity. The weather column is
            // left NULL here and filled by updateCity.
            db.execSQL("CREATE TABLE IF NOT EXISTS city(id TEXT ,parent INTEGER,wupdate INTEGER, latitude TEXT,longitude TEXT,offset REAL,weather TEXT,cityname TEXT);");
            // id INTEGER PRIMARY KEY is the rowid, so an insert that omits it, as addCity does,
            // gets the next number automatically. cityid is not unique in the schema; addCity
            // avoids a second row for the same id by calling checkCity first.
            db.execSQL("CREATE TABLE IF NOT EXISTS locations(id INTEGER PRIMARY KEY,cityid TEXT);");
            // nid is a number supplied by the caller of addNotif, not a key. nvisited is 0 until
            // setNotifReaded sets it to 1. Only rows with ntype 'text' are listed by getNotifs.
            db.execSQL("CREATE TABLE IF NOT EXISTS notifs(nid INTEGER,ntype text,nvisited INTEGER,ntitle text,ndesc text);");
            // Holds a purchase record that setPurchase overwrites in place. completed is 1 after
            // setPurchase and 0 after setPurchaseCompleted, and checkPurchase reports true only
            // when exactly one row has completed=1.
            db.execSQL("CREATE TABLE IF NOT EXISTS purchase(email text,phone text,sku text,time text,orderid text,token text,arg1 text,arg2 text,arg3 text, completed int);");
            // Station ids with an alert enabled, one row each when added through addAirAlert.
            // checkAirAlert repeats this CREATE, so the table also exists on a file where this
            // method never ran.
            db.execSQL("CREATE TABLE IF NOT EXISTS airalert(stationid int);");
            // Seeds the single purchase row that setPurchase later changes; that UPDATE has no
            // WHERE and never inserts. completed starts as '0', which the column's int affinity
            // stores as the integer 0, so checkPurchase returns false until a purchase is saved.
            db.execSQL("INSERT INTO purchase(email,phone,sku,time,orderid,token,arg1,arg2,arg3,completed) VALUES('','','','','','','','','','0');");
            // Seeds the first notification with nid 0, type 'text' and nvisited 0. On a new
            // database getNotifs therefore returns ["0"], getNotifStatus(0) is false and
            // get_last_notif_no returns 0. The title and body are fixed escaped text.
            db.execSQL("INSERT INTO notifs(nid,ntype,nvisited,ntitle,ndesc) VALUES(0,'text',0,'\u0633\u0644\u0627\u0645!','\u0633\u0644\u0627\u0645\u060c \u0628\u0647 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0647\u0648\u0627\u0634\u0646\u0627\u0633 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f. \u0627\u0645\u06cc\u062f\u0648\u0627\u0631\u06cc\u0645 \u0628\u062a\u0648\u0627\u0646\u06cc\u0645 \u0628\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u0628\u0627\u0632\u062e\u0648\u0631\u062f\u0647\u0627\u06cc \u0634\u0645\u0627 \u0627\u06cc\u0646 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0631\u0627 \u0631\u0648\u0632 \u0628\u0647 \u0631\u0648\u0632 \u0628\u0647\u0628\u0648\u062f \u0628\u0628\u062e\u0634\u06cc\u0645 \u0648 \u0628\u0627\u0639\u062b \u0631\u0636\u0627\u06cc\u062a \u0634\u0645\u0627 \u06a9\u0627\u0631\u0628\u0631\u0627\u0646 \u0627\u0631\u062c\u0645\u0646\u062f \u0634\u0648\u06cc\u0645. \u0644\u0627\u0632\u0645 \u0628\u0647 \u0630\u06a9\u0631 \u0627\u0633\u062a \u06a9\u0647 \u0646\u06cc\u0627\u0632 \u0627\u0633\u062a \u062a\u0627 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0622\u0628 \u0648 \u0647\u0648\u0627 \u0631\u0627 \u0645\u0631\u062a\u0628 \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f \u062a\u0627 \u062a\u062c\u0631\u0628\u0647 \u062e\u0648\u0628\u06cc \u0647\u0646\u06af\u0627\u0645 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0622\u0646 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc\u062f. \u0647\u0648\u0627\u0634\u0646\u0627\u0633 \u0628\u0647 \u0635\u0648\u0631\u062a \u0627\u062a\u0648\u0645\u0627\u062a\u06cc\u06a9 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062c\u062f\u06cc\u062f \u0622\u0628 \u0648 \u0647\u0648\u0627 \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u062e\u0648\u0627\u0647\u062f \u06a9\u0631\u062f \u0648 \u0627\u06cc\u0646 \u0639\u0645\u0644\u06cc\u0627\u062a \u062f\u0631 \u067e\u0634\u062a \u0635\u062d\u0646\u0647 \u0648 \u062d\u062a\u06cc \u0628\u062f\u0648\u0646 \u0628\u0627\u0632 \u0628\u0648\u062f\u0646 \u067e\u0646\u062c\u0631\u0647 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0627\u062a\u0641\u0627\u0642 \u062e\u0648\u0627\u0647\u062f \u0627\u0641\u062a\u0627\u062f. \u0627\u0645\u0627 \u0627\u06af\u0631 \u0628\u0647 \u0647\u0631 \u062f\u0644\u06cc\u0644\u06cc \u0627\u06cc\u0646 \u0639\u0645\u0644\u06cc\u0627\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0647 \u0635\u0648\u0631\u062a \u062f\u0633\u062a\u06cc \u0627\u06cc\u0646\u06a9\u0627\u0631 \u0631\u0627 \u0628\u0627 \u0645\u0631\u0627\u062c\u0639\u0647 \u0628\u0647 \u0645\u0646\u0648\u06cc \u06a9\u0634\u0648\u06cc\u06cc \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0627\u0646\u062c\u0627\u0645 \u062f\u0647\u06cc\u062f. \u0647\u0648\u0627\u0634\u0646\u0627\u0633 \u062f\u0627\u0631\u0627\u06cc \u0627\u0645\u06a9\u0627\u0646\u0627\u062a \u0645\u062a\u0639\u062f\u062f\u06cc \u0627\u0633\u062a \u06a9\u0647 \u0628\u0631\u062e\u06cc \u0627\u0632 \u0622\u0646\u0627\u0646 \u0631\u0627 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0631 \u0628\u062e\u0634 \u0641\u0631\u0648\u0634\u06af\u0627\u0647 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f. \u0644\u0637\u0641\u0627 \u062f\u0631 \u0635\u0648\u0631\u062a \u0628\u0631\u0648\u0632 \u0647\u0631 \u06af\u0648\u0646\u0647 \u0645\u0634\u06a9\u0644\u06cc \u0641\u0642\u0637 \u0627\u0632 \u0637\u0631\u06cc\u0642 \u0641\u0631\u0645 \u062a\u0645\u0627\u0633 \u0628\u0627 \u0645\u0627 \u067e\u06cc\u063a\u0627\u0645 \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0627\u06cc \u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc\u062f \u06a9\u0647 \u0628\u0647 \u0632\u0648\u062f\u06cc \u0628\u0627 \u0634\u0645\u0627 \u062a\u0645\u0627\u0633 \u062e\u0648\u0627\u0647\u06cc\u0645 \u06af\u0631\u0641\u062a.');");
            // Top-level rows, ids 1 to 31, all with parent 0 and wupdate 0; getProvinces reads
            // these with parent=0 LIMIT 31. The weather column is omitted, so it starts NULL. Each
            // seeded city row, like the addNewCity insert, uses offset 4.5, which getCityTimeZone
            // returns as the text "4.5".
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(1,0,0,'38.0797','46.3002',4.5,'\u0622\u0630\u0631\u0628\u0627\u06cc\u062c\u0627\u0646 \u0634\u0631\u0642\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2,0,0,'37.5370','45.0716',4.5,'\u0622\u0630\u0631\u0628\u0627\u06cc\u062c\u0627\u0646 \u063a\u0631\u0628\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3,0,0,'38.2445','48.2955',4.5,'\u0627\u0631\u062f\u0628\u06cc\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(4,0,0,'32.6509','51.6839',4.5,'\u0627\u0635\u0641\u0647\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(5,0,0,'35.7153','51.1117',4.5,'\u0627\u0644\u0628\u0631\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(6,0,0,'33.0529','46.9462',4.5,'\u0627\u06cc\u0644\u0627\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(7,0,0,'28.9702','50.8429',4.5,'\u0628\u0648\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(8,0,0,'34.6440','50.8910',4.5,'\u062a\u0647\u0631\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(9,0,0,'32.3311','50.8502',4.5,'\u0686\u0647\u0627\u0631\u0645\u062d\u0627\u0644 \u0648 \u0628\u062e\u062a\u06cc\u0627\u0631\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(10,0,0,'32.8833','59.2116',4.5,'\u062e\u0631\u0627\u0633\u0627\u0646 \u062c\u0646\u0648\u0628\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(11,0,0,'32.8833','59.2116',4.5,'\u062e\u0631\u0627\u0633\u0627\u0646 \u0631\u0636\u0648\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(12,0,0,'37.1111','58.4981',4.5,'\u062e\u0631\u0627\u0633\u0627\u0646 \u0634\u0645\u0627\u0644\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(13,0,0,'31.3369','48.6752',4.5,'\u062e\u0648\u0632\u0633\u062a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(14,0,0,'36.6681','48.4845',4.5,'\u0632\u0646\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(15,0,0,'35.8550','54.4593',4.5,'\u0633\u0645\u0646\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(16,0,0,'30.9667','61.6833',4.5,'\u0633\u06cc\u0633\u062a\u0627\u0646 \u0648 \u0628\u0644\u0648\u0686\u0633\u062a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(17,0,0,'29.5910','52.5306',4.5,'\u0641\u0627\u0631\u0633');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(18,0,0,'36.2732','50.0061',4.5,'\u0642\u0632\u0648\u06cc\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(19,0,0,'34.6165','51.0068',4.5,'\u0642\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(20,0,0,'35.3177','46.9959',4.5,'\u06a9\u0631\u062f\u0633\u062a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(21,0,0,'30.2766','57.0636',4.5,'\u06a9\u0631\u0645\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(22,0,0,'34.3094','47.0545',4.5,'\u06a9\u0631\u0645\u0627\u0646\u0634\u0627\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(23,0,0,'30.2100','50.9050',4.5,'\u06a9\u0647\u06af\u06cc\u0644\u0648\u06cc\u0647 \u0648 \u0628\u0648\u06cc\u0631\u0627\u062d\u0645\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(24,0,0,'36.8281','54.4392',4.5,'\u06af\u0644\u0633\u062a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(25,0,0,'37.2725','49.5931',4.5,'\u06af\u06cc\u0644\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(26,0,0,'33.4837','48.3493',4.5,'\u0644\u0631\u0633\u062a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(27,0,0,'36.5634','53.0537',4.5,'\u0645\u0627\u0632\u0646\u062f\u0631\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(28,0,0,'34.0879','49.6836',4.5,'\u0645\u0631\u06a9\u0632\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(29,0,0,'27.1890','56.2835',4.5,'\u0647\u0631\u0645\u0632\u06af\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(30,0,0,'34.7896','48.5126',4.5,'\u0647\u0645\u062f\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(31,0,0,'31.9054','54.3512',4.5,'\u06cc\u0632\u062f');");
            // Children start here. parent holds the top-level id they belong to, so
            // getCity(context, 1) selects this row and the fifteen after it that have parent 1.
            // wupdate holds 0 or, in these rows, the id of another child with the same parent. For
            // example, 33 and 36 carry 32 and repeat its latitude and longitude, while 32 itself
            // has 0.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(32,1,0,'38.0797','46.3002',4.5,'\u062a\u0628\u0631\u06cc\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(33,1,32,'38.0797','46.3002',4.5,'\u0627\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(34,1,0,'37.3808','46.2426',4.5,'\u0628\u0646\u0627\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(35,1,0,'37.4546','47.6867',4.5,'\u0628\u0633\u062a\u0627\u0646 \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(36,1,32,'38.0797','46.3002',4.5,'\u0647\u0631\u06cc\u0633');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(37,1,34,'37.3808','46.2426',4.5,'\u0647\u0634\u062a\u0631\u0648\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(38,1,32,'38.0797','46.3002',4.5,'\u06a9\u0644\u06cc\u0628\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(39,1,32,'38.0797','46.3002',4.5,'\u0645\u0631\u0646\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(40,1,35,'37.4546','47.6867',4.5,'\u0645\u06cc\u0627\u0646\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(41,1,34,'37.3808','46.2426',4.5,'\u0645\u0631\u0627\u063a\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(42,1,35,'37.4546','47.6867',4.5,'\u0633\u0631\u0627\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(43,1,32,'38.0797','46.3002',4.5,'\u0634\u0628\u0633\u062a\u0631');");
            // Ids 391, 392, 321 and 322 break the numeric run but still have parent 1. getCity has
            // no ORDER BY, so it does not sort them by id. Because id is text, "321" and the later
            // "3211" are distinct values and match separately.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(391,1,32,'38.0797','46.3002',4.5,'\u062c\u0644\u0641\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(392,1,32,'38.0797','46.3002',4.5,'\u0648\u0631\u0632\u0642\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(321,1,32,'38.0797','46.3002',4.5,'\u0627\u0633\u06a9\u0648');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(322,1,32,'38.0797','46.3002',4.5,'\u0622\u0630\u0631\u0634\u0647\u0631');");
            // Children of row 2: fourteen rows, ids 44 to 57, so getCity(context, 2) on a new
            // instance returns fourteen ids. Their wupdate values are 0, 44, 46 or 49, and each of
            // those three targets is itself a child with wupdate 0.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(44,2,0,'37.5370','45.0716',4.5,'\u0627\u0631\u0648\u0645\u064a\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(45,2,44,'37.5370','45.0716',4.5,'\u0627\u0634\u0646\u0648\u064a\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(46,2,0,'36.5219','46.2150',4.5,'\u0628\u0648\u06a9\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(47,2,44,'37.5370','45.0716',4.5,'\u067e\u064a\u0631\u0627\u0646\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(48,2,46,'36.5219','46.2150',4.5,'\u062a\u06a9\u0627\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(49,2,0,'38.5620','45.0442',4.5,'\u0686\u0627\u0644\u062f\u0631\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(50,2,49,'38.5620','45.0442',4.5,'\u062e\u0648\u064a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(51,2,46,'36.5219','46.2150',4.5,'\u0633\u0631\u062f\u0634\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(52,2,44,'37.5370','45.0716',4.5,'\u0633\u0644\u0645\u0627\u0633');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(53,2,46,'36.5219','46.2150',4.5,'\u0634\u0627\u0647\u064a\u0646 \u062f\u0698');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(54,2,49,'38.5620','45.0442',4.5,'\u0645\u0627\u06a9\u0648');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(55,2,46,'36.5219','46.2150',4.5,'\u0645\u0647\u0627\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(56,2,44,'37.5370','45.0716',4.5,'\u0645\u064a\u0627\u0646\u062f\u0648\u0622\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(57,2,44,'37.5370','45.0716',4.5,'\u0646\u0642\u062f\u0647');");
            // Children of row 3: nine rows, ids 58 to 66, with wupdate 0, 58 or 59.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(58,3,0,'38.2445','48.2955',4.5,'\u0627\u0631\u062f\u0628\u064a\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(59,3,0,'39.3706','48.3674',4.5,'\u0628\u064a\u0644\u0647 \u0633\u0648\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(60,3,0,'39.6402','47.9202',4.5,'\u067e\u0627\u0631\u0633 \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(61,3,58,'38.2445','48.2955',4.5,'\u062e\u0644\u062e\u0627\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(62,3,58,'38.2445','48.2955',4.5,'\u06a9\u0648\u062b\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(63,3,59,'38.2445','48.2955',4.5,'\u06af\u0631\u0645\u064a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(64,3,58,'38.2445','47.7361',4.5,'\u0645\u0634\u06af\u064a\u0646 \u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(65,3,58,'38.2445','48.2955',4.5,'\u0646\u0645\u064a\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(66,3,0,'38.0065','47.8981',4.5,'\u0646\u064a\u0631');");
            // Children of row 4: twenty-two rows, ids 67 through 87 except 72, then 881 and 882,
            // so getCity(context, 4) returns twenty-two ids.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(67,4,0,'32.6509','51.6839',4.5,'\u0627\u0635\u0641\u0647\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(68,4,0,'34.0602','51.4872',4.5,'\u0622\u0631\u0627\u0646 \u0648 \u0628\u064a\u062f \u06af\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(69,4,68,'34.0602','51.4872',4.5,'\u0627\u0631\u062f\u0633\u062a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(70,4,67,'32.6509','51.6839',4.5,'\u0628\u0631\u062e\u0648\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(71,4,67,'32.6509','51.6839',4.5,'\u0634\u0627\u0647\u06cc\u0646\u200c\u0634\u0647\u0631 \u0648 \u0645\u06cc\u0645\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(73,4,67,'32.6509','51.6839',4.5,' \u062a\u064a\u0631\u0627\u0646 \u0648 \u06a9\u0631\u0648\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(74,4,67,'32.6509','51.6839',4.5,'\u0686\u0627\u062f\u06af\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(75,4,0,'32.7123','51.5669',4.5,'\u062e\u0645\u064a\u0646\u064a \u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(76,4,0,'33.2138','50.3143',4.5,'\u062e\u0648\u0627\u0646\u0633\u0627\u0631');");
            // Row 77 sets its wupdate to 78, which is inserted on the next line. The value is a
            // plain number with no foreign key, so SQLite does not care about the order of these
            // inserts.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(77,4,78,'32.6509','51.6839',4.5,'\u0633\u0645\u064a\u0631\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(78,4,0,'32.0098','51.8636',4.5,'\u0634\u0647\u0631\u0636\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(79,4,67,'32.6509','51.6839',4.5,'\u062f\u0647\u0627\u0642\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(80,4,67,'32.6509','51.6839',4.5,'\u0641\u0631\u064a\u062f\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(81,4,0,'32.9401','50.1425',4.5,'\u0641\u0631\u064a\u062f\u0648\u0646\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(82,4,67,'32.6509','51.6839',4.5,'\u0641\u0644\u0627\u0648\u0631\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(83,4,0,'33.9836','51.4475',4.5,'\u06a9\u0627\u0634\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(84,4,0,'33.4572','50.2843',4.5,'\u06af\u0644\u067e\u0627\u064a\u06af\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(85,4,67,'32.6509','51.6839',4.5,'\u0644\u0646\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(86,4,67,'32.6509','51.6839',4.5,'\u0645\u0628\u0627\u0631\u06a9\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(87,4,67,'32.6509','51.6839',4.5,'\u0646\u0627\u0626\u064a\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(881,4,67,'32.6509','51.6839',4.5,'\u0646\u062c\u0641 \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(882,4,68,'34.0602','51.4872',4.5,'\u0646\u0637\u0646\u0632');");
            // Children of row 5: six rows, 89 to 94. Every one after 89 carries wupdate 89 and
            // repeats its coordinates.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(89,5,0,'35.7153','51.1117',4.5,'\u06a9\u0631\u062c');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(90,5,89,'35.7153','51.1117',4.5,'\u0633\u0627\u0648\u062c\u0628\u0644\u0627\u063a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(91,5,89,'35.7153','51.1117',4.5,'\u0646\u0638\u0631\u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(92,5,89,'35.7153','51.1117',4.5,'\u0637\u0627\u0644\u0642\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(93,5,89,'35.7153','51.1117',4.5,'\u0627\u0634\u062a\u0647\u0627\u0631\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(94,5,89,'35.7153','51.1117',4.5,'\u0641\u0631\u062f\u06cc\u0633');");
            // Children of row 6: seven rows, 95 to 101.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(95,6,0,'33.0529','46.9462',4.5,'\u0627\u064a\u0644\u0627\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(96,6,0,'32.9266','47.4975',4.5,'\u0622\u0628\u062f\u0627\u0646\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(97,6,95,'33.0529','46.9462',4.5,'\u0627\u064a\u0648\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(98,6,96,'32.9266','47.4975',4.5,'\u062f\u0631\u0647 \u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(99,6,96,'32.9266','47.4975',4.5,'\u062f\u0647\u0644\u0631\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(100,6,95,'33.0529','46.9462',4.5,'\u0633\u0631\u0627\u0628\u0644\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(101,6,95,'33.0529','46.9462',4.5,'\u0645\u0647\u0631\u0627\u0646');");
            // Children of row 7: eleven rows, 102 to 112.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(102,7,0,'28.9702','50.8429',4.5,'\u0628\u0648\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(103,7,0,'30.2100','50.9050',4.5,'\u0628\u0646\u062f\u0631 \u062f\u06cc\u0644\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(104,7,103,'30.2100','50.9050',4.5,'\u0628\u0646\u062f\u0631 \u06af\u0646\u0627\u0648\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(105,7,102,'28.9702','50.8429',4.5,'\u0628\u0646\u062f\u0631 \u0631\u06cc\u06af');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(106,7,102,'28.9702','50.8429',4.5,'\u0628\u0646\u062f\u0631 \u062f\u06cc\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(107,7,0,'28.5048','53.5620',4.5,'\u0628\u0646\u062f\u0631 \u06a9\u0646\u06af\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(108,7,102,'28.9702','50.8429',4.5,'\u0628\u0631\u0627\u0632\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(109,7,107,'28.5048','53.5620',4.5,'\u062c\u0645 \u062a\u0648\u062d\u06cc\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(110,7,102,'28.9702','50.8429',4.5,'\u062c\u0632\u06cc\u0631\u0647 \u062e\u0627\u0631\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(111,7,102,'28.9702','50.8429',4.5,'\u0627\u0647\u0631\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(112,7,102,'28.9702','50.8429',4.5,'\u062e\u0648\u0631 \u0645\u0648\u062c');");
            // Children of row 8: nine rows, including id 1131 with wupdate 113, inserted between
            // 116 and 117.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(113,8,0,'34.6440','50.8910',4.5,'\u062a\u0647\u0631\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(114,8,0,'28.9702','50.8429',4.5,'\u0627\u0633\u0644\u0627\u0645\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(115,8,0,'35.7153','51.1117',4.5,'\u0634\u0647\u0631\u06cc\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(116,8,115,'35.7153','51.1117',4.5,'\u0631\u0628\u0627\u0637 \u06a9\u0631\u06cc\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(1131,8,113,'34.6440','50.8910',4.5,'\u0631\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(117,8,114,'28.9702','50.8429',4.5,'\u0648\u0631\u0627\u0645\u06cc\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(118,8,114,'28.9702','50.8429',4.5,'\u067e\u0627\u06a9\u062f\u0634\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(119,8,0,'35.8550','54.4593',4.5,'\u062f\u0645\u0627\u0648\u0646\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(120,8,119,'35.8550','54.4593',4.5,'\u0641\u06cc\u0631\u0648\u0632 \u06a9\u0648\u0647');");
            // Children of row 9: six rows, 121 to 126.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(121,9,0,'32.3311','50.8502',4.5,'\u0634\u0647\u0631\u06a9\u0631\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(122,9,0,'30.7891','50.5517',4.5,'\u0627\u0631\u062f\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(123,9,0,'32.0098','51.8636',4.5,'\u0628\u0631\u0648\u062c\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(124,9,121,'32.3311','50.8502',4.5,'\u0641\u0627\u0631\u0633\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(125,9,0,'32.3796','48.4032',4.5,'\u06a9\u0648\u0647\u0631\u0646\u06af');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(126,9,122,'30.7891','50.5517',4.5,'\u0644\u0631\u062f\u06af\u0627\u0646');");
            // Children of row 10: six rows, 127 to 132. The five after 127 all carry wupdate 127
            // and its coordinates.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(127,10,0,'32.8833','59.2116',4.5,'\u0628\u064a\u0631\u062c\u0646\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(128,10,127,'32.8833','59.2116',4.5,'\u062f\u0631\u0645\u064a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(129,10,127,'32.8833','59.2116',4.5,'\u0633\u0631\u0628\u064a\u0634\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(130,10,127,'32.8833','59.2116',4.5,'\u0646\u0647\u0628\u0646\u062f\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(131,10,127,'32.8833','59.2116',4.5,'\u0642\u0627\u0626\u0646\u0627\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(132,10,127,'32.8833','59.2116',4.5,'\u0633\u0631\u0627\u064a\u0627\u0646');");
            // Children of row 11: twenty rows, 133 to 152.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(133,11,0,'32.8833','59.2116',4.5,'\u0645\u0634\u0647\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(134,11,0,'36.2163','57.6651',4.5,'\u0628\u0631\u062f\u0633\u06a9\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(135,11,133,'32.8833','59.2116',4.5,'\u062a\u0627\u064a\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(136,11,133,'32.8833','59.2116',4.5,'\u062a\u0631\u0628\u062a \u062c\u0627\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(137,11,133,'32.8833','59.2116',4.5,'\u062a\u0631\u0628\u062a \u062d\u064a\u062f\u0631\u064a\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(138,11,133,'32.8833','59.2116',4.5,'\u0645\u0647 \u0648\u0644\u0627\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(139,11,0,'37.1111','58.4981',4.5,'\u0686\u0646\u0627\u0631\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(140,11,133,'32.8833','59.2116',4.5,'\u062e\u0648\u0627\u0641');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(141,11,139,'37.1111','58.4981',4.5,'\u062f\u0631\u06af\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(142,11,133,'32.8833','59.2116',4.5,'\u0631\u0634\u062a\u062e\u0648\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(143,11,134,'36.2163','57.6651',4.5,'\u0633\u0628\u0632\u0648\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(144,11,133,'32.8833','59.2116',4.5,'\u0633\u0631\u062e\u0633');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(145,11,133,'32.8833','59.2116',4.5,'\u0641\u0631\u062f\u0648\u0633');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(146,11,133,'32.8833','59.2116',4.5,'\u0641\u0631\u064a\u0645\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(147,11,139,'37.1111','58.4981',4.5,'\u0642\u0648\u0686\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(148,11,134,'36.2163','57.6651',4.5,'\u06a9\u0627\u0634\u0645\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(149,11,133,'32.8833','59.2116',4.5,'\u062e\u0644\u064a\u0644 \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(150,11,133,'32.8833','59.2116',4.5,'\u06af\u0646\u0627\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(151,11,133,'32.8833','59.2116',4.5,'\u06a9\u0644\u0627\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(152,11,133,'32.8833','59.2116',4.5,'\u0646\u064a\u0634\u0627\u0628\u0648\u0631');");
            // Children of row 12: six rows, 153 to 158.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(153,12,0,'37.1111','58.4981',4.5,'\u0628\u062c\u0646\u0648\u0631\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(154,12,0,'36.2163','57.6651',4.5,'\u062c\u0627\u062c\u0631\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(155,12,0,'37.4780','57.3238',4.5,'\u0634\u064a\u0631\u0648\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(156,12,154,'36.2163','57.6651',4.5,'\u0627\u0633\u0641\u0631\u0627\u064a\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(157,12,155,'37.4780','57.3238',4.5,'\u0645\u0627\u0646\u0647 \u0648\u0633\u0645\u0644\u0642\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(158,12,154,'36.2163','57.6651',4.5,'\u0641\u0627\u0631\u0648\u062c');");
            // Children of row 13: twenty rows, 159 to 178.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(159,13,0,'31.3369','48.6752',4.5,'\u0627\u0647\u0648\u0627\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(160,13,0,'30.3272','48.3093',4.5,'\u0622\u0628\u0627\u062f\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(161,13,159,'31.3369','48.6752',4.5,'\u0627\u0645\u064a\u062f\u064a\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(162,13,0,'32.3796','48.4032',4.5,'\u0627\u0646\u062f\u064a\u0645\u0634\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(163,13,159,'31.3369','48.6752',4.5,'\u0627\u064a\u0630\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(164,13,159,'31.3369','48.6752',4.5,'\u0628\u0627\u063a \u0645\u0644\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(165,13,0,'30.2100','50.9050',4.5,'\u0628\u0647\u0628\u0647\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(166,13,159,'31.3369','48.6752',4.5,'\u0628\u0646\u062f\u0631\u0645\u0627\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(167,13,160,'30.3272','48.3093',4.5,'\u062e\u0631\u0645\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(168,13,162,'32.3796','48.4032',4.5,'\u062f\u0632\u0641\u0648\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(169,13,159,'31.3369','48.6752',4.5,'\u062f\u0634\u062a \u0622\u0632\u0627\u062f\u06af\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(170,13,159,'31.3369','48.6752',4.5,'\u0631\u0627\u0645\u0647\u0631\u0645\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(171,13,159,'31.3369','48.6752',4.5,'\u0631\u0627\u0645\u0634\u064a\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(172,13,160,'30.3272','48.3093',4.5,'\u0634\u0627\u062f\u06af\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(173,13,162,'32.3796','48.4032',4.5,'\u0634\u0648\u0634');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(174,13,162,'32.3796','48.4032',4.5,'\u0634\u0648\u0634\u062a\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(175,13,159,'31.3369','48.6752',4.5,'\u06af\u062a\u0648\u0646\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(176,13,159,'31.3369','48.6752',4.5,'\u0645\u0633\u062c\u062f \u0633\u0644\u064a\u0645\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(177,13,159,'31.3369','48.6752',4.5,'\u0644\u0627\u0644\u064a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(178,13,160,'30.3272','48.3093',4.5,'\u0647\u0646\u062f\u064a\u062c\u0627\u0646');");
            // Children of row 14: seven rows, 179 to 185.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(179,14,0,'36.6681','48.4845',4.5,'\u0632\u0646\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(180,14,179,'36.6681','48.4845',4.5,'\u0627\u0628\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(181,14,179,'36.6681','48.4845',4.5,'\u0627\u064a\u062c\u0631\u0648\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(182,14,179,'36.6681','48.4845',4.5,'\u062e\u062f\u0627\u0628\u0646\u062f\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(183,14,179,'36.6681','48.4845',4.5,'\u062e\u0631\u0645\u062f\u0631\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(184,14,179,'36.6681','48.4845',4.5,'\u0637\u0627\u0631\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(185,14,0,'35.9708','45.9126',4.5,'\u0645\u0627\u0647 \u0646\u0634\u0627\u0646');");
            // Children of row 15: four rows, 186 to 189.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(186,15,0,'35.8550','54.4593',4.5,'\u0633\u0645\u0646\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(187,15,0,'36.4212','54.9622',4.5,'\u062f\u0627\u0645\u063a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(188,15,187,'36.4212','54.9622',4.5,'\u0634\u0627\u0647\u0631\u0648\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(189,15,186,'35.8550','54.4593',4.5,'\u06af\u0631\u0645\u0633\u0627\u0631');");
            // Children of row 16: ten rows, 190 to 199.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(190,16,0,'30.9667','61.6833',4.5,'\u0632\u0627\u0647\u062f\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(191,16,190,'30.9667','61.6833',4.5,'\u0627\u064a\u0631\u0627\u0646\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(192,16,0,'25.2981','60.6297',4.5,'\u0686\u0627\u0628\u0647\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(193,16,190,'30.9667','61.6833',4.5,'\u06a9\u0646\u0627\u0631\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(194,16,0,'27.3590','62.3424',4.5,'\u062e\u0627\u0634');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(195,16,0,'31.0590','61.5919',4.5,'\u0632\u0627\u0628\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(196,16,190,'30.9667','61.6833',4.5,'\u0632\u0647\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(197,16,194,'27.3590','62.3424',4.5,'\u0633\u0631\u0627\u0648\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(198,16,190,'30.9667','61.6833',4.5,'\u0633\u0631\u0628\u0627\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(199,16,194,'27.3590','62.3424',4.5,'\u0646\u064a\u06a9 \u0634\u0647\u0631');");
            // Children of row 17: twenty-five rows, 200 to 223 plus 2001, so getCity(context, 17)
            // returns twenty-five ids.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(200,17,0,'29.5910','52.5306',4.5,'\u0634\u064a\u0631\u0627\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(201,17,200,'29.5910','52.5306',4.5,'\u0622\u0628\u0627\u062f\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(202,17,200,'29.5910','52.5306',4.5,'\u0627\u0631\u0633\u0646\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(203,17,0,'28.5048','53.5620',4.5,'\u0627\u0633\u062a\u0647\u0628\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(204,17,200,'29.5910','52.5306',4.5,'\u0627\u0642\u0644\u064a\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(205,17,200,'29.5910','52.5306',4.5,'\u0628\u0648\u0627\u0646\u0627\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(206,17,203,'28.5048','53.5620',4.5,'\u062c\u0647\u0631\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(207,17,200,'29.5910','52.5306',4.5,'\u062e\u0631\u0645 \u0628\u064a\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(208,17,0,'28.6272','54.7042',4.5,'\u062f\u0627\u0631\u0627\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(209,17,208,'28.6272','54.7042',4.5,'\u0632\u0631\u064a\u0646 \u062f\u0634\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(210,17,200,'29.5910','52.5306',4.5,'\u0633\u067e\u064a\u062f\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2001,17,200,'29.5910','52.5306',4.5,'\u0633\u0631\u0648\u0633\u062a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(211,17,200,'29.5910','52.5306',4.5,'\u0641\u0631\u0627\u0634\u0628\u0646\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(212,17,203,'28.5048','53.5620',4.5,'\u0641\u0633\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(213,17,200,'29.5910','52.5306',4.5,'\u0641\u064a\u0631\u0648\u0632\u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(214,17,203,'28.5048','53.5620',4.5,'\u0642\u064a\u0631 \u0648 \u06a9\u0627\u0631\u0632\u064a\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(215,17,0,'29.6261','51.6692',4.5,'\u06a9\u0627\u0632\u0631\u0648\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(216,17,203,'28.5048','53.5620',4.5,'\u0644\u0627\u0631\u0633\u062a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(217,17,203,'28.5048','53.5620',4.5,'\u062e\u0646\u062c');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(218,17,203,'28.5048','53.5620',4.5,'\u0644\u0627\u0645\u0631\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(219,17,203,'28.5048','53.5620',4.5,'\u0645\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(220,17,200,'29.5910','52.5306',4.5,'\u0645\u0631\u0648\u062f\u0634\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(221,17,200,'29.5910','52.5306',4.5,'\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(222,17,200,'29.5910','52.5306',4.5,'\u0645\u0645\u0633\u0646\u064a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(223,17,208,'28.6272','54.7042',4.5,'\u0646\u064a \u0631\u064a\u0632');");
            // Children of row 18: four rows, 224 to 227.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(224,18,0,'36.2732','50.0061',4.5,'\u0642\u0632\u0648\u064a\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(225,18,224,'36.2732','50.0061',4.5,'\u0622\u0628\u064a\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(226,18,224,'36.2732','50.0061',4.5,'\u0628\u0648\u0626\u064a\u0646 \u0632\u0647\u0631\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(227,18,0,'36.0010','49.7293',4.5,'\u062a\u0627\u06a9\u0633\u062a\u0627\u0646');");
            // Row 19 has this single child, so getCity(context, 19) on a new instance returns
            // ["229"].
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(229,19,0,'34.6165','51.0068',4.5,'\u0642\u0645');");
            // Children of row 20: nine rows, 230 to 238.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(230,20,0,'35.3177','46.9959',4.5,'\u0633\u0646\u0646\u062f\u062c');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(231,20,0,'35.9708','45.9126',4.5,'\u0628\u0627\u0646\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(232,20,230,'35.3177','46.9959',4.5,'\u0628\u064a\u062c\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(233,20,231,'35.9708','45.9126',4.5,'\u062f\u064a\u0648\u0627\u0646\u062f\u0631\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(234,20,230,'35.3177','46.9959',4.5,'\u0633\u0631\u0648\u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(235,20,231,'35.9708','45.9126',4.5,'\u0633\u0642\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(236,20,230,'35.3177','46.9959',4.5,'\u0642\u0631\u0648\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(237,20,230,'35.3177','46.9959',4.5,'\u06a9\u0627\u0645\u064a\u0627\u0631\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(238,20,230,'35.3177','46.9959',4.5,'\u0645\u0631\u064a\u0648\u0627\u0646');");
            // Children of row 21: nineteen rows, including 2441, 2421 and 2422. Rows 241, 244, 248
            // and 249 point their wupdate at 2441, which is inserted on the next line.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(239,21,0,'30.2766','57.0636',4.5,'\u06a9\u0631\u0645\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2441,21,0,'29.4536','55.6789',4.5,'\u0627\u0646\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(240,21,0,'28.6653','57.7383',4.5,'\u0628\u0627\u0641\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(241,21,2441,'29.4536','55.6789',4.5,'\u0628\u0631\u062f\u0633\u064a\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(242,21,0,'29.1110','58.3583',4.5,'\u0628\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(243,21,240,'28.6653','57.7383',4.5,'\u062c\u064a\u0631\u0641\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(244,21,2441,'29.4536','55.6789',4.5,'\u0631\u0641\u0633\u0646\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(245,21,239,'30.2766','57.0636',4.5,'\u0631\u0627\u0648\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(246,21,239,'30.2766','57.0636',4.5,'\u0632\u0631\u0646\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(247,21,239,'30.2766','57.0636',4.5,'\u06a9\u0648\u0647\u0628\u0646\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(248,21,2441,'29.4536','55.6789',4.5,'\u0633\u064a\u0631\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(249,21,2441,'29.4536','55.6789',4.5,'\u0634\u0647\u0631\u0628\u0627\u0628\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(250,21,240,'28.6653','57.7383',4.5,'\u0639\u0646\u0628\u0631\u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(251,21,240,'28.6653','57.7383',4.5,'\u06a9\u0647\u0646\u0648\u062c');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(252,21,240,'28.6653','57.7383',4.5,'\u0631\u0648\u062f\u0628\u0627\u0631\u062c\u0646\u0648\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(253,21,240,'28.6653','57.7383',4.5,'\u0642\u0644\u0639\u0647 \u06af\u0646\u062c');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2421,21,242,'29.1110','58.3583',4.5,'\u0641\u0647\u0631\u062c');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2422,21,242,'29.1110','58.3583',4.5,'\u0631\u06cc\u06af\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(254,21,240,'28.6653','57.7383',4.5,'\u0645\u0646\u0648\u062c\u0627\u0646');");
            // Children of row 22: sixteen rows, 255 to 269 plus 2581.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(255,22,0,'34.3094','47.0545',4.5,'\u06a9\u0631\u0645\u0627\u0646\u0634\u0627\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(256,22,0,'31.1627','52.6525',4.5,'\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f \u063a\u0631\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(257,22,255,'34.3094','47.0545',4.5,'\u062f\u0627\u0644\u0627\u0647\u0648');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(258,22,0,'30.8977','52.0047',4.5,'\u067e\u0627\u0648\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2581,22,258,'30.8977','52.0047',4.5,'\u062a\u0627\u0632\u0647 \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(259,22,255,'34.3094','47.0545',4.5,'\u062b\u0644\u0627\u062b \u0628\u0627\u0628\u0627\u062c\u0627\u0646\u064a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(260,22,255,'34.3094','47.0545',4.5,'\u062c\u0648\u0627\u0646\u0631\u0648\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(261,22,255,'34.3094','47.0545',4.5,'\u0631\u0648\u0627\u0646\u0633\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(262,22,258,'30.8977','52.0047',4.5,'\u0633\u0631\u067e\u0644 \u0630\u0647\u0627\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(263,22,255,'34.3094','47.0545',4.5,'\u0633\u0646\u0642\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(264,22,255,'34.3094','47.0545',4.5,'\u0635\u062d\u0646\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(265,22,258,'30.8977','52.0047',4.5,'\u0642\u0635\u0631\u0634\u064a\u0631\u064a\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(266,22,255,'34.3094','47.0545',4.5,'\u06a9\u0631\u0645\u0627\u0646\u0634\u0627\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(267,22,255,'34.3094','47.0545',4.5,'\u06a9\u0646\u06af\u0627\u0648\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(268,22,258,'30.8977','52.0047',4.5,'\u06af\u064a\u0644\u0627\u0646\u063a\u0631\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(269,22,255,'34.3094','47.0545',4.5,'\u0647\u0631\u0633\u064a\u0646');");
            // Children of row 23: seven rows, 270 to 275 plus 2721.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(270,23,0,'30.2100','50.9050',4.5,'\u06cc\u0627\u0633\u0648\u062c');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(271,23,0,'30.7891','50.5517',4.5,'\u062f\u0647\u062f\u0634\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(272,23,270,'30.2100','50.9050',4.5,'\u06af\u0686\u0633\u0627\u0631\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(273,23,270,'30.2100','50.9050',4.5,'\u0628\u0647\u0645\u0626\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(274,23,0,'32.4207','53.6824',4.5,'\u062f\u0646\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2721,23,270,'30.2100','50.9050',4.5,'\u062f\u0648\u06af\u0646\u0628\u062f\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(275,23,270,'30.2100','50.9050',4.5,'\u0628\u0648\u064a\u0631\u0627\u062d\u0645\u062f');");
            // Children of row 24: twelve rows, 276 to 286 plus 2861, which has wupdate 0.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(276,24,0,'36.8281','54.4392',4.5,'\u06af\u0631\u06af\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(277,24,276,'36.8281','54.4392',4.5,'\u0622\u0632\u0627\u062f\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(278,24,276,'36.8281','54.4392',4.5,'\u0622\u0642 \u0642\u0644\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(279,24,0,'36.7944','53.9840',4.5,'\u0628\u0646\u062f\u0631\u06af\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(280,24,279,'36.7944','53.9840',4.5,'\u0628\u0646\u062f\u0631 \u062a\u0631\u06a9\u0645\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(281,24,276,'36.8281','54.4392',4.5,'\u0631\u0627\u0645\u064a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(282,24,276,'36.8281','54.4392',4.5,'\u0639\u0644\u064a \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(283,24,0,'36.3833','54.1900',4.5,'\u06a9\u0631\u062f\u06a9\u0648\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(284,24,0,'37.2235','55.3706',4.5,'\u06a9\u0644\u0627\u0644\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(285,24,284,'37.2235','55.3706',4.5,'\u06af\u0646\u0628\u062f \u06a9\u0627\u0648\u0648\u0633');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(286,24,284,'37.2235','55.3706',4.5,'\u0645\u064a\u0646\u0648\u062f\u0634\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2861,24,0,'37.4780','57.3238',4.5,'\u0645\u0631\u0627\u0648\u0647 \u062a\u067e\u0647');");
            // Children of row 25: seventeen rows, 287 and 289 to 303, plus 2871.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(287,25,0,'37.2725','49.5931',4.5,'\u0631\u0634\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(289,25,0,'38.4342','48.7846',4.5,'\u0622\u0633\u062a\u0627\u0631\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(290,25,287,'37.2725','49.5931',4.5,'\u0622\u0633\u062a\u0627\u0646\u0647 \u0627\u0634\u0631\u0641\u064a\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(291,25,287,'37.2725','49.5931',4.5,'\u0627\u0645\u0644\u0634');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(292,25,289,'38.4342','48.7846',4.5,'\u0628\u0646\u062f\u0631\u0627\u0646\u0632\u0644\u064a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(293,25,289,'38.4342','48.7846',4.5,'\u0631\u0636\u0648\u0627\u0646\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(294,25,287,'37.2725','49.5931',4.5,'\u0631\u0648\u062f\u0628\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(295,25,287,'37.2725','49.5931',4.5,'\u0631\u0648\u062f\u0633\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(296,25,287,'37.2725','49.5931',4.5,'\u0633\u064a\u0627\u0647\u06a9\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(297,25,287,'37.2725','49.5931',4.5,'\u0634\u0641\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(298,25,289,'38.4342','48.7846',4.5,'\u0635\u0648\u0645\u0639\u0647 \u0633\u0631\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(299,25,287,'37.2725','49.5931',4.5,'\u0641\u0648\u0645\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(300,25,289,'38.4342','48.7846',4.5,'\u0637\u0627\u0644\u0634');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(301,25,287,'37.2725','49.5931',4.5,'\u0644\u0646\u06af\u0631\u0648\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(302,25,287,'37.2725','49.5931',4.5,'\u0644\u0627\u0647\u064a\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(303,25,289,'38.4342','48.7846',4.5,'\u0645\u0627\u0633\u0627\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(2871,25,287,'37.2725','49.5931',4.5,'\u0645\u0646\u062c\u06cc\u0644');");
            // Children of row 26: eleven rows, 304 to 312 plus 3051 and 3121.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(304,26,0,'33.4837','48.3493',4.5,'\u062e\u0631\u0645 \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(305,26,0,'33.3980','49.6948',4.5,'\u0627\u0632\u0646\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3051,26,304,'33.4837','48.3493',4.5,'\u0627\u0644\u0634\u062a\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(306,26,305,'33.3980','49.6948',4.5,'\u0627\u0644\u064a\u06af\u0648\u062f\u0631\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(307,26,0,'32.4207','53.6824',4.5,'\u0628\u0631\u0648\u062c\u0631\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(308,26,305,'33.0180','47.3344',4.5,'\u067e\u0644\u062f\u062e\u062a\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(309,26,305,'33.3980','49.6948',4.5,'\u062f\u0648\u0631\u0648\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(310,26,304,'33.4837','48.3493',4.5,'\u062f\u0644\u0641\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(311,26,304,'33.4837','48.3493',4.5,'\u0633\u0644\u0633\u0644\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(312,26,305,'33.0180','47.3344',4.5,'\u06a9\u0648\u0647\u062f\u0634\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3121,26,0,'34.3094','47.0545',4.5,'\u0646\u0648\u0631\u0622\u0628\u0627\u062f');");
            // Children of row 27: sixteen rows, including 3211 and 3221.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(313,27,0,'36.5634','53.0537',4.5,'\u0633\u0627\u0631\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(314,27,0,'36.4696','52.3640',4.5,'\u0622\u0645\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(315,27,0,'36.5458','52.6763',4.5,'\u0628\u0627\u0628\u0644');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(316,27,315,'36.5458','52.6763',4.5,'\u0628\u0627\u0628\u0644\u0633\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(317,27,313,'36.5634','53.0537',4.5,'\u0628\u0647\u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(318,27,313,'36.5634','53.0537',4.5,'\u06af\u0644\u0648\u06af\u0627\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(319,27,0,'36.8195','50.8719',4.5,'\u062a\u0646\u06a9\u0627\u0628\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(320,27,313,'36.5634','53.0537',4.5,'\u062c\u0648\u064a\u0628\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3211,27,314,'36.4696','52.3640',4.5,'\u0686\u0627\u0644\u0648\u0633');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3221,27,0,'36.9086','50.6647',4.5,'\u0631\u0627\u0645\u0633\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(323,27,313,'36.5634','53.0537',4.5,'\u0633\u0648\u0627\u062f\u06a9\u0648\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(325,27,315,'36.5458','52.6763',4.5,'\u0642\u0627\u0626\u0645 \u0634\u0647\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(326,27,315,'36.5458','52.6763',4.5,'\u0645\u062d\u0645\u0648\u062f \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(327,27,313,'36.5634','53.0537',4.5,'\u0646\u06a9\u0627');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(328,27,314,'36.4696','52.3640',4.5,'\u0646\u0648\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(329,27,314,'36.4696','52.3640',4.5,'\u0646\u0648\u0634\u0647\u0631');");
            // Children of row 28: ten rows, 330 to 339.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(330,28,0,'34.0879','49.6836',4.5,'\u0627\u0631\u0627\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(331,28,330,'34.0879','49.6836',4.5,'\u0622\u0634\u062a\u064a\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(332,28,330,'34.0879','49.6836',4.5,'\u062a\u0641\u0631\u0634');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(333,28,0,'33.9836','51.4475',4.5,'\u062e\u0645\u064a\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(334,28,333,'33.9836','51.4475',4.5,'\u062f\u0644\u064a\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(335,28,0,'35.7153','51.1117',4.5,'\u0632\u0631\u0646\u062f\u064a\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(336,28,0,'35.7153','51.1117',4.5,'\u0633\u0627\u0648\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(337,28,330,'34.0879','49.6836',4.5,'\u0634\u0627\u0632\u0646\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(338,28,330,'34.0879','49.6836',4.5,'\u06a9\u0645\u064a\u062c\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(339,28,333,'33.9836','51.4475',4.5,'\u0645\u062d\u0644\u0627\u062a');");
            // Children of row 29: seventeen rows, 340 to 354 plus 3411 and 3412.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(340,29,0,'27.1890','56.2835',4.5,'\u0628\u0646\u062f\u0631\u0639\u0628\u0627\u0633');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(341,29,0,'25.8879','55.0352',4.5,'\u0627\u0628\u0648\u0645\u0648\u0633\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(342,29,340,'27.1890','56.2835',4.5,'\u0628\u0646\u062f\u0631 \u062e\u0645\u064a\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(343,29,340,'27.1890','56.2835',4.5,'\u0628\u0633\u062a\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(344,29,340,'27.1890','56.2835',4.5,'\u0628\u0646\u062f\u0631\u0644\u0646\u06af\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(345,29,340,'27.1890','56.2835',4.5,'\u06af\u0627\u0648\u0628\u0646\u062f\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(346,29,340,'27.1890','56.2835',4.5,'\u0628\u0646\u062f\u0631 \u062c\u0627\u0633\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3411,29,341,'25.8879','55.0352',4.5,'\u062a\u0646\u0628 \u0628\u0632\u0631\u06af');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3412,29,341,'25.8879','55.0352',4.5,'\u062a\u0646\u0628 \u06a9\u0648\u0686\u06a9');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(347,29,0,'28.4428','52.6678',4.5,'\u062d\u0627\u062c\u06cc \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(348,29,340,'27.1890','56.2835',4.5,'\u0631\u0648\u062f\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(349,29,340,'27.1890','56.2835',4.5,'\u0642\u0634\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(350,29,340,'27.1890','56.2835',4.5,'\u0645\u064a\u0646\u0627\u0628');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(351,29,0,'25.9092','54.5464',4.5,'\u06a9\u06cc\u0634');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(352,29,340,'27.1890','56.2835',4.5,'\u0644\u0627\u0648\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(353,29,340,'27.1890','56.2835',4.5,'\u0647\u0646\u062f\u0648\u0631\u0627\u0628\u06cc');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(354,29,340,'27.1890','56.2835',4.5,'\u067e\u0627\u0631\u0633\u06cc\u0627\u0646');");
            // Children of row 30: eight rows, 355 to 362.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(355,30,0,'34.7896','48.5126',4.5,'\u0647\u0645\u062f\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(356,30,355,'34.7896','48.5126',4.5,'\u0627\u0633\u062f \u0622\u0628\u0627\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(357,30,355,'34.7896','48.5126',4.5,'\u0628\u0647\u0627\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(358,30,0,'34.2888','48.8213',4.5,'\u062a\u0648\u064a\u0633\u0631\u06a9\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(359,30,355,'34.7896','48.5126',4.5,'\u0631\u0632\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(360,30,355,'34.7896','48.5126',4.5,'\u06a9\u0628\u0648\u062f\u0631\u0622\u0647\u0646\u06af');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(361,30,358,'34.2888','48.8213',4.5,'\u0645\u0644\u0627\u064a\u0631');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(362,30,358,'34.2888','48.8213',4.5,'\u0646\u0647\u0627\u0648\u0646\u062f');");
            // Children of row 31: ten rows, 363 to 371 plus 3631.
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(363,31,0,'31.9054','54.3512',4.5,'\u06cc\u0632\u062f');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(3631,31,363,'31.9054','54.3512',4.5,'\u0627\u0628\u0631\u06a9\u0648\u0647');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(364,31,363,'31.9054','54.3512',4.5,'\u0627\u0631\u062f\u06a9\u0627\u0646');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(365,31,363,'31.9054','54.3512',4.5,'\u0628\u0627\u0641\u0642');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(366,31,363,'31.9054','54.3512',4.5,'\u062a\u0641\u062a');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(367,31,363,'31.9054','54.3512',4.5,'\u062e\u0627\u062a\u0645');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(368,31,0,'33.5958','56.9244',4.5,'\u0637\u0628\u0633');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(369,31,363,'31.9054','54.3512',4.5,'\u0635\u062f\u0648\u0642');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(370,31,363,'31.9054','54.3512',4.5,'\u0645\u0647\u0631\u064a\u0632');");
            db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(371,31,363,'31.9054','54.3512',4.5,'\u0645\u064a\u0628\u062f');");
        } finally {
            // Closing in finally releases the handle even when an insert throws. After a full run
            // the tables hold one purchase row, one notification and 386 city rows: 31 with parent
            // 0 and 355 children.
            db.close();
        }
    }

    /**
     * Drops city, locations, notifs and purchase so that createDatabase can seed them again.
     * airalert is not dropped, so saved alert stations survive, and createDatabase's IF NOT EXISTS
     * leaves that table as it is.
     */
    public void dropDatabase(Context context) {
        // Holds this instance's monitor, so no other synchronized method of the same object runs
        // while the tables are removed. Calls made through another instance are not held back.
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            try {
                // Until createDatabase runs again, any query on city, locations, notifs or
                // purchase throws because the table is missing.
                db.execSQL("DROP TABLE IF EXISTS city");
                db.execSQL("DROP TABLE IF EXISTS locations");
                db.execSQL("DROP TABLE IF EXISTS notifs");
                db.execSQL("DROP TABLE IF EXISTS purchase");
            } finally {
                db.close();
            }
        }
    }
    /**
     * Writes the purchase details into the purchase row and sets completed to 1. The UPDATE has no
     * WHERE, so it changes every row and inserts nothing. With the single seeded row this stores
     * one record; on an empty table nothing is stored and checkPurchase stays false.
     */
    public void setPurchase(Context context, String email, String phone, String sku, String time, String orderid, String token, String arg1, String arg2, String arg3) {
        // Serializes this write with the other synchronized methods of this instance, such as
        // getPurchase and checkPurchase.
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            try {
                // All nine values are bound as arguments, so quotes inside them need no escaping,
                // and a null argument is stored as NULL.
                db.execSQL("UPDATE purchase SET email=?, phone=?, sku=?, time=?, orderid=? ,token=?,arg1=?,arg2=?,arg3=?,completed=1 ", new Object[]{email, phone, sku, time, orderid, token, arg1, arg2, arg3});
            } finally {
                db.close();
            }
        }
    }

    /**
     * Returns the first purchase row's fields in the order email, phone, sku, time, orderid,
     * token, arg1, arg2, arg3; completed is not included. The list returned is the shared purchase
     * field.
     */
    public ArrayList<String> getPurchase(Context context) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // Selects every column so that each field can be found by name below; getColumnIndex
            // gives -1 for a name the table lacks.
            Cursor c = db.rawQuery("Select * from purchase", null);
            try {
                c.moveToFirst();
                // With an empty table the list is not cleared and is returned as it stood: empty
                // on a new instance, or holding an earlier call's values.
                if (c.getCount() != 0) {
                    // Clearing before adding keeps the list at exactly nine entries after each
                    // successful read.
                    purchase.clear();
                    // String.valueOf turns a NULL column into the text "null". The seeded row
                    // holds empty strings, so a new database yields nine "" entries.
                    purchase.add(String.valueOf(c.getString(c.getColumnIndex("email"))));
                    purchase.add(String.valueOf(c.getString(c.getColumnIndex("phone"))));
                    purchase.add(String.valueOf(c.getString(c.getColumnIndex("sku"))));
                    purchase.add(String.valueOf(c.getString(c.getColumnIndex("time"))));
                    purchase.add(String.valueOf(c.getString(c.getColumnIndex("orderid"))));
                    purchase.add(String.valueOf(c.getString(c.getColumnIndex("token"))));
                    purchase.add(String.valueOf(c.getString(c.getColumnIndex("arg1"))));
                    purchase.add(String.valueOf(c.getString(c.getColumnIndex("arg2"))));
                    purchase.add(String.valueOf(c.getString(c.getColumnIndex("arg3"))));
                }
            } finally {
                // The cursor is closed before the handle it was read from; both close even if a
                // read throws.
                c.close();
                db.close();
            }
            return purchase;
        }
    }

    /**
     * True only when exactly one row has completed=1. With the single purchase row this means
     * setPurchase has run and setPurchaseCompleted has not run since. Two rows with completed=1
     * would also give false.
     */
    public boolean checkPurchase(Context context) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // Only the number of rows matters; the selected email is never read.
            Cursor c = db.rawQuery("SELECT email FROM purchase WHERE completed=1", null);
            c.moveToFirst();
            // getCount decides the answer; the result of moveToFirst is ignored.
            if (c.getCount() == 1) {
                db.close();
                c.close();
                return true;
            } else {
                db.close();
                c.close();
                return false;
            }
        }
    }

    /**
     * Sets completed to 0 on every purchase row, so checkPurchase returns false afterwards, while
     * getPurchase still returns the stored details. It takes no monitor, unlike setPurchase.
     */
    public void setPurchaseCompleted(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        db.execSQL("UPDATE purchase SET completed=0");
        db.close();
    }

    /**
     * Reports whether exactly one airalert row holds this station id. stationid has integer
     * affinity, so a text id such as "12" is compared as the number 12.
     */
    public boolean checkAirAlert(Context context, String id) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // Makes sure the table exists before the query. This method, and addAirAlert and
            // deleteAirAlert through it, then work on a file where airalert was never created.
            db.execSQL("CREATE TABLE IF NOT EXISTS airalert(stationid int);");
            // String.valueOf returns a String argument unchanged, or the text "null" for null,
            // which matches no integer row.
            Cursor c = db.rawQuery("SELECT stationid FROM airalert WHERE stationid=?", new String[]{String.valueOf(id)});
            c.moveToFirst();
            if (c.getCount() == 1) {
                db.close();
                c.close();
                return true;
            } else {
                db.close();
                c.close();
                return false;
            }
        }
    }

    /**
     * Inserts the station id only when checkAirAlert finds no row, which keeps one row per id as
     * long as ids are added through here.
     */
    public void addAirAlert(Context context, String id) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // checkAirAlert enters this same monitor again, which Java allows because the thread
            // already holds it. It opens and closes its own handle, separate from db here.
            if (!checkAirAlert(context, id)) {
                // The bound text id is stored as an integer when it reads as one, because of the
                // column's int affinity.
                db.execSQL("INSERT INTO airalert(stationid) VALUES(?);", new Object[]{id});
                db.close();
            } else {
                db.close();
            }
        }
    }

    /**
     * Deletes the station's rows only when checkAirAlert reports exactly one row; otherwise it
     * just closes the handle.
     */
    public void deleteAirAlert(Context context, String id) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            if (checkAirAlert(context, id)) {
                // Removes every row with this id. After this, checkAirAlert returns false for it.
                db.execSQL("DELETE FROM airalert Where stationid=?", new Object[]{id});
                db.close();
            } else {
                db.close();
            }
        }
    }

    /**
     * Saves a city id in locations once. checkCity looks for an existing row, and the insert lets
     * SQLite assign the row id.
     */
    public void addCity(Context context, String cityid) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // checkCity takes this monitor and the static lock again, both reentrant, and closes
            // its own handle; the insert then uses db opened above.
            if (!checkCity(context, cityid)) {
                db.execSQL("INSERT INTO locations(cityid) VALUES(?);", new Object[]{cityid});
                db.close();
            } else {
                db.close();
            }
        }
    }

    /**
     * Adds a city row outside the seeded tree and subscribes to that city's push topic. The row is
     * inserted only when checkNatCity finds no city with this id. A seeded id such as "32" is left
     * unchanged and causes no subscription and no trackEvent call.
     */
    public void addNewCity(Context context, String cityid, String cityname) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // The new row gets parent 1111222, which matches no seeded top-level id, so
            // getProvinces and getCity with 1 to 31 never return it. Latitude and longitude are
            // fixed at '38.0797','46.3002' and the offset at 4.5. Under the truncation below, a
            // 20-character name is stored as its first 17 characters plus "...", 20 in all, while
            // a 17-character name is kept whole. Nothing is written to locations.
            if (!checkNatCity(context, cityid)) {
                // Names longer than 17 characters are shortened with an ellipsis
                db.execSQL("INSERT INTO city(id,parent,wupdate,latitude,longitude,offset,cityname) VALUES(?,1111222,0,'38.0797','46.3002',4.5,?);", new Object[]{cityid, (cityname.length() > 17) ? cityname.substring(0,17) + "..." : cityname});
                // Closed before the event and subscription calls, which do not use the database.
                db.close();
                // Reports the addition through trackEvent with fixed category and action strings
                // and an empty label.
                Havashenas.getInstance().trackEvent("Places_Activity", "New City Added", "");
                // Subscribes only when Google Play services reports SUCCESS. Otherwise the row is
                // still stored but no topic subscription is made, and nothing here retries it.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context.getApplicationContext()) == ConnectionResult.SUCCESS) {
                    // The topic name is the city id itself, the same name that deleteLocation
                    // unsubscribes from.
                    FirebaseMessaging.getInstance().subscribeToTopic(cityid);
                }
            } else {
                db.close();
            }
        }
    }

    /**
     * Returns the nid of the last row in SQLite's unordered scan of notifs by counting the rows
     * and skipping all but one. For example, with 3 rows the offset is 2 and the third row's nid
     * comes back; with only the seeded row the offset is 0 and the result is 0.
     */
    public int get_last_notif_no(Context context) {
        synchronized (this) {
            // For an empty table the count is 0 and the offset -1. SQLite treats a negative OFFSET
            // as 0, the query then finds no row, and result stays 0.
            Long offset = get_notif_count(context) - 1;
            int result = 0;
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // There is no ORDER BY, so "last" means last in the order SQLite returns rows, which
            // need not be the largest nid. The offset is a number computed above and joined into
            // the SQL text.
            Cursor c = db.rawQuery("Select nid from notifs limit 1 offset " + offset, null);
            try {
                c.moveToFirst();
                // A count of 0 leaves result at 0, the same value the seeded notification's nid
                // has.
                if (c.getCount() != 0) {
                    result = c.getInt(c.getColumnIndex("nid"));
                }
            } finally {
                c.close();
                db.close();
            }
            return result;
        }
    }

    /**
     * Counts notifs rows with a compiled statement. It takes no monitor itself; get_last_notif_no
     * calls it inside its synchronized block, where it opens a second handle of its own.
     */
    public long get_notif_count(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        // try-with-resources closes the statement before the finally closes db.
        try (SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM notifs")) {
            return statement.simpleQueryForLong();
        } finally {
            db.close();
        }
    }

    /**
     * Appends a notification with nvisited 0. nid is joined into the SQL as an int, while type,
     * title and desc are bound, so quotes in them need no escaping. No check for an existing nid
     * is made here. checkNotif reports true only for exactly one matching row, so a nid added
     * twice reads as absent there and is listed twice by getNotifs.
     */
    public void addNotif(Context context, int nid, String type, String title, String desc) {
        SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("INSERT INTO notifs(nid,ntype,nvisited,ntitle,ndesc) VALUES(" + nid + ",?,0,?,?)", new Object[]{type, title, desc});
        } finally {
            db.close();
        }
    }

    /**
     * True when exactly one notifs row has this nid. The nid arrives as text; the column's INTEGER
     * affinity converts "5" to 5 for the comparison.
     */
    public boolean checkNotif(Context context, String nid) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // The static lock is held only while the cursor is created; moving through it and
            // closing happen after release. It orders this query against checkCity, checkNatCity
            // and deleteLocation running on any instance.
            lock.lock();
            Cursor c;
            try {
                c = db.rawQuery("SELECT nid FROM notifs WHERE nid=?", new String[]{String.valueOf(nid)});
            } finally {
                lock.unlock();
            }
            c.moveToFirst();
            // A count of 0 or of 2 or more both give false.
            if (c.getCount() == 1) {
                db.close();
                c.close();
                return true;
            } else {
                db.close();
                c.close();
                return false;
            }
        }
    }

    /**
     * True when exactly one locations row has this cityid. addCity relies on it to avoid a second
     * row for the same id, and cityJson uses it to decide whether to read the stored weather.
     */
    public boolean checkCity(Context context, String cityid) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // Same pattern as checkNotif: the static lock covers only creating the cursor.
            lock.lock();
            Cursor c;
            try {
                c = db.rawQuery("SELECT cityid FROM locations WHERE cityid=?", new String[]{String.valueOf(cityid)});
            } finally {
                lock.unlock();
            }
            c.moveToFirst();
            if (c.getCount() == 1) {
                db.close();
                c.close();
                return true;
            } else {
                db.close();
                c.close();
                return false;
            }
        }
    }

    /**
     * True when exactly one city row has this id, whether seeded or added by addNewCity. Because
     * city.id is TEXT, the bound string must match the stored text exactly, so "32" matches and
     * "032" does not.
     */
    public boolean checkNatCity(Context context, String cityid) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            lock.lock();
            Cursor c;
            try {
                c = db.rawQuery("SELECT id FROM city WHERE id=?", new String[]{String.valueOf(cityid)});
            } finally {
                lock.unlock();
            }
            c.moveToFirst();
            if (c.getCount() == 1) {
                db.close();
                c.close();
                return true;
            } else {
                db.close();
                c.close();
                return false;
            }
        }
    }

    /**
     * Returns the ids of rows with parent 0 as strings, appended to the shared provinces field. On
     * a freshly seeded database and a new instance the result holds "1" through "31".
     */
    public ArrayList<String> getProvinces(Context context) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // LIMIT 31 caps the result at the number of seeded top-level rows, so a 32nd row with
            // parent 0 could be left out. There is no ORDER BY.
            Cursor c = db.rawQuery("SELECT id FROM city WHERE parent=0 LIMIT 31", null);
            try {
                c.moveToFirst();
                // On an empty result the cursor reports isAfterLast at once, so the loop body
                // never runs and the list is returned as it was.
                while (!c.isAfterLast()) {
                    String cityid = c.getString(c.getColumnIndex("id"));
                    provinces.add(cityid);
                    c.moveToNext();
                }
            } finally {
                c.close();
                db.close();
            }
            return provinces;
        }
    }
    /**
     * Returns the saved location ids from locations as text, appended to the shared locations
     * field, with no ORDER BY.
     */
    public ArrayList<String> getLocations(Context context) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            Cursor c = db.rawQuery("Select cityid from locations", null);
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // cityid is a TEXT column, so the ids come back exactly as addCity bound them.
                    String cityid = c.getString(c.getColumnIndex("cityid"));
                    locations.add(cityid);
                    c.moveToNext();
                }
            } finally {
                c.close();
                db.close();
            }
            return locations;
        }
    }

    /**
     * Removes a saved location unless it is the current city in preferences. For the current city
     * it returns false and deletes nothing. Otherwise it deletes the row, reports the event,
     * unsubscribes from the city's topic and returns true, even when no row matched.
     */
    public Boolean deleteLocation(Context context, String cityid) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // The static lock is held only while the current city is read from preferences.
            lock.lock();
            String currentcity;
            try {
                // String.valueOf turns the preference value into text so it can be compared with
                // cityid. For example, a stored current city of 32 and a cityid of "32" compare
                // equal, so the delete is refused.
                currentcity = String.valueOf(pref.getCurrentCity(context));
            } finally {
                lock.unlock();
            }
            if (currentcity.equals(String.valueOf(cityid))) {
                db.close();
                return false;
            } else {
                // Removes every locations row with this cityid. The city row and its stored
                // weather stay in city.
                db.execSQL("DELETE FROM locations Where cityid=?", new Object[]{cityid});
                db.close();
                // Reports the removal through trackEvent, mirroring the call in addNewCity.
                Havashenas.getInstance().trackEvent("Places_Activity", "City Deleted", "");
                // As in addNewCity, the topic change is made only when Google Play services
                // reports SUCCESS.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context.getApplicationContext()) == ConnectionResult.SUCCESS) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(cityid);
                }
                return true;
            }
        }
    }

    /**
     * Returns the stored name for the city id, or "" when opening the database or running the
     * query throws.
     */
    public String getCityName(Context context, String cityid) {
        synchronized (this) {
            String result = "";
            SQLiteDatabase db = null;
            // Both start as null so that the finally can tell whether they were created.
            Cursor c = null;
            try {
                try {
                    db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
                    c = db.rawQuery("Select cityname from city where id=?", new String[]{String.valueOf(cityid)});
                } catch (Exception e) {
                    // Any failure to open or query, such as a missing city table, is printed, and
                    // the method carries on with c still null, so "" is returned.
                    e.printStackTrace();
                }
                if (c != null) {
                    // If no row has this id, moveToFirst returns false and reading the column
                    // throws, so the id must exist in city.
                    c.moveToFirst();
                    result = c.getString(c.getColumnIndex("cityname"));
                }
            } finally {
                // The cursor and the handle are closed only when both were created.
                if (c != null && db != null) {
                    c.close();
                    db.close();
                }
            }
            return result;
        }
    }

    /**
     * Returns the city's offset column as text: the REAL 4.5 stored by the seed comes back as
     * "4.5". An id with no row makes the read throw.
     */
    public String getCityTimeZone(Context context, String cityid) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            Cursor c = db.rawQuery("Select offset from city WHERE id=?", new String[]{String.valueOf(cityid)});
            try {
                c.moveToFirst();
                // Returning inside try still runs the finally, so the cursor and handle are closed
                // after the value is read.
                return c.getString(c.getColumnIndex("offset"));
            } finally {
                c.close();
                db.close();
            }
        }
    }

    /**
     * Returns, as strings appended to the shared cities field, the ids of rows whose parent equals
     * the given number. A top-level id gives its children; for example, getCity(context, 19) on a
     * new instance returns ["229"]. Passing 0 gives the top-level ids, without getProvinces' limit
     * of 31.
     */
    public ArrayList<String> getCity(Context context, int province) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // province is an int, so it enters the SQL as a plain number compared with the INTEGER
            // parent column.
            Cursor c = db.rawQuery("Select id from city WHERE parent=" + province, null);
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String cityid = c.getString(c.getColumnIndex("id"));
                    cities.add(cityid);
                    c.moveToNext();
                }
            } finally {
                c.close();
                db.close();
            }
            return cities;
        }
    }

    /**
     * Marks every notifs row with this nid as visited by setting nvisited to 1, which
     * getNotifStatus then reads as true. It takes no monitor, and an unknown nid changes nothing.
     */
    public void setNotifReaded(Context context, int nid) {
        SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        db.execSQL("UPDATE notifs SET nvisited=1 WHERE nid=" + nid);
        db.close();
    }

    /**
     * nvisited is read as text: "0" gives false and anything else gives true, such as the 1
     * written by setNotifReaded. An unknown nid, never read, gives false.
     */
    public boolean getNotifStatus(Context context, int nid) {
        SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT nvisited FROM notifs WHERE nid=" + nid, null);
        // moveToFirst is checked first, so the column is read only when a row exists. With several
        // rows for one nid, only the first is judged.
        if (!c.moveToFirst() || c.getString(c.getColumnIndex("nvisited")).equals("0")) {
            c.close();
            db.close();
            return false;
        } else {
            c.close();
            db.close();
            return true;
        }
    }

    /**
     * Returns the title of the first row with this nid, for example the seeded title for nid 0.
     * The nid must exist: with no row, moveToFirst returns false and the column read throws.
     */
    public String getNotifTitle(Context context, int nid) {
        SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("Select ntitle from notifs where nid=" + nid, null);
        try {
            c.moveToFirst();
            // The value is read before the finally closes the cursor, so the returned String stays
            // usable.
            return c.getString(c.getColumnIndex("ntitle"));
        } finally {
            c.close();
            db.close();
        }
    }

    /**
     * Works like getNotifTitle but reads ndesc, the body text; an unknown nid makes the read throw
     * in the same way.
     */
    public String getNotifContent(Context context, int nid) {
        SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("Select ndesc from notifs where nid=" + nid, null);
        try {
            c.moveToFirst();
            return c.getString(c.getColumnIndex("ndesc"));
        } finally {
            c.close();
            db.close();
        }
    }

    /**
     * Returns the nids of 'text' notifications as strings, highest nid first, appended to the
     * shared notifs field; rows of any other type are left out. For example, after seeding and
     * addNotif with nid 7 and type 'text', a new instance gets ["7", "0"].
     */
    public ArrayList<String> getNotifs(Context context) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // The nids were written as integers, so DESC orders them numerically: 10 sorts before
            // 9.
            Cursor c = db.rawQuery("Select nid from notifs WHERE ntype='text' order by nid DESC", null);
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // getString on an integer column gives its decimal text, so 7 becomes "7".
                    String nid = c.getString(c.getColumnIndex("nid"));
                    notifs.add(nid);
                    c.moveToNext();
                }
            } finally {
                c.close();
                db.close();
            }
            return notifs;
        }
    }

    /**
     * Appends the city's latitude and then its longitude, both text as seeded, to the shared info
     * field and returns it. For example, on a new instance getcityinfo(context, 32) returns
     * ["38.0797", "46.3002"].
     */
    public ArrayList<String> getcityinfo(Context context, int cityid) {
        synchronized (this) {
            SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
            // The int id is quoted into the SQL as text to match the TEXT id column. An id with no
            // row makes the first column read throw, and then nothing is appended.
            Cursor c = db.rawQuery("Select latitude,longitude from city where id='" + cityid + "'", null);
            try {
                c.moveToFirst();
                info.add(c.getString(c.getColumnIndex("latitude")));
                info.add(c.getString(c.getColumnIndex("longitude")));
            } finally {
                c.close();
                db.close();
            }
            return info;
        }
    }

    /**
     * The result is null unless cityid is a saved location. After that check the weather column
     * is read from the city table, and it stays NULL until updateCity has written it. cityWeatherJson is overwritten with the result.
     */
    public String cityJson(Context context, String cityid) {
        synchronized (this) {
            // checkCity enters this same monitor again, which Java allows, and closes its own
            // handle before this one is opened.
            if (checkCity(context, cityid)) {
                SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
                // Reads the weather from city by the same id that checkCity found in locations.
                Cursor c = db.rawQuery("Select weather from city where id=?", new String[]{String.valueOf(cityid)});
                try {
                    c.moveToFirst();
                    // With no matching city row, moveToFirst returns false and this read throws.
                    cityWeatherJson=c.getString(c.getColumnIndex("weather"));
                } finally {
                    c.close();
                    db.close();
                }
                // The raw column value, which may be null, is passed to decodejson; its return
                // value is both stored in the field and given to the caller.
                cityWeatherJson=pref.decodejson(cityWeatherJson);
                return cityWeatherJson;
            } else {
                return null;
            }
        }
    }

    /**
     * Stores weather text in the city table's weather column, where cityJson later reads it. A
     * null weather or cityid makes it return without touching the database. An id with no city row
     * updates nothing and raises no error.
     */
    public void updateCity(Context context, String cityid, String weather) {
        synchronized (this) {
            if (weather != null && cityid != null) {
                SQLiteDatabase db = context.openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
                try {
                    // Both values are bound, so quotes inside the weather text are stored as they
                    // are.
                    db.execSQL("UPDATE city SET weather=? WHERE id=?", new Object[]{weather, cityid});
                } catch (SQLiteDiskIOException e) {
                    // A disk I/O error is printed and swallowed, so the caller cannot tell the
                    // write failed. The handle is closed here and again in finally.
                    e.printStackTrace();
                    db.close();
                } catch (SQLiteFullException e) {
                    // A full disk shows a long toast with a fixed message before the error is
                    // printed. Toast.makeText needs a thread with a Looper, so this path depends
                    // on the calling thread.
                    Toast.makeText(context, "خطا: حافظه پر است", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    db.close();
                } finally {
                    // Runs on every path. Any exception other than the two caught above still
                    // propagates after this close.
                    db.close();
                }
            }
        }
    }
}
