/*
 * Picks, from a fixed list of three reading apps for English, French and German, those whose
 * language code matches either language of the card pair. The constructor fills the list and then
 * filters it, so App's cardsManager must already exist when this manager is built.
 */
package com.o16i.flashcards.managers;

import com.o16i.flashcards.App;
import com.o16i.flashcards.models.FCSimultaneApp;

import java.util.ArrayList;

public class FCSimultaneAppsManager {
    public ArrayList<FCSimultaneApp> apps;

    public ArrayList<FCSimultaneApp> availableApps = null;

    public FCSimultaneAppsManager() {
        createPossibleApps();
        findAvailableApp();
    }

    public void createPossibleApps() {
        apps = new ArrayList<FCSimultaneApp>();
        FCSimultaneApp english = new FCSimultaneApp("Download English Simultane Reading App", "https://play.google.com/store/apps/details?id=com.o16i.simultane.english", "simultane_en", "en");
        FCSimultaneApp french = new FCSimultaneApp("Download French Simultane Reading App", "https://play.google.com/store/apps/details?id=com.o16i.simultane.french", "simultane_fr", "fr");
        FCSimultaneApp german = new FCSimultaneApp("Download German Simultane Reading App", "https://play.google.com/store/apps/details?id=com.o16i.simultane.german", "simultane_de", "de");
        apps.add(english);
        apps.add(french);
        apps.add(german);
    }

    public void findAvailableApp() {
        availableApps = new ArrayList<>();
        String lang1 = App.getInstance().cardsManager.lang1;
        String lang2 = App.getInstance().cardsManager.lang2;

        for (int i = 0; i < apps.size(); i++) {
            FCSimultaneApp app = apps.get(i);
            // The two checks are separate, so a pair such as "en" and "de" yields the English and
            // then the German app in list order, and a pair with the same code on both sides adds
            // that app twice.
            if (app.languageCode.equals(lang1)) {
                availableApps.add(app);
            }
            if (app.languageCode.equals(lang2)) {
                availableApps.add(app);
            }
        }
    }

}
