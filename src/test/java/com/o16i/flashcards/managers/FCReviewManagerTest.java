/*
 * Drives FCReviewManager through successive starts, each with a fresh manager backed by Play
 * Core's FakeReviewManager, and records tracked events with Host.Events. The open count survives
 * the change of manager, so it comes from storage rather than the object. Prompts come two ways:
 * on the third open, tracked as false, and after three minutes of use, tracked as true.
 */
package com.o16i.flashcards.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.play.core.review.testing.FakeReviewManager;
import com.o16i.flashcards.App;
import com.o16i.flashcards.Host;
import com.o16i.flashcards.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FCReviewManagerTest {

    /** A start of the app, with play core's fake in place of the Play Store. */
    private static void open() {
        // The fake is put in before the activity starts, since MainActivity.onCreate calls
        // checkIfReadyForReview.
        App.reviewManager = new FCReviewManager();
        App.reviewManager.manager = new FakeReviewManager(App.getInstance());
        Robolectric.buildActivity(MainActivity.class).setup();
        // idle() runs the posts due now, completing the fake flow, but not tasks delayed into the
        // future.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReviewIsAskedOnEveryThirdOpenAndAfterThreeMinutesAndTrackedOnceTheFlowEnds() {
        Host.Events events = Host.Events.install();

        open();
        // The count is 2 because the app's own start already counted one open.
        assertEquals(2, App.reviewManager.numberOfAppOpens);
        assertEquals(Collections.emptyList(), events.names);

        open();
        // The third open is the first that prompts, tracked with isLongUsageReview false.
        assertEquals(Collections.singletonList("autoReviewPrompt false"), events.names);

        open();
        // Cleared so that only the prompts due after three minutes are left to check.
        events.names.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // Each open's manager asks after three minutes; only the fakes complete their flow.
        assertEquals(Arrays.asList("autoReviewPrompt true", "autoReviewPrompt true", "autoReviewPrompt true"), events.names);
    }
}
