/*
 * Shows a page inside a WebView with a banner ad and sends every link the user taps either to a
 * new WebView activity or to an outside app. onCreate reads the "url" and "zoom" extras from the
 * launching intent, loads the banner, and sets up and loads the WebView. It then registers a
 * one-shot layout listener that places the border view from the measured layout height. The
 * WebViewClient uses the application object, which holds a click counter shared by all these
 * activities. The counter modulo 3 chooses which of three activity variants gets the link and its
 * zoom flag. Load errors replace the page with an inline message.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebviewWithOneBannerAndInterstitial_2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups would find
        // nothing.
        setContentView(R.layout.webview_with_one_banner_and_interstitial_2);
        ((GlobalClass) getApplicationContext()).showAd(2);

        // Code of Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdView adView = (AdView) this.findViewById(R.id.adView1);
        // The ad loads asynchronously, so the page setup below does not wait for it.
        adView.loadAd(adRequest);

        // Both keys are the ones the click handler below writes with putExtra, so activities
        // opened from here receive them in the same form.
        String url = getIntent().getExtras().getString("url");
        String zoom = getIntent().getExtras().getString("zoom");

        WebView mWebView = (WebView) this.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mWebView.getSettings().setBuiltInZoomControls(true);
        // Built-in controls are always switched on, and this flag alone decides whether zoom
        // works; any zoom string containing "enabled" turns it on.
        if(zoom.contains("enabled")){
            mWebView.getSettings().setSupportZoom(true);
        }
        else {
            mWebView.getSettings().setSupportZoom(false);
        }

        mWebView.loadUrl(url);

        // set the bottom margin of the border view from the height of relativeLayout1
        final RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayout1);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        // The height is only known after the first layout pass, because getMeasuredHeight returns
        // 0 before the view has been measured.
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //removing setOnGlobalLayoutListener
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            // The listener removes itself first, so the margin is set once even
                            // though global layout events keep firing; the older method name is
                            // needed below API 16.
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        // hight in pixel of relativeLayout
                        int pixelHight = layout.getMeasuredHeight();
                        // hight in dp of relativeLayout
                        int dpHight = Math.round(pixelHight/(getApplicationContext().getResources().getDisplayMetrics().density));
                        // Example: 1200 px at density 2.0 gives 1200 / 2.0 = 600 dp, which
                        // falls in the middle band.
                        int dp_margin;

                        // Bands are at most 400 dp, 401 to 720 dp, and above 720 dp. For example,
                        // a height of exactly 400 dp gets 38 and 721 dp gets 105.
                        if (dpHight<=400){
                            dp_margin = 38;
                        }
                        else if (dpHight>400 && dpHight<=720){
                            dp_margin = 65;
                        }
                        else if (dpHight>720){
                            dp_margin = 105;
                        }
                        else {
                            dp_margin = 38;
                        }

                        // This uses the same density factor as the height, so 65 dp at density 2.0
                        // becomes 130 px.
                        int pixel_margin = Math.round(dp_margin*(getApplicationContext().getResources().getDisplayMetrics().density)); // It will compute pixel as per screen size.

                        // The cast below requires the border view to be a direct child of a
                        // RelativeLayout. Only the bottom margin is kept and the others are forced
                        // to 0.
                        final View border = findViewById(R.id.border);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) border.getLayoutParams();
                        params.bottomMargin = pixel_margin;
                        params.topMargin = 0;
                        params.rightMargin = 0;
                        params.leftMargin = 0;
                        // Changing the params object alone does not trigger a new layout;
                        // setLayoutParams requests one so the new margin takes effect.
                        border.setLayoutParams(params);
                    }
                });

        // Clicked links open in a new activity chosen by the click count, or externally.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                GlobalClass globalClass = (GlobalClass) getApplicationContext();


                // The count goes up before it is read, so the remainder below includes this click.
                globalClass.increment_numberOfClick();

                // Gives 0, 1 or 2. For example, a count of 5 gives 2 and a count of 6 gives 0.
                final int number_of_click_before_ad = globalClass.get_numberOfClick() % 3;


                // A true result keeps the link inside the app's own activities; false hands it to
                // the system with an ACTION_VIEW intent.
                if (globalClass.linkOpeningLocation(url)){

                    Intent intent;
                    // The default branch routes the same way as the "WebviewWithMultipleBanner"
                    // case, so any other value from selectActivity still opens one of the
                    // multiple-banner activities.
                    switch (globalClass.selectActivity(url)){
                        case "WebviewWithOneBannerAndInterstitial":

                            // Remainder 2 opens the _3 variant, 1 opens this same _2 class as a
                            // new instance, and 0 opens the unsuffixed class.
                            if (number_of_click_before_ad==2){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_2.this, WebviewWithOneBannerAndInterstitial_3.class);

                            }
                            else if(number_of_click_before_ad==1){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_2.this, WebviewWithOneBannerAndInterstitial_2.class);
                            }
                            else {
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_2.this, WebviewWithOneBannerAndInterstitial.class);
                            }
                            break;
                        case "WebviewWithMultipleBanner":

                            if (number_of_click_before_ad==2){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_2.this, WebviewWithMultipleBanner_3.class);
                            }
                            else if(number_of_click_before_ad==1){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_2.this, WebviewWithMultipleBanner_2.class);
                            }
                            else {
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_2.this, WebviewWithMultipleBanner.class);
                            }
                            break;
                        default:

                            if (number_of_click_before_ad==2){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_2.this, WebviewWithMultipleBanner_3.class);
                            }
                            else if(number_of_click_before_ad==1){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_2.this, WebviewWithMultipleBanner_2.class);
                            }
                            else {
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_2.this, WebviewWithMultipleBanner.class);
                            }
                            break;
                    }

                    intent.putExtra("url", url);
                    // The next activity enables zoom only if this string contains "enabled".
                    intent.putExtra("zoom", globalClass.enableZoomController(url));
                    // The new activity is stacked on top of this one, so Back returns to this page
                    // unchanged.
                    startActivity(intent);
                }
                else {
                    //url for external
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No installed app takes this link, so the page stays as it is.
                    }
                }


                // Returning true keeps this WebView on its current page, because the link is always
                // sent elsewhere.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // ERROR_HOST_LOOKUP is -2 and ERROR_UNKNOWN is -1; the third branch covers codes
                // -3 through -15. All three show the same message, and any other code keeps the
                // WebView's own error handling.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    view.loadDataWithBaseURL(null, "<html><body style='margin:0;padding:0px;'><p style='color:#ffffff;background: red;padding:5%'><b>Unable to load information. Please check your internet connection is working properly or try again later.</p></br></body></html>", "text/html", null, null);
                } else if (errorCode == WebViewClient.ERROR_UNKNOWN) {
                    view.loadDataWithBaseURL(null, "<html><body style='margin:0;padding:0px;'><p style='color:#ffffff;background: red;padding:5%'><b>Unable to load information. Please check your internet connection is working properly or try again later.</p></br></body></html>", "text/html", null, null);
                } else if (errorCode < WebViewClient.ERROR_HOST_LOOKUP && errorCode > -16) {
                    view.loadDataWithBaseURL(null, "<html><body style='margin:0;padding:0px;'><p style='color:#ffffff;background: red;padding:5%'><b>Unable to load information. Please check your internet connection is working properly or try again later.</p></br></body></html>", "text/html", null, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This also runs after the inline error page finishes, so the progress bar goes
                // away on failure too.
                ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // show the WebView once it loads resources
                WebView mywebView = (WebView) findViewById(R.id.webView);
                // This is called for each resource a page requests, so the WebView becomes visible
                // at the first one and the later calls change nothing.
                mywebView.setVisibility(View.VISIBLE);
            }
        });


    }
}
