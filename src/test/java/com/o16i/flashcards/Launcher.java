/*
 * Boots MainActivity under Robolectric through Host.startMain and prints a text picture of the
 * first screen: the action bar title, the four tabs with the selected one in brackets, then one
 * line per row of the section list. It asserts nothing.
 */
package com.o16i.flashcards;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints the main screen.
 * Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Host.startMain();
        ListView list = activity.findViewById(R.id.sectionsListView);

        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        StringBuilder tabs = new StringBuilder();
        for (int id : new int[]{R.id.tabFlashcards, R.id.tabQuiz, R.id.tabMatch, R.id.tabMenu}) {
            Button tab = activity.findViewById(id);
            // Unselected tabs get spaces in place of brackets, so each label takes the same width
            // either way.
            tabs.append(tab.isSelected() ? "[" + tab.getText() + "] " : " " + tab.getText() + "  ");
        }
        System.out.println(tabs.toString().trim());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = Host.row(list, i);
            // Host.text gives "" for a hidden view, so a row without progress still prints blank,
            // aligned columns.
            System.out.println(String.format("  %-22s %-5s %-10s %s",
                    Host.text(row, R.id.listViewSectionName), Host.text(row, R.id.listViewSectionTypeCount),
                    Host.text(row, R.id.listViewSectionInfo), Host.text(row, R.id.listViewPercentText)));
        }
    }
}
