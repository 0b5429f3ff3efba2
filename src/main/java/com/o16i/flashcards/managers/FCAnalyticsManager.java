/*
 * Logs named Firebase Analytics events for user actions, each with a "title" parameter built from
 * the card manager's two language codes joined by a hyphen, for example "en-fr" for lang1 "en" and
 * lang2 "fr". Two events add one extra parameter: the spoken language for text-to-speech and the
 * trigger of a review prompt. Every track method reads App.getInstance().cardsManager when it is
 * called, so that manager must already exist.
 */
package com.o16i.flashcards.managers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.o16i.flashcards.App;

public class FCAnalyticsManager {

    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    public FCAnalyticsManager() {
        // Uses the application context, so the analytics instance does not keep any activity
        // alive.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance().getApplicationContext());
    }

    public void trackAddToFavorites() {
        Bundle bundle = new Bundle();
        String message = App.getInstance().cardsManager.lang1 + "-" + App.getInstance().cardsManager.lang2;
        bundle.putString("title", message);
        mFirebaseAnalytics.logEvent("addToFavorites", bundle);
    }

    public void trackFlashcardsSectionEnd() {
        Bundle bundle = new Bundle();
        String message = App.getInstance().cardsManager.lang1 + "-" + App.getInstance().cardsManager.lang2;
        bundle.putString("title", message);
        mFirebaseAnalytics.logEvent("flashcardsSectionEnd", bundle);
    }

    public void trackTextToSpeech(String langCode) {
        Bundle bundle = new Bundle();
        String message = App.getInstance().cardsManager.lang1 + "-" + App.getInstance().cardsManager.lang2;
        bundle.putString("title", message);
        // Logged as given under "language", next to the pair title.
        bundle.putString("language", langCode);
        mFirebaseAnalytics.logEvent("textToSpeech", bundle);
    }

    public void trackAutoReviewPrompted(Boolean isLongUsageReview) {
        Bundle bundle = new Bundle();
        String message = App.getInstance().cardsManager.lang1 + "-" + App.getInstance().cardsManager.lang2;
        bundle.putString("title", message);
        // putBoolean takes a primitive, so a null isLongUsageReview would throw here when it is
        // unboxed.
        bundle.putBoolean("isLongUsageReview", isLongUsageReview);
        mFirebaseAnalytics.logEvent("autoReviewPrompt", bundle);
    }

    public void trackMatchGameBoardFinished() {
        Bundle bundle = new Bundle();
        String message = App.getInstance().cardsManager.lang1 + "-" + App.getInstance().cardsManager.lang2;
        bundle.putString("title", message);
        mFirebaseAnalytics.logEvent("matchGameBoardFinished", bundle);
    }

    public void trackFlashcardsAutoPlay() {
        Bundle bundle = new Bundle();
        String message = App.getInstance().cardsManager.lang1 + "-" + App.getInstance().cardsManager.lang2;
        bundle.putString("title", message);
        mFirebaseAnalytics.logEvent("flashcardsAutoPlayStarted", bundle);
    }

}
