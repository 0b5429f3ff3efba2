/*
 * Lists the sections for the pairing game and opens MatchActivity for a tapped row. On each
 * onStart it shows a progress dialog and asks the cards manager to import cards, and the import
 * callback builds the list adapter, sets the row click handling and closes the dialog on the UI
 * thread. The row position goes to MatchActivity unchanged as sectionIndex, so row 0 must be the
 * favourites and row n must be section n - 1. Any options item opens PromotionActivity.
 */
package com.o16i.flashcards.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.o16i.flashcards.App;
import com.o16i.flashcards.R;
import com.o16i.flashcards.adapters.FCMatchSectionsAdapter;
import com.o16i.flashcards.managers.FCAdsManager;
import com.o16i.flashcards.managers.FCCardsManager;

public class MatchSectionsFragment extends Fragment {

    //------------------------------------------------------------------------------------------------------------------
    // * Properties

    public ListView listView;
    public FCMatchSectionsAdapter adapter;

    //------------------------------------------------------------------------------------------------------------------
    // * Life Cycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_match_sections, container, false);

        listView = (ListView) v.findViewById(R.id.matchListView);
        // Passing null removes the default separator line between the list rows.
        listView.setDivider(null);

        // Without this call the fragment's onCreateOptionsMenu is not called, and the star menu
        // does not appear.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.star_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item opens the promotions screen; returning true marks the selection as
        // handled.
        Intent i = new Intent(getActivity(), PromotionActivity.class);
        startActivity(i);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog stays up until reloadData runs from the import callback.
        App.getInstance().showProgressDialog(getActivity(), "");
        App.getInstance().cardsManager.importCards(new FCCardsManager.FCCardsImportBlock() {
            @Override
            public void didImportCards() {
                reloadData();
            }
        });
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Funcionality

    private void openMatchGame(final int position) {

        // A board needs six distinct cards, so fewer than six favourites shows a message and opens
        // no game.
        if (position == 0 && App.getInstance().favManager.cards.size() < 6) {
            Toast.makeText(App.getInstance(), App.getInstance().getResources().getString(R.string.not_enough_favorites), Toast.LENGTH_LONG).show();
            return;
        }

        // The game opens from the ads manager's callback, so it starts only after the ads manager
        // has done its part.
        App.getInstance().adsManager.startAdIfReady(new FCAdsManager.AdsFinishedBlock() {
            @Override
            public void doAfterAdsJob() {

                Intent intent = new Intent (getActivity(), MatchActivity.class);
                // MatchActivity reads 0 as the favourites and any other value n as section n - 1.
                intent.putExtra("sectionIndex", position);
                startActivity(intent);
            }
        });
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Reload data

    private void reloadData() {

        // A list left before the load ended has no activity any more.
        if( getActivity() == null ) {
            return;
        }

        // The import callback may run off the main thread, so the list is changed on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter = new FCMatchSectionsAdapter();
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        openMatchGame(position);
                    }
                });

                // Closes the dialog opened in onStart.
                App.getInstance().progressDialog.dismiss();
            }
        });
    }
}
