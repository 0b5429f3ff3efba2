/*
 * Keeps the user's favorite cards as clones of cards from FCCardsManager's sections, persisted in
 * shared preferences as a comma-separated list of card ids under "Favorites". loadFavorites builds
 * the list once from the saved ids and the already loaded sections; adding and removing update the
 * list and rewrite the saved string right away. cards is null until loadFavorites has run, so the
 * other methods need it first.
 */
package com.o16i.flashcards.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.models.FCCard;
import com.o16i.flashcards.models.FCSection;

import java.util.ArrayList;

public class FCFavoritesManager {

    public interface FCFavsLoadedBlock{
        void didLoadFavs();
    }

    /**
     * Ordered by the saved id order; each entry is the result of clone() on a section card.
     */
    public ArrayList<FCCard> cards;

    public void loadFavorites(FCFavsLoadedBlock block) {
        if (cards != null) {
            block.didLoadFavs();
            return;
        }

        SharedPreferences prefs = App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE);
        String allCardsString = prefs.getString("Favorites", "");
        // An empty saved value splits into one empty string, and a value like "1,,3" has an empty
        // token; the length check below skips both.
        String[] cardIDs = allCardsString.split(",");

        ArrayList<Integer> favIds = new ArrayList<>();

        cards = new ArrayList<>();

        for(int i = 0; i < cardIDs.length; i++) {
            String cardIDString = cardIDs[i];
            if (cardIDString.length() > 0) {
                // A non-numeric token makes parseInt throw NumberFormatException out of this
                // method.
                favIds.add(Integer.parseInt(cardIDString));
            }
        }

        for (int i = 0; i < favIds.size(); i++) {
            int cardId = favIds.get(i);
            // Every section is scanned for each id, so an id present in two sections is added
            // twice and an id found in none is dropped.
            for (int sectionIndex = 0; sectionIndex < App.getInstance().cardsManager.sections.size(); sectionIndex++ )  {
                FCSection section = App.getInstance().cardsManager.sections.get(sectionIndex);
                for (int cardIndex = 0; cardIndex < section.cards.size(); cardIndex++ )  {
                    FCCard card = section.cards.get(cardIndex);
                    if (card.cardId == cardId) {
                        try {
                            // A failing clone skips that card without any log.
                            FCCard fav = (FCCard) card.clone();
                            cards.add(fav);
                        } catch(Exception e) {
                        }
                    }
                }
            }
        }

        block.didLoadFavs();
    }

    private void saveFavorites() {
        // For example, favorites with ids 4 and 17 are saved as "4,17".
        StringBuilder favString = new StringBuilder("");
        for(int i = 0; i < cards.size(); i++) {
            if (favString.length() > 0) {
                favString.append(",");
            }
            favString.append(cards.get(i).cardId);
        }

        SharedPreferences prefs = App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Favorites", favString.toString());
        editor.commit();
    }

    public void addCardToFavorites(FCCard card) {
        // Cards are matched by cardId, so adding an already favorited card leaves the list and the
        // saved string as they are.
        Boolean existsAlready = false;
        for (int i=0; i<cards.size(); i++) {
            FCCard favCard = cards.get(i);
            if (favCard.cardId == card.cardId) {
                existsAlready = true;
                continue;
            }
        }
        if (existsAlready) { return; }
        try {
            FCCard fav = (FCCard) card.clone();
            cards.add(fav);
            saveFavorites();
        } catch(Exception e) {

        }
    }

    public void removeCardFromFavorites(FCCard card) {
        // Builds a new list without every entry of that id and saves it; an id not in the list
        // still rewrites the same string.
        ArrayList<FCCard> newCards = new ArrayList<>();
        for (int i=0; i<cards.size(); i++) {
            FCCard favCard = cards.get(i);
            if (favCard.cardId == card.cardId) {
                continue;
            }
            newCards.add(favCard);
        }
        cards = newCards;
        saveFavorites();
    }

    public Boolean isFavorited(FCCard card) {
        for (int i=0; i<cards.size(); i++) {
            FCCard favCard = cards.get(i);
            if (favCard.cardId == card.cardId) {
               return true;
            }
        }
        return false;
    }
}
