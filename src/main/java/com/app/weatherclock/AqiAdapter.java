/*
 * Builds one list row per air-quality station, showing its name, its numeric index and a text
 * label, with the label and index tinted by index band, plus a bell icon for pollution
 * notifications. Tapping a row opens a confirmation dialog that either enables or disables
 * notifications for that station. Enabling needs a connection and available Google Play services;
 * it records the station id through DatabaseClass and subscribes to a Firebase Messaging topic
 * built from that id. Disabling deletes the record and unsubscribes from the same topic. getColor
 * and getDesc use identical index bands, so a row's color and label always agree.
 */
package com.app.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class AqiAdapter extends ArrayAdapter<AqiData> {
    /**
     * Starts true and is set back to true only by click_on, which the static handler calls on a
     * message with what == 1.
     */
    public boolean click = true;
    public ArrayList<String> locations = new ArrayList<>();
    /**
     * Each adapter owns its own helpers: pref supplies the connectivity check, and db reads and
     * writes the per-station alert records.
     */
    public PrefClass pref = new PrefClass();
    public DatabaseClass db = new DatabaseClass();
    Context context;
    int layoutResourceId;
    /**
     * The constructor replaces this empty list with the same list handed to ArrayAdapter, so
     * position lookups here match the rows the superclass counts.
     */
    ArrayList<AqiData> values = new ArrayList<AqiData>();
    /**
     * Static, so each new adapter's initHandler overwrites it, and messages sent through it reach
     * only the most recently constructed adapter.
     */
    public static Handler mHandler;

    public AqiAdapter(final Context context,
                         final int layoutResourceId, final ArrayList<AqiData> values) {
        super(context, layoutResourceId, values);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.values = values;
        initHandler();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so every redraw
        // rebuilds the row, including its alert state read from the database.
        final View rowView = inflater.inflate(layoutResourceId, parent, false);

        // One-element array because the anonymous listeners below may capture only effectively
        // final locals; they flip this shared slot so the next tap on the same row opens the
        // opposite dialog.
        final Boolean[] hasAlert = {false};

        TextView name = (TextView) rowView.findViewById(R.id.station_name);
        TextView desc = (TextView) rowView.findViewById(R.id.station_desc);
        TextView aqi = (TextView) rowView.findViewById(R.id.station_aqi);
        final ImageView alert = (ImageView) rowView.findViewById(R.id.alert);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
        name.setTypeface(font);
        desc.setTypeface(font);
        aqi.setTypeface(font);

        // aqi is kept as a String, and Integer.valueOf throws NumberFormatException unless it
        // holds a plain integer; for example "87" falls in the 51–100 band and yields "#e2b901".
        String color = getColor(Integer.valueOf(values.get(position).aqi));
        String description = getDesc(Integer.valueOf(values.get(position).aqi));

        // The station id rides on the name view as its tag.
        name.setTag(values.get(position).id);
        name.setText(values.get(position).name);
        desc.setText(description);
        aqi.setText(values.get(position).aqi);
        desc.setTextColor(Color.parseColor(color));
        aqi.setTextColor(Color.parseColor(color));

        // Initial bell state comes from the stored alert record for this station id, not from the
        // AqiData alert field.
        hasAlert[0] = db.checkAirAlert(context, values.get(position).id);

        if (hasAlert[0]) {
            alert.setImageResource(R.drawable.ic_alert_on);
        } else {
            alert.setImageResource(R.drawable.ic_alert_off);
        }


        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row tap resets Havashenas.runningCounter to 0 before logging the event,
                // whichever dialog follows.
                Havashenas.runningCounter = 0;
                Havashenas.getInstance().trackEvent("Air_Activity", "Row Clicked", "");

                // No alert yet, so offer to enable; the else branch offers to disable.
                if (!hasAlert[0]) {
                    AlertDialog dialog = new AlertDialog.Builder(context).create();
                    dialog.setMessage("آیا می‌خواهید در زمان آلودگی هوای این ایستگاه به صورت ناتیفیکیشن هشدار دریافت کنید؟ این قابلیت رایگان است.");
                    dialog.setIcon(android.R.drawable.ic_menu_info_details);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, " بله می‌خوام ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // When offline, pressing the positive button only closes the
                                    // dialog; the database, the subscription and the icon stay
                                    // unchanged.
                                    if (pref.isOnline(context)) {

                                        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                                        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context.getApplicationContext());

                                        // Any result other than SUCCESS blocks enabling: a
                                        // user-resolvable problem opens googleDialog, and anything
                                        // else shows a toast instead.
                                        if (resultCode != ConnectionResult.SUCCESS) {

                                            if (apiAvailability.isUserResolvableError(resultCode)) {
                                                googleDialog();
                                                Havashenas.getInstance().trackEvent("Air_Activity", "Alert Error-Resolveable", "");

                                            } else {
                                                Toast.makeText(context, "کاربر گرامی، دستگاه شما قابلیت دریافت هشدارها را ندارد!", Toast.LENGTH_LONG).show();
                                                Havashenas.getInstance().trackEvent("Air_Activity", "Alert Error-Not Resolveable", "");
                                            }

                                        } else {

                                            // The local record is written first, then the topic is
                                            // joined; the topic name is "airalert" plus the
                                            // station id, so id "12" gives "airalert12", the same
                                            // string used when unsubscribing.
                                            db.addAirAlert(context, values.get(position).id);
                                            FirebaseMessaging.getInstance().subscribeToTopic("airalert" + values.get(position).id);
                                            // Updating the shared flag and the icon in place makes
                                            // the row reflect the new state without a list redraw.
                                            hasAlert[0] = true;
                                            alert.setImageResource(R.drawable.ic_alert_on);
                                            Havashenas.getInstance().trackEvent("Air_Activity", "Alert Enabled", "");
                                        }

                                    }

                                }
                            });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Havashenas.getInstance().trackEvent("Air_Activity", "Alert Not Interested", "");
                                }
                            });

                    // show() has to run before the findViewById calls, because the dialog's
                    // message and button views exist only once it is shown; if any of the three is
                    // missing, all styling is skipped and defaults remain.
                    dialog.show();
                    Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");

                    TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                    // BUTTON_POSITIVE is rendered as android.R.id.button1 and BUTTON_NEGATIVE as
                    // button2.
                    TextView textViewButton1 = (TextView) dialog.findViewById(android.R.id.button1);
                    TextView textViewButton2 = (TextView) dialog.findViewById(android.R.id.button2);

                    if (messageView != null && textViewButton1 != null && textViewButton2 != null) {
                        messageView.setTypeface(font);
                        textViewButton1.setTypeface(font);
                        textViewButton2.setTypeface(font);
                        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        messageView.setTextColor(Color.parseColor("#565656"));
                        textViewButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textViewButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    }

                } else {

                    AlertDialog dialog = new AlertDialog.Builder(context).create();
                    dialog.setMessage("آیا می‌خواهید دریافت هشدار آلودگی را غیر فعال کنید؟");
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, " حذف کن ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Disabling checks only connectivity, with no Play services
                                    // check, and then mirrors the enable steps in the same order:
                                    // delete the record, unsubscribe, clear the flag, reset the
                                    // icon.
                                    if (pref.isOnline(context)) {

                                        db.deleteAirAlert(context, values.get(position).id);
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("airalert" + values.get(position).id);
                                        hasAlert[0] = false;
                                        alert.setImageResource(R.drawable.ic_alert_off);
                                        Havashenas.getInstance().trackEvent("Air_Activity", "Alert Disabled", "");

                                    }

                                }
                            });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    dialog.show();

                    Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");

                    TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                    TextView textViewButton1 = (TextView) dialog.findViewById(android.R.id.button1);
                    TextView textViewButton2 = (TextView) dialog.findViewById(android.R.id.button2);

                    if (messageView != null && textViewButton1 != null && textViewButton2 != null) {
                        messageView.setTypeface(font);
                        textViewButton1.setTypeface(font);
                        textViewButton2.setTypeface(font);
                        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        messageView.setTextColor(Color.parseColor("#565656"));


                        textViewButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textViewButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    }

                }

            }
        });

        return rowView;

    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the adapter must be
     * constructed on a thread that has one; messages with any what other than 1 are ignored.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) click_on();
            }
        };
    }

    public void click_on() {
        click = true;
    }

    /**
     * Offers to install or update the Google Play services package, then applies the same font and
     * size styling as the row dialogs.
     */
    public void googleDialog() {

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        String msg = "خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندروید، وارد حساب گوگل خود شوید.";
        dialog.setMessage(msg);
        dialog.setIcon(android.R.drawable.ic_menu_info_details);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, " نصب کن ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: URI needs an installed store app; if no activity can handle
                        // it, the ActivityNotFoundException branch opens the web store page for
                        // the same package instead.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + "com.google.android.gms")));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
                        }
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.show();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");

        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        TextView textViewButton1 = (TextView) dialog.findViewById(android.R.id.button1);
        TextView textViewButton2 = (TextView) dialog.findViewById(android.R.id.button2);

        if (messageView != null && textViewButton1 != null && textViewButton2 != null) {
            messageView.setTypeface(font);
            textViewButton1.setTypeface(font);
            textViewButton2.setTypeface(font);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setTextColor(Color.parseColor("#565656"));
            textViewButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textViewButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        }
    }

    /**
     * Bands are (0,50], (50,100], (100,150], (150,200], (200,250] and above 250; they are
     * disjoint, so at most one branch overwrites the default, and zero or negative values keep
     * "#1bb1c6". Example: 201 gives "#6638ff".
     */
    public String getColor(int aqi) {
        String color = "#1bb1c6";

        if (aqi > 0 && aqi <= 50) {
            color = "#019c50";
        }
        if (aqi > 50 && aqi <= 100) {
            color = "#e2b901";
        }
        if (aqi > 100 && aqi <= 150) {
            color = "#f19113";
        }
        if (aqi > 150 && aqi <= 200) {
            color = "#d84132";
        }
        if (aqi > 200 && aqi <= 250) {
            color = "#6638ff";
        }
        if (aqi > 250) {
            color = "#750000";
        }

        return color;
    }

    /**
     * Uses the same bands as getColor, returning a fixed label string per band; zero or negative
     * values keep the default label, and 150 falls in the third band (100,150].
     */
    public String getDesc(int aqi) {
        String message = "نامشخص";

        if (aqi > 0 && aqi <= 50) {
            message = "پاک";
        }
        if (aqi > 50 && aqi <= 100) {
            message = "سالم";
        }
        if (aqi > 100 && aqi <= 150) {
            message = "تقریبا سالم";
        }
        if (aqi > 150 && aqi <= 200) {
            message = "ناسالم";
        }
        if (aqi > 200 && aqi <= 250) {
            message = "بسیار ناسالم";
        }
        if (aqi > 250) {
            message = "خطرناک";
        }

        return message;
    }

}
