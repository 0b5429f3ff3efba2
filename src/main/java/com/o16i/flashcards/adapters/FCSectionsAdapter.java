/*
 * Lists card sections for study, with a favourites row at position 0 followed by every section in
 * the app-wide cardsManager, so row n shows sections.get(n - 1). For each normal section, getView
 * reads the last saved card index from shared preferences. It turns that index into a percentage
 * of the section's card count and shows the result both as text and on a circular progress bar.
 * The border and the bar are coloured by the section's sectionId. The favourites row shows the
 * favourites count and hides both progress widgets.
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

public class FCSectionsAdapter extends BaseAdapter {

    // --------------------------------------------------------------------------------------------

    private LayoutInflater layoutInflater;
    /**
     * Placeholder returned for position 0, created once per adapter.
     */
    private FCSection     favoriteSection;

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    public FCSectionsAdapter() {
        layoutInflater  = LayoutInflater.from(App.getInstance().getApplicationContext());
        favoriteSection = new FCSection();
    }

    // --------------------------------------------------------------------------------------------
    // Base Adapter callbacks
    // --------------------------------------------------------------------------------------------

    @Override
    public int getCount() {
        // No sections means no rows at all. Otherwise one extra row is added for favourites, so 4
        // sections give 5 rows.
        if (App.getInstance().cardsManager.sections.size() == 0) {
            return 0;
        }
        else {
            return App.getInstance().cardsManager.sections.size() + 1;
        }
    }

    @Override
    public FCSection getItem(int i) {
        // Row 0 is favourites and later rows shift down by one: row 1 returns sections.get(0).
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

        // A reused row carries the previous item's state, so both branches below set every
        // visibility they depend on.
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.listview_section, null);
        }

        FCSection section = getItem(i);

        // The colour is keyed by sectionId, not by the row position, so a section keeps the same
        // colour wherever it appears in the list.
        int color = FCGlobals.getColor(section.sectionId);
        View verticalBorder = rowView.findViewById(R.id.sectionVerticalBorder);
        verticalBorder.setBackgroundColor(color);

        // Init view for favourites section
        if (section.isFavoritesSection) {
            TextView sectionName = (TextView) rowView.findViewById(R.id.listViewSectionName);
            TextView sectionTypeCount = (TextView) rowView.findViewById(R.id.listViewSectionTypeCount);
            // The favourites row has no type number, so the label is cleared.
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
            // The section's type number is shown as a Roman numeral produced by FCGlobals.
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
            sectionInfo.setText(section.cards.size() + " " + App.getInstance().getResources().getString(R.string.words));
            Typeface regularTypeFace = Typeface.createFromAsset(App.getInstance().getAssets(), "Fonts/SourceSansPro-Light.ttf");

            sectionInfo.setTypeface(regularTypeFace);

            CircularProgressBar circularProgressBar = (CircularProgressBar) rowView.findViewById(R.id.circularProgressBar);
            // The progress circle uses the same sectionId colour as the border.
            circularProgressBar.setProgressBarColor(FCGlobals.getColor(section.sectionId));

            TextView percentText = (TextView) rowView.findViewById(R.id.listViewPercentText);
            percentText.setTypeface(regularTypeFace);
            // Made visible again because a reused row may have been the favourites row, which
            // hides this text.
            percentText.setVisibility(View.VISIBLE);

            // The saved last card index is divided by the card count, multiplied by 100 and
            // truncated by the int cast: index 7 of 20 cards gives 35. The key is
            // FCGlobals.getCardLastIndexKey(section), and a missing key reads as 0. With no cards
            // and a stored 0, 0f / 0f is NaN, and the int cast turns it into 0.
            int percentage = (int) ((float) App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Activity.MODE_PRIVATE).getInt(FCGlobals.getCardLastIndexKey(section), 0) / (float) section.cards.size() * 100);
            percentText.setText(percentage + "%");
            circularProgressBar.setProgress(percentage);
            // Shown again for the same reuse reason as the percent text.
            circularProgressBar.setVisibility(View.VISIBLE);
        }

        return rowView;
    }
}
