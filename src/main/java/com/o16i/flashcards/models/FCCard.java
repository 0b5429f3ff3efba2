/*
 * Parses one card from JSON into per-language text and prefix maps, and picks which language to
 * show. getText, getLocale and the quiz getters read the shared cardsManager's lang1, lang2 and
 * isInverted on every call, so a card's output follows those settings without the card being
 * touched. showAnswer is the only per-card switch. getFrontText always renders lang1 and
 * getBackText always renders lang2; inversion only swaps which of the two the callers use.
 */
package com.o16i.flashcards.models;

import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FCCard implements Cloneable {
    public int cardId;
    public String type;
    /**
     * Position within its section's card array; FCSection sets it after construction, and it is 0
     * until then.
     */
    public int index;
    public boolean showAnswer;
    public Map<String,String> texts;
    /**
     * Prefix text per language code; English gets an empty entry at construction, so English text
     * is shown without a prefix.
     */
    public Map<String,String> extras;

    /**
     * Reads thirteen language codes from keys of the same name, and the twelve non-English ones
     * from "<code>_extra" keys. A missing key throws JSONException, which is only printed: entries
     * already put stay, and later ones are never filled. For example, a missing "de" leaves texts
     * with only "en" and "tr", and extras null.
     */
    public FCCard(JSONObject cardJSONObject) {
        try {
            cardId = cardJSONObject.getInt("id");
            type = cardJSONObject.getString("type");
            index = 0;
            showAnswer = false;
            texts = new HashMap<>();
            texts.put("en", cardJSONObject.getString("en"));
            texts.put("tr", cardJSONObject.getString("tr"));
            texts.put("de", cardJSONObject.getString("de"));
            texts.put("fr", cardJSONObject.getString("fr"));
            texts.put("es", cardJSONObject.getString("es"));
            texts.put("it", cardJSONObject.getString("it"));
            texts.put("nl", cardJSONObject.getString("nl"));
            texts.put("pt", cardJSONObject.getString("pt"));
            texts.put("ar", cardJSONObject.getString("ar"));
            texts.put("ru", cardJSONObject.getString("ru"));
            texts.put("ja", cardJSONObject.getString("ja"));
            texts.put("zh", cardJSONObject.getString("zh"));
            texts.put("iw", cardJSONObject.getString("iw"));
            extras = new HashMap<>();
            extras.put("en", "");
            extras.put("tr", cardJSONObject.getString("tr_extra"));
            extras.put("de", cardJSONObject.getString("de_extra"));
            extras.put("fr", cardJSONObject.getString("fr_extra"));
            extras.put("es", cardJSONObject.getString("es_extra"));
            extras.put("it", cardJSONObject.getString("it_extra"));
            extras.put("nl", cardJSONObject.getString("nl_extra"));
            extras.put("pt", cardJSONObject.getString("pt_extra"));
            extras.put("ar", cardJSONObject.getString("ar_extra"));
            extras.put("ru", cardJSONObject.getString("ru_extra"));
            extras.put("ja", cardJSONObject.getString("ja_extra"));
            extras.put("zh", cardJSONObject.getString("zh_extra"));
            extras.put("iw", cardJSONObject.getString("iw_extra"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without inversion, the question side shows lang1 and the answer side shows lang2; inversion
     * swaps both, so showAnswer=true with isInverted=true shows lang1.
     */
    public String getText() {
        if (showAnswer) {
            if (App.getInstance().cardsManager.isInverted) {
                return getFrontText();
            }

            return getBackText();
        }

        if (App.getInstance().cardsManager.isInverted) {
            return getBackText();
        }

        return getFrontText();
    }

    public String getFrontText() {
        String extra = extras.get(App.getInstance().cardsManager.lang1);
        String text = texts.get(App.getInstance().cardsManager.lang1);
        // An empty prefix leaves the text bare; otherwise prefix and text join with one space, so
        // "der" and "Hund" give "der Hund". extras must hold an entry for the code, since isEmpty
        // is called on it.
        return (!extra.isEmpty()) ? extra + " " + text : text;
    }

    public String getBackText() {
        String extra = extras.get(App.getInstance().cardsManager.lang2);
        String text = texts.get(App.getInstance().cardsManager.lang2);
        return (!extra.isEmpty()) ? extra + " " + text : text;
    }

    /**
     * Makes the same choice as getText, so the returned locale is the one for the language of the
     * shown text.
     */
    public Locale getLocale() {
        if (showAnswer) {
            if (App.getInstance().cardsManager.isInverted) {
                return FCGlobals.langCodeToLocale(App.getInstance().cardsManager.lang1);
            }
            else {
                return FCGlobals.langCodeToLocale(App.getInstance().cardsManager.lang2);
            }
        }
        else {
            if (App.getInstance().cardsManager.isInverted) {
                return FCGlobals.langCodeToLocale(App.getInstance().cardsManager.lang2);
            }
            else {
                return FCGlobals.langCodeToLocale(App.getInstance().cardsManager.lang1);
            }
        }
    }

    /**
     * Ignores showAnswer: the question is the front side (lang1) unless inverted, whatever side
     * the card currently shows.
     */
    public String getQuizQuestionText() {
        if (App.getInstance().cardsManager.isInverted) {
            return getBackText();
        }

        return getFrontText();
    }

    public String getQuizQuestionAnswer() {
        if (App.getInstance().cardsManager.isInverted) {
            return getFrontText();
        }

        return getBackText();
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the texts and extras maps but has its
     * own showAnswer and index.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
