/*
 * Displays a URL from the launching intent in a WebView with a banner ad and redirects every
 * tapped link to another WebView activity or an outside app. onCreate requests the ad, applies the
 * zoom extra, loads the page and adds a listener that positions the border view once the layout
 * has a measured height. Link handling relies on a click counter in the application object that is
 * shared across these activities. The counter modulo 3 picks one of three activity variants and
 * passes on the link and a zoom string. Certain load errors swap the page for an inline message.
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

public class WebviewWithOneBannerAndInterstitial_3 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the view lookups that follow, because findViewById searches the content view
        // set here.
        setContentView(R.layout.webview_with_one_banner_and_interstitial_3);
        ((GlobalClass) getApplicationContext()).showAd(4);

        // Code of Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdView adView = (AdView) this.findViewById(R.id.adView1);
        // The banner request runs in the background; the WebView setup continues without waiting.
        adView.loadAd(adRequest);

        // These keys match the extras written by the click handler further down, which is how
        // links from one of these activities arrive in the next.
        String url = getIntent().getExtras().getString("url");
        String zoom = getIntent().getExtras().getString("zoom");

        WebView mWebView = (WebView) this.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mWebView.getSettings().setBuiltInZoomControls(true);
        // Zoom controls are always allowed, and setSupportZoom then decides whether zooming works;
        // a substring match on "enabled" is enough.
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
        // The callback is needed because the layout's measured height is 0 until the first layout
        // pass has run.
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //removing setOnGlobalLayoutListener
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            // Removing the listener makes it run only once; API levels below 16
                            // only offer the older removal method.
                            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        else {
                            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        // hight in pixel of relativeLayout
                        int pixelHight = layout.getMeasuredHeight();
                        // hight in dp of relativeLayout
                        int dpHight = Math.round(pixelHight/(getApplicationContext().getResources().getDisplayMetrics().density));
                        // Example: 800 px at density 1.0 gives 800 dp, which lands in the top band.
                        int dp_margin;

                        // The height falls into one of three bands with the limits 400 and 720.
                        // For example, 720 dp still gets 65, while 401 dp moves up from 38 to 65.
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

                        // The conversion back to pixels uses the same factor, so 105 dp at density
                        // 1.0 stays 105 px.
                        int pixel_margin = Math.round(dp_margin*(getApplicationContext().getResources().getDisplayMetrics().density)); // It will compute pixel as per screen size.

                        // The border must be laid out in a RelativeLayout for this cast to hold.
                        // Top, left and right margins are reset to 0.
                        final View border = findViewById(R.id.border);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) border.getLayoutParams();
                        params.bottomMargin = pixel_margin;
                        params.topMargin = 0;
                        params.rightMargin = 0;
                        params.leftMargin = 0;
                        // Reassigning the params is what requests a new layout; editing the fields
                        // alone would leave the old margin on screen.
                        border.setLayoutParams(params);
                    }
                });

        // Clicked links open in a new activity chosen by the click count, or externally.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {



                GlobalClass globalClass = (GlobalClass) getApplicationContext();

                // Incremented first, so the remainder taken next already counts this tap.
                globalClass.increment_numberOfClick();

                // The remainder cycles 1, 2, 0 as the count rises; for example, a count of 7 gives
                // 1 and a count of 9 gives 0.
                final int number_of_click_before_ad = globalClass.get_numberOfClick() % 3;


                // If this returns false, the link goes to an outside app through ACTION_VIEW
                // instead of a new in-app activity.
                if (globalClass.linkOpeningLocation(url)){

                    Intent intent;
                    // Any value other than the two named cases falls to the default branch, which
                    // sends the link to the same multiple-banner activities.
                    switch (globalClass.selectActivity(url)){
                        case "WebviewWithOneBannerAndInterstitial":

                            // Remainder 2 starts a new instance of this same _3 class, 1 the _2
                            // variant, and 0 the unsuffixed class.
                            if (number_of_click_before_ad==2){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_3.this, WebviewWithOneBannerAndInterstitial_3.class);

                            }
                            else if(number_of_click_before_ad==1){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_3.this, WebviewWithOneBannerAndInterstitial_2.class);
                            }
                            else {
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_3.this, WebviewWithOneBannerAndInterstitial.class);
                            }
                            break;
                        case "WebviewWithMultipleBanner":

                            if (number_of_click_before_ad==2){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_3.this, WebviewWithMultipleBanner_3.class);
                            }
                            else if(number_of_click_before_ad==1){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_3.this, WebviewWithMultipleBanner_2.class);
                            }
                            else {
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_3.this, WebviewWithMultipleBanner.class);
                            }
                            break;
                        default:

                            if (number_of_click_before_ad==2){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_3.this, WebviewWithMultipleBanner_3.class);
                            }
                            else if(number_of_click_before_ad==1){
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_3.this, WebviewWithMultipleBanner_2.class);
                            }
                            else {
                                intent = new Intent(WebviewWithOneBannerAndInterstitial_3.this, WebviewWithMultipleBanner.class);
                            }
                            break;
                    }

                    intent.putExtra("url", url);
                    // The zoom string is passed on, and the receiving activity checks it for
                    // "enabled".
                    intent.putExtra("zoom", globalClass.enableZoomController(url));
                    // The launched activity opens above this one, so this page stays on the back
                    // stack.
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


                // The URL is always sent elsewhere, so this WebView never navigates on a click.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // The three branches cover -2 (ERROR_HOST_LOOKUP), -1 (ERROR_UNKNOWN) and -3
                // through -15, all with one message; any other code is left to the WebView's
                // default handling.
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
                // It also runs after the inline error HTML loads, so a failed load still hides the
                // progress bar.
                ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // show the WebView once it loads resources
                WebView mywebView = (WebView) findViewById(R.id.webView);
                // This callback runs for every resource on a page, so the view is shown at the
                // first request and later calls have no further effect.
                mywebView.setVisibility(View.VISIBLE);
            }
        });


    }
}
