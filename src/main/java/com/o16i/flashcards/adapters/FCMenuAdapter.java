/*
 * Shows one row per FCMenuItem from the list given to the constructor. That list is kept by
 * reference in the public items field, and getCount and getView read it directly. Each row gets
 * its title. Only items of type BOOKAPP or SIMULTANEAPP also show an ad label and an image, which
 * Picasso loads from a drawable looked up by the item's imageName.
 */
package com.o16i.flashcards.adapters;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o16i.flashcards.App;
import com.o16i.flashcards.R;
import com.o16i.flashcards.models.FCMenuItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FCMenuAdapter extends BaseAdapter {

    // --------------------------------------------------------------------------------------------

    private LayoutInflater        layoutInflater;
    /**
     * Backing list for the rows. It is read on each call, so its current size defines the valid
     * positions.
     */
    public ArrayList<FCMenuItem>  items;

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    public FCMenuAdapter(ArrayList<FCMenuItem> items) {
        this.items      = items;
        layoutInflater  = LayoutInflater.from(App.getInstance().getApplicationContext());
    }

    // --------------------------------------------------------------------------------------------
    // Base Adapter callbacks
    // --------------------------------------------------------------------------------------------

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FCMenuItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not distinguish rows and only the position tells them
        // apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;

        // A reused row keeps whatever the previous item set on it. Each view below is updated
        // again for that reason.
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.listview_menu, null);
        }

        FCMenuItem menuItem = getItem(i);

        TextView itemTitle = (TextView) rowView.findViewById(R.id.listViewMenuText);
        itemTitle.setText(menuItem.title);

        TextView itemAds = (TextView) rowView.findViewById(R.id.listViewAdsText);
        ImageView itemImage = (ImageView) rowView.findViewById(R.id.menuItemImageView);


        // Only these two item types show the ad label and image. Visibility is set in both
        // branches because a reused row may have come from the other kind of item.
        if( menuItem.itemType == FCMenuItem.FCMenuItemType.BOOKAPP || menuItem.itemType == FCMenuItem.FCMenuItemType.SIMULTANEAPP ){
            itemAds.setVisibility(View.VISIBLE);
            itemImage.setVisibility(View.VISIBLE);
            // The drawable id is resolved from the name at runtime. It is 0 when no drawable has
            // that name.
            int id = App.getInstance().getResources().getIdentifier(menuItem.imageName, "drawable", App.getInstance().getPackageName());
            // Any exception from the image load is caught and its message logged, so the row is
            // still returned.
            try {
                Picasso.get().load(id).into(itemImage);
            }catch ( Exception ex ){
                Log.i("BooksFragment",ex.getMessage());
            }
        }else{
            itemAds.setVisibility(View.GONE);
            itemImage.setVisibility(View.GONE);
        }

        // The title font is loaded from the app's assets on every getView call, for every item
        // type.
        Typeface regularTypeFace = Typeface.createFromAsset(App.getInstance().getAssets(), "Fonts/SourceSansPro-Regular.ttf");
        itemTitle.setTypeface(regularTypeFace);

        return rowView;
    }
}
