package com.app.weatherclock;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * The message centre: the stored text messages, newest first, through MessageAdapter. A tap
 * opens NotifContentActivity (the adapter does it); the list is rebuilt on return so the read
 * state shows.
 */
public class MessagesActivity extends AppCompatActivity {

    TextView txt_title;
    ListView list_messages;
    public PrefClass pref = new PrefClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        // The status bar colour can be set only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }

        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
        txt_title = (TextView) findViewById(R.id.txt_title);
        list_messages = (ListView) findViewById(R.id.list_messages);
        txt_title.setTypeface(iransansblack);
        txt_title.setText("مرکز پیام");
    }

    public void showList() {
        // getNotifs appends to the DatabaseClass's list, so a fresh instance is read each time.
        MessageAdapter adapter = new MessageAdapter(this, R.layout.message_item_list, new DatabaseClass().getNotifs(this));
        list_messages.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Havashenas.runningCounter = 0;
        showList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The message adapter's static handler would keep the closed screen reachable.
        MessageAdapter.mHandler = null;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
