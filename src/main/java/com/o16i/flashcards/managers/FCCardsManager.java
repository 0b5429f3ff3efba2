/*
 * Loads the card sections once from the bundled cards.json asset and keeps them in memory,
 * together with the language pair and the inverted flag read from shared preferences. importCards
 * is the entry point: the first call starts a background parse, calls made meanwhile queue their
 * callbacks in doneBlock, and once the parsed list is published favorites are loaded and the
 * queued callbacks run, in order, on the loader thread. getSection and getRandomCard read the
 * published list and return null when it has nothing to give.
 */
package com.o16i.flashcards.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.R;
import com.o16i.flashcards.models.FCCard;
import com.o16i.flashcards.models.FCSection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class FCCardsManager {

    public boolean isInverted = false;

    public interface FCCardsImportBlock{
        void didImportCards();
    }

    public FCCardsImportBlock doneBlock;
    public ArrayList<FCSection> sections = new ArrayList<>();
    public String lang1, lang2;
    public String langName1, langName2;

    public FCCardsManager(){
        lang1 = App.getInstance().getResources().getString(R.string.app_language1);
        lang2 = App.getInstance().getResources().getString(R.string.app_language2);

        langName1 = FCGlobals.langCodeToName(lang1);
        langName2 = FCGlobals.langCodeToName(lang2);

        // The preferences file name joins the prefix and the pair, such as prefix + "en-fr";
        // setInverted writes through FCGlobals.getSharedPrefKey(), so both must name the same file
        // for the flag to be read back.
        String sharedPrefKey = FCGlobals.SharedPrefKeyPrefix + lang1 + "-" + lang2;
        SharedPreferences prefs = App.getInstance().getSharedPreferences(sharedPrefKey, Context.MODE_PRIVATE);
        isInverted = prefs.getBoolean(FCGlobals.SharedPrefKeyIsInverted, false);
    }

    /**
     * If sections are already present, imp runs synchronously on the caller's thread; otherwise
     * loading runs on a new thread and imp runs from there. A call made while a load runs waits
     * for that load.
     */
    public synchronized void importCards(final FCCardsImportBlock imp){

        if (this.sections.size() > 0) {
            imp.didImportCards();
            return;
        }

        // doneBlock holds the blocks of every call made while the load runs, in call order.
        if (this.doneBlock != null) {
            final FCCardsImportBlock earlier = this.doneBlock;
            this.doneBlock = new FCCardsImportBlock() {
                @Override
                public void didImportCards() {
                    earlier.didImportCards();
                    imp.didImportCards();
                }
            };
            return;
        }
        this.doneBlock = imp;
        // Sections are parsed into this list and shown only once all of them are in.
        final ArrayList<FCSection> loaded = new ArrayList<>();

        Thread t = new Thread(new Runnable() {
            public void run() {
                String json = null;
                try {
                    AssetManager assetManager = App.getInstance().getApplicationContext().getAssets();
                    InputStream is = assetManager.open("cards.json");

                    // available() is taken as the whole asset size and a single read fills the
                    // buffer; on an error the message is logged and json stays null.
                    int size = is.available();

                    byte[] buffer = new byte[size];

                    is.read(buffer);

                    is.close();

                    json = new String(buffer, "UTF-8");

                } catch (Exception e) {
                    Log.i("CardsManager", e.getMessage());
                }

                if (json == null){ return; }

                try {
                    JSONArray sectionsJson = new JSONArray(json);
                    for (int i = 0; i < sectionsJson.length(); i++) {
                        JSONObject sectionJson = sectionsJson.getJSONObject(i);
                        FCSection section = new FCSection(sectionJson);
                        // sectionIndex is 1-based, so the first JSON entry gets 1, while
                        // getSection takes a 0-based list position.
                        section.sectionIndex = i+1;
                        loaded.add(section);
                    }

                    Log.i("CardsManager", "DidParseBooks");

                } catch (Exception e) {
                    // A parse error partway through keeps the sections parsed before it, since
                    // they are already in loaded.
                    Log.i("CardsManager", e.getMessage());
                }

                // loadFavorites runs synchronously, so publishing the list and running every
                // queued callback happen under the manager's lock; an importCards call on another
                // thread waits, then finds sections filled and runs its block at once.
                synchronized (FCCardsManager.this) {
                    sections = loaded;
                    // loadFavorites matches saved ids against sections, so it has to run after the
                    // assignment above.
                    App.getInstance().favManager.loadFavorites(new FCFavoritesManager.FCFavsLoadedBlock() {
                        @Override
                        public void didLoadFavs() {
                            doneBlock.didImportCards();
                            // Cleared after the callbacks, so a later call that finds sections
                            // empty starts a fresh load instead of queueing.
                            doneBlock = null;
                        }
                    });
                }
            }
        });

        t.start();
    }

    public FCSection getSection(int i) {
        // Returns null for i at or past the list size, for example i = 5 with 5 sections.
        if (i >= sections.size()) {
            return null;
        } else {
            return sections.get(i);
        }
    }

    public FCCard getRandomCard() {
        Random rand = new Random();

        if (sections.size()<1) {
            return null;
        }

        // Picks a section uniformly and then a card within it, so cards in small sections come up
        // more often: with sections of 2 and 8 cards, each card in the first has chance 1/4 and
        // each in the second 1/16.
        int secNum = rand.nextInt(sections.size());
        if (secNum<sections.size()) {
            FCSection sec = sections.get(secNum);
            int cardNum = rand.nextInt(sec.cards.size());
            if (cardNum<sec.cards.size()) {
                return sec.cards.get(cardNum);
            }
        }
        return null;
    }

    public void setInverted(boolean isInverted) {
        this.isInverted = isInverted;

        SharedPreferences prefs = App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(FCGlobals.SharedPrefKeyIsInverted, isInverted);
        // commit writes synchronously and returns only once the value is stored.
        edit.commit();
    }
}
