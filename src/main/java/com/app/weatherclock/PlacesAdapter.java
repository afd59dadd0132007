/*
 * Shows saved place ids as list rows. Each row displays the Persian city name that DatabaseClass
 * looks up, plus a delete icon. Tapping the icon asks for confirmation, plays a removal animation
 * on the row, and only when that animation ends asks the database to delete the place. On success
 * it clears the backing list and sends message 1 to the static handlers of PlacesActivity and
 * MainActivity so those screens can reload. If deleteLocation returns false, a message is shown
 * instead and nothing is removed.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlacesAdapter extends ArrayAdapter<String> {

    public static Lock lock = new ReentrantLock(false);
    Context context;
    int layoutResourceId;
    ConversationClass conv = new ConversationClass();
    /**
     * This is the same list the ArrayAdapter keeps, so clearing it also empties the adapter's
     * data.
     */
    ArrayList<String> values = new ArrayList<>();

    public PlacesAdapter(Context context, int resource, ArrayList<String> values) {
        super(context, resource, values);

        this.context = context;
        this.layoutResourceId = resource;
        this.values = values;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a fresh row and repeats the typeface load
        // and the database lookup.
        final View row = inflater.inflate(layoutResourceId, parent, false);

        final TextView item = (TextView) row.findViewById(R.id.city_item);

        final ImageView deleteIcon = (ImageView) row.findViewById(R.id.delete_item_icon);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");

        item.setTypeface(typeface);

        final DatabaseClass db = new DatabaseClass();
        String city_name_fa = db.getCityName(context, values.get(position));

        item.setText(conv.correctName(city_name_fa));
        // The tag keeps the raw id, while the visible text shows the translated name.
        item.setTag(values.get(position));

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Loaded for each click, and started on this row only after the user confirms.
                final Animation deleteAnimation = AnimationUtils.loadAnimation(context, R.anim.locdelete);

                AlertDialog alertDialog = new AlertDialog.Builder(context).create();

                alertDialog.setMessage("آیا مطمئن هستید؟");

                alertDialog.setIcon(android.R.drawable.ic_menu_delete);

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " بلی ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        deleteAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // position was captured when the row was built, and the deletion
                                // runs only once the animation has finished playing.
                                boolean deleted = db.deleteLocation(context, values.get(position));

                                if (deleted) {
                                    // The list is cleared before the screens are notified, so the
                                    // handler on the receiving side can refill it from the
                                    // database.
                                    values.clear();

                                    if (PlacesActivity.mHandler != null) {
                                        PlacesActivity.mHandler.sendEmptyMessage(1);
                                    }


                                    Toast.makeText(context, "شهر مورد نظر حذف شد", Toast.LENGTH_LONG).show();

                                    try {
                                        if (MainActivity.mHandler != null) {
                                            // MainActivity may have no live handler, which the
                                            // null check covers. The try keeps a failure there
                                            // from blocking the rest of the callback.
                                            MainActivity.mHandler.sendEmptyMessage(1);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    Toast.makeText(context, "حذف شهر پیش‌فرض امکان‌پذیز نمی‌باشد.", Toast.LENGTH_LONG).show();
                                }


                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        row.startAnimation(deleteAnimation);

                    }


                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Does nothing beyond the dismissal the dialog already performs.
                        return;
                    }

                });

                // The dialog's standard views exist only after show(), so styling has to come
                // after it. The null checks skip styling entirely if any of the three views is
                // missing.
                alertDialog.show();

                Typeface plainTypeface = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
                TextView textMessage = (TextView) alertDialog.findViewById(android.R.id.message);
                TextView positive = (TextView) alertDialog.findViewById(android.R.id.button1);
                TextView negative = (TextView) alertDialog.findViewById(android.R.id.button2);
                if (textMessage != null && positive != null && negative != null) {
                    textMessage.setTypeface(plainTypeface);
                    positive.setTypeface(plainTypeface);
                    negative.setTypeface(plainTypeface);

                    textMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textMessage.setTextColor(Color.parseColor("#565656"));
                    positive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    negative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }

        });

        return row;

    }
}
