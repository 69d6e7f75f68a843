/*
 * Tests the six page screens, two families of three. Each screen takes its link and zoom choice
 * from the url and zoom extras, shows a progress bar while loading, replaces failed loads with a
 * notice and routes every followed link through its WebViewClient. The click counter lives in the
 * shared application object, so within one test it keeps growing across every screen that is
 * opened. open, click and app are also the tools GlobalClassTest uses.
 */
package com.dalrelin.goalotteryresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PageScreenTest {

    static final String PAGE = "http://results-host.example/other/lottery/goa/pages/result.html";
    /**
     * The next query steers the choice to the interstitial family even when no ad is due.
     */
    static final String INTERSTITIAL_PAGE = PAGE + "?next=WebviewWithOneBannerAndInterstitial";

    /** Each family in the order that the click count mod 3 picks: 0, 1, 2. */
    static final List<Class<? extends Activity>> MULTIPLE_BANNER = Arrays.asList(
            WebviewWithMultipleBanner.class, WebviewWithMultipleBanner_2.class, WebviewWithMultipleBanner_3.class);
    static final List<Class<? extends Activity>> ONE_BANNER = Arrays.asList(
            WebviewWithOneBannerAndInterstitial.class, WebviewWithOneBannerAndInterstitial_2.class,
            WebviewWithOneBannerAndInterstitial_3.class);

    /**
     * All six screens, banner family first; every test loops over them, so each screen must behave
     * the same.
     */
    static List<Class<? extends Activity>> screens() {
        List<Class<? extends Activity>> screens = new ArrayList<>(MULTIPLE_BANNER);
        screens.addAll(ONE_BANNER);
        return screens;
    }

    static Activity open(Class<? extends Activity> screen, String url, String zoom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("url", url).putExtra("zoom", zoom);
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the tasks posted during setup so that the checks see the settled page.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    static WebView webView(Activity page) {
        return page.findViewById(R.id.webView);
    }

    /** Follows a link on the page and returns what it started. */
    static Intent click(Activity page, String url) {
        WebView webView = webView(page);
        // The client must take over every followed link, including ones that end up starting
        // nothing.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // Removes and returns the oldest started intent not yet read, or null when the click
        // started nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    static GlobalClass app() {
        return (GlobalClass) RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachScreenLoadsItsPageAndShowsItWhenLoaded() {
        for (Class<? extends Activity> screen : screens()) {
            String name = screen.getSimpleName();
            Activity page = open(screen, PAGE, "enabled");
            WebView webView = webView(page);
            assertEquals(name, PAGE, shadowOf(webView).getLastLoadedUrl());
            assertTrue(name, webView.getSettings().getJavaScriptEnabled());
            // zoom=enabled turns on built-in controls and zoom support; a second instance opened
            // with disabled must turn support off.
            assertTrue(name, webView.getSettings().getBuiltInZoomControls());
            assertTrue(name, webView.getSettings().supportZoom());
            assertFalse(name, webView(open(screen, PAGE, "disabled")).getSettings().supportZoom());
            assertEquals(name, MainTest.expectedMargin(page, 65), MainTest.borderMargin(page));

            View progressBar = page.findViewById(R.id.progressBar);
            assertEquals(name, View.VISIBLE, progressBar.getVisibility());
            // Until the first resource loads, the page stays hidden behind the progress bar;
            // onLoadResource reveals it and onPageFinished removes the bar.
            assertEquals(name, View.INVISIBLE, webView.getVisibility());
            WebViewClient client = shadowOf(webView).getWebViewClient();
            client.onLoadResource(webView, PAGE + ".css");
            assertEquals(name, View.VISIBLE, webView.getVisibility());
            client.onPageFinished(webView, PAGE);
            assertEquals(name, View.GONE, progressBar.getVisibility());
        }
    }

    @Test
    public void loadErrorsFromMinusOneToMinusFifteenShowTheNotice() {
        // -16 and 0 lie just outside the range that gets the notice.
        int[] codes = {-1, -2, -3, -15, -16, 0};
        for (Class<? extends Activity> screen : screens()) {
            Activity page = open(screen, PAGE, "disabled");
            WebViewClient client = shadowOf(webView(page)).getWebViewClient();
            for (int code : codes) {
                // A new WebView for each code keeps each check to what this one error loaded.
                WebView view = new WebView(page);
                client.onReceivedError(view, code, "failed", PAGE);
                String what = screen.getSimpleName() + " " + code;
                // Through loadData the markup would be read as a data: URL that its '#' cuts short.
                assertNull(what, shadowOf(view).getLastLoadData());
                ShadowWebView.LoadDataWithBaseURL notice = shadowOf(view).getLastLoadDataWithBaseURL();
                // Both ends are inclusive: -1 and -15 get the notice, -16 does not.
                if (code <= -1 && code >= -15) {
                    assertTrue(what, notice.data.contains("color:#ffffff;background: red;padding:5%'><b>Unable to load information"));
                } else {
                    assertNull(what, notice);
                }
            }
        }
    }

    @Test
    public void followingALinkOpensTheNextScreenOrAnotherApp() {
        Activity page = open(WebviewWithMultipleBanner.class, PAGE, "disabled");

        // First click: the counter becomes 1, picking index 1 of the banner family. The URL passes
        // through unchanged, and lowercase show.html enables zoom.
        Intent next = click(page, "http://results-host.example/pages/show.html");
        assertEquals(1, app().get_numberOfClick());
        assertEquals(WebviewWithMultipleBanner_2.class.getName(), next.getComponent().getClassName());
        assertEquals("http://results-host.example/pages/show.html", next.getStringExtra("url"));
        assertEquals("enabled", next.getStringExtra("zoom"));

        // A link outside the app still counts as a click and is handed over in a VIEW intent.
        next = click(page, "https://www.facebook.com/goalottery");
        assertEquals(2, app().get_numberOfClick());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://www.facebook.com/goalottery"), next.getData());

        // A link that no installed app takes leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<? extends Activity> screen : screens()) {
            // The failed launch must not escape the click, and nothing is recorded as started.
            assertNull(screen.getSimpleName(), click(open(screen, PAGE, "disabled"), "whatsapp://send?text=result"));
        }
    }

    @Test
    public void eachScreenRotatesItsLinksByTheClickCount() {
        // Both thresholds far out of reach keep any interstitial from being due, so only the URL
        // decides the family.
        app().show_first_interstitialAd_In_Click = 1000;
        app().show_interstitialAd_In_Click_Inverval = 1000;
        for (Class<? extends Activity> screen : screens()) {
            Activity page = open(screen, PAGE, "disabled");
            for (int i = 0; i < 6; i++) {
                boolean interstitialFamily = i >= 3;
                Intent next = click(page, interstitialFamily ? INTERSTITIAL_PAGE : PAGE);
                List<Class<? extends Activity>> family = interstitialFamily ? ONE_BANNER : MULTIPLE_BANNER;
                assertEquals(screen.getSimpleName() + " click " + app().get_numberOfClick(),
                        family.get(app().get_numberOfClick() % 3).getName(), next.getComponent().getClassName());
            }
        }
    }
}
