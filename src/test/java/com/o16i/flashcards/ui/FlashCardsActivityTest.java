/*
 * Drives the flash card screen the way a user would. Each test starts the main screen, taps a row
 * of its section list and builds the study screen from the intent that tap started. The `study`
 * field holds that screen, and `card` and `tap` act on it. The tests cover the card index saved in
 * shared preferences per section, flipping a card, moving between cards, the end-of-section state,
 * the favourite star, speech, and the favourites deck read back through row 0.
 */
package com.o16i.flashcards.ui;

import static com.o16i.flashcards.Host.row;
import static com.o16i.flashcards.Host.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.Host;
import com.o16i.flashcards.MainActivity;
import com.o16i.flashcards.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlashCardsActivityTest {

    private FlashCardsActivity study;

    /**
     * Taps list row `row` in the main screen, then builds the study screen from the intent that
     * tap started. `setup()` takes the screen through create, start and resume. If the row started
     * no screen, the null intent goes straight into `buildActivity`.
     */
    private FlashCardsActivity open(MainActivity main, int row) {
        main.<ListView>findViewById(R.id.sectionsListView).performItemClick(null, row, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FlashCardsActivity.class, intent).setup().get();
    }

    /**
     * Reads the card text from the whole window, so it sees whichever side of the card is showing.
     */
    private String card() {
        return text(study.getWindow().getDecorView(), R.id.flashCardsCardTextView);
    }

    private void tap(int id) {
        study.findViewById(id).performClick();
    }

    @Test
    public void aSectionOpensOnItsSavedCardTurnsMovesOnAndShowsItsProgress() throws Exception {
        // The index is stored before the main screen starts, so the section list and the study
        // screen both read it on their first load. The key suffix `-1` matches section row 1.
        SharedPreferences prefs = App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE);
        prefs.edit().putInt("FlashCardsLastIndex3-1", 2).commit();
        MainActivity main = Host.startMain();
        study = open(main, 1);

        assertEquals("Animals I", study.getSupportActionBar().getTitle());
        // The saved index 2 opens on that section's third card instead of the first.
        assertEquals("le cheval", card());
        GradientDrawable background = (GradientDrawable) study.findViewById(R.id.flashCardsCardTextView).getBackground();
        assertEquals(study.getColor(R.color.color2), background.getColor().getDefaultColor());
        // Each tap on the card turns it over: front, back, then front again.
        tap(R.id.flashCardsCardTextView);
        assertEquals("حصان", card());
        tap(R.id.flashCardsCardTextView);
        assertEquals("le cheval", card());

        // The card is turned to its back before Next, and the next card still opens on its front.
        tap(R.id.flashCardsCardTextView);
        tap(R.id.flashCardsNextButton);
        assertEquals("la vache", card());
        tap(R.id.flashCardsPreviousButton);
        assertEquals("le cheval", card());
        tap(R.id.flashCardsNextButton);
        // The index is saved as the card moves: it goes 2, then 3 with Next, then 2 with Previous,
        // then 3 again, and 3 is what the preferences hold.
        assertEquals(3, prefs.getInt("FlashCardsLastIndex3-1", 0));

        main.findViewById(R.id.tabFlashcards).performClick();
        Host.idleUntil(() -> main.findViewById(R.id.sectionsListView) != null);
        // The list reloads and reads the new index, so 3 of the section's 8 cards is 37.5 percent,
        // shown without the fraction as 37%.
        assertEquals("37%", text(row(main.findViewById(R.id.sectionsListView), 1), R.id.listViewPercentText));
    }

    @Test
    public void pastTheLastCardComesRestartAndTheEndIsTracked() throws Exception {
        Host.Events events = Host.Events.install();
        App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE).edit()
                .putInt("FlashCardsLastIndex3-4", 7).commit();
        MainActivity main = Host.startMain();
        study = open(main, 4);

        // Index 7 of section 4 is the card the test treats as the last one, so one Next goes past
        // the end.
        assertEquals("la soupe", card());
        tap(R.id.flashCardsNextButton);
        // Past the end the card text is empty and the restart label appears in its place.
        assertEquals("", card());
        assertEquals("Restart", text(study.getWindow().getDecorView(), R.id.flashCardsRestartTextView));
        // The end event is logged once, and a second Next at the end logs nothing more.
        assertEquals(Arrays.asList("flashcardsSectionEnd"), events.names);
        tap(R.id.flashCardsNextButton);
        assertEquals(1, events.names.size());

        // Restart goes back to the section's first card and clears the restart label again.
        tap(R.id.flashCardsRestartTextView);
        assertEquals("le pain", card());
        assertEquals("", text(study.getWindow().getDecorView(), R.id.flashCardsRestartTextView));
    }

    @Test
    public void theStarFavoursTheCardTheSpeakerSaysItAndFavouritesFormTheirOwnDeck() throws Exception {
        Host.Events events = Host.Events.install();
        MainActivity main = Host.startMain();
        study = open(main, 2);
        ImageView star = study.findViewById(R.id.favIconFlashCards);

        // The star starts with the empty icon because no favourites are stored yet.
        assertEquals(R.mipmap.ic_icon_star2, shadowOf(star.getDrawable()).getCreatedFromResId());
        tap(R.id.favIconContainerFlashCards);
        assertEquals(R.mipmap.ic_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        tap(R.id.flashCardsNextButton);
        // Trace: card 0 is added, card 1 is added and then removed, and card 2 is added, so two
        // favourites remain. The event list below shows that only additions are logged.
        tap(R.id.favIconContainerFlashCards);
        tap(R.id.favIconContainerFlashCards);
        tap(R.id.flashCardsNextButton);
        tap(R.id.favIconContainerFlashCards);
        assertEquals(2, App.getInstance().favManager.cards.size());

        // The card is turned first, so the speaker reads the back text, using the language of that
        // side.
        tap(R.id.flashCardsCardTextView);
        tap(R.id.soundIconContainerFlashCards);
        ShadowTextToSpeech speaker = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("أسد", speaker.getLastSpokenText());
        assertEquals("ar", speaker.getCurrentLanguage().getLanguage());
        assertEquals(Arrays.asList("addToFavorites", "addToFavorites", "addToFavorites", "textToSpeech ar"), events.names);

        main.findViewById(R.id.tabFlashcards).performClick();
        Host.idleUntil(() -> main.findViewById(R.id.sectionsListView) != null);
        study = open(main, 0);
        assertEquals("Favourites", study.getSupportActionBar().getTitle());
        // The favourites deck holds section 2's cards 0 and 2 in the order they were added, and
        // card 1 is absent because it was removed.
        assertEquals("le mouton", card());
        tap(R.id.flashCardsNextButton);
        assertEquals("le lion", card());
    }
}
