/*
 * Wraps a card and the side it shows for matching; index starts at -1 and status at PENDING.
 */
package com.o16i.flashcards.models;

public class FCMatchCard {
    public FCCard card;
    public int index;
    public boolean isFront;
    public FCMatchCardStatus status;

    public FCMatchCard(FCCard card, boolean isFront) {
        this.card = card;
        this.index = -1;
        this.isFront = isFront;
        this.status = FCMatchCardStatus.PENDING;
    }
}
