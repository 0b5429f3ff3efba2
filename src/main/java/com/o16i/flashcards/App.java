/*
 * Application singleton that, when the process starts, registers itself for getInstance(),
 * initializes the ads SDK with the app id from resources, builds the managers other code reaches
 * through it, and schedules a daily repeating broadcast alarm to FCBroadcastReceiver. cardsManager
 * and favManager are reached through the instance, the other managers as static fields; all of
 * them are null until onCreate has run.
 */
package com.o16i.flashcards;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.MobileAds;
import com.o16i.flashcards.managers.FCAdsManager;
import com.o16i.flashcards.managers.FCAnalyticsManager;
import com.o16i.flashcards.managers.FCBroadcastReceiver;
import com.o16i.flashcards.managers.FCCardsManager;
import com.o16i.flashcards.managers.FCFavoritesManager;
import com.o16i.flashcards.managers.FCReviewManager;
import com.o16i.flashcards.managers.FCSimultaneAppsManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class App extends Application {

    private static App sharedInstance;

    public FCCardsManager cardsManager;
    public static FCSimultaneAppsManager simultaneAppsManager;
    public static FCAdsManager adsManager;
    public static FCAnalyticsManager analyticsManager;
    public static FCReviewManager reviewManager;



    public FCFavoritesManager favManager;


    public Activity currentActivity;

    public ProgressDialog progressDialog;

    public boolean canShowAds = true;


    /**
     * Returns null if called before onCreate has run.
     */
    public static App getInstance() {
        return sharedInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        initApplication();
    }


    private void initApplication() {
        // Assigned before the managers are built, so anything calling getInstance() while they are
        // constructed gets this instance.
        sharedInstance = this;
        MobileAds.initialize(this,getResources().getString(R.string.admobAppId));

        cardsManager = new FCCardsManager();
        simultaneAppsManager = new FCSimultaneAppsManager();
        adsManager = new FCAdsManager();
        favManager = new FCFavoritesManager();
        analyticsManager = new FCAnalyticsManager();
        reviewManager = new FCReviewManager();

        setupPushNotifications();
    }



    /**
     * Divides by the screen density and truncates, e.g. 100 pixels at density 2.625 gives 38.09,
     * returned as 38.
     */
    public int pixelToDp(int pixel,Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dp = (int) (pixel / (displayMetrics.density));
        return dp;
    }

    /**
     * Multiplies by the density and truncates toward zero, e.g. 10 dp at density 2.625 gives
     * 26.25, returned as 26.
     */
    public int dpToPixel(int dp,Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int pixel = (int) (dp * (displayMetrics.density));
        return pixel;
    }

    private void setupPushNotifications() {

        Calendar calendar = new GregorianCalendar();
        // The first alarm fires one day after this process starts.
        long nextAlarmTime = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
        calendar.setTimeInMillis(nextAlarmTime);

        Intent intent = new Intent(getApplicationContext(), FCBroadcastReceiver.class);
        // The fixed request code 10000 with FLAG_UPDATE_CURRENT yields the same PendingIntent on
        // every launch, so setRepeating replaces the earlier alarm instead of adding one. Each
        // process start therefore moves the next firing to one day later.
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

    }


    /**
     * The dialog is not cancelable, so it stays until code dismisses it through the progressDialog
     * field; each call overwrites that field with a new dialog.
     */
    public void showProgressDialog(Context context,String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
