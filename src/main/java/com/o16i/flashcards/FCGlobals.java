/*
 * Static helpers shared across the app: builders for SharedPreferences key names,
 * index-to-resource lookups that cycle through ten colors and ten card backgrounds,
 * language-code-to-name and language-code-to-Locale mappings, an in-place shuffle for match cards,
 * and Roman numerals for small indices. getSharedPrefKey and the resource lookups read state
 * through App.getInstance(), so they work only after the Application's onCreate has run. The
 * per-section keys depend only on the section's sectionId.
 */
package com.o16i.flashcards;

import android.graphics.drawable.Drawable;

import com.o16i.flashcards.models.FCMatchCard;
import com.o16i.flashcards.models.FCSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class FCGlobals {

    /**
     * Prefix for the per-language-pair key built by getSharedPrefKey(); the entry keys below get a
     * section suffix from the builder methods.
     */
    public static final String SharedPrefKeyPrefix = "FlashcardsApp";
    public static final String SharedPrefKeyIsInverted = "IsInverted";

    public static final String SharedPrefKeyFlashcardsLastIndex = "FlashCardsLastIndex3";

    public static final String SharedPrefKeyQuizLastIndex = "QuizLastIndex3";
    public static final String SharedPrefKeyQuizCorrectCount = "QuizCorrectCount3";
    public static final String SharedPrefKeyQuizWrongCount = "QuizWrongCount3";


    /**
     * Store-page addresses for reading apps, one per language.
     */
    public static final String ArabicReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.arabic";

    public static final String ChineseReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.chinese";

    public static final String EnglishReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.english";

    public static final String FrenchReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.french";

    public static final String GermanReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.german";

    public static final String ItalianReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.italian";

    public static final String JapaneseReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.japanese";

    public static final String PortugueseReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.portuguese";

    public static final String RussianReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.russian";

    public static final String SpanishReadingBookHref = "https://play.google.com/store/apps/details?id=com.o16i.languagereadingbooks.spanish";


    /**
     * Get The Main SharedPreference Key Per Pair
     */
    public static String getSharedPrefKey() {
        // Joins the prefix with the current pair from cardsManager, e.g. lang1 "fr" and lang2 "ar"
        // give "FlashcardsAppfr-ar", so each language pair gets a distinct key.
        return SharedPrefKeyPrefix + App.getInstance().cardsManager.lang1 + "-" + App.getInstance().cardsManager.lang2;
    }

    /**
     * Get the Flashcard Last Index SharedPreference Key Per Section
     */
    public static String getCardLastIndexKey(FCSection section) {
        // Appends the section id after a dash, e.g. sectionId 7 gives "FlashCardsLastIndex3-7".
        // Two sections with the same id therefore share stored values.
        return SharedPrefKeyFlashcardsLastIndex + "-" + section.sectionId;
    }

    public static String getQuizLastIndexKey(FCSection section) {
        return SharedPrefKeyQuizLastIndex + "-" + section.sectionId;
    }

    /**
     * Correct and wrong counts are kept under separate keys per section, e.g. section 2 gives
     * "QuizCorrectCount3-2" and "QuizWrongCount3-2".
     */
    public static String getQuizCorrectCountKey(FCSection section) {
        return SharedPrefKeyQuizCorrectCount + "-" + section.sectionId;
    }

    public static String getQuizWrongCountKey(FCSection section) {
        return SharedPrefKeyQuizWrongCount + "-" + section.sectionId;
    }


    /**
     * Return The Color for index
     */
    public static int getColor(int index) {
        // The index is reduced modulo 10, so colors repeat every ten items, e.g. index 23 uses
        // color3. A negative index gives a negative remainder, matches no branch, and falls
        // through to color0.
        int mod = index % 10;
        if (mod == 0) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color0);
        } else if (mod == 1) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color1);
        } else if (mod == 2) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color2);
        } else if (mod == 3) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color3);
        } else if (mod == 4) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color4);
        } else if (mod == 5) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color5);
        } else if (mod == 6) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color6);
        } else if (mod == 7) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color7);
        } else if (mod == 8) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color8);
        } else if (mod == 9) {
            return App.getInstance().getApplicationContext().getResources().getColor(R.color.color9);
        }
        return App.getInstance().getApplicationContext().getResources().getColor(R.color.color0);
    }

    /**
     * Return the Drawable for index
     */
    public static Drawable getDrawable(int index) {
        // Uses the same cycling as getColor: index 17 gives cardlayout7, and negative indices fall
        // back to cardlayout0. Context.getDrawable requires API level 21 or later.
        int mod = index % 10;
        if (mod == 0) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout0);
        } else if (mod == 1) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout1);
        } else if (mod == 2) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout2);
        } else if (mod == 3) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout3);
        } else if (mod == 4) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout4);
        } else if (mod == 5) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout5);
        } else if (mod == 6) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout6);
        } else if (mod == 7) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout7);
        } else if (mod == 8) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout8);
        } else if (mod == 9) {
            return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout9);
        }
        return App.getInstance().getApplicationContext().getDrawable(R.drawable.cardlayout0);
    }


    /**
     * Transform iso language codes to language names
     */
    public static String langCodeToName(String code) {
        // The comparison ignores case, so "FR" and "fr" both give "French", and an unmatched code
        // returns an empty string. Hebrew is matched only by the code "iw", so "he" is not
        // recognized.
        if (code.equalsIgnoreCase("en")) {
            return "English";
        } else if (code.equalsIgnoreCase("tr")) {
            return "Turkish";
        } else if (code.equalsIgnoreCase("de")) {
            return "German";
        } else if (code.equalsIgnoreCase("es")) {
            return "Spanish";
        } else if (code.equalsIgnoreCase("fr")) {
            return "French";
        } else if (code.equalsIgnoreCase("it")) {
            return "Italian";
        } else if (code.equalsIgnoreCase("nl")) {
            return "Dutch";
        } else if (code.equalsIgnoreCase("pt")) {
            return "Portuguese";
        } else if (code.equalsIgnoreCase("ru")) {
            return "Russian";
        } else if (code.equalsIgnoreCase("ar")) {
            return "Arabic";
        } else if (code.equalsIgnoreCase("ja")) {
            return "Japanese";
        } else if (code.equalsIgnoreCase("zh")) {
            return "Chinese";
        } else if (code.equalsIgnoreCase("iw")) {
            return "Hebrew";
        }
        return "";
    }


    /**
     * Transform iso language codes to locale
     * with the exception of Hebrew, which returns null.
     */
    public static Locale langCodeToLocale(String code) {
        // Uses Locale constants where Java provides them and forLanguageTag otherwise. Language
        // tags are case-insensitive, so "TR" yields the same language as "tr". Any unmatched code
        // falls back to English, while langCodeToName returns an empty string for the same input.
        if (code.equalsIgnoreCase("en")) {
            return Locale.ENGLISH;
        } else if (code.equalsIgnoreCase("tr")) {
            return Locale.forLanguageTag("TR");
        } else if (code.equalsIgnoreCase("de")) {
            return Locale.GERMAN;
        } else if (code.equalsIgnoreCase("es")) {
            return Locale.forLanguageTag("ES");
        } else if (code.equalsIgnoreCase("fr")) {
            return Locale.FRENCH;
        } else if (code.equalsIgnoreCase("it")) {
            return Locale.ITALIAN;
        } else if (code.equalsIgnoreCase("nl")) {
            return Locale.forLanguageTag("NL");
        } else if (code.equalsIgnoreCase("pt")) {
            return Locale.forLanguageTag("PT");
        } else if (code.equalsIgnoreCase("ru")) {
            return Locale.forLanguageTag("RU");
        } else if (code.equalsIgnoreCase("ar")) {
            return Locale.forLanguageTag("ar");
        } else if (code.equalsIgnoreCase("ja")) {
            return Locale.JAPANESE;
        } else if (code.equalsIgnoreCase("zh")) {
            return Locale.CHINESE;
        } else if (code.equalsIgnoreCase("iw")) {
            return null;
        }
        return Locale.ENGLISH;
    }


    /**
     * Shuffles FCMatchCard ArrayList
     */
    public static ArrayList<FCMatchCard> shuffleMatchListArray(ArrayList<FCMatchCard> list) {
        // Fisher-Yates shuffle done in place: the argument list itself is reordered and returned.
        // An empty list or a one-element list comes back unchanged.
        Random rnd = new Random();

        // swap each i with other card from range(i, len(list)-1)
        for (int i = 0; i < list.size(); i++) {
            // Inside the loop the bound passed to nextInt is at least 1, so next lies in
            // i..size-1. For example, with 4 cards, i = 1 picks one of positions 1, 2 or 3.
            // Position i is final after its swap.
            int next = i + rnd.nextInt(list.size() - i);
            Collections.swap(list, i, next);
        }
        return list;
    }


    /**
     * Returns up to 16 Roman Numbers
     */
    public static String getRomanNumber(int index) {
        // Covers only 1 to 16; zero, negative or larger values return the initial empty string.
        String romanNumber = "";
        switch (index) {
            case 1: {
                romanNumber = "I";
                break;
            }

            case 2: {
                romanNumber = "II";
                break;
            }

            case 3: {
                romanNumber = "III";
                break;
            }

            case 4: {
                romanNumber = "IV";
                break;
            }

            case 5: {
                romanNumber = "V";
                break;
            }

            case 6: {
                romanNumber = "VI";
                break;
            }

            case 7: {
                romanNumber = "VII";
                break;
            }

            case 8: {
                romanNumber = "VIII";
                break;
            }

            case 9: {
                romanNumber = "IX";
                break;
            }

            case 10: {
                romanNumber = "X";
                break;
            }

            case 11: {
                romanNumber = "XI";
                break;
            }


            case 12: {
                romanNumber = "XII";
                break;
            }

            case 13: {
                romanNumber = "XIII";
                break;
            }

            case 14: {
                romanNumber = "XIV";
                break;
            }

            case 15: {
                romanNumber = "XV";
                break;
            }

            case 16: {
                romanNumber = "XVI";
                break;
            }
        }
        return romanNumber;
    }
}
