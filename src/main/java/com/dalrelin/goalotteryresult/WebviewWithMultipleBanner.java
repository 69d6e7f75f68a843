/*
 * Shows the page named by the "url" extra in a WebView, with a banner and a bottom border sized
 * the same way as on the home screen. Each link tapped inside the page is counted by GlobalClass,
 * which decides whether the link stays in the app and which page family shows it. The count modulo
 * 3 then picks one of three classes in that family, so successive pages rotate among them. Links
 * that leave the app go to whichever app handles them via ACTION_VIEW. Load errors replace the
 * page with a red notice.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebviewWithMultipleBanner extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_with_multiple_banner);


        AdRequest adRequest2 = new AdRequest.Builder().build();

        AdView mAdView2 = (AdView) findViewById(R.id.adView2);
        mAdView2.loadAd(adRequest2);


        // Both extras must be present: a missing "zoom" leaves null, and the contains call below
        // then throws.
        final String url = getIntent().getExtras().getString("url");
        String zoom = getIntent().getExtras().getString("zoom");


        WebView webview = (WebView) findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        // Built-in controls are always on; setSupportZoom below decides whether pinch zoom
        // actually works.
        webview.getSettings().setBuiltInZoomControls(true);  //native zoom controls

        //zoom enabler
        if (zoom.contains("enabled")) {
            webview.getSettings().setSupportZoom(true);
        } else {
            webview.getSettings().setSupportZoom(false);
        }


        webview.loadUrl(url);

        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        // A one-shot listener that sets the bottom margin after the first layout, using the same
        // dp bands as the home screen.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }


                View border = findViewById(R.id.border);
                int height = layout.getMeasuredHeight();

                float density = getApplicationContext().getResources().getDisplayMetrics().density;
                // Example: 1280 px at density 2.0 is 640 dp, which falls in the 401–720 band, so
                // the margin is 65 dp, or 130 px.
                int dp = Math.round(height / density);

                int height_to_set = 0;
                if (dp <= 400) height_to_set = 38;
                else if (dp > 400 && dp <= 720) height_to_set = 65;
                else if (dp > 720) height_to_set = 105;

                int px = Math.round(height_to_set * density);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) border.getLayoutParams();
                params.bottomMargin = px;
                params.topMargin = 0;
                params.rightMargin = 0;
                params.leftMargin = 0;

                border.setLayoutParams(params);
            }
        });


        // Open clicked links in a new in-app page or hand them to an external app
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                final GlobalClass globalClass = (GlobalClass) getApplicationContext();
                // The count is raised before it is read, so n, selectActivity and the ad rules all
                // see this tap.
                globalClass.increment_numberOfClick();

                // n rotates the target class: count 7 gives 1 (the _2 class), 8 gives 2 (the _3
                // class), and 9 gives 0 (the base class).
                int n = globalClass.get_numberOfClick()%3;

                if (globalClass.linkOpeningLocation(url)){

                    Intent intent = null;

                    // selectActivity only ever returns the two named strings, so default here just
                    // repeats the multi-banner choice.
                    switch (globalClass.selectActivity(url)){

                        case "WebviewWithOneBannerAndInterstitial":
                            if(n==2){
                                intent = new Intent(WebviewWithMultipleBanner.this, WebviewWithOneBannerAndInterstitial_3.class);
                            }else if(n==1){
                                intent = new Intent(WebviewWithMultipleBanner.this, WebviewWithOneBannerAndInterstitial_2.class);
                            }else{
                                intent = new Intent(WebviewWithMultipleBanner.this, WebviewWithOneBannerAndInterstitial.class);
                            }
                            break;

                        case "WebviewWithMultipleBanner":
                            if(n==2){
                                intent = new Intent(WebviewWithMultipleBanner.this, WebviewWithMultipleBanner_3.class);
                            }else if(n==1){
                                intent = new Intent(WebviewWithMultipleBanner.this, WebviewWithMultipleBanner_2.class);
                            }else{
                                intent = new Intent(WebviewWithMultipleBanner.this, WebviewWithMultipleBanner.class);
                            }
                            break;

                        default:
                            if(n==2){
                                intent = new Intent(WebviewWithMultipleBanner.this, WebviewWithMultipleBanner_3.class);
                            }else if(n==1){
                                intent = new Intent(WebviewWithMultipleBanner.this, WebviewWithMultipleBanner_2.class);
                            }else{
                                intent = new Intent(WebviewWithMultipleBanner.this, WebviewWithMultipleBanner.class);
                            }
                            break;
                    }

                    // Every branch above assigns intent, so it is never null here.
                    intent.putExtra("url", url);
                    // The zoom flag is worked out from the tapped link itself, not inherited from
                    // this page's extra.
                    intent.putExtra("zoom", globalClass.enableZoomController(url));
                    startActivity(intent);

                    // Returning true stops this WebView from loading the link, so the current page
                    // stays under the new activity.
                    return true;
                }else{

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No installed app takes this link, so the page stays as it is.
                    }
                    return true;
                }
            }




            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A red notice page, shown in place of the failed page.
                String summary = "<html><body style='margin:0;padding:0px;'><p style='color:#ffffff;background: red;padding:5%'><b>Unable to load information. Please check your internet connection is working properly or try again later.</p></br></body></html>";

                // The codes covered are host lookup (-2), unknown (-1), and every code from -3
                // down to -15; any other code leaves the page as it is.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    // The notice is loaded as HTML with no base URL, so it needs no network.
                    view.loadDataWithBaseURL(null, summary, "text/html", null, null);
                } else if (errorCode == WebViewClient.ERROR_UNKNOWN) {
                    view.loadDataWithBaseURL(null, summary, "text/html", null, null);
                } else if (errorCode < WebViewClient.ERROR_HOST_LOOKUP && errorCode > -16) {
                    view.loadDataWithBaseURL(null, summary, "text/html", null, null);
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is looked up again on every call; it is hidden once any page, the error
                // notice included, finishes.
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // This runs for every resource the page requests, so the WebView becomes visible
                // as soon as loading starts rather than when it ends.
                WebView webView = (WebView) findViewById(R.id.webView);
                webView.setVisibility(View.VISIBLE);
            }

        });

    }

}
