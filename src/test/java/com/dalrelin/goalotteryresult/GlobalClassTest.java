/*
 * Tests the application object's click counter, interstitial timing, link sorting, screen choice
 * and zoom choice, using PageScreenTest's helpers to open screens and follow links. Ad shows are
 * counted from the log lines that the InterstitialAd used here writes. Robolectric gives each test
 * a fresh application and log, so both counts start at zero in every test.
 */
package com.dalrelin.goalotteryresult;

import static com.dalrelin.goalotteryresult.PageScreenTest.PAGE;
import static com.dalrelin.goalotteryresult.PageScreenTest.app;
import static com.dalrelin.goalotteryresult.PageScreenTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GlobalClassTest {

    /** How many interstitials the ad stand-in has shown. */
    private static int shown() {
        // Each show() logs one line under this tag, so the size is the number of shows in the
        // current test.
        return ShadowLog.getLogsForTag("Ads").size();
    }

    /**
     * Raises the shared counter one increment at a time until it reaches count and never lowers
     * it, so successive calls must ask for rising counts.
     */
    private static void clickTo(int count) {
        while (app().get_numberOfClick() < count) {
            app().increment_numberOfClick();
        }
    }

    @Test
    public void interstitialShowsAfterTheFirstCountThenEveryInterval() {
        Activity page = PageScreenTest.open(WebviewWithMultipleBanner.class, PAGE, "disabled");
        assertEquals(WebviewWithMultipleBanner_2.class.getName(), click(page, PAGE).getComponent().getClassName());

        // Second click, count 2: the first ad is due, so the link leads to index 2 mod 3 = 2 of
        // the interstitial family. Building that screen shows one ad and puts the counter back to
        // zero.
        Intent next = click(page, PAGE);
        assertEquals(WebviewWithOneBannerAndInterstitial_3.class.getName(), next.getComponent().getClassName());
        page = Robolectric.buildActivity(WebviewWithOneBannerAndInterstitial_3.class, next).setup().get();
        assertEquals(1, shown());
        assertEquals(0, app().get_numberOfClick());

        // Clicks 1 to 9 after the reset stay out of the interstitial family. The tenth opens index
        // 10 mod 3 = 1 of it and shows the second ad.
        for (int i = 1; i < 10; i++) {
            assertFalse(click(page, PAGE).getComponent().getClassName().contains("Interstitial"));
        }
        next = click(page, PAGE);
        assertEquals(WebviewWithOneBannerAndInterstitial_2.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(WebviewWithOneBannerAndInterstitial_2.class, next).setup();
        assertEquals(2, shown());
    }

    @Test
    public void showAdLoadsAUsedInterstitialAgainBeforeShowingIt() {
        // With argument 4, nothing shows at count 1 or 10, but an ad shows at 2 and at 20. Since
        // show() leaves the ad unloaded, each later show proves that the app loaded it again.
        clickTo(1);
        app().showAd(4);
        assertEquals(0, shown());
        clickTo(2);
        app().showAd(4);
        assertEquals(1, shown());

        clickTo(10);
        app().showAd(4);
        assertEquals(1, shown());
        clickTo(20);
        app().showAd(4);
        assertEquals(2, shown());

        app().showAd(1);
        assertEquals(3, shown());
        clickTo(30);
        app().showAd(1);
        assertEquals(4, shown());
    }

    @Test
    public void linkOpeningLocationKeepsOnlyInAppLinks() {
        GlobalClass app = app();
        // Other schemes, target=outside_app and both update links count as outside; only the plain
        // page and target=inside_app stay in the app.
        for (String outside : new String[] {"https://www.YouTube.com/watch?v=1", "whatsapp://send?text=hi",
                PAGE + "?target=outside_app", app.updateLink_market, app.updateLink_playStore}) {
            assertFalse(outside, app.linkOpeningLocation(outside));
        }
        assertTrue(app.linkOpeningLocation(PAGE));
        assertTrue(app.linkOpeningLocation("https://facebook.com/goalottery?target=inside_app"));
    }

    @Test
    public void selectActivityPicksByUrlUnlessAnInterstitialIsDue() {
        GlobalClass app = app();
        clickTo(1);
        assertEquals("WebviewWithMultipleBanner", app.selectActivity(PAGE));
        assertEquals("WebviewWithOneBannerAndInterstitial", app.selectActivity(PageScreenTest.INTERSTITIAL_PAGE));
        clickTo(2);
        assertEquals("WebviewWithOneBannerAndInterstitial", app.selectActivity(PAGE));

        // With the first-show count out of reach, count 10 still picks the interstitial screen and
        // 9 does not: the same ten-click spacing as in the first test.
        app.show_first_interstitialAd_In_Click = 100;
        clickTo(9);
        assertEquals("WebviewWithMultipleBanner", app.selectActivity(PAGE));
        clickTo(10);
        assertEquals("WebviewWithOneBannerAndInterstitial", app.selectActivity(PAGE));
    }

    @Test
    public void zoomIsEnabledForShowAndIdLinks() {
        // Zoom turns on for a SHOW.html page or an id query and stays off for a plain page.
        assertEquals("enabled", app().enableZoomController("http://results-host.example/SHOW.html"));
        assertEquals("enabled", app().enableZoomController(PAGE + "?id=3"));
        assertEquals("disabled", app().enableZoomController(PAGE));
    }
}
