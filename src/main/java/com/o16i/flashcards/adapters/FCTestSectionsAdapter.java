/*
 * Lists card sections for quizzes in the same layout as the study list: a favourites row at
 * position 0, then one row per section in cardsManager, with counts labelled as questions. The row
 * colour comes from the row position, counting down and repeating every ten rows, and both the
 * border and the progress circle use it. For each normal section, the progress shown is the saved
 * quiz index as a percentage of the section's card count. That index is read from shared
 * preferences under FCGlobals.getQuizLastIndexKey(section).
 */
package com.o16i.flashcards.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.R;
import com.o16i.flashcards.models.FCSection;

public class FCTestSectionsAdapter extends BaseAdapter {

    // --------------------------------------------------------------------------------------------

    private LayoutInflater layoutInflater;
    /**
     * Placeholder item for position 0, created once per adapter.
     */
    private FCSection     favoriteSection;

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    public FCTestSectionsAdapter() {
        layoutInflater  = LayoutInflater.from(App.getInstance().getApplicationContext());
        favoriteSection = new FCSection();
    }

    // --------------------------------------------------------------------------------------------
    // Base Adapter callbacks
    // --------------------------------------------------------------------------------------------

    @Override
    public int getCount() {
        // No sections means an empty list. Otherwise the count is sections plus one favourites
        // row, so 9 sections give 10 rows.
        if (App.getInstance().cardsManager.sections.size() == 0) {
            return 0;
        }
        else {
            return App.getInstance().cardsManager.sections.size() + 1;
        }
    }

    @Override
    public FCSection getItem(int i) {
        // Row 0 is favourites, so row n maps to sections.get(n - 1).
        if (i == 0) {
            return favoriteSection;
        }
        else {
            return App.getInstance().cardsManager.sections.get(i - 1);
        }
    }

    @Override
    public long getItemId(int i) {
        // Both branches return the sectionId of the item at that position.
        if (i == 0) {
            return favoriteSection.sectionId;
        }
        else {
            return getItem(i).sectionId;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;

        // Rows may be reused, so each branch below resets the text and visibility it relies on.
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.listview_section, null);
        }

        FCSection section = getItem(i);

        // The colour index counts down from the row position and repeats every ten rows: row 0
        // gives 9, row 5 gives 4 and row 11 gives 8. The same index colours the progress circle
        // further down.
        int index = 9 - i % 10;
        int color = FCGlobals.getColor(index);

        View verticalBorder = rowView.findViewById(R.id.sectionVerticalBorder);
        verticalBorder.setBackgroundColor(color);

        // Init view for favourites section
        if (section.isFavoritesSection) {
            TextView sectionName = (TextView) rowView.findViewById(R.id.listViewSectionName);
            TextView sectionTypeCount = (TextView) rowView.findViewById(R.id.listViewSectionTypeCount);
            sectionTypeCount.setText("");
            sectionName.setText(App.getInstance().getResources().getString(R.string.favourites));
            sectionName.setTypeface(Typeface.createFromAsset(App.getInstance().getAssets(), "Fonts/SourceSansPro-Regular.ttf"));

            TextView sectionInfo = (TextView) rowView.findViewById(R.id.listViewSectionInfo);
            // Favourites are counted from favManager and labelled as questions rather than words.
            sectionInfo.setText(App.getInstance().favManager.cards.size() + " " + App.getInstance().getResources().getString(R.string.questions));
            Typeface regularTypeFace = Typeface.createFromAsset(App.getInstance().getAssets(), "Fonts/SourceSansPro-Light.ttf");
            sectionInfo.setTypeface(regularTypeFace);

            TextView percentText = (TextView) rowView.findViewById(R.id.listViewPercentText);
            percentText.setTypeface(regularTypeFace);
            percentText.setVisibility(View.GONE);

            CircularProgressBar circularProgressBar = (CircularProgressBar) rowView.findViewById(R.id.circularProgressBar);
            circularProgressBar.setVisibility(View.GONE);
        }
        // Init view for normal sections
        else {
            TextView sectionName = (TextView) rowView.findViewById(R.id.listViewSectionName);

            TextView sectionTypeCount = (TextView) rowView.findViewById(R.id.listViewSectionTypeCount);
            // The section's type number is shown as a Roman numeral via FCGlobals.
            sectionTypeCount.setText(FCGlobals.getRomanNumber(section.typeSectionNumber));

            // get string resource of section name
            int stringId = App.getInstance().getResources().getIdentifier(section.name, "string", App.getInstance().getPackageName());
            // getIdentifier returns 0 when no string resource is named section.name. The title is
            // then not set in this call.
            if (stringId != 0) {
                sectionName.setText(section.sectionIndex + " - " + App.getInstance().getResources().getString(stringId));
            }
            sectionName.setTypeface(Typeface.createFromAsset(App.getInstance().getAssets(), "Fonts/SourceSansPro-Regular.ttf"));

            TextView sectionInfo = (TextView) rowView.findViewById(R.id.listViewSectionInfo);
            // The question count is the size of this section's card list.
            sectionInfo.setText(section.cards.size() + " " + App.getInstance().getResources().getString(R.string.questions));
            Typeface regularTypeFace = Typeface.createFromAsset(App.getInstance().getAssets(), "Fonts/SourceSansPro-Light.ttf");

            sectionInfo.setTypeface(regularTypeFace);

            CircularProgressBar circularProgressBar = (CircularProgressBar) rowView.findViewById(R.id.circularProgressBar);
            // The circle is coloured with the same position-based index as the border, not by
            // sectionId.
            circularProgressBar.setProgressBarColor(FCGlobals.getColor(index));
            circularProgressBar.setProgress(30);

            TextView percentText = (TextView) rowView.findViewById(R.id.listViewPercentText);
            percentText.setTypeface(regularTypeFace);
            // Made visible again because a reused row may have been the favourites row, which
            // hides this text.
            percentText.setVisibility(View.VISIBLE);

            // The saved quiz index is divided by the card count, multiplied by 100 and truncated:
            // index 3 of 12 cards gives 25. A missing key reads as 0. With no cards and a stored
            // 0, 0f / 0f is NaN, and the int cast yields 0.
            int percentage = (int) ((float) App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Activity.MODE_PRIVATE).getInt(FCGlobals.getQuizLastIndexKey(section), 0) / (float) section.cards.size() * 100);
            percentText.setText(percentage + "%");
            circularProgressBar.setProgress(percentage);
            // Shown again because the favourites branch hides the circle on rows that may later be
            // reused here.
            circularProgressBar.setVisibility(View.VISIBLE);
        }

        return rowView;
    }
}
