/*
 * Asks the Play in-app review API to show a review prompt, either from checkIfReadyForReview when
 * the open count is a multiple of three or once, three minutes after the manager is created. Each
 * construction counts as one app open and increments the stored "AppOpen" counter. After the
 * review flow completes, an analytics event records which of the two triggers fired.
 */
package com.o16i.flashcards.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;

public class FCReviewManager {
    public int numberOfAppOpens;
    ReviewManager manager;

    public FCReviewManager() {
        manager = ReviewManagerFactory.create(App.getInstance());

        SharedPreferences prefs = App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE);
        int numOpens = prefs.getInt("AppOpen", 0);
        // For example, a stored 5 becomes 6 in both the field and preferences, so
        // checkIfReadyForReview prompts on this open.
        numberOfAppOpens = (numOpens + 1);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("AppOpen", numOpens + 1);
        editor.commit();

        Handler handler = new Handler(Looper.getMainLooper());
        // 180000 ms is three minutes; the prompt is requested with isLongUsageReview set to true.
        handler.postDelayed(new Runnable() {
            public void run() {
                promptReviewRequest(true);
            }
        }, 180000);
    }

    public void checkIfReadyForReview() {
        if (numberOfAppOpens % 3 == 0) {
            promptReviewRequest(false);
        }
    }

    public void promptReviewRequest(Boolean isLongUsageReview) {
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();

                    // If no activity is current when the request completes, no review flow is
                    // launched and no event is logged.
                    if (App.getInstance().currentActivity != null) {
                        Task<Void> flow = manager.launchReviewFlow(App.getInstance().currentActivity, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                //No matther what the review was completed we can not track it.
                                App.getInstance().analyticsManager.trackAutoReviewPrompted(isLongUsageReview);
                            }
                        });
                    }
                }
            }
        });
    }
}
