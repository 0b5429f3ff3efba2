/*
 * Shows one section's cards, or a copy of the favourites list, one at a time, with flip, previous,
 * next, restart, speech and favourite controls. onCreate picks the card list from the intent,
 * restores the saved index for a regular section, wires the controls and draws with fillData.
 * moveTo is the path that changes the index: it clears the flip of the card being left, stores the
 * new index through setCurrentIndex, and redraws. An index equal to cards.size() is a valid end
 * state, and the speech, favourite and draw code each check for it before reading a card.
 */
package com.o16i.flashcards.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.R;
import com.o16i.flashcards.models.FCCard;
import com.o16i.flashcards.models.FCSection;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Studies one section's cards one at a time; a tap on the card turns it over. The current index is
 * kept in shared preferences per section, which the flashcard list shows as the section's progress.
 */
public class FlashCardsActivity extends AppCompatActivity {

    /**
     * Either a clone of the chosen section or a new section whose list is a shallow ArrayList
     * clone of the favourites, so the card objects, and their showAnswer flags, are shared with
     * the favourites manager.
     */
    FCSection section;

    // Speaker
    TextToSpeech speaker;

    // Elements
    TextView cardTextView;
    TextView restartTextView;
    RelativeLayout soundIconContainer;
    RelativeLayout favIconContainer;
    ImageView favIcon;

    /**
     * Runs from 0 to section.cards.size() inclusive; the upper value is the end screen, not a
     * card.
     */
    int currentIndex = 0;

    /**
     * Writes to shared preferences only when the value changes, as QuizActivity does.
     */
    public void setCurrentIndex(int index) {

        // Skipping an unchanged value avoids a write when, for example, restart is tapped while
        // already on card 0; commit() writes synchronously.
        if( currentIndex != index ) {
            currentIndex = index;
            SharedPreferences sharedPref = getSharedPreferences(FCGlobals.getSharedPrefKey(), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(FCGlobals.getCardLastIndexKey(this.section), index);
            editor.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_cards);

        // 0 selects favourites; any other value n opens cardsManager section n - 1.
        int sectionIndex = getIntent().getIntExtra("sectionIndex", 0);

        if( sectionIndex == 0 ) {
            getSupportActionBar().setTitle(App.getInstance().getResources().getString(R.string.favourites));
            this.section = new FCSection();
            this.section.cards = (ArrayList<FCCard>) App.getInstance().favManager.cards.clone();
        } else {
            try {
                // The extra is 1-based and getSection is 0-based, so an extra of 3 opens
                // getSection(2).
                this.section = (FCSection) App.getInstance().cardsManager.getSection(sectionIndex - 1).clone();
            } catch (Exception e) {

            }

            // The section name is used as a string resource name; when no such resource exists,
            // titleId is 0 and the bar keeps its default title, otherwise a Roman number is
            // appended, such as " II" for typeSectionNumber 2.
            int titleId = App.getInstance().getResources().getIdentifier(this.section.name, "string", App.getInstance().getPackageName());
            if( titleId != 0 ) {
                getSupportActionBar().setTitle(App.getInstance().getResources().getString(titleId) + " " + FCGlobals.getRomanNumber(this.section.typeSectionNumber));
            }

            // Only a regular section resumes where it was left; favourites start at the first card.
            currentIndex = getSharedPreferences(FCGlobals.getSharedPrefKey(), MODE_PRIVATE).getInt(FCGlobals.getCardLastIndexKey(section), 0);
        }

        // TTS
        speaker = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Set only after the engine reports success; a failed init leaves the default
                    // rate.
                    speaker.setSpeechRate((float) 0.35);
                }
            }
        });

        // Get elements
        cardTextView = (TextView) findViewById(R.id.flashCardsCardTextView);
        restartTextView = (TextView) findViewById(R.id.flashCardsRestartTextView);
        soundIconContainer = (RelativeLayout) findViewById(R.id.soundIconContainerFlashCards);
        favIconContainer = (RelativeLayout) findViewById(R.id.favIconContainerFlashCards);
        favIcon = (ImageView) findViewById(R.id.favIconFlashCards);

        // Flipping toggles showAnswer, which getText reads to pick the side; the card view is
        // hidden on the end screen, so this only runs on a real card.
        cardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FCCard card = section.cards.get(currentIndex);
                card.showAnswer = !card.showAnswer;
                fillData();
            }
        });
        restartTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through moveTo so the current card's flip is cleared and index 0 is stored.
                moveTo(0);
            }
        });
        findViewById(R.id.flashCardsPreviousButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // moveTo rejects -1, so previous on the first card does nothing.
                moveTo(currentIndex - 1);
            }
        });
        findViewById(R.id.flashCardsNextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // moveTo rejects cards.size() + 1, so next on the end screen does nothing.
                moveTo(currentIndex + 1);
            }
        });
        soundIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textToSpeech();
            }
        });
        favIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        fillData();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine's connection.
        speaker.shutdown();
        super.onDestroy();
    }

    /**
     * Index cards.size() is the end of the section: it shows the restart text, and the list shows
     * the section as done.
     */
    private void moveTo(int index) {

        // With 5 cards, indices 0 to 5 pass; 5 opens the end screen.
        if( index < 0 || index > section.cards.size() ) {
            return;
        }

        // The card left behind shows its front again when it comes back.
        if( currentIndex < section.cards.size() ) {
            section.cards.get(currentIndex).showAnswer = false;
        }

        setCurrentIndex(index);
        // Tracked every time the end is reached, including after going back and forward again.
        if( index == section.cards.size() ) {
            App.getInstance().analyticsManager.trackFlashcardsSectionEnd();
        }
        fillData();
    }

    private void fillData() {

        // Check if finished
        boolean finished = currentIndex >= section.cards.size();
        restartTextView.setVisibility(finished ? View.VISIBLE : View.GONE);
        cardTextView.setVisibility(finished ? View.GONE : View.VISIBLE);
        favIconContainer.setVisibility(finished ? View.GONE : View.VISIBLE);
        soundIconContainer.setVisibility(finished ? View.GONE : View.VISIBLE);
        if( finished ) {
            return;
        }

        FCCard card = section.cards.get(currentIndex);
        cardTextView.setText(card.getText());
        // The background follows the card's position; FCGlobalsTest shows index 12 drawing with
        // color2.
        cardTextView.setBackground(FCGlobals.getDrawable(currentIndex));

        // INVISIBLE still takes its space, unlike the GONE used on the end screen.
        if( card.getLocale() == null ) {
            soundIconContainer.setVisibility(View.INVISIBLE);
        }

        if( App.getInstance().favManager.isFavorited(card) ) {
            favIcon.setImageResource(R.mipmap.ic_star);
        } else {
            favIcon.setImageResource(R.mipmap.ic_icon_star2);
        }
    }

    private void textToSpeech() {

        if( currentIndex >= section.cards.size() ) {
            return;
        }

        FCCard card = section.cards.get(currentIndex);

        Locale locale = card.getLocale();
        if( locale == null ) {
            return;
        }

        speaker.setLanguage(locale);
        // QUEUE_FLUSH cuts off any utterance still playing; the text and locale are those of the
        // side now shown.
        speaker.speak(card.getText(), TextToSpeech.QUEUE_FLUSH, null, "");
        // Tracks the locale's language code, such as "fr".
        App.getInstance().analyticsManager.trackTextToSpeech(locale.getLanguage());
    }

    private void toggleFavorite() {

        if( currentIndex >= section.cards.size() ) {
            return;
        }

        FCCard card = section.cards.get(currentIndex);

        // The icon is set here directly rather than by calling fillData, so the card's text and
        // flip state are left untouched.
        if( App.getInstance().favManager.isFavorited(card) ) {
            App.getInstance().favManager.removeCardFromFavorites(card);
            favIcon.setImageResource(R.mipmap.ic_icon_star2);
        } else {
            App.getInstance().favManager.addCardToFavorites(card);
            favIcon.setImageResource(R.mipmap.ic_star);
            App.getInstance().analyticsManager.trackAddToFavorites();
        }
    }
}
