/*
 * Holds the state that every activity shares through the single Application instance: three
 * interstitial ads, a link-click counter, and the URL rules that decide how a tapped link is
 * handled. onCreate builds the ads, sets their unit ids and starts loading them. For each in-app
 * link tap, the page calls increment_numberOfClick first, then linkOpeningLocation, selectActivity
 * and enableZoomController. numberOfClick and isFirstRunCompleted are read by both showAd and
 * selectActivity, which use the same first-show threshold and repeat interval. Because of this,
 * the page variant that selectActivity picks agrees with whether an interstitial is due.
 */
package com.dalrelin.goalotteryresult;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GlobalClass extends Application {

    /**
     * One ad per slot that showAd accepts; each gets its own unit id in init.
     */
    private InterstitialAd interstitialAd,interstitialAd_2,interstitialAd_3;
    /**
     * After the first ad has shown, a click count that is a multiple of this value counts as due,
     * e.g. 0, 10 and 20. It must not be zero, or the modulo in showAd and selectActivity throws
     * ArithmeticException.
     */
    public Integer show_interstitialAd_In_Click_Inverval = 10;
    /**
     * Before any ad has shown, an ad can show only once the click count has reached at least this
     * value.
     */
    public Integer show_first_interstitialAd_In_Click = 2;
    public String packageName = "com.dalrelin.goalotteryresult";
    public String interstitial_Ad_Id =  "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public String interstitial_Ad_2_Id =  "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public String interstitial_Ad_3_Id =  "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * A substring that enableZoomController looks for alongside "show"; matching ignores case.
     */
    public String enableZoomController_identification2 = "id";
    /**
     * Market and web forms of the store page: linkOpeningLocation sends both out of the app, and
     * Main tries the market form first.
     */
    public String updateLink_market = "market://details?id=com.dalrelin.goalotteryresult";
    public String updateLink_playStore = "https://play.google.com/store/apps/details?id=com.dalrelin.goalotteryresult";
    /**
     * Main appends "&app=" and packageName to this, so it must already carry a query string.
     */
    public String mainActivity_ResultLinkEnteryUrl = "http://results-host.example/other/lottery/goa/index4.html?page=index&app_ver=2.6.9";
    public String mainActivity_AboutLinkUrl = "http://results-host.example/other/lottery/goa/pages/about.html?app_ver=2.6.9";

    /**
     * Set once the first ad shows and never cleared in this class; it switches showAd and
     * selectActivity from the threshold rule to the interval rule.
     */
    private boolean isFirstRunCompleted = false;
    /**
     * Counts in-app link taps; reset to 0 only when the first ad shows.
     */
    private int numberOfClick = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, so the ads are already loading by the time the first page
        // opens.
        init(new InterstitialAd(this), new InterstitialAd(this), new InterstitialAd(this));
    }

    /**
     * Each ad's unit id is set before loadAd runs, because the ads SDK needs an ad unit before a
     * request can be made.
     */
    public void init(InterstitialAd interstitialAd, InterstitialAd interstitialAd_2, InterstitialAd interstitialAd_3){

        this.interstitialAd = interstitialAd;
        this.interstitialAd.setAdUnitId(interstitial_Ad_Id);

        this.interstitialAd_2 = interstitialAd_2;
        this.interstitialAd_2.setAdUnitId(interstitial_Ad_2_Id);

        this.interstitialAd_3 = interstitialAd_3;
        this.interstitialAd_3.setAdUnitId(interstitial_Ad_3_Id);

        loadAd();
    }

    /**
     * Requests only the ads not already loaded, so calling this often never discards an ad that is
     * ready.
     */
    public void loadAd(){
        if (!interstitialAd.isLoaded() ) {
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialAdRequest);
        }
        if (!interstitialAd_2.isLoaded()) {
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd_2.loadAd(interstitialAdRequest);
        }
        if (!interstitialAd_3.isLoaded()) {
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAd_3.loadAd(interstitialAdRequest);
        }
    }



    /**
     * n picks the ad: 1 is the first, 2 the second, 4 the third; any other value does nothing.
     * Before the first show, an ad appears only if it is loaded and the count has reached the
     * threshold; it then sets the flag and resets the count. After that, an ad shows whenever the
     * count is a multiple of the interval, and the count is not reset again. A slot that is not
     * loaded triggers a reload. Example: threshold 2 means count 1 shows nothing, count 2 shows
     * the ad and resets to 0, and count 10 shows again.
     */
    public void showAd(int n){

        if(n==1){
            if (!isFirstRunCompleted) {
                if (interstitialAd.isLoaded() && numberOfClick >= show_first_interstitialAd_In_Click) {
                    interstitialAd.show();
                    isFirstRunCompleted = true;
                    numberOfClick = 0;
                }
            } else {
                if (interstitialAd.isLoaded()) {
                    if (numberOfClick % show_interstitialAd_In_Click_Inverval == 0) {
                        interstitialAd.show();
                    }
                } else {
                    if (!interstitialAd.isLoaded()) {
                        loadAd();
                    }
                }
            }
        }else if(n==2){
            if (!isFirstRunCompleted) {
                if (interstitialAd_2.isLoaded() && numberOfClick >= show_first_interstitialAd_In_Click) {
                    interstitialAd_2.show();
                    isFirstRunCompleted = true;
                    numberOfClick = 0;
                }
            } else {
                if (interstitialAd_2.isLoaded()) {
                    if (numberOfClick % show_interstitialAd_In_Click_Inverval == 0) {
                        interstitialAd_2.show();
                    }
                } else {
                    if (!interstitialAd_2.isLoaded()) {
                        loadAd();
                    }
                }
            }
        }else if(n==4){
            if (!isFirstRunCompleted) {
                if (interstitialAd_3.isLoaded() && numberOfClick >= show_first_interstitialAd_In_Click) {
                    interstitialAd_3.show();
                    isFirstRunCompleted = true;
                    numberOfClick = 0;
                }
            } else {
                if (interstitialAd_3.isLoaded()) {
                    if (numberOfClick % show_interstitialAd_In_Click_Inverval == 0) {
                        interstitialAd_3.show();
                    }
                } else {
                    if (!interstitialAd_3.isLoaded()) {
                        loadAd();
                    }
                }
            }
        }
    }


    /**
     * Only the first ad is checked, but loadAd refills every ad that is not loaded.
     */
    public void increment_numberOfClick() {
        numberOfClick++;

        if(!interstitialAd.isLoaded()){
            loadAd();
        }
    }
    public int get_numberOfClick(){
        return numberOfClick;
    }


    /**
     * Returns true to open the link inside the app and false to hand it to another app.
     * "target=inside_app" wins over everything else. Otherwise a listed host or scheme,
     * "target=outside_app", or a store link gives false, and anything else gives true. The checks
     * are case-insensitive substring tests, so "...?target=INSIDE_APP&u=youtube.com" returns true.
     * A null url throws NullPointerException.
     */
    public boolean linkOpeningLocation(String url){

        if(url.toLowerCase().contains("target=inside_app".toLowerCase())){
            return true;
        }else if(
                url.toLowerCase().contains("youtube.com".toLowerCase()) ||
                        url.toLowerCase().contains("bit.ly".toLowerCase()) ||
                        url.toLowerCase().contains("youtube.com".toLowerCase()) ||
                        url.toLowerCase().contains("facebook.com".toLowerCase()) ||
                        url.toLowerCase().contains("plus.google.com".toLowerCase()) ||
                        url.toLowerCase().contains("twitter.com".toLowerCase()) ||
                        url.toLowerCase().contains("instagram.com".toLowerCase()) ||
                        url.toLowerCase().contains("fb://".toLowerCase()) ||
                        url.toLowerCase().contains("whatsapp://".toLowerCase()) ||

                        url.toLowerCase().contains("target=outside_app".toLowerCase()) ||
                        url.toLowerCase().contains(updateLink_market.toLowerCase()) ||
                        url.toLowerCase().contains(updateLink_playStore.toLowerCase())

        ){
            return false;
        }else {
            return true;
        }
    }




    /**
     * The first two tests repeat showAd's conditions, but only against the first ad: when an
     * interstitial is due, the interstitial variant is returned whatever the URL says. Otherwise a
     * tag in the URL decides, with the multi-banner tag checked first and also used as the
     * default. Example: after the first show, with the ad loaded, count 10 gives the interstitial
     * variant, while count 11 falls through to the URL tags.
     */
    public String selectActivity(String url) {

        if (!isFirstRunCompleted && interstitialAd.isLoaded() && numberOfClick >= show_first_interstitialAd_In_Click) {
            return "WebviewWithOneBannerAndInterstitial";
        }
        if (numberOfClick % show_interstitialAd_In_Click_Inverval == 0 && interstitialAd.isLoaded()) {
            return "WebviewWithOneBannerAndInterstitial";
        }


        if(url.toLowerCase().contains("WebviewWithMultipleBanner".toLowerCase())) {
            return "WebviewWithMultipleBanner";
        }
        else if(url.toLowerCase().contains("WebviewWithOneBannerAndInterstitial".toLowerCase())) {
            return "WebviewWithOneBannerAndInterstitial";
        }
        else{
            return "WebviewWithMultipleBanner";
        }
    }


    /**
     * Returns "enabled" when the url contains "show" or the identification substring
     * (case-insensitive), else "disabled"; the page activity checks for the word "enabled" in this
     * result.
     */
    public String enableZoomController(String url) {

        if(
                url.toLowerCase().contains("show".toLowerCase()) ||
                        url.toLowerCase().contains(enableZoomController_identification2.toLowerCase())
                ){
            return "enabled";
        }
        else{
            return "disabled";
        }
    }



}
