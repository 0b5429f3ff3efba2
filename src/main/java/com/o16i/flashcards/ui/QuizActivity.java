/*
 * Runs a four-choice quiz over one section's cards, or over the favourites when the start intent's
 * section index is 0. onCreate copies the section, builds one question per card, wires the answer,
 * sound and favourite views, and loads a banner. The screen itself is drawn by fillData on every
 * window focus change. Each answer advances currentIndex and raises a correct or wrong counter.
 * Both are stored in shared preferences under section-specific keys, so a section's progress
 * outlasts the activity. A wrong answer sets showAnswers, a review state that keeps the missed
 * question on screen with its correct choice highlighted until the next tap.
 */
package com.o16i.flashcards.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.R;
import com.o16i.flashcards.managers.FCCardsManager;
import com.o16i.flashcards.models.FCCard;
import com.o16i.flashcards.models.FCQuestion;
import com.o16i.flashcards.models.FCSection;

import java.util.ArrayList;
import java.util.Locale;

public class QuizActivity extends AppCompatActivity {

    /**
     * A copy of the chosen section. For index 0 it is a new section holding a shallow copy of the
     * favourites list. It also supplies the preference keys used by the three setters.
     */
    FCSection section;
    /**
     * Holds one question per card, in the section's card order. It is built once in onCreate, so
     * favourite changes made during the quiz do not add or drop questions.
     */
    ArrayList<FCQuestion> questionsList;

    // Speaker
    TextToSpeech speaker;

    // Elements
    RelativeLayout quizAdBannerContainer;
    TextView restartTextView;
    TextView quizQuestionTextView;
    RelativeLayout quizAnswerAView;
    RelativeLayout quizAnswerBView;
    RelativeLayout quizAnswerCView;
    RelativeLayout quizAnswerDView;
    TextView quizAnswerATextView;
    TextView quizAnswerBTextView;
    TextView quizAnswerCTextView;
    TextView quizAnswerDTextView;
    TextView quizTotalCorrectTextView;
    TextView quizTotalWrongTextView;
    LinearLayout quizLinearLayout;

    ImageView soundIcon;
    RelativeLayout soundIconContainer;
    ImageView favIcon;
    RelativeLayout favIconContainer;

    private AdView adView;
    /**
     * Guards loadBanner so at most one AdView is created per activity instance.
     */
    private boolean didLoadBannerOnce = false;

    /**
     * Index of the next unanswered question. It reaches questionsList.size() once every question
     * is answered, which fillData treats as the finished state.
     */
    int currentIndex = 0;
    int correctCount = 0;
    int wrongCount = 0;

    /**
     * Review flag. It is true right after a wrong answer, while the missed question stays on
     * screen, and the next answer tap only clears it.
     */
    boolean showAnswers = false;

    /**
     * Persists only on a real change, so setCurrentIndex(3) with currentIndex already 3 writes
     * nothing. commit writes synchronously before returning. The key is built from the current
     * section, so each section keeps its own progress.
     */
    public void setCurrentIndex(int index) {

        if( currentIndex != index ) {
            currentIndex = index;
            SharedPreferences sharedPref = getSharedPreferences(FCGlobals.getSharedPrefKey(), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(FCGlobals.getQuizLastIndexKey(this.section), index);
            editor.commit();
        }
    }
    /**
     * Uses the same change-only, synchronous persistence as setCurrentIndex, under the section's
     * correct-count key.
     */
    public void setCorrectCount(int correct) {

        if( correctCount != correct ) {
            correctCount = correct;
            SharedPreferences sharedPref = getSharedPreferences(FCGlobals.getSharedPrefKey(), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(FCGlobals.getQuizCorrectCountKey(this.section), correct);
            editor.commit();
        }
    }
    /**
     * Uses the same change-only, synchronous persistence as setCurrentIndex, under the section's
     * wrong-count key.
     */
    public void setWrongCount(int wrong) {

        if( wrongCount != wrong ) {
            wrongCount = wrong;
            SharedPreferences sharedPref = getSharedPreferences(FCGlobals.getSharedPrefKey(), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(FCGlobals.getQuizWrongCountKey(this.section), wrong);
            editor.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // Get data
        Intent startIntent = getIntent();
        // Index 0 selects the favourites. Any other value n maps to section n-1 of the cards
        // manager, matching list positions where row 0 is the favourites entry.
        int sectionIndex = startIntent.getIntExtra("sectionIndex", 0);

        if( sectionIndex == 0 ) {
            getSupportActionBar().setTitle(App.getInstance().getResources().getString(R.string.favourites));
            try {
                this.section = new FCSection();
                // ArrayList.clone makes a shallow copy, so the quiz keeps its own list of the same
                // card objects.
                this.section.cards = (ArrayList)( App.getInstance().favManager.cards.clone() );
            } catch (Exception e) {

            }

        } else {
            FCCardsManager manager = App.getInstance().cardsManager;
            FCSection sec = manager.getSection( sectionIndex - 1 );
            try {
                this.section = (FCSection)sec.clone();
            } catch(Exception e) {

            }

            // Set title
            int titleId = App.getInstance().getResources().getIdentifier(this.section.name, "string", App.getInstance().getPackageName());
            if( titleId != 0 ) {
                // Appends the section's type number, as converted by FCGlobals.getRomanNumber,
                // after a space.
                getSupportActionBar().setTitle(App.getInstance().getResources().getString(titleId) + " " + FCGlobals.getRomanNumber(this.section.typeSectionNumber));
            }
        }

        // Saved progress is read only for sections not flagged as favourites. Otherwise the index
        // and counts start from their zero field values, though the setters still write under that
        // section's keys.
        if( !this.section.isFavoritesSection ) {
            // Load prefs
            currentIndex = getSharedPreferences(FCGlobals.getSharedPrefKey(), MODE_PRIVATE).getInt(FCGlobals.getQuizLastIndexKey(section), 0);
            correctCount = getSharedPreferences(FCGlobals.getSharedPrefKey(), MODE_PRIVATE).getInt(FCGlobals.getQuizCorrectCountKey(section), 0);
            wrongCount = getSharedPreferences(FCGlobals.getSharedPrefKey(), MODE_PRIVATE).getInt(FCGlobals.getQuizWrongCountKey(section), 0);
        }

        // Get questions array
        questionsList = new ArrayList<>();
        if( this.section == null ) {
            return;
        }
        if( this.section.cards == null ) {
            return;
        }
        for( int i = 0 ; i < this.section.cards.size() ; i++ ) {
            FCCard card = this.section.cards.get(i);
            FCQuestion qt = new FCQuestion(card);
            questionsList.add(qt);
        }

        // TTS
        speaker = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    speaker.setSpeechRate((float) 0.35);
                }
            }
        });

        // Get elements
        quizQuestionTextView = (TextView)findViewById(R.id.quizQuestionTextView);
        quizAnswerAView = (RelativeLayout)findViewById(R.id.quizAnswerAView);
        quizAnswerBView = (RelativeLayout)findViewById(R.id.quizAnswerBView);
        quizAnswerCView = (RelativeLayout)findViewById(R.id.quizAnswerCView);
        quizAnswerDView = (RelativeLayout)findViewById(R.id.quizAnswerDView);

        quizAnswerATextView = (TextView)findViewById(R.id.quizAnswerATextView);
        quizAnswerBTextView = (TextView)findViewById(R.id.quizAnswerBTextView);
        quizAnswerCTextView = (TextView)findViewById(R.id.quizAnswerCTextView);
        quizAnswerDTextView = (TextView)findViewById(R.id.quizAnswerDTextView);

        quizTotalCorrectTextView = (TextView)findViewById(R.id.quizTotalCorrectTextView);
        quizTotalWrongTextView = (TextView)findViewById(R.id.quizTotalWrongTextView);
        restartTextView = (TextView)findViewById(R.id.quizRestartTextView);

        quizLinearLayout = (LinearLayout)findViewById(R.id.quizLinearLayout);
        quizAdBannerContainer = (RelativeLayout)findViewById(R.id.quizAdBannerContainer);

        soundIconContainer = (RelativeLayout)findViewById(R.id.soundIconContainerQuiz);
        soundIcon = (ImageView)findViewById(R.id.soundIconQuiz);

        soundIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textToSpeech();
            }
        });

        favIconContainer = (RelativeLayout)findViewById(R.id.favIconContainerQuiz);
        favIcon = (ImageView)findViewById(R.id.favIconQuiz);

        favIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        // Views A to D pass indices 0 to 3, the same positions fillData reads from
        // question.answers.
        quizAnswerAView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didClickAnswer(0);
            }
        });
        quizAnswerBView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didClickAnswer(1);
            }
        });
        quizAnswerCView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didClickAnswer(2);
            }
        });
        quizAnswerDView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didClickAnswer(3);
            }
        });

        // Load ad
        loadBanner();
    }

    /**
     * The quiz is drawn here rather than in onCreate. It is redrawn whenever the window gains or
     * loses focus, so field changes show up the next time focus moves.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        fillData();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine's connection; a quiz without cards never made one.
        if( speaker != null ) {
            speaker.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Restart clears the review flag and persists a zero index and zero counts. Each
            // setter writes only if its value was nonzero.
            case R.id.actionbar_restart:
                showAnswers = false;
                setCurrentIndex(0);
                setWrongCount(0);
                setCorrectCount(0);
                fillData();
                return true;
            case R.id.actionbar_changesides:
                // Flips the shared cards manager's inverted flag and redraws, so the question and
                // answer texts are fetched again from the cards.
                App.getInstance().cardsManager.setInverted( !App.getInstance().cardsManager.isInverted );
                fillData();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    private void fillData() {

        // Check if finished
        if( currentIndex >= questionsList.size() ) {
            restartTextView.setVisibility(View.VISIBLE);
            quizQuestionTextView.setVisibility(View.GONE);
            quizAnswerAView.setVisibility(View.GONE);
            quizAnswerBView.setVisibility(View.GONE);
            quizAnswerCView.setVisibility(View.GONE);
            quizAnswerDView.setVisibility(View.GONE);
            quizTotalCorrectTextView.setText(correctCount + "");
            quizTotalWrongTextView.setText(wrongCount + "");
            soundIconContainer.setVisibility(View.GONE);
            favIconContainer.setVisibility(View.GONE);
            return;
        }

        // Show elements
        restartTextView.setVisibility(View.GONE);
        quizQuestionTextView.setVisibility(View.VISIBLE);
        quizAnswerAView.setVisibility(View.VISIBLE);
        quizAnswerBView.setVisibility(View.VISIBLE);
        quizAnswerCView.setVisibility(View.VISIBLE);
        quizAnswerDView.setVisibility(View.VISIBLE);
        soundIconContainer.setVisibility(View.VISIBLE);
        favIconContainer.setVisibility(View.VISIBLE);

        // Get current element
        FCQuestion question = shownQuestion();

        // INVISIBLE rather than GONE keeps the icon's space in the layout when the card has no
        // locale to speak in.
        if( question.card.getLocale() == null ) {
            soundIconContainer.setVisibility(View.INVISIBLE);
        } else {
            soundIconContainer.setVisibility(View.VISIBLE);
        }

        if( App.getInstance().favManager.isFavorited(question.card) ) {
            favIcon.setImageResource(R.mipmap.ic_star);
        } else {
            favIcon.setImageResource(R.mipmap.ic_icon_star2);
        }

        // Set elements
        quizQuestionTextView.setText( question.card.getQuizQuestionText() );

        // Each question must hold at least four answers. The slot order here fixes which letter
        // each choice gets.
        FCCard answerA = question.answers.get(0);
        FCCard answerB = question.answers.get(1);
        FCCard answerC = question.answers.get(2);
        FCCard answerD = question.answers.get(3);
        quizAnswerATextView.setText("A - " + answerA.getQuizQuestionAnswer());
        quizAnswerBTextView.setText("B - " + answerB.getQuizQuestionAnswer());
        quizAnswerCTextView.setText("C - " + answerC.getQuizQuestionAnswer());
        quizAnswerDTextView.setText("D - " + answerD.getQuizQuestionAnswer());

        // Review mode matches by cardId, keeping the correct choice at full opacity and fading the
        // others to 0.1. For example, if the correct card sits in slot C, C stays at 1 while A, B
        // and D drop to 0.1.
        if( showAnswers ) {
            if( question.card.cardId == answerA.cardId ) {
                quizAnswerATextView.setAlpha(1);
            } else {
                quizAnswerATextView.setAlpha((float) 0.1);
            }

            if( question.card.cardId == answerB.cardId ) {
                quizAnswerBTextView.setAlpha(1);
            } else {
                quizAnswerBTextView.setAlpha((float) 0.1);
            }

            if( question.card.cardId == answerC.cardId ) {
                quizAnswerCTextView.setAlpha(1);
            } else {
                quizAnswerCTextView.setAlpha((float) 0.1);
            }

            if( question.card.cardId == answerD.cardId ) {
                quizAnswerDTextView.setAlpha(1);
            } else {
                quizAnswerDTextView.setAlpha((float) 0.1);
            }

        } else {
            // Outside review all four choices return to full opacity, undoing any fading left by
            // the last review.
            quizAnswerATextView.setAlpha(1);
            quizAnswerBTextView.setAlpha(1);
            quizAnswerCTextView.setAlpha(1);
            quizAnswerDTextView.setAlpha(1);
        }

        quizTotalCorrectTextView.setText(correctCount + "");
        quizTotalWrongTextView.setText(wrongCount + "");
    }

    /**
     * After a wrong answer currentIndex has already moved on, so review mode shows the question at
     * currentIndex-1, the one just missed. If the miss was on the last question, currentIndex
     * equals the list size, the finished screen returns first, and no review is shown.
     */
    private FCQuestion shownQuestion() {
        if( showAnswers && currentIndex > 0 ) {
            return questionsList.get(currentIndex-1);
        }
        return questionsList.get(currentIndex);
    }

    private void textToSpeech() {

        // Once the quiz is finished there is nothing to speak, and shownQuestion would index past
        // the list.
        if( currentIndex >= questionsList.size() ) {
            return;
        }

        FCQuestion question = shownQuestion();

        Locale locale = question.card.getLocale();
        if( locale == null ) {
            return;
        }

        speaker.setLanguage(locale);
        // QUEUE_FLUSH drops any speech still queued, so repeated taps restart the reading instead
        // of stacking it.
        speaker.speak(question.card.getText(), TextToSpeech.QUEUE_FLUSH, null, "");

        // The language is sent to analytics only after speaking has been requested.
        if( locale.getLanguage() == null ) {
            return;
        }
        App.getInstance().analyticsManager.trackTextToSpeech(locale.getLanguage());
    }

    private void toggleFavorite() {

        if( currentIndex >= questionsList.size() ) {
            return;
        }

        // In review this is the missed question's card, the one on screen, not the card of the
        // next question.
        FCCard card = shownQuestion().card;

        if( App.getInstance().favManager.isFavorited(card) ) {
            App.getInstance().favManager.removeCardFromFavorites(card);
            // The icon is set directly, without a full fillData redraw. Only additions are
            // reported to analytics.
            favIcon.setImageResource(R.mipmap.ic_icon_star2);
        } else {
            App.getInstance().favManager.addCardToFavorites(card);
            favIcon.setImageResource(R.mipmap.ic_star);
            App.getInstance().analyticsManager.trackAddToFavorites();
        }
    }

    private void didClickAnswer(int index ) {

        // A tap on any choice during review only leaves review and is not scored. currentIndex was
        // already advanced, so the next question appears.
        if( showAnswers ) {
            showAnswers = false;
            fillData();
            return;
        }

        // Get current element
        if( currentIndex >= questionsList.size() ) {
            return;
        }

        // Read straight from currentIndex, since review mode was ruled out above.
        FCQuestion question = questionsList.get(currentIndex);

        // Get correct/wrong
        FCCard answer = question.answers.get(index);
        // A choice is right when it is the question's own card, compared by cardId.
        if( answer.cardId == question.card.cardId ) {
            setCorrectCount(correctCount+1);
            setCurrentIndex(currentIndex+1);
            fillData();
        } else {
            // Example: a wrong tap at index 4 raises the wrong count, moves the index to 5 and
            // enters review, so question 4 shows with its answer, and the next tap shows question
            // 5. A miss on the last question leaves the index at the list size, so the finished
            // screen shows instead of a review.
            setWrongCount(wrongCount+1);
            setCurrentIndex(currentIndex+1);
            showAnswers = true;
            fillData();
        }
    }

    private void loadBanner() {

        // Returns early when ads are disabled app-wide. The flag stays unset, so a later call
        // could still load.
        if( didLoadBannerOnce ) {
            return;
        }
        if( !App.getInstance().canShowAds ) {
            return;
        }

        didLoadBannerOnce = true;
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(App.getInstance().getResources().getString(R.string.admobBannerAdUnitId));
        // The view is added to its container before the request is made, so the banner appears in
        // place once it loads.
        quizAdBannerContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
