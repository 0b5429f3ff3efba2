package com.o16i.flashcards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves to the test: providers that Android creates at start,
 * and running the main looper while the card import finishes on its own thread.
 */
public final class Host {

    private Host() {
    }

    /** Android creates manifest providers at start; Robolectric creates one when it is acquired. */
    public static void startProviders() {
        App app = App.getInstance();
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
    }

    /** Runs what the main looper holds until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
