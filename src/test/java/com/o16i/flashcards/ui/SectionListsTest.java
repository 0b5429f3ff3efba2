/*
 * Covers the main screen's four tabs and the section lists they show. The tests check which
 * fragment and tab are active, what each row shows, which screen a row opens with which
 * `sectionIndex`, and when the favourites row only shows a toast. `show` switches tabs and returns
 * the list, and `tap` returns whatever intent a row started. Progress percentages come from the
 * indices saved in shared preferences before the main screen starts.
 */
package com.o16i.flashcards.ui;

import static com.o16i.flashcards.Host.row;
import static com.o16i.flashcards.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.Host;
import com.o16i.flashcards.MainActivity;
import com.o16i.flashcards.R;
import com.o16i.flashcards.models.FCCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionListsTest {

    private MainActivity main;

    /**
     * The fragment swap runs on the main looper, so the looper is run before the list id is looked
     * up in the new fragment.
     */
    private ListView show(int tab, int list) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(list);
    }

    /** Taps row i; returns the screen it opened, or null. */
    private Intent tap(ListView list, int i) {
        list.performItemClick(null, i, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Favourites the first `count` cards of the manager's section 0. Calling it again with a
     * larger count re-adds the earlier cards, and the counts asserted later show that this does
     * not duplicate them.
     */
    private static void favourite(int count) {
        for (FCCard card : App.getInstance().cardsManager.getSection(0).cards.subList(0, count)) {
            App.getInstance().favManager.addCardToFavorites(card);
        }
    }

    /**
     * Checks the fragment in the main container, and that the given tab is the only one of the
     * four that is selected.
     */
    private void assertShows(int tab, Class<?> list) {
        assertEquals(list, main.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getClass());
        for (int id : new int[]{R.id.tabFlashcards, R.id.tabQuiz, R.id.tabMatch, R.id.tabMenu}) {
            assertEquals(id == tab, main.findViewById(id).isSelected());
        }
    }

    @Test
    public void theTabsSwapTheFourListsFlashcardsFirst() throws Exception {
        main = Host.startMain();
        assertEquals(main, App.getInstance().currentActivity);
        assertShows(R.id.tabFlashcards, SectionsFragment.class);
        show(R.id.tabMenu, R.id.sectionsListView);
        assertShows(R.id.tabMenu, MenuFragment.class);
        show(R.id.tabMatch, R.id.matchListView);
        assertShows(R.id.tabMatch, MatchSectionsFragment.class);
        show(R.id.tabQuiz, R.id.sectionsListView);
        assertShows(R.id.tabQuiz, TestSectionsFragment.class);
    }

    @Test
    public void theListsShowFavouritesThenSectionsWithTheirNumeralCountAndProgress() throws Exception {
        // Flashcard index 2 of section 1 and quiz index 4 of section 2, each out of 8 cards, give
        // 25% and 50% below.
        App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE).edit()
                .putInt("FlashCardsLastIndex3-1", 2).putInt("QuizLastIndex3-2", 4).commit();
        main = Host.startMain();
        ListView list = main.findViewById(R.id.sectionsListView);
        // Five rows: favourites first, then four sections.
        assertEquals(5, list.getAdapter().getCount());

        // With no favourites the row reads 0 words and shows no percent and no progress ring.
        View favourites = row(list, 0);
        assertEquals("Favourites", text(favourites, R.id.listViewSectionName));
        assertEquals("0 words", text(favourites, R.id.listViewSectionInfo));
        assertEquals("", text(favourites, R.id.listViewPercentText));
        assertEquals(View.GONE, favourites.findViewById(R.id.circularProgressBar).getVisibility());

        View animals = row(list, 1);
        assertEquals("1 - Animals", text(animals, R.id.listViewSectionName));
        assertEquals("I", text(animals, R.id.listViewSectionTypeCount));
        assertEquals("8 words", text(animals, R.id.listViewSectionInfo));
        assertEquals("25%", text(animals, R.id.listViewPercentText));
        CircularProgressBar ring = animals.findViewById(R.id.circularProgressBar);
        assertEquals(25f, ring.getProgress(), 0f);
        assertEquals(FCGlobals.getColor(1), ring.getProgressBarColor());
        assertEquals("4 - Food and Drinks", text(row(list, 4), R.id.listViewSectionName));
        // An item's id equals its row position.
        assertEquals(1, list.getAdapter().getItemId(1));

        list = show(R.id.tabQuiz, R.id.sectionsListView);
        View quiz = row(list, 2);
        assertEquals("2 - Animals", text(quiz, R.id.listViewSectionName));
        assertEquals("II", text(quiz, R.id.listViewSectionTypeCount));
        assertEquals("8 questions", text(quiz, R.id.listViewSectionInfo));
        assertEquals("50%", text(quiz, R.id.listViewPercentText));
        assertEquals(2, list.getAdapter().getItemId(2));

        list = show(R.id.tabMatch, R.id.matchListView);
        // Match rows show no percent, even for sections that have saved progress elsewhere.
        assertEquals("3 - Colors", text(row(list, 3), R.id.listViewSectionName));
        assertEquals("", text(row(list, 3), R.id.listViewPercentText));
    }

    @Test
    public void listsLeftBeforeTheCardsLoadLeaveTheLoadToTheListShown() throws Exception {
        // Holding the manager keeps the load from ending until two lists have been left.
        ListView match;
        synchronized (App.getInstance().cardsManager) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(R.id.tabQuiz, R.id.sectionsListView);
            match = show(R.id.tabMatch, R.id.matchListView);
        }
        // Once the lock is released the load finishes. Only the match list, the one left showing,
        // is filled.
        Host.idleUntil(() -> match.getAdapter() != null);
        assertEquals(5, match.getAdapter().getCount());
    }

    @Test
    public void aRowOpensItsScreenAtOnceWhileNoAdIsLoaded() throws Exception {
        main = Host.startMain();

        // Each row opens its screen straight away, with the row position as `sectionIndex`.
        Intent study = tap(main.findViewById(R.id.sectionsListView), 2);
        assertEquals(FlashCardsActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(2, study.getIntExtra("sectionIndex", -1));

        Intent quiz = tap(show(R.id.tabQuiz, R.id.sectionsListView), 1);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(1, quiz.getIntExtra("sectionIndex", -1));

        // With ads turned off, the match row also opens its screen straight away.
        App.getInstance().canShowAds = false;
        Intent match = tap(show(R.id.tabMatch, R.id.matchListView), 3);
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(3, match.getIntExtra("sectionIndex", -1));
    }

    @Test
    public void favouritesAreASectionOfEveryListAndTooFewOnlyShowAToast() throws Exception {
        main = Host.startMain();
        String notEnough = main.getString(R.string.not_enough_favorites);

        // Tapping the favourites row with no favourites starts no screen and shows the not-enough
        // toast. The toast is reset between checks so each check sees its own toast.
        assertNull(tap(main.findViewById(R.id.sectionsListView), 0));
        assertEquals(notEnough, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(tap(show(R.id.tabQuiz, R.id.sectionsListView), 0));
        assertEquals(notEnough, ShadowToast.getTextOfLatestToast());

        // A match board needs six cards.
        favourite(5);
        ListView match = show(R.id.tabMatch, R.id.matchListView);
        // Five favourites are listed but still fall short of a match board, so the row only shows
        // a toast. The sixth favourite opens the board with `sectionIndex` 0.
        assertEquals("5 words", text(row(match, 0), R.id.listViewSectionInfo));
        ShadowToast.reset();
        assertNull(tap(match, 0));
        assertEquals(notEnough, ShadowToast.getTextOfLatestToast());
        favourite(6);
        assertEquals(0, tap(match, 0).getIntExtra("sectionIndex", -1));

        // The favourites count carries through to the other lists, and the flashcards row opens
        // its screen once there are enough favourites.
        assertEquals("6 questions", text(row(show(R.id.tabQuiz, R.id.sectionsListView), 0), R.id.listViewSectionInfo));
        ListView flashcards = show(R.id.tabFlashcards, R.id.sectionsListView);
        assertEquals("6 words", text(row(flashcards, 0), R.id.listViewSectionInfo));
        assertEquals(FlashCardsActivity.class.getName(), tap(flashcards, 0).getComponent().getClassName());
    }
}
