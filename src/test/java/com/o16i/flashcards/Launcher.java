package com.o16i.flashcards;

import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints the main screen.
 * Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Host.startProviders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.sectionsListView);
        Host.idleUntil(() -> list.getAdapter() != null);

        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        StringBuilder tabs = new StringBuilder();
        for (int id : new int[]{R.id.tabFlashcards, R.id.tabQuiz, R.id.tabMatch, R.id.tabMenu}) {
            Button tab = activity.findViewById(id);
            tabs.append(tab.isSelected() ? "[" + tab.getText() + "] " : " " + tab.getText() + "  ");
        }
        System.out.println(tabs.toString().trim());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println(String.format("  %-22s %-5s %-10s %s",
                    text(row, R.id.listViewSectionName), text(row, R.id.listViewSectionTypeCount),
                    text(row, R.id.listViewSectionInfo), text(row, R.id.listViewPercentText)));
        }
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
