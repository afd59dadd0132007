/*
 * Builds a sign-in form with two text fields and one button, and the button's listener does all
 * the work. It reads and trims both fields, refuses the form if either is empty, and otherwise
 * stores both values through PrefClass. It then logs an event and finishes with a result. Fonts,
 * hints and texts are all set in onCreate after the views are looked up, because the listener
 * reads the two fields through those references.
 */
package com.app.weatherclock;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Sign-in: the user's email (the Cafe Bazaar account's) and mobile number are stored. Both are
 * needed; an empty field is refused with a message. A stored sign-in returns RESULT_OK with the
 * extra "register", which SettingsActivity reads to refresh its labels.
 */
public class RegisterActivity extends AppCompatActivity {

    TextView txt_title, txt_desc, txt_register;
    EditText edt_email, edt_phone;
    RelativeLayout register_btn;
    public PrefClass pref = new PrefClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The status bar colour can be set only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }

        // Both fonts are loaded from files in the app's assets; the heavy one is used only for the
        // title.
        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_register = (TextView) findViewById(R.id.txt_register);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        register_btn = (RelativeLayout) findViewById(R.id.register_btn);

        txt_title.setTypeface(iransansblack);
        txt_desc.setTypeface(yekan);
        txt_register.setTypeface(yekan);
        edt_email.setTypeface(yekan);
        edt_phone.setTypeface(yekan);

        txt_title.setText("ورود به حساب");
        txt_desc.setText("ایمیل وارد شده باید همان ایمیلی باشد که با آن در کافه بازار عضو هستید. شماره موبایل برای ارسال محتوای محصولات خریداری شده به شما می باشد.");
        edt_email.setHint("ایمیل");
        edt_phone.setHint("شماره موبایل");
        txt_register.setText("ورود");

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before the check, so input made only of spaces counts as
                // empty and is refused, and the stored values carry no surrounding spaces.
                String email = edt_email.getText().toString().trim();
                String phone = edt_phone.getText().toString().trim();
                if (email.equals("") || phone.equals("")) {
                    Toast.makeText(RegisterActivity.this, "لطفا ایمیل و شماره موبایل خود را وارد کنید", Toast.LENGTH_LONG).show();
                    return;
                }
                // Storage happens only after the empty check passes, so a refused form leaves any
                // earlier email and phone unchanged.
                pref.setEmail(RegisterActivity.this, email);
                pref.setPhone(RegisterActivity.this, phone);
                Havashenas.getInstance().trackEvent("Register_Activity", "Signed in", "");
                Intent i = new Intent();
                // The extra is the int 1. Its presence, not the result code, marks a sign-in,
                // because the back button also finishes with RESULT_OK.
                i.putExtra("register", 1);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared static counter each time this screen comes to the front.
        Havashenas.runningCounter = 0;
    }

    @Override
    public void onBackPressed() {
        // Leaving without signing in returns no "register" extra.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
