/*
 * Starts the manifest's launcher activity, Main, and checks its first screen, the border margin
 * for each screen-height band, and what each menu button starts. startMain, expectedMargin and
 * borderMargin are also used by PageScreenTest, which expects its screens to keep the same 65 dp
 * margin.
 */
package com.dalrelin.goalotteryresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Starts the manifest's launcher activity, as Android does, and lets the first layout run. */
    static Main startMain() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager makes the test fail if the manifest
        // names another activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The bottom margin that the screen's border must get for a band of dp. */
    static int expectedMargin(Activity activity, int band) {
        // Converts dp to pixels as the layout would: for 65 dp at density 1.5, round(97.5) gives
        // 98.
        return Math.round(band * activity.getResources().getDisplayMetrics().density);
    }

    static int borderMargin(Activity activity) {
        View border = activity.findViewById(R.id.border);
        // Assumes the border sits in a RelativeLayout; any other parent makes this cast throw.
        return ((RelativeLayout.LayoutParams) border.getLayoutParams()).bottomMargin;
    }

    @Test
    public void startShowsTheMenuAndSizesTheBannerRoom() {
        Main main = startMain();

        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalClass);
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView).getVisibility());
        // The default test screen falls in the 65 dp band.
        assertEquals(expectedMargin(main, 65), borderMargin(main));
    }

    @Test
    public void borderMarginFollowsTheHeightBands() {
        String[] heights = {"+h400dp", "+h1000dp"};
        int[] bands = {38, 105};
        for (int i = 0; i < heights.length; i++) {
            // Qualifiers apply to activities created afterwards, so each start sees the new
            // height: 400 dp expects the 38 dp band and 1000 dp the 105 dp band.
            RuntimeEnvironment.setQualifiers(heights[i]);
            Main main = startMain();
            assertEquals(heights[i], expectedMargin(main, bands[i]), borderMargin(main));
        }
    }

    /** Clicks a button of Main and opens the page screen that it asks for. */
    private static void openFrom(int button, String url) {
        Main main = startMain();
        main.findViewById(button).performClick();
        // Takes the intent that the click started; if the click started nothing, this is null and
        // the next line throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewWithMultipleBanner.class.getName(), intent.getComponent().getClassName());
        assertEquals("disabled", intent.getStringExtra("zoom"));
        Activity page = Robolectric.buildActivity(WebviewWithMultipleBanner.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // The loaded URL is the button's link with the package added as an app parameter after
        // '&', so both links already carry a query.
        assertEquals(url + "&app=com.dalrelin.goalotteryresult", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void resultsButtonOpensTheResultPage() {
        openFrom(R.id.button1, "http://results-host.example/other/lottery/goa/index4.html?page=index&app_ver=2.6.9");
    }

    @Test
    public void aboutButtonOpensTheAboutPage() {
        openFrom(R.id.button2, "http://results-host.example/other/lottery/goa/pages/about.html?app_ver=2.6.9");
    }

    private static Intent update(boolean marketTaken) {
        // With checking on, startActivity throws when nothing resolves an intent, as on a device.
        // Registering a store only for the chosen link makes the market attempt fail when
        // marketTaken is false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
        String link = marketTaken ? app.updateLink_market : app.updateLink_playStore;
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.View";
        // Matches only a VIEW intent on exactly this link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
        Main main = startMain();
        main.findViewById(R.id.button4).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void updateButtonViewsTheMarketLink() {
        assertEquals(Uri.parse("market://details?id=com.dalrelin.goalotteryresult"), update(true).getData());
    }

    @Test
    public void updateButtonFallsBackToThePlayStoreWhereNoAppTakesTheMarketLink() {
        // Nothing takes the market link here, so the app must catch that failure and open the web
        // link instead.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dalrelin.goalotteryresult"),
                update(false).getData());
    }

    @Test
    public void exitButtonAndBackFinish() {
        Main main = startMain();
        // Button 5 finishes Main; back does too, on a freshly started instance.
        main.findViewById(R.id.button5).performClick();
        assertTrue(main.isFinishing());

        main = startMain();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
