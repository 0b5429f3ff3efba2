package com.o16i.flashcards;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.o16i.flashcards.ui.MatchSectionsFragment;
import com.o16i.flashcards.ui.MenuFragment;
import com.o16i.flashcards.ui.SectionsFragment;
import com.o16i.flashcards.ui.TestSectionsFragment;

/**
 * Launcher screen. A row of four tabs swaps the flashcard, quiz, match and menu lists in the
 * container; the flashcard list shows first.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private final int[] tabIds = {R.id.tabFlashcards, R.id.tabQuiz, R.id.tabMatch, R.id.tabMenu};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ads manager and the review manager show their dialogs and flows on this activity.
        App.getInstance().currentActivity = this;

        for (int tabId : tabIds) {
            findViewById(tabId).setOnClickListener(this);
        }
        onClick(findViewById(R.id.tabFlashcards));

        App.reviewManager.checkIfReadyForReview();
    }

    @Override
    public void onClick(View view) {
        Fragment fragment;
        if (view.getId() == R.id.tabQuiz) fragment = new TestSectionsFragment();
        else if (view.getId() == R.id.tabMatch) fragment = new MatchSectionsFragment();
        else if (view.getId() == R.id.tabMenu) fragment = new MenuFragment();
        else fragment = new SectionsFragment();

        for (int tabId : tabIds) {
            findViewById(tabId).setSelected(tabId == view.getId());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).commit();
    }
}
