/*
 * Pins down the static helpers in FCGlobals: language code lookups, Roman numerals, index-driven
 * colours and card drawables and the match-list shuffle, plus App's dp and pixel conversion.
 * Colours are compared with App resources, so the tests run under Robolectric.
 */
package com.o16i.flashcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.GradientDrawable;

import com.o16i.flashcards.models.FCMatchCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FCGlobalsTest {

    @Test
    public void languageCodesGiveNamesAndLocales() {
        // Codes match regardless of case ("AR" gives Arabic); Hebrew is known only as "iw", so
        // "he" gives "".
        assertEquals("French", FCGlobals.langCodeToName("fr"));
        assertEquals("Arabic", FCGlobals.langCodeToName("AR"));
        assertEquals("Hebrew", FCGlobals.langCodeToName("iw"));
        assertEquals("", FCGlobals.langCodeToName("he"));

        // "iw" has a name but no locale, and an unknown code such as "xx" falls back to English.
        assertEquals(Locale.FRENCH, FCGlobals.langCodeToLocale("fr"));
        assertEquals("ar", FCGlobals.langCodeToLocale("ar").getLanguage());
        assertNull(FCGlobals.langCodeToLocale("iw"));
        assertEquals(Locale.ENGLISH, FCGlobals.langCodeToLocale("xx"));
    }

    @Test
    public void numeralsColoursAndCardDrawablesFollowTheIndex() {
        // Numerals are given for 1 to 16 only; 0 and 17 both give "".
        assertEquals("I", FCGlobals.getRomanNumber(1));
        assertEquals("IX", FCGlobals.getRomanNumber(9));
        assertEquals("XVI", FCGlobals.getRomanNumber(16));
        assertEquals("", FCGlobals.getRomanNumber(0));
        assertEquals("", FCGlobals.getRomanNumber(17));

        App app = App.getInstance();
        // Index 13 maps to color3 and 12 to color2, while a negative index maps to color0.
        assertEquals(app.getColor(R.color.color3), FCGlobals.getColor(13));
        assertEquals(app.getColor(R.color.color0), FCGlobals.getColor(-3));
        GradientDrawable card = (GradientDrawable) FCGlobals.getDrawable(12);
        assertEquals(app.getColor(R.color.color2), card.getColor().getDefaultColor());
    }

    @Test
    public void shuffleKeepsEveryCardInTheSameList() {
        ArrayList<FCMatchCard> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add(new FCMatchCard(null, i % 2 == 0));
        }
        HashSet<FCMatchCard> before = new HashSet<>(list);
        // The shuffle works in place and returns the list it was given.
        assertSame(list, FCGlobals.shuffleMatchListArray(list));
        assertEquals(before, new HashSet<>(list));
        assertEquals(12, list.size());

        // Lists of the same length are not dealt in the same order.
        ArrayList<FCMatchCard> again = new ArrayList<>(before);
        ArrayList<FCMatchCard> other = new ArrayList<>(before);
        // ArrayList equality compares order, so this expects two separate shuffles of the same 12
        // cards to come out in different orders.
        assertNotEquals(FCGlobals.shuffleMatchListArray(again), FCGlobals.shuffleMatchListArray(other));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void pixelsAndDpConvertByTheScreenDensity() {
        App app = App.getInstance();
        // At 420dpi the density is 2.625: 100 px / 2.625 = 38.1, giving 38, and 10 dp × 2.625 =
        // 26.25, giving 26.
        assertEquals(38, app.pixelToDp(100, app));
        assertEquals(26, app.dpToPixel(10, app));
    }
}
