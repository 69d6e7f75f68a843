/*
 * Runs the home screen: it loads a banner, sizes a bottom border from the screen height once
 * layout is done, and wires the buttons. Two buttons open the results and about pages in
 * WebviewWithMultipleBanner, using URLs from GlobalClass with zoom fixed to "disabled". Another
 * opens the store page, and the last leaves the app. Back does the same as the exit button, so
 * this screen is never left behind in the back stack.
 */
package com.dalrelin.goalotteryresult;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Main extends AppCompatActivity {

    ProgressBar progressBar;
    ScrollView scrollView;
    TextView textView1,textView2,textView3;
    Button button1,button2,button3,button4,button5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);


        AdRequest adRequest2 = new AdRequest.Builder().build();

        AdView mAdView2 = (AdView) findViewById(R.id.adView2);
        mAdView2.loadAd(adRequest2);

        // The cast holds only because GlobalClass is the app's Application class; it is final so
        // the click listeners below can read its URLs.
        final GlobalClass globalClass = (GlobalClass) getApplicationContext();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);

        // Nothing is fetched before this screen shows, so the progress bar is hidden and the
        // content is shown at once.
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);


        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        // The measured height is only known after the first layout pass; read in onCreate, it
        // would still be 0.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the margin is set once. Below
                // API 16, only the older removal method exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }


                View border = findViewById(R.id.border);
                int height = layout.getMeasuredHeight();

                float density = getApplicationContext().getResources().getDisplayMetrics().density;
                // Converts the height to dp to pick a band: up to 400 gives 38 dp, 401 to 720
                // gives 65 dp, and above 720 gives 105 dp. Example: 1920 px at density 3.0 is 640
                // dp, so 65 dp, or 195 px.
                int dp = Math.round(height/density);

                int height_to_set = 0;
                if(dp<=400) height_to_set = 38;
                else if(dp>400 && dp<=720) height_to_set = 65;
                else if(dp>720) height_to_set = 105;


                int px = Math.round(height_to_set * density);

                // The cast needs border's parent to be a RelativeLayout; the other margins are
                // zeroed so that only the bottom gap remains.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) border.getLayoutParams();
                params.bottomMargin = px;
                params.topMargin = 0;
                params.rightMargin = 0;
                params.leftMargin = 0;

                border.setLayoutParams(params);
            }
        });


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is appended as an "&app=" parameter, relying on the base URL's
                // existing query string.
                String url =  globalClass.mainActivity_ResultLinkEnteryUrl+
                                "&app="+ globalClass.packageName;

                Intent intent = new Intent(Main.this, WebviewWithMultipleBanner.class);
                intent.putExtra("url", url);
                intent.putExtra("zoom", "disabled");
                startActivity(intent);
            }

        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url =  globalClass.mainActivity_AboutLinkUrl+
                                "&app="+ globalClass.packageName;

                Intent intent = new Intent(Main.this, WebviewWithMultipleBanner.class);
                intent.putExtra("url", url);
                intent.putExtra("zoom", "disabled");
                startActivity(intent);

            }
        });


        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app when one is installed; if no activity
                    // handles it, ActivityNotFoundException switches to the web page.
                    Main.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(globalClass.updateLink_market)));
                } catch (ActivityNotFoundException e) {
                    Main.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(globalClass.updateLink_playStore)));
                }
            }

        });


        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this screen, and moveTaskToBack(true) then sends the whole task
                // behind other apps instead of showing an earlier screen.
                finish();
                moveTaskToBack(true);
            }

        });


    }



    @Override
    public void onBackPressed() {
        finish();
        moveTaskToBack(true);
    }


}
