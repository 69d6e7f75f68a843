/*
 * Loads one page into a WebView below a banner ad, using the "url" and "zoom" extras from the
 * launching intent. A global layout listener runs once and gives the border view a bottom margin
 * whose size depends on the layout height in dp. Tapped links go through the WebViewClient, which
 * increments the shared click counter in GlobalClass and uses its remainder mod 3 to choose among
 * three variants of the next screen. Links that GlobalClass does not open in the app go to an
 * outside app through ACTION_VIEW, and some load errors replace the page with an inline notice.
 */
package com.dalrelin.goalotteryresult;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebviewWithMultipleBanner_3 extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_with_multiple_banner_3);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView) findViewById(R.id.adView2);
		adView.loadAd(adRequest);
		
		// Neither the extras bundle nor the zoom string is null-checked, so starting this activity
		// without both extras throws.
		String url = getIntent().getExtras().getString("url");
		String zoom = getIntent().getExtras().getString("zoom");
		
		final WebView webView = (WebView) findViewById(R.id.webView);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A substring test: a value containing "enabled" turns zoom support on and any other value
		// turns it off.
		if (zoom.contains("enabled")) {
			webView.getSettings().setSupportZoom(true);
		}
		else {
			webView.getSettings().setSupportZoom(false);
		}
		
		webView.loadUrl(url);
		
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		// Deferred to the first layout callback because getMeasuredHeight is only valid once
		// layout has run.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					public void onGlobalLayout() {
						// Removing the listener before setLayoutParams keeps this to a single run,
						// since setting the params triggers a new layout. Older APIs offer only
						// the deprecated removal method.
						if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						else {
							layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}

						// Reserve a bottom margin for the banner, sized by the layout height in dp
						int height, heightOfAdmobBanner = 0;
						float density;
						height = layout.getMeasuredHeight();
						DisplayMetrics dm;
						
						dm = getApplicationContext().getResources().getDisplayMetrics();
						// Density is the screen's logical density. At 2.0, a 1600 px layout
						// counts as 800 and falls in the 105 band.
						density = dm.density;
						// Converts the measured px to dp so the bands below don't depend on screen
						// density.
						height = Math.round(height / density);
						// The bands are 38 up to 400 dp, 65 from 401 to 720 dp, and 105 above 720
						// dp, and together they cover every value.
						if (height <= 400){
							heightOfAdmobBanner = 38;
						} else if (height > 400 && height <= 720) {
							heightOfAdmobBanner = 65;
						} else if (height > 720){
							heightOfAdmobBanner = 105;
						}
						// Scales the band back to px. At density 3.0, a 1080 px layout is 360 dp,
						// giving 38 × 3 = 114 px of margin.
						heightOfAdmobBanner = Math.round(heightOfAdmobBanner * dm.density);

						View border = findViewById(R.id.border);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) border.getLayoutParams();
						layoutParams.bottomMargin = heightOfAdmobBanner;
						layoutParams.topMargin = 0;
						layoutParams.rightMargin = 0;
						layoutParams.leftMargin = 0;
						border.setLayoutParams(layoutParams);
					}
				});
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				GlobalClass globalClass = (GlobalClass) getApplicationContext();
				// The counter is shared through the application object, so the rotation continues
				// across every screen that uses it. A counter of 5 gives 5 % 3 = 2.
				globalClass.increment_numberOfClick();
				int numberOfClick = globalClass.get_numberOfClick();
				int place_of_ad = numberOfClick % 3;
				
				if (globalClass.linkOpeningLocation(url)) {
					Intent intent;
					String activityName = globalClass.selectActivity(url);
					// A remainder of 2 leads to a _3 class, 1 to a _2 class and 0 to the
					// unnumbered class, so a counter of 5 with "WebviewWithMultipleBanner"
					// relaunches this class.
					switch (activityName) {
					case "WebviewWithMultipleBanner":
						if (place_of_ad == 2) {
							intent = new Intent(WebviewWithMultipleBanner_3.this, WebviewWithMultipleBanner_3.class);	
						}
						else if (place_of_ad == 1) {
							intent = new Intent(WebviewWithMultipleBanner_3.this, WebviewWithMultipleBanner_2.class);	
						}
						else {
							intent = new Intent(WebviewWithMultipleBanner_3.this, WebviewWithMultipleBanner.class);
						}
						break;
					case "WebviewWithOneBannerAndInterstitial":
						if (place_of_ad == 2) {
							intent = new Intent(WebviewWithMultipleBanner_3.this, WebviewWithOneBannerAndInterstitial_3.class);
						}
						else if (place_of_ad == 1) {
							intent = new Intent(WebviewWithMultipleBanner_3.this, WebviewWithOneBannerAndInterstitial_2.class);
						}
						else {
							intent = new Intent(WebviewWithMultipleBanner_3.this, WebviewWithOneBannerAndInterstitial.class);
						}
						break;
					// Names that match neither case take the multiple-banner routing.
					default:
						if (place_of_ad == 2) {
							intent = new Intent(WebviewWithMultipleBanner_3.this, WebviewWithMultipleBanner_3.class);	
						}
						else if (place_of_ad == 1) {
							intent = new Intent(WebviewWithMultipleBanner_3.this, WebviewWithMultipleBanner_2.class);	
						}
						else {
							intent = new Intent(WebviewWithMultipleBanner_3.this, WebviewWithMultipleBanner.class);
						}
					}
					
					// Both extras are required by the next screen's onCreate.
					intent.putExtra("url", url);
					intent.putExtra("zoom", globalClass.enableZoomController(url));
					startActivity(intent);
				}
				else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// No installed app takes this link, so the page stays as it is.
					}
				}

				// Returning true means the WebView never follows the tapped link itself; the new
				// activity or the outside app handles it.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Handles -2 (host lookup), -1 (unknown) and the range -3 to -15 alike; other
				// codes, including any at or below -16, are ignored.
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
		        	String summary = "<html><body style='margin:0;padding:0px;'><p style='color:#ffffff;background: red;padding:5%'><b>Unable to load information. Please check your internet connection is working properly or try again later.</p></br></body></html>";
		            view.loadDataWithBaseURL(null, summary, "text/html", null, null);
		        }
		        else if (errorCode == WebViewClient.ERROR_UNKNOWN) {
		        	String summary = "<html><body style='margin:0;padding:0px;'><p style='color:#ffffff;background: red;padding:5%'><b>Unable to load information. Please check your internet connection is working properly or try again later.</p></br></body></html>";
		            view.loadDataWithBaseURL(null, summary, "text/html", null, null);
		        }
		        else if (errorCode < WebViewClient.ERROR_HOST_LOOKUP && errorCode > -16) {
		        	String summary = "<html><body style='margin:0;padding:0px;'><p style='color:#ffffff;background: red;padding:5%'><b>Unable to load information. Please check your internet connection is working properly or try again later.</p></br></body></html>";
		            view.loadDataWithBaseURL(null, summary, "text/html", null, null);
		        }
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the progress bar after the first finished page, and this class never shows
				// it again.
				final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
				progressBar.setVisibility(View.GONE);
			}
			
			// Runs for every resource the page requests, because the signature matches
			// WebViewClient.onLoadResource; only the first call changes the visibility.
			public void onLoadResource(android.webkit.WebView view, String url) {
				WebView webView = (WebView) findViewById(R.id.webView);
				webView.setVisibility(View.VISIBLE);
			}
		});
	}

}
