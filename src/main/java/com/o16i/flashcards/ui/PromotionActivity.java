/*
 * Lists promotional app entries from FCMenuItem.getPromotionItems and opens a tapped entry's link
 * through ACTION_VIEW. The entries are kept in a field so a tapped row position maps back to its
 * item, and only the two app-link item types lead to an action.
 */
package com.o16i.flashcards.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.o16i.flashcards.R;
import com.o16i.flashcards.adapters.FCMenuAdapter;
import com.o16i.flashcards.models.FCMenuItem;

import java.util.ArrayList;

public class PromotionActivity extends AppCompatActivity {

    //------------------------------------------------------------------------------------------------------------------
    // * Properties

    public ListView listView;
    public FCMenuAdapter adapter;
    public ArrayList<FCMenuItem> items;

    //------------------------------------------------------------------------------------------------------------------
    // * Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        // The screen title comes from a string resource.
        setTitle(R.string.useful_apps);

        listView = (ListView) findViewById(R.id.promotionsListView);
        // Passing null removes the separator line between rows.
        listView.setDivider(null);

        reloadData();
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Click listener

    private void didClickMenuItem(int pos) {

        // Row positions index the same list given to the adapter.
        FCMenuItem item = this.items.get(pos);

        // Other item types are ignored on this screen.
        if (item.itemType == FCMenuItem.FCMenuItemType.BOOKAPP) openBookApp(item);
        else if (item.itemType == FCMenuItem.FCMenuItemType.SIMULTANEAPP) openBookApp(item);
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Open app book

    private void openBookApp(FCMenuItem item) {

        // The system picks the app that opens the entry's link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.bookAppHref));
        startActivity(intent);
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Reload data

    private void reloadData() {

        // Filled before the adapter is built so a click can always find its item.
        items = FCMenuItem.getPromotionItems();

        // onCreate runs on the main thread, so this block runs at once and the list is ready when
        // onCreate returns.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter = new FCMenuAdapter(items);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        didClickMenuItem(position);
                    }
                });
            }
        });
    }
}
