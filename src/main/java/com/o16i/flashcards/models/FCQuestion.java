/*
 * Builds a four-option multiple-choice question: the given card plus three other cards drawn from
 * cardsManager.sections, shuffled into answers.
 */
package com.o16i.flashcards.models;

import com.o16i.flashcards.App;

import java.util.ArrayList;
import java.util.Random;

public class FCQuestion {
    public FCCard card;
    public ArrayList<FCCard> answers;

    /**
     * Picks three wrong answers at random from all sections. Each loop draws again until the card
     * id differs from the question's and from the wrong answers already drawn.
     */
    public FCQuestion(FCCard card) {
        this.card = card;

        Random rand = new Random();

        FCCard answer1 = card;
        while (answer1.cardId == this.card.cardId) {
            // A section is chosen first and then a card in it, so cards in small sections are
            // drawn more often than cards in large ones. Every section needs at least one card for
            // nextInt, and all sections together need at least four distinct card ids, or a loop
            // never exits.
            FCSection section = App.getInstance().cardsManager.sections.get(rand.nextInt(App.getInstance().cardsManager.sections.size()));
            answer1 = section.cards.get(rand.nextInt(section.cards.size()));
        }

        FCCard answer2 = card;
        while (answer2.cardId == this.card.cardId || answer2.cardId == answer1.cardId) {
            FCSection section = App.getInstance().cardsManager.sections.get(rand.nextInt(App.getInstance().cardsManager.sections.size()));
            answer2 = section.cards.get(rand.nextInt(section.cards.size()));
        }

        FCCard answer3 = card;
        while (answer3.cardId == this.card.cardId || answer3.cardId == answer1.cardId || answer3.cardId == answer2.cardId) {
            FCSection section = App.getInstance().cardsManager.sections.get(rand.nextInt(App.getInstance().cardsManager.sections.size()));
            answer3 = section.cards.get(rand.nextInt(section.cards.size()));
        }

        ArrayList<FCCard> answerList = new ArrayList<>();
        answerList.add(this.card);
        answerList.add(answer1);
        answerList.add(answer2);
        answerList.add(answer3);

        this.answers = new ArrayList<>();

        // Removes a random remaining element each round: 4 choices, then 3, 2 and 1, for 24
        // equally likely orders, so the correct card can land at any position.
        while (answerList.size() > 0) {
            int i = rand.nextInt(answerList.size());
            FCCard ans = answerList.get(i);
            this.answers.add(ans);
            answerList.remove(i);
        }
    }
}
