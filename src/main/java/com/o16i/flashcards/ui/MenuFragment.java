/*
 * Shows the app's menu from FCMenuItem.getItems and acts on each tapped row by its item type: it
 * sends a contact email, opens a store review, shares the app, switches the card language
 * direction, or opens an item's link. Language names come from the cards manager's langName1 and
 * langName2, used as string resource names, so the pair shown in each action follows the current
 * language setting. The item list is kept in a field so a tapped position maps back to its item.
 */
package com.o16i.flashcards.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.o16i.flashcards.App;
import com.o16i.flashcards.R;
import com.o16i.flashcards.adapters.FCMenuAdapter;
import com.o16i.flashcards.models.FCMenuItem;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

    public ListView listView;
    public FCMenuAdapter adapter;
    /**
     * The same list given to the adapter; didClickMenuItem indexes it by the tapped row position.
     */
    public ArrayList<FCMenuItem> items;

    //------------------------------------------------------------------------------------------------------------------
    // * Life cycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sections, container, false);

        listView = (ListView) v.findViewById(R.id.sectionsListView);
        listView.setDivider(null);

        // Runs inside onCreateView, so the activity is attached and listView is already set when
        // reloadData uses them.
        reloadData();

        return v;
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Click listener

    private void didClickMenuItem(int pos) {

        FCMenuItem item = this.items.get(pos);

        // Types not listed here do nothing; BOOKAPP and SIMULTANEAPP both open the item's link.
        if (item.itemType == FCMenuItem.FCMenuItemType.CONTACT) startContact();
        else if (item.itemType == FCMenuItem.FCMenuItemType.REVIEW) startReview();
        else if (item.itemType == FCMenuItem.FCMenuItemType.SHARE) startShare();
        else if (item.itemType == FCMenuItem.FCMenuItemType.INVERT) invertLanguages(item);
        else if (item.itemType == FCMenuItem.FCMenuItemType.BOOKAPP) openBookApp(item);
        else if (item.itemType == FCMenuItem.FCMenuItemType.SIMULTANEAPP) openBookApp(item);
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Invert languages

    private void invertLanguages(FCMenuItem item) {

        // The flag lives on the shared cards manager, so other screens that read it see the new
        // direction.
        App.getInstance().cardsManager.isInverted = !App.getInstance().cardsManager.isInverted;

        // Language names are string resource names; these ids turn them into the shown text.
        int id1 = App.getInstance().getResources().getIdentifier(App.getInstance().cardsManager.langName1, "string", App.getInstance().getPackageName());
        int id2 = App.getInstance().getResources().getIdentifier(App.getInstance().cardsManager.langName2, "string", App.getInstance().getPackageName());

        // When inverted the pair reads langName1 - langName2, otherwise langName2 - langName1. The
        // row title gets the same fixed prefix, a space and the pair, so the label always shows
        // the current order.
        if (App.getInstance().cardsManager.isInverted) {

            Toast.makeText(getActivity(), App.getInstance().getResources().getString(id1) + " - " + App.getInstance().getResources().getString(id2) , Toast.LENGTH_SHORT).show();
            item.title = "\uD83D\uDD01" + " " + App.getInstance().getResources().getString(id1) + " - " + App.getInstance().getResources().getString(id2);

        } else {

            Toast.makeText(getActivity(), App.getInstance().getResources().getString(id2) + " - " + App.getInstance().getResources().getString(id1) , Toast.LENGTH_SHORT).show();
            item.title = "\uD83D\uDD01" + " " + App.getInstance().getResources().getString(id2) + " - " + App.getInstance().getResources().getString(id1);
        }

        // Redraws the list so the changed title shows.
        adapter.notifyDataSetChanged();
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Open app book

    private void openBookApp(FCMenuItem item) {

        // ACTION_VIEW hands the item's link to whatever app the system picks for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.bookAppHref));
        startActivity(intent);
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Share

    private void startShare() {

        int id1 = App.getInstance().getResources().getIdentifier(App.getInstance().cardsManager.langName1, "string", App.getInstance().getPackageName());
        int id2 = App.getInstance().getResources().getIdentifier(App.getInstance().cardsManager.langName2, "string", App.getInstance().getPackageName());

        String string1 = App.getInstance().getResources().getString(id1);
        String string2 = App.getInstance().getResources().getString(id2);

        // The shared text is a fixed phrase, then the language pair, then a Play Store link built
        // from this app's package name.
        String str = "Flashcards, improve your vocabulary skills. " + string1 + " - " + string2 + " | " + "http://play.google.com/store/apps/details?id=" + getContext().getPackageName();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        shareIntent.putExtra(Intent.EXTRA_TEXT, str);
        // The chooser lets the user pick the app to share with each time.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Contact

    private void startContact() {

        // Any exception while building or sending the email is caught, so a failure ends without a
        // message.
        try {
            int id1 = App.getInstance().getResources().getIdentifier(App.getInstance().cardsManager.langName1, "string", App.getInstance().getPackageName());
            int id2 = App.getInstance().getResources().getIdentifier(App.getInstance().cardsManager.langName2, "string", App.getInstance().getPackageName());

            Context ctx = getContext();

            Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
            // The message/rfc822 MIME type asks for apps that handle email messages.
            emailIntent.setType("message/rfc822");

            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});

            // The subject has the app name, the word Android and the language pair, so it shows
            // which language pair the sender uses.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Android, " + App.getInstance().getResources().getString(id1) + " - " + App.getInstance().getResources().getString(id2));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");

            ctx.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (Exception e) {

        }
    }

    private void startReview() {

        // The market: scheme opens the store app. NO_HISTORY keeps the store page out of the back
        // stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        String url = "market://details?id=" + getContext().getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // When no app handles market: links, the same page opens as a web link.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Reload data

    private void reloadData() {

        // Assigned before the adapter is built so row positions match didClickMenuItem's lookups.
        items = FCMenuItem.getItems();

        // Called on the main thread from onCreateView, where runOnUiThread runs the block at once,
        // so the adapter is set before the view is returned.
        getActivity().runOnUiThread(new Runnable() {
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
