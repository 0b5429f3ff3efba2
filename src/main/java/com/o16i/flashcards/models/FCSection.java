/*
 * Holds one section of cards parsed from JSON, or an empty favorites section built by the
 * no-argument constructor.
 */
package com.o16i.flashcards.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FCSection implements Cloneable {
    public int sectionId;
    public int sectionIndex;
    public String name;
    public String type;
    public int typeSectionNumber;
    public ArrayList<FCCard> cards;
    public Boolean isFavoritesSection = false;

    /**
     * The favorites section gets id 9999 and leaves cards, name and type null.
     */
    public FCSection() {
        this.sectionId = 9999;
        this.isFavoritesSection = true;
    }

    public FCSection(JSONObject sectionJSONObject) {
        this.cards = new ArrayList<>();

        try {
            JSONArray cardsJSONArr = sectionJSONObject.getJSONArray("cards");

            // Cards are parsed before the section's own fields, and each gets its array position
            // as index; if a later key is missing, the parsed cards stay.
            for (int i = 0; i < cardsJSONArr.length(); i++) {
                JSONObject cardJSONObject = cardsJSONArr.getJSONObject(i);
                FCCard card = new FCCard(cardJSONObject);
                card.index = i;
                this.cards.add(card);
            }

            sectionId = sectionJSONObject.getInt("id");
            // Spaces become underscores, so "Basic Words" becomes "Basic_Words".
            name = sectionJSONObject.getString("name").replace(" ", "_");
            type = sectionJSONObject.getString("type");
            typeSectionNumber = sectionJSONObject.getInt("typeSectionNumber");

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shallow copy: the clone shares this section's cards list.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
