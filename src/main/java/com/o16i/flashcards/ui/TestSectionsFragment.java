/*
 * Shows the list of sections for quizzes and opens the chosen one in QuizActivity. The row
 * position is passed as sectionIndex, with row 0 standing for the favourites. Each onStart imports
 * cards and then loads favourites, chaining the two callbacks. Only after both finish are the
 * adapter and click handler rebuilt on the UI thread. No progress dialog is shown, so the list
 * stays empty or keeps its previous adapter until loading ends.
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
import com.o16i.flashcards.adapters.FCTestSectionsAdapter;
import com.o16i.flashcards.managers.FCAdsManager;
import com.o16i.flashcards.managers.FCCardsManager;
import com.o16i.flashcards.managers.FCFavoritesManager;

public class TestSectionsFragment extends Fragment {

    public ListView listView;
    public FCTestSectionsAdapter adapter;

    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_sections, container, false);

		listView = (ListView)view.findViewById(R.id.sectionsListView);
		listView.setDivider(null);
		// Registers the fragment's menu so that onCreateOptionsMenu is called for it.
		setHasOptionsMenu(true);
		return view;
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.star_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Every item opens PromotionActivity, whatever its id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity( new Intent(getActivity(), PromotionActivity.class));
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Load cards
        App.getInstance().cardsManager.importCards(new FCCardsManager.FCCardsImportBlock() {
            @Override
            public void didImportCards() {
                // Favourites load only inside the import callback, so the list is rebuilt once
                // both cards and favourites are ready.
                App.getInstance().favManager.loadFavorites(new FCFavoritesManager.FCFavsLoadedBlock() {
                    @Override
                    public void didLoadFavs() {
                        reloadData();
                    }
                });
            }
        });
    }

    // Methods
    private void openQuiz( final int index ) {

        // Row 0 needs at least one favourite. Without one, a toast appears and no quiz opens,
        // since a favourites quiz would have no questions.
        if( index == 0 && App.getInstance().favManager.cards.size() == 0 ) {

            Toast toast = Toast.makeText(App.getInstance(), App.getInstance().getResources().getString(R.string.not_enough_favorites), Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        // QuizActivity starts from the ads manager's callback, after any ready ad. index is final
        // so the anonymous callback can capture it.
        App.getInstance().adsManager.startAdIfReady(new FCAdsManager.AdsFinishedBlock() {
            @Override
            public void doAfterAdsJob() {

                Intent intent = new Intent(getActivity(), QuizActivity.class);
                intent.putExtra("sectionIndex", index );
                startActivity(intent);
            }
        });
    }

    private void reloadData() {

        // A list left before the load ended has no activity any more.
        if( getActivity() == null ) {
            return;
        }

        // runOnUiThread runs the block at once on the main thread or posts it there, since the
        // list view must be touched on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new FCTestSectionsAdapter();
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        openQuiz(position);
                    }
                });
            }
        });
    }
}
