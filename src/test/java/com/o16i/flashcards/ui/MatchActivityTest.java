/*
 * Plays the tile matching game through its public fields. `match.cards` holds the tile views,
 * `match.items` holds each tile's card and status, and `match.textViews` holds the labels. Tiles
 * are addressed by index. `pairOf` finds a tile's partner by card id, `board` checks that a
 * freshly dealt board of twelve tiles holds six cards, and `matchAll` clears a board. A board is
 * identified by the list object it deals, because dealing replaces `match.items`.
 */
package com.o16i.flashcards.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.o16i.flashcards.App;
import com.o16i.flashcards.Host;
import com.o16i.flashcards.models.FCCard;
import com.o16i.flashcards.models.FCMatchCard;
import com.o16i.flashcards.models.FCMatchCardStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

    private MatchActivity match;

    /**
     * Loads the cards before building the screen, so the screen reads its section from the
     * `sectionIndex` extra with the deck already in memory.
     */
    private void open(int sectionIndex) throws Exception {
        Host.loadCards();
        Intent intent = new Intent(App.getInstance(), MatchActivity.class).putExtra("sectionIndex", sectionIndex);
        match = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
    }

    private void tap(int tile) {
        match.cards.get(tile).performClick();
    }

    private FCMatchCardStatus status(int tile) {
        return match.items.get(tile).status;
    }

    /**
     * Looks for the other tile whose card has the same id, checking every item except the tile
     * itself. If no other tile shares that card id, it throws instead of returning an index.
     */
    private int pairOf(int tile) {
        for (FCMatchCard item : match.items) {
            if (item.index != tile && item.card.cardId == match.items.get(tile).card.cardId) return item.index;
        }
        throw new AssertionError("no pair");
    }

    /** The cards on the board, each shown once by its front and once by its back. */
    private Set<Integer> board() {
        Set<Integer> ids = new HashSet<>();
        Set<String> texts = new HashSet<>();
        // Every tile has to be visible, and across the twelve tiles the cards' front and back
        // texts together must equal the set of labels shown.
        for (int tile = 0; tile < 12; tile++) {
            FCCard card = match.items.get(tile).card;
            ids.add(card.cardId);
            texts.add(card.getFrontText());
            texts.add(card.getBackText());
            assertEquals(View.VISIBLE, match.cards.get(tile).getVisibility());
        }
        Set<String> shown = new HashSet<>();
        for (int tile = 0; tile < 12; tile++) {
            shown.add(match.textViews.get(tile).getText().toString());
        }
        // Six distinct card ids over twelve tiles means each card sits on the board twice, once by
        // its front and once by its back.
        assertEquals(6, ids.size());
        assertEquals(texts, shown);
        return ids;
    }

    /** Matches what is left of the board in view, up to the deal of the next one. */
    private void matchAll() {
        List<FCMatchCard> board = match.items;
        // The reference comparison stops the loop once a new board has been dealt, so no tiles of
        // the next board are tapped.
        for (int tile = 0; tile < 12 && match.items == board; tile++) {
            if (status(tile) != FCMatchCardStatus.MATCHED) {
                tap(tile);
                tap(pairOf(tile));
            }
        }
    }

    @Test
    public void tilesAreSelectedDeselectedMatchedAndTheBoardsRunOutIntoRestart() throws Exception {
        Host.Events events = Host.Events.install();
        open(1);
        assertEquals("Animals I", match.getSupportActionBar().getTitle());
        Set<Integer> first = board();

        // A second tap on the selected tile deselects it and clears `selectedCard`.
        tap(0);
        assertEquals(FCMatchCardStatus.SELECTED, status(0));
        tap(0);
        assertEquals(FCMatchCardStatus.PENDING, status(0));
        assertNull(match.selectedCard);

        // Picks tile 1 or tile 2, whichever is not tile 0's partner, so this tap is a mismatch. A
        // mismatch puts both tiles back to pending.
        int other = pairOf(0) == 1 ? 2 : 1;
        tap(0);
        tap(other);
        assertEquals(FCMatchCardStatus.PENDING, status(0));
        assertEquals(FCMatchCardStatus.PENDING, status(other));
        assertNull(match.selectedCard);

        int pair = pairOf(0);
        // The order of taps does not matter: the partner is tapped first and tile 0 second, and
        // both still end up matched and hidden.
        tap(pair);
        tap(0);
        assertEquals(FCMatchCardStatus.MATCHED, status(0));
        assertEquals(FCMatchCardStatus.MATCHED, status(pair));
        assertEquals(View.INVISIBLE, match.cards.get(0).getVisibility());

        // Eight cards: the second board holds the two left and four already played.
        matchAll();
        assertEquals(Arrays.asList("matchGameBoardFinished"), events.names);
        Set<Integer> second = board();
        // The card ids are taken to be 1 to 8. Removing the first board's six ids leaves the two
        // cards that must appear on the second board.
        Set<Integer> left = new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8));
        left.removeAll(first);
        assertTrue(second.containsAll(left));

        // Clearing the second board logs a second event and swaps the board container for the
        // restart label.
        matchAll();
        assertEquals(2, events.names.size());
        assertEquals(View.GONE, match.matchContainerView.getVisibility());
        assertEquals(View.VISIBLE, match.matchRestartTextView.getVisibility());

        // Restart brings the board back and deals it afresh, and `board` checks the new deal.
        match.matchRestartTextView.performClick();
        assertEquals(View.VISIBLE, match.matchContainerView.getVisibility());
        assertEquals(View.GONE, match.matchRestartTextView.getVisibility());
        board();
    }

    @Test
    public void sixFavouritesMakeOneBoard() throws Exception {
        Host.loadCards();
        Set<Integer> favourites = new HashSet<>();
        // Favouriting exactly six cards is enough for a single board, and that board must hold
        // exactly those six cards.
        for (FCCard card : App.getInstance().cardsManager.getSection(2).cards.subList(0, 6)) {
            App.getInstance().favManager.addCardToFavorites(card);
            favourites.add(card.cardId);
        }
        open(0);
        assertEquals("Favourites", match.getSupportActionBar().getTitle());
        assertEquals(favourites, board());
    }
}
