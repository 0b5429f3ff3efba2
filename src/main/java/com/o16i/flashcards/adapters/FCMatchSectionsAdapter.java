/*
 * Feeds a list view with a favourites row followed by one row per card section, reading the
 * sections from the app-wide cardsManager and the favourites count from favManager each time a row
 * is drawn. Position 0 maps to an adapter-owned FCSection and position n maps to sections.get(n -
 * 1), and getCount, getItem and getItemId all share this offset. getView fills either a reused or
 * a newly inflated row. It picks the border colour from the row position and hides the progress
 * circle on both kinds of row.
 */
package com.o16i.flashcards.adapters;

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

public class FCMatchSectionsAdapter extends BaseAdapter {

    // --------------------------------------------------------------------------------------------

    private LayoutInflater layoutInflater;
    /**
     * Placeholder returned for position 0. It is created once per adapter and is not taken from
     * cardsManager.
     */
    private FCSection     favoriteSection;

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    public FCMatchSectionsAdapter() {
        layoutInflater  = LayoutInflater.from(App.getInstance().getApplicationContext());
        favoriteSection = new FCSection();
    }

    // --------------------------------------------------------------------------------------------
    // Base Adapter callbacks
    // --------------------------------------------------------------------------------------------

    @Override
    public int getCount() {
        // With no sections the list is empty, including the favourites row. Otherwise one extra
        // row is counted for favourites, so 5 sections give 6 rows.
        if (App.getInstance().cardsManager.sections.size() == 0) {
            return 0;
        }
        else {
            return App.getInstance().cardsManager.sections.size() + 1;
        }
    }

    @Override
    public FCSection getItem(int i) {
        // Row 0 is the favourites row, so every later row shifts down by one: row 3 returns
        // sections.get(2).
        if (i == 0) {
            return favoriteSection;
        }
        else {
            return App.getInstance().cardsManager.sections.get(i - 1);
        }
    }

    /**
     * Both branches yield the sectionId of the item that getItem returns. Row 0 reads it straight
     * from the placeholder.
     */
    @Override
    public long getItemId(int i) {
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

        // The list may pass back an earlier row for reuse. Each text, font and visibility below is
        // therefore set on every call rather than left to the inflated defaults.
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.listview_section, null);
        }

        FCSection section = getItem(i);

        // The colour index counts down from the row position and repeats every ten rows: row 0
        // gives 9, row 1 gives 8 and row 12 gives 7.
        int index = 9 - i % 10;
        int color = FCGlobals.getColor(index);
        View verticalBorder = rowView.findViewById(R.id.sectionVerticalBorder);
        verticalBorder.setBackgroundColor(color);

        // Init view for favourites section
        if (section.isFavoritesSection) {
            // On the favourites row the type-count label is blanked, and the word count comes from
            // favManager rather than from a section's own cards.
            TextView sectionName = (TextView) rowView.findViewById(R.id.listViewSectionName);
            TextView sectionTypeCount = (TextView) rowView.findViewById(R.id.listViewSectionTypeCount);
            sectionTypeCount.setText("");
            sectionName.setText(App.getInstance().getResources().getString(R.string.favourites));
            sectionName.setTypeface(Typeface.createFromAsset(App.getInstance().getAssets(), "Fonts/SourceSansPro-Regular.ttf"));

            TextView sectionInfo = (TextView) rowView.findViewById(R.id.listViewSectionInfo);
            sectionInfo.setText(App.getInstance().favManager.cards.size() + " " + App.getInstance().getResources().getString(R.string.words));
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
            // Normal rows show the section's type number as a Roman numeral, formatted by
            // FCGlobals.
            sectionTypeCount.setText(FCGlobals.getRomanNumber(section.typeSectionNumber));

            // get string resource of section name
            int stringId = App.getInstance().getResources().getIdentifier(section.name, "string", App.getInstance().getPackageName());
            // getIdentifier returns 0 when no string resource has the name section.name. In that
            // case the title text is not set in this call.
            if (stringId != 0) {
                sectionName.setText(section.sectionIndex + " - " + App.getInstance().getResources().getString(stringId));
            }
            sectionName.setTypeface(Typeface.createFromAsset(App.getInstance().getAssets(), "Fonts/SourceSansPro-Regular.ttf"));

            TextView sectionInfo = (TextView) rowView.findViewById(R.id.listViewSectionInfo);
            // The word count is the size of this section's own card list.
            sectionInfo.setText(section.cards.size() + " " + App.getInstance().getResources().getString(R.string.words));
            sectionInfo.setTypeface(Typeface.createFromAsset(App.getInstance().getAssets(), "Fonts/SourceSansPro-Light.ttf"));

            CircularProgressBar circularProgressBar = (CircularProgressBar) rowView.findViewById(R.id.circularProgressBar);
            // This list shows no progress, so the circle is hidden for normal rows as well.
            circularProgressBar.setVisibility(View.GONE);
        }

        return rowView;
    }
}
