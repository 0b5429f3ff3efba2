/*
 * Builds menu entries from the shared cardsManager and simultaneAppsManager state. The constructor
 * sets a title only for CONTACT, SHARE, REVIEW and INVERT. The static builders create BOOKAPP and
 * SIMULTANEAPP entries themselves and then overwrite title, bookAppHref and imageName. getItems
 * returns the four fixed entries followed by the same entries that getPromotionItems returns: one
 * book entry for each of ten codes found in lang1 or lang2, then one entry per available app.
 * Titles are computed at construction, so a list has to be rebuilt to reflect a later language or
 * inversion change.
 */
package com.o16i.flashcards.models;

import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.R;

import java.util.ArrayList;

public class FCMenuItem {
    public enum FCMenuItemType {
        CONTACT,
        SHARE,
        REVIEW,
        INVERT,
        BOOKAPP,
        SIMULTANEAPP
    }

    public FCMenuItemType itemType;
    public String title;
    /**
     * Image name: "lrb_<code>" for book entries and the app's AppIcon for app entries; it stays
     * null for the four fixed entries.
     */
    public String imageName;
    /**
     * Link target for both BOOKAPP and SIMULTANEAPP entries; app entries store their AppUrl here.
     */
    public String bookAppHref;

    /**
     * Fixed entries get a fixed symbol prefix and a localized resource string. BOOKAPP and
     * SIMULTANEAPP fall through to an empty title that the static builders replace.
     */
    public FCMenuItem(FCMenuItemType itemType) {
        this.itemType = itemType;

        if (itemType == FCMenuItemType.CONTACT) {
            this.title = "\uD83D\uDCDD " + App.getInstance().getResources().getString(R.string.contact_developer);
        }
        else if (itemType == FCMenuItemType.SHARE) {
            this.title = "\uD83D\uDDE3 " + App.getInstance().getResources().getString(R.string.share_this_app);
        }
        else if (itemType == FCMenuItemType.REVIEW) {
            this.title = "\uD83E\uDD29 " + App.getInstance().getResources().getString(R.string.rate_this_app);
        }
        else if (itemType == FCMenuItemType.INVERT) {
            // Looks up string resources whose names are langName1 and langName2. getIdentifier
            // returns 0 when no such resource exists, and getString(0) then throws
            // Resources.NotFoundException, so both names must match string resource names in this
            // package.
            int lang1 = App.getInstance().getResources().getIdentifier(App.getInstance().cardsManager.langName1, "string",  App.getInstance().getPackageName());
            int lang2 = App.getInstance().getResources().getIdentifier(App.getInstance().cardsManager.langName2, "string",  App.getInstance().getPackageName());

            // Not inverted gives "name2 - name1" and inverted gives "name1 - name2", so the title
            // lists the pair in the order opposite to the current front-to-back order of FCCard.
            if (App.getInstance().cardsManager.isInverted) {
                this.title = "\uD83D\uDD01 " + App.getInstance().getResources().getString(lang1) + " - " +  App.getInstance().getResources().getString(lang2);
            }
            else {
                this.title = "\uD83D\uDD01 " + App.getInstance().getResources().getString(lang2) + " - " +  App.getInstance().getResources().getString(lang1);
            }
        }
        else {
            this.title = "";
        }
    }

    /**
     * Order matters for display: CONTACT, SHARE, REVIEW, INVERT, then book entries in the fixed
     * code order en, es, fr, de, it, pt, ja, ru, ar, zh, then apps. Example: lang1 "de" and lang2
     * "EN" give the four fixed entries, then the English book, then the German book, because codes
     * compare case-insensitively and the English check runs first.
     */
    public static ArrayList<FCMenuItem> getItems() {
        ArrayList<FCMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new FCMenuItem(FCMenuItemType.CONTACT));
        menuItems.add(new FCMenuItem(FCMenuItemType.SHARE));
        menuItems.add(new FCMenuItem(FCMenuItemType.REVIEW));
        menuItems.add(new FCMenuItem(FCMenuItemType.INVERT));

        // Each check tests both languages with OR, so a code yields at most one entry even when
        // lang1 equals lang2. Codes with no check here, such as tr, nl or iw, add nothing.
        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("en") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("en")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            // A literal English title, not a resource string, replaces the constructor's empty
            // title.
            menuItem.title = "Download English Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.EnglishReadingBookHref;
            menuItem.imageName = "lrb_en";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("es") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("es")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Spanish Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.SpanishReadingBookHref;
            menuItem.imageName = "lrb_es";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("fr") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("fr")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download French Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.FrenchReadingBookHref;
            menuItem.imageName = "lrb_fr";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("de") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("de")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download German Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.GermanReadingBookHref;
            menuItem.imageName = "lrb_de";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("it") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("it")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Italian Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.ItalianReadingBookHref;
            menuItem.imageName = "lrb_it";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("pt") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("pt")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Portuguese Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.PortugueseReadingBookHref;
            menuItem.imageName = "lrb_pt";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("ja") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("ja")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Japanese Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.JapaneseReadingBookHref;
            menuItem.imageName = "lrb_ja";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("ru") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("ru")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Russian Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.RussianReadingBookHref;
            menuItem.imageName = "lrb_ru";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("ar") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("ar")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Arabic Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.ArabicReadingBookHref;
            menuItem.imageName = "lrb_ar";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("zh") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("zh")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Chinese Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.ChineseReadingBookHref;
            menuItem.imageName = "lrb_zh";
            menuItems.add(menuItem);
        }

        // Adds one entry per available app, in list order; an empty list adds nothing. The app's
        // URL goes into bookAppHref and its icon into imageName, so both entry kinds keep their
        // link and image in the same fields.
        for (int i=0; i < App.getInstance().simultaneAppsManager.availableApps.size(); i++) {
            FCSimultaneApp simultaneApp = App.getInstance().simultaneAppsManager.availableApps.get(i);
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.SIMULTANEAPP);
            menuItem.title = simultaneApp.AppName;
            menuItem.bookAppHref = simultaneApp.AppUrl;
            menuItem.imageName = simultaneApp.AppIcon;
            menuItems.add(menuItem);
        }

        return menuItems;
    }

    /**
     * Uses the same checks, titles, order and app entries as getItems, minus its four fixed
     * entries; a change to one method's language blocks needs the same change in the other to keep
     * the two lists alike.
     */
    public static ArrayList<FCMenuItem> getPromotionItems() {
        ArrayList<FCMenuItem> menuItems = new ArrayList<>();

        // For example, lang1 "ja" and lang2 "tr" give only the Japanese book entry, followed by
        // the apps.
        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("en") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("en")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download English Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.EnglishReadingBookHref;
            menuItem.imageName = "lrb_en";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("es") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("es")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Spanish Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.SpanishReadingBookHref;
            menuItem.imageName = "lrb_es";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("fr") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("fr")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download French Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.FrenchReadingBookHref;
            menuItem.imageName = "lrb_fr";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("de") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("de")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download German Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.GermanReadingBookHref;
            menuItem.imageName = "lrb_de";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("it") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("it")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Italian Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.ItalianReadingBookHref;
            menuItem.imageName = "lrb_it";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("pt") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("pt")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Portuguese Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.PortugueseReadingBookHref;
            menuItem.imageName = "lrb_pt";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("ja") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("ja")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Japanese Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.JapaneseReadingBookHref;
            menuItem.imageName = "lrb_ja";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("ru") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("ru")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Russian Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.RussianReadingBookHref;
            menuItem.imageName = "lrb_ru";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("ar") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("ar")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Arabic Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.ArabicReadingBookHref;
            menuItem.imageName = "lrb_ar";
            menuItems.add(menuItem);
        }

        if (App.getInstance().cardsManager.lang1.equalsIgnoreCase("zh") || App.getInstance().cardsManager.lang2.equalsIgnoreCase("zh")) {
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.BOOKAPP);
            menuItem.title = "Download Chinese Reading and Audio Books App";
            menuItem.bookAppHref = FCGlobals.ChineseReadingBookHref;
            menuItem.imageName = "lrb_zh";
            menuItems.add(menuItem);
        }

        // Apps follow the books here too, so with no matching language the result is just the app
        // entries, or an empty list when no apps are available.
        for (int i=0; i < App.getInstance().simultaneAppsManager.availableApps.size(); i++) {
            FCSimultaneApp simultaneApp = App.getInstance().simultaneAppsManager.availableApps.get(i);
            FCMenuItem menuItem = new FCMenuItem(FCMenuItemType.SIMULTANEAPP);
            menuItem.title = simultaneApp.AppName;
            menuItem.bookAppHref = simultaneApp.AppUrl;
            menuItem.imageName = simultaneApp.AppIcon;
            menuItems.add(menuItem);
        }

        return menuItems;
    }
}
