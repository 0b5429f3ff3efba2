package com.o16i.flashcards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.o16i.flashcards.managers.FCAnalyticsManager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves to the caller: providers that Android creates at start,
 * and running the main looper while the card import and Picasso finish on their own threads.
 */
public final class Host {

    private Host() {
    }

    /** Android creates manifest providers at start; Robolectric creates one when it is acquired. */
    public static void startProviders() {
        App app = App.getInstance();
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
    }

    /** Starts the launcher activity and waits until its first list is filled. */
    public static MainActivity startMain() throws InterruptedException {
        startProviders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.sectionsListView);
        idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    /** Loads cards.json and the favourites as the first list does. */
    public static void loadCards() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        App.getInstance().cardsManager.importCards(() -> done.set(true));
        idleUntil(done::get);
    }

    /** Runs the main looper, its clock moving on, until the condition holds; ten seconds at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    /** What a view of the row or screen shows: its text while it is visible, else "". */
    public static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** Row i of a list, as the list draws it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Records the events that the app tracks, then logs them as the app does. */
    public static class Events extends FCAnalyticsManager {
        public final List<String> names = new ArrayList<>();

        public static Events install() {
            Events events = new Events();
            App.analyticsManager = events;
            return events;
        }

        @Override
        public void trackAddToFavorites() {
            names.add("addToFavorites");
            super.trackAddToFavorites();
        }

        @Override
        public void trackFlashcardsSectionEnd() {
            names.add("flashcardsSectionEnd");
            super.trackFlashcardsSectionEnd();
        }

        @Override
        public void trackTextToSpeech(String langCode) {
            names.add("textToSpeech " + langCode);
            super.trackTextToSpeech(langCode);
        }

        @Override
        public void trackAutoReviewPrompted(Boolean isLongUsageReview) {
            names.add("autoReviewPrompt " + isLongUsageReview);
            super.trackAutoReviewPrompted(isLongUsageReview);
        }

        @Override
        public void trackMatchGameBoardFinished() {
            names.add("matchGameBoardFinished");
            super.trackMatchGameBoardFinished();
        }
    }
}
