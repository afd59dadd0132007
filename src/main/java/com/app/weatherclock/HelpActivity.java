/*
 * Runs a paged help tour. A ViewPager shows the pages from ImageAdapter, a PageIndicatorView
 * follows the current page, and a JustifiedTextView below shows the text that onPageSelected picks
 * for each position. Swipes and taps on the indicator and on the text move the pager through
 * OnSwipeTouchListener, whose inner GestureListener turns raw touch events into tap and swipe
 * callbacks. The help mode read from pref sets the button labels and whether skip appears. It also
 * decides whether the continue button opens NatCityActivity or only closes the screen. The
 * register and continue buttons act only after their press animation ends.
 */
package com.app.weatherclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

/**
 * All listeners are created in onCreate and capture the local viewPager, so the pager is reached
 * through those closures and not through a field.
 */
public class HelpActivity extends AppCompatActivity {

    LinearLayout l_next;
    /**
     * Custom justified text view, set up through its own setters (setLineSpacing, setAlignment,
     * setTypeFace) rather than the usual TextView ones.
     */
    JustifiedTextView txt_desc;

    PageIndicatorView pageIndicatorView;
    RelativeLayout continue_btn;
    RelativeLayout skip_btn;
    RelativeLayout register_btn;
    /**
     * Read again on every page change and button press rather than cached in fields, so a value
     * stored while this screen is open takes effect at the next event.
     */
    public PrefClass pref = new PrefClass();
    TextView txt_send;
    TextView txt_skip;
    TextView txt_cancel;
    LinearLayout l_container;
    ImageView loading_img;
    private GestureDetector mDetector;
    public ConversationClass cnv = new ConversationClass();
    public int firstrun, database;

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return mDetector.onTouchEvent(motionEvent);
        }
    };
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        // Stores the installed version code through pref; if the package lookup throws, the stack
        // trace is printed and the screen still opens.
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            pref.setHelpVersion(HelpActivity.this, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // setStatusBarColor exists only from API 21, hence the version check; older devices keep
        // the theme's status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }

        l_next = (LinearLayout) findViewById(R.id.l_next);
        l_container=(LinearLayout) findViewById(R.id.l_container);
        register_btn = (RelativeLayout) findViewById(R.id.register_btn);
        continue_btn = (RelativeLayout) findViewById(R.id.continue_btn);
        skip_btn = (RelativeLayout) findViewById(R.id.skip_btn);
        txt_send = (TextView) findViewById(R.id.txt_send);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_skip = (TextView) findViewById(R.id.txt_skip);
        txt_desc = (JustifiedTextView) findViewById(R.id.txt_desc);
        pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);

        // Kept as a local variable, so the anonymous listeners below capture it directly.
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        ImageAdapter adapter = new ImageAdapter(this);
        viewPager.setAdapter(adapter);

        // Maps gestures on the indicator to paging: swipe left and single tap go forward one page,
        // swipe right and double tap go back one. Single taps come from onSingleTapConfirmed, so a
        // double tap only goes back and never also goes forward.
        pageIndicatorView.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                try {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                try {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onMySingleTap() {
                super.onMySingleTap();
                try {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }

            @Override
            public void onMyDoubleTap() {
                super.onMyDoubleTap();
                try {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });//-- Touch Listener Ends

        // Same paging gestures on the description text, so the user can page from the text area as
        // well; the top and bottom overrides only call the empty base hooks and change nothing.
        txt_desc.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                try {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                try {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSwipeTop() {
                super.onSwipeTop();
            }

            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();
            }

            @Override
            public void onMySingleTap() {
                super.onMySingleTap();
                try {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }

            @Override
            public void onMyDoubleTap() {
                super.onMyDoubleTap();
                try {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });//-- Touch Listener Ends

        // If yekan.ttf cannot be loaded, createFromAsset throws and the rest of the block is
        // skipped. The description then also keeps its default size, spacing, color and alignment,
        // not just its typeface.
        try {
            Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
            Typeface yekanNormal =
                    Typeface.create(yekan,
                    Typeface.NORMAL);
            txt_send.setTypeface(yekanNormal);
            txt_cancel.setTypeface(yekanNormal);
            txt_skip.setTypeface(yekanNormal);
            // Size is given in dip so it scales with screen density.
            txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            txt_desc.setLineSpacing(15);
            txt_desc.setTextColor(Color.parseColor("#ffffff"));
            // Right alignment matches the right-to-left text set on each page.
            txt_desc.setAlignment(Paint.Align.RIGHT);
            txt_desc.setTypeFace(yekanNormal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default labels used for any help mode other than 1; the block below overrides txt_send
        // when the mode is 1.
        txt_send.setText("ادامه");
        txt_cancel.setText(" ورود ");


        // Read once here for the starting labels; the page listener and the continue button read
        // it again later. Only the value 1 switches to the finishing label, the other background
        // and the visible skip button.
        int helpmode = pref.getHelpMode(HelpActivity.this);

        if(helpmode==1){
            // In mode 1 the continue button only closes the screen, so its label and background
            // are changed to match.
            txt_send.setText("اتمام");
            continue_btn.setBackgroundResource(R.drawable.starttime);
            skip_btn.setVisibility(View.VISIBLE);
            txt_skip.setText("رد کن");
        }


        // Binds the indicator to the pager so its selected dot follows the current page.
        pageIndicatorView.setViewPager(viewPager);

        // A click on the pager itself jumps straight to page index 2.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        // Sets the screen state for each position. Every page sets the description. Pages 0 to 8
        // hide l_next and show the indicator. Page 9 shows l_next and decides whether register_btn
        // is visible. The look before any page change comes from the layout and the helpmode block
        // above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch(position) {
                    case 0:
                        // Page 0 has no description text.
                        txt_desc.setText("");
                        pageIndicatorView.setSelectedColor(Color.parseColor("#ffffff"));
                        pageIndicatorView.setUnselectedColor(Color.parseColor("#ffffff"));
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        // Page 0 is the only page that shows skip_btn again, and only in help mode
                        // 1. Going back to the start therefore restores the button that pages 1 to
                        // 9 hide.
                        if(pref.getHelpMode(HelpActivity.this)==1) {
                            skip_btn.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1: //هواشناس
                        txt_desc.setText("هواشناس همیشه به صورت خودکار اطلاعات وضعیت آب و هوا را به‌روزرسانی خواهد کرد، بدون اینکه شما متوجه شوید. اگر به هر دلیلی این اتفاق نیفتاد می‌توانید از منوی اصلی گزینه «به‌روزرسانی» را انتخاب کنید. همچنین در هر بار ورود به نرم‌افزار، اگر بیش از یک ‌ساعت از آخرین به‌روزرسانی گذشته باشد، دوباره انجام خواهد شد.");
                        pageIndicatorView.setSelectedColor(Color.parseColor("#ffffff"));
                        pageIndicatorView.setUnselectedColor(Color.parseColor("#ffffff"));
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        break;
                    case 2: //شهرها
                        txt_desc.setText("بعد از اضافه کردن شهرها به هواشناس، می‌توانید آن‌ها را در بخش پایینی منوی اصلی مشاهده کنید و در هر زمان می‌توانید هرکدام از شهرهای اضافه شده را انتخاب نمایید. هواشناس امکان انتخاب هر نقطه‌ای از جهان را به شما می‌دهد و هر شهر بر مبنای زمان محلی خودش اطلاعات را نمایش خواهد داد.");
                        pageIndicatorView.setSelectedColor(Color.parseColor("#ffffff"));
                        pageIndicatorView.setUnselectedColor(Color.parseColor("#ffffff"));
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        break;
                    case 3: //آلودگی هوا
                        txt_desc.setText("در بخش «آلودگی هوا» می‌توانید اطلاعات مربوط به آلودگی هوای تمام استانهای ایران را مشاهده کنید. در هر استان ایستگاه‌های مختلفی قابل مشاهده هستند و به تعداد آنها نیز افزوده خواهد شد. منبع این اطلاعات سازمان‌های رسمی کشوری هستند. می‌توانید برای هر ایستگاه هشدار را هم فعال نمایید.");
                        pageIndicatorView.setSelectedColor(Color.parseColor("#ffffff"));
                        pageIndicatorView.setUnselectedColor(Color.parseColor("#ffffff"));
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        break;
                    case 4: //هواشناس جاده‌ها
                        txt_desc.setText("در بخش «هواشناس جاده‌ها» می‌توانید وضعیت هوای بین دو شهر را مشاهده کنید. نقاط نمایش داده شده دقیقا در جاده‌های بین دو شهر قرار دارند و امکان مشاهده آنها روی نقشه نیز وجود دارد. توجه فرمایید که وضعیت آب و هوای نمایش داده شده برای هر نقطه، مربوط به زمان فعلی نیست و ساعات آینده را نمایش می‌دهد.");
                        pageIndicatorView.setSelectedColor(Color.parseColor("#ffffff"));
                        pageIndicatorView.setUnselectedColor(Color.parseColor("#ffffff"));
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        break;
                    case 5: //تصاویر ماهواره‌ای
                        txt_desc.setText("در بخش «تصاویر ماهواره‌ای» می‌توانید نقشه‌های متفاوتی مانند دمای هوا، احتمال بارش، میزان پوشش ابر، سرعت و جهت باد، غلظت لایه اوزون و… را مشاهده کنید. این نقشه‌ها به‌روز و در لحظه تولید می‌شوند و به همین دلیل ممکن است نمایش آنها کمی طول بکشد! لطفا صبور باشید.");
                        pageIndicatorView.setSelectedColor(Color.parseColor("#ffffff"));
                        pageIndicatorView.setUnselectedColor(Color.parseColor("#ffffff"));
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        break;
                    case 6: //فروشگاه
                        txt_desc.setText("در بخش «فروشگاه» می‌توانید امکانات جانبی هواشناس را خریداری کنید. امکاناتی همانند «هواشناس آفلاین» که به شما اجازه خواهد داد در هر زمان بدون نیاز به اینترنت وضعیت هوا را به صورت پیامک دریافت کنید. خوشحال خواهیم شد سری به این بخش بزنید! سعی کرده‌ایم قیمت محصولات در حداقل ممکن تنظیم شود.");
                        pageIndicatorView.setSelectedColor(Color.parseColor("#ffffff"));
                        pageIndicatorView.setUnselectedColor(Color.parseColor("#ffffff"));
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        break;
                    case 7: //مکان‌یابی
                        txt_desc.setText("هواشناس برای کارکرد بهتر و فعال شدن همه امکانات، نیازمند دسترسی به سرویس مکان‌یابی است. در این حالت می‌توانید مکان‌ها را بهتر پیدا کنید، وضعیت آلودگی را بهتر ببینید و هشدارهای بارش باران و برف و آلودگی را بهتر دریافت کنید و همچنین مزایای دیگری که بعد از فعال‌سازی مشاهده خواهید کرد.");
                        pageIndicatorView.setSelectedColor(Color.parseColor("#ffffff"));
                        pageIndicatorView.setUnselectedColor(Color.parseColor("#ffffff"));
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        break;
                    case 8: //پشتیبانی
                        txt_desc.setText("اطلاعات هواشناس از منابع مختلف جمع‌آوری می‌شود و در نهایت توسط الگوریتم‌های اختصاصی، نتیجه نهایی بدست می‌آید. ما تلاش کرده‌ایم نقاط ضعف نرم‌افزار‌های مشابه دیگر را برطرف کنیم و دقیق‌ترین نتایج را ارائه دهیم. " +
                                "هواشناس تنها نرم‌افزار در این حوزه است که امکان نمایش وضعیت آب و هوا برای تمام نقاط کشور را داراست و به دلیل حجم زیاد اطلاعات، به منظور تضمین کیفیت اطلاعات نیاز به همکاری شما داریم. " +
                                "لطفا از طریق بخش «مرکز پیام» با ما در ارتباط باشید. " +
                                "همچنین با ورود به حساب کاربری خود از حداکثر امکانات هواشناس بهره خواهید برد. " +
                                "هواشناس امروز قطعا دقیق‌ترین نرم‌افزار هواشناسی موجود است و این مسیر با حمایت شما ادامه پیدا خواهد کرد...");
                        pageIndicatorView.setSelectedColor(Color.parseColor("#ffffff"));
                        pageIndicatorView.setUnselectedColor(Color.parseColor("#ffffff"));
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        break;
                    case 9: //تغییرات
                        txt_desc.setText("جدیدترین تغییرات:\n\n" +
                                "ویرایش ۴.۷.۹:\n" +
                                " بهینه‌سازی برای اندروید ۹\n" +
                                " تغییرات ظاهری\n" +
                                " افزایش سرعت دریافت داده‌ها\n" +
                                " تغییر و بهبود مکان‌یابی اتوماتیک\n" +
                                " رفع مشکلات جزئی گزارش شده\n\n" +
                                "ویرایش ۴.۷.۳:\n" +
                                " حل مشکل آگاهساز\n" +
                                " بهبود سرعت دریافت اطلاعات\n" +
                                " بهبود مکانیابی با جی‌پی‌اس\n" +
                                " رفع اشکالات گزارش شده\n\n" +
                                "ویرایش ۴.۶.۲:\n" +
                                " اضافه شدن نمایش آلودگی هوا روی نقشه \n" +
                                " تغییرات ظاهری \n" +
                                " رفع ایرادات گزارش شده \n\n" +
                                "ویرایش ۴.۶.۱:\n" +
                                " تغییر ظاهر نرم‌افزار\n" +
                                " تغییر رنگ نرم‌افزار\n" +
                                " نمایش بهتر و خواناتر اعداد\n" +
                                " رفع ایرادات گزارش شده\n\n" +
                                "ویرایش ۴.۶: \n" +
                                " رفع ایرادات گزارش شده\n" +
                                " افزایش سرعت بخش آلودگی هوا\n" +
                                " تغییرات ظاهری\n\n" +
                                "ویرایش ۴.۵:\n" +
                                " اضافه شدن بخش آلودگی هوا\n" +
                                " اضافه شدن بخش هواشناس جاده‌ها\n" +
                                " تغییر کلی بخش تصاویر ماهواره‌ای\n" +
                                " تغییر کامل ظاهر نرم‌افزار\n" +
                                " افزایش دقت پیش‌بینی‌ها\n" +
                                " تغییرات کوچک دیگر...");
                        // Page 9 does not touch the indicator colors or visibility, so it keeps
                        // what the previous page set. It shows l_next and never shows skip_btn.
                        l_next.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        // register_btn is shown only when getEmail returns an empty string. A
                        // login made later changes this only the next time page 9 is selected.
                        if (pref.getEmail(HelpActivity.this).equals("")) {
                            register_btn.setVisibility(View.VISIBLE);
                        }else {
                            register_btn.setVisibility(View.GONE);
                        }
                        break;
                    // Any position outside 0 to 9 clears the text and hides both l_next and
                    // skip_btn.
                    default:txt_desc.setText("");
                        l_next.setVisibility(View.GONE);
                        skip_btn.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Skip jumps directly to page 9. Selecting it runs the same onPageSelected branch as
        // paging there by hand, so l_next and the register check appear.
        skip_btn.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(9);
            }
        }));

        register_btn.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {

                // The action runs in onAnimationEnd, so the press animation plays fully before
                // anything opens.
                Animation animation = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.listanim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The email is checked again when the animation ends rather than trusting
                        // the visibility chosen on page 9. An empty value opens RegisterActivity
                        // with request code 0; any other value shows a long toast instead.
                        if (pref.getEmail(HelpActivity.this).equals("")) {
                            Intent i = new Intent(HelpActivity.this, RegisterActivity.class);
                            startActivityForResult(i, 0);
                        }

                        else {
                            Toast.makeText(HelpActivity.this, String.valueOf("شما قبلا وارد شده اید."), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                register_btn.startAnimation(animation);

            }
        }));

        continue_btn.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                // Same pattern as the register button: load the press animation and act only when
                // it ends.
                Animation animation = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.listanim);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Mode 0 opens NatCityActivity and then finishes, so Back from there does
                        // not return to the help pages. Any other mode, including 1, only closes
                        // this screen.
                        if(pref.getHelpMode(HelpActivity.this)==0) {


                            Intent i = new Intent(HelpActivity.this, NatCityActivity.class);
                            startActivityForResult(i, 0);
                            finish();

                        } else {finish();}
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                continue_btn.startAnimation(animation);

            }
        }));

    }

    /**
     * Touch listener that feeds every event to its own GestureDetector and reports gestures
     * through the empty hooks at the end of the class. Callers subclass it and override only the
     * hooks they need. As an inner class, each instance holds a reference to this activity.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        //constructor
        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The returned value decides whether the view keeps receiving the rest of the gesture,
            // which is why onDown below returns true.
            return gestureDetector.onTouchEvent(event);
        }

        /**
         * Nested inside OnSwipeTouchListener, so its callbacks reach the hooks overridden on the
         * enclosing listener instance.
         */
        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Minimum travel in pixels along the dominant axis for a fling to count as a swipe.
             */
            private static final int SWIPE_THRESHOLD = 100;
            /**
             * Minimum speed along that same axis, in the pixels per second that GestureDetector
             * reports.
             */
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false here would make onTouch return false for the down event. The
                // view would then not get the moves and ups that make up taps and flings.
                return true;
            }


            @Override
		/*
		 * According to Android doc, this is triggered only when the event is confirmed single touch,
		 * not a double touch
		 */
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onMySingleTap();
                return true;
            }

            /**
             * Fires on the second tap of a double tap; together with onSingleTapConfirmed this
             * keeps single and double taps exclusive.
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onMyDoubleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // The larger of the horizontal and vertical travel picks the axis. Both distance
                // and velocity on that axis must then exceed 100. Example: dx=150, dy=40, vx=300
                // gives a right swipe. dx=-150 with vx=-300 gives a left swipe, since only
                // magnitudes are compared. dx=80 fails the distance test and returns false even at
                // high speed.
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // A diagonal with equal horizontal and vertical travel falls to the vertical
                    // branch.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {	//Swipe Right
                                onSwipeRight();
                            } else {			//Swipe Left
                                onSwipeLeft();
                            }
                            result = true;
                        }
                    }
                    else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {	//Swipe to Bottom
                            onSwipeBottom();
                        } else {			//Swipe to Top
                            onSwipeTop();
                        }
                        result = true;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }
        }

        /**
         * Empty hooks: a subclass that does not override one ignores that gesture, though
         * GestureListener still reports the swipe or tap as handled.
         */
        public void onMySingleTap() {
        }

        public void onMyDoubleTap() {
        }

        public void onSwipeRight() { //Actual Swipe Right
        }

        public void onSwipeLeft() {	//Actual Swipe Left
        }

        public void onSwipeTop() {
        }

        public void onSwipeBottom() {
        }
    }


/**
 * Gesture listener that only logs each callback at error level under the tag TAG and claims each
 * gesture it overrides by returning true.
 */
class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown is what lets the later callbacks of the same gesture arrive.
        Log.e("TAG", "onDown: ");

        // don't return false here or else none of the other
        // gestures will work
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.e("TAG", "onSingleTapConfirmed: ");
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.e("TAG", "onLongPress: ");
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.e("TAG", "onDoubleTap: ");
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Returning true from onScroll and onFling marks them consumed; no other work is done
        // beyond the log line.
        Log.e("TAG", "onScroll: ");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2,
                           float velocityX, float velocityY) {
        Log.e("TAG", "onFling: ");

        return true;
    }

}

}
