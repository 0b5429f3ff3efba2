/*
 * Holds an app's name, URL, icon name and language code; FCMenuItem copies the first three into
 * SIMULTANEAPP menu entries.
 */
package com.o16i.flashcards.models;

public class FCSimultaneApp {
    public String languageCode;
    public String AppName;
    public String AppUrl;
    public String AppIcon;

    public FCSimultaneApp(String AppName, String AppUrl, String AppIcon, String languageCode) {
        this.AppName = AppName;
        this.AppUrl = AppUrl;
        this.AppIcon = AppIcon;
        this.languageCode = languageCode;
    }
}
