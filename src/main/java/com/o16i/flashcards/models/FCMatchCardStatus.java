/*
 * States of a match card; FCMatchCard's constructor starts every card at PENDING.
 */
package com.o16i.flashcards.models;

public enum FCMatchCardStatus {
    SELECTED, MATCHED, PENDING
}
