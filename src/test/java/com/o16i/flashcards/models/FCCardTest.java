/*
 * Checks how cards.json is parsed into FCSection and FCCard objects, and how a card's inversion
 * and showAnswer flag choose its text and locale. Both tests load the deck with Host.loadCards and
 * read it from the shared cardsManager.
 */
package com.o16i.flashcards.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.o16i.flashcards.App;
import com.o16i.flashcards.Host;
import com.o16i.flashcards.managers.FCCardsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FCCardTest {

    @Test
    public void theDeckParsesIntoNumberedSectionsOfCards() throws Exception {
        Host.loadCards();
        FCCardsManager cards = App.getInstance().cardsManager;

        assertEquals(4, cards.sections.size());
        FCSection second = cards.getSection(1);
        // sectionIndex is 1-based while getSection takes a 0-based position, so getSection(1) has
        // sectionIndex 2; a position past the end gives null.
        assertEquals(2, second.sectionIndex);
        assertEquals("Animals", second.name);
        assertEquals(2, second.typeSectionNumber);
        assertEquals("Food_and_Drinks", cards.getSection(3).name);
        assertNull(cards.getSection(4));
        // A card's index is its position within its section.
        assertEquals(2, second.cards.get(2).index);

        HashSet<Integer> ids = new HashSet<>();
        for (FCSection section : cards.sections) {
            for (FCCard card : section.cards) {
                // Ids must be unique across all sections, since favourites and reminder
                // notifications find cards by id.
                assertTrue("card id " + card.cardId + " twice", ids.add(card.cardId));
            }
        }

        // A missing language stops the filling there.
        FCCard broken = new FCCard(new JSONObject("{\"id\": 99, \"type\": \"word\", \"en\": \"dog\"}"));
        // With only "en" present, the card keeps its id but holds one text and no extras.
        assertEquals(99, broken.cardId);
        assertEquals(1, broken.texts.size());
        assertNull(broken.extras);
    }

    @Test
    public void inversionSwapsTheSidesOfTextsLocalesAndQuizAndIsKept() throws Exception {
        Host.loadCards();
        FCCardsManager cards = App.getInstance().cardsManager;
        FCCard dog = cards.getSection(0).cards.get(0);

        // The front is French and the back Arabic; showAnswer switches both the text and the
        // locale.
        assertEquals("le chien", dog.getText());
        assertEquals(Locale.FRENCH, dog.getLocale());
        dog.showAnswer = true;
        assertEquals("كلب", dog.getText());
        assertEquals("ar", dog.getLocale().getLanguage());

        // Inversion swaps the sides: with showAnswer true the French side shows, and the quiz asks
        // the Arabic text with the French as answer.
        cards.setInverted(true);
        assertEquals("le chien", dog.getText());
        assertEquals(Locale.FRENCH, dog.getLocale());
        dog.showAnswer = false;
        assertEquals("كلب", dog.getText());
        assertEquals("ar", dog.getLocale().getLanguage());
        assertEquals("كلب", dog.getQuizQuestionText());
        assertEquals("le chien", dog.getQuizQuestionAnswer());

        // A new manager starts inverted, so setInverted(true) was stored and is read back.
        assertTrue(new FCCardsManager().isInverted);
    }
}
