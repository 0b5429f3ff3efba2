/*
 * Checks that favourites are stored in shared preferences as comma-separated card ids, that a card
 * is added once however often it is added, and that after a reload cards are matched by id while
 * ids without a card are dropped. restart() stands for a new app start: a fresh manager loading
 * from the same preferences.
 */
package com.o16i.flashcards.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.Host;
import com.o16i.flashcards.models.FCCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FCFavoritesManagerTest {

    private static FCFavoritesManager restart() {
        FCFavoritesManager favourites = new FCFavoritesManager();
        favourites.loadFavorites(() -> { });
        return favourites;
    }

    @Test
    public void favouritesAreKeptAcrossStartsOnceEachAndUnknownIdsDropped() throws Exception {
        Host.loadCards();
        // From the saved string below, horse has id 3 and goat id 10.
        FCCard horse = App.getInstance().cardsManager.getSection(0).cards.get(2);
        FCCard goat = App.getInstance().cardsManager.getSection(1).cards.get(1);
        SharedPreferences prefs = App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE);

        FCFavoritesManager favourites = App.getInstance().favManager;
        favourites.addCardToFavorites(horse);
        // The repeated add leaves the stored string at "3,10", with no duplicate.
        favourites.addCardToFavorites(horse);
        favourites.addCardToFavorites(goat);
        assertEquals("3,10", prefs.getString("Favorites", ""));

        FCFavoritesManager restarted = restart();
        assertEquals(2, restarted.cards.size());
        assertEquals(3, restarted.cards.get(0).cardId);
        // The reloaded card is a different object, yet isFavorited(horse) holds, so favourites are
        // compared by id.
        assertNotSame(horse, restarted.cards.get(0));
        assertTrue(restarted.isFavorited(horse));

        restarted.removeCardFromFavorites(horse);
        assertFalse(restarted.isFavorited(horse));
        assertEquals("10", prefs.getString("Favorites", ""));

        // 999 matches no card in the deck, so only id 10 is loaded.
        prefs.edit().putString("Favorites", "10,999").commit();
        assertEquals(1, restart().cards.size());
    }
}
