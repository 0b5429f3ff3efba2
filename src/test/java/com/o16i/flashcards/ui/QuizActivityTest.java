/*
 * Runs the quiz screen through the `questionsList` and `currentIndex` fields, taps on the answers,
 * and the action bar menu. `correct()` reads the right answer from the current question, so the
 * tests stay valid however the answers are shuffled. The tests cover the scoring, the review state
 * that follows a miss, the saved position and scores, finishing a section, restart, changing
 * sides, favourites, speech, the ad banner, and shutting down speech on destroy. The `controller`
 * field is kept so a test can drive the screen's lifecycle later.
 */
package com.o16i.flashcards.ui;

import static com.o16i.flashcards.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.o16i.flashcards.App;
import com.o16i.flashcards.FCGlobals;
import com.o16i.flashcards.Host;
import com.o16i.flashcards.R;
import com.o16i.flashcards.managers.FCCardsManager;
import com.o16i.flashcards.models.FCQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * Position `i` in both arrays is answer letter `"ABCD".charAt(i)`: the tappable container and
     * its label.
     */
    private static final int[] ANSWERS = {R.id.quizAnswerAView, R.id.quizAnswerBView, R.id.quizAnswerCView, R.id.quizAnswerDView};
    private static final int[] ANSWER_TEXTS = {R.id.quizAnswerATextView, R.id.quizAnswerBTextView, R.id.quizAnswerCTextView, R.id.quizAnswerDTextView};

    private ActivityController<QuizActivity> controller;
    private QuizActivity quiz;

    private void open(int sectionIndex) throws Exception {
        Host.loadCards();
        Intent intent = new Intent(App.getInstance(), QuizActivity.class).putExtra("sectionIndex", sectionIndex);
        // Android calls onWindowFocusChanged once the window has focus; that fills the screen.
        controller = Robolectric.buildActivity(QuizActivity.class, intent).setup().windowFocusChanged(true);
        quiz = controller.get();
    }

    private String shown(int id) {
        return text(quiz.getWindow().getDecorView(), id);
    }

    /**
     * Returns the position, from 0 to 3, of the answer whose card id matches the question's card.
     * It throws if none of the four matches.
     */
    private int correct() {
        FCQuestion question = quiz.questionsList.get(quiz.currentIndex);
        for (int i = 0; i < 4; i++) {
            if (question.answers.get(i).cardId == question.card.cardId) return i;
        }
        throw new AssertionError("no right answer");
    }

    private void answer(int i) {
        quiz.findViewById(ANSWERS[i]).performClick();
    }

    private float alpha(int i) {
        return quiz.findViewById(ANSWER_TEXTS[i]).getAlpha();
    }

    @Test
    public void answersAreScoredAMissIsReviewedAndTheSectionResumesWhereItWasLeft() throws Exception {
        open(1);
        assertEquals("Animals I", quiz.getSupportActionBar().getTitle());
        assertEquals("le chien", shown(R.id.quizQuestionTextView));
        int right = correct();
        // Each answer label is its letter followed by " - " and the other side of the card, for
        // example `A - كلب` when A is right.
        assertEquals("ABCD".charAt(right) + " - كلب", shown(ANSWER_TEXTS[right]));

        // A right answer scores and moves on to the next question at once.
        answer(right);
        assertEquals("le chat", shown(R.id.quizQuestionTextView));
        assertEquals("1", shown(R.id.quizTotalCorrectTextView));
        assertEquals("0", shown(R.id.quizTotalWrongTextView));

        right = correct();
        // Adding one modulo 4 always picks a position other than the right one, so this answer is
        // a miss.
        int miss = (right + 1) % 4;
        answer(miss);
        // A miss scores a wrong answer but keeps the question showing. The right answer stays at
        // full opacity and the missed one is dimmed to 0.1.
        assertEquals("le chat", shown(R.id.quizQuestionTextView));
        assertEquals("1", shown(R.id.quizTotalWrongTextView));
        assertEquals(1f, alpha(right), 0f);
        assertEquals(0.1f, alpha(miss), 0.001f);

        // The speaker and the star take the question under review.
        quiz.findViewById(R.id.soundIconContainerQuiz).performClick();
        assertEquals("le chat", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        quiz.findViewById(R.id.favIconContainerQuiz).performClick();
        assertEquals("le chat", App.getInstance().favManager.cards.get(0).getText());

        // Any tap ends the review without a score.
        answer(miss);
        // The tap only ends the review: the next question appears, both totals stay at 1 and the
        // dimmed answer is restored.
        assertEquals("le cheval", shown(R.id.quizQuestionTextView));
        assertEquals("1", shown(R.id.quizTotalCorrectTextView));
        assertEquals("1", shown(R.id.quizTotalWrongTextView));
        assertEquals(1f, alpha(miss), 0f);

        SharedPreferences prefs = App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE);
        // The saved index is 2 after one right answer and one reviewed miss. Reopening resumes
        // there with the totals 1 and 1 restored as well.
        assertEquals(2, prefs.getInt("QuizLastIndex3-1", 0));
        open(1);
        assertEquals("le cheval", shown(R.id.quizQuestionTextView));
        assertEquals("1", shown(R.id.quizTotalCorrectTextView));
        assertEquals("1", shown(R.id.quizTotalWrongTextView));
    }

    @Test
    public void theLastAnswerFinishesAndTheMenuRestartsOrChangesSides() throws Exception {
        App.getInstance().getSharedPreferences(FCGlobals.getSharedPrefKey(), Context.MODE_PRIVATE).edit()
                .putInt("QuizLastIndex3-3", 7).commit();
        open(3);
        // Saved index 7 puts the screen on the question the test treats as the last one in section
        // 3.
        assertEquals("gris", shown(R.id.quizQuestionTextView));

        answer(correct());
        // After the last answer the finished text appears, the question is blank, the answers are
        // hidden and the score stays.
        assertEquals(quiz.getString(R.string.quiz_finished), shown(R.id.quizRestartTextView));
        assertEquals("", shown(R.id.quizQuestionTextView));
        assertEquals(View.GONE, quiz.findViewById(R.id.quizAnswerAView).getVisibility());
        assertEquals("1", shown(R.id.quizTotalCorrectTextView));

        // Restart returns to the first question and resets the correct total to 0.
        shadowOf(quiz).clickMenuItem(R.id.actionbar_restart);
        assertEquals("rouge", shown(R.id.quizQuestionTextView));
        assertEquals("0", shown(R.id.quizTotalCorrectTextView));
        assertEquals("", shown(R.id.quizRestartTextView));

        // Changing sides shows the back text as the question and the fronts as answers. A freshly
        // built manager also reports inverted, so the setting does not live only in one instance.
        shadowOf(quiz).clickMenuItem(R.id.actionbar_changesides);
        assertEquals("أحمر", shown(R.id.quizQuestionTextView));
        assertEquals("ABCD".charAt(correct()) + " - rouge", shown(ANSWER_TEXTS[correct()]));
        assertTrue(new FCCardsManager().isInverted);
    }

    @Test
    public void theStarTheSpeakerTheBannerAndAFavouritesQuiz() throws Exception {
        Host.Events events = Host.Events.install();
        open(2);
        ImageView star = quiz.findViewById(R.id.favIconQuiz);

        // The first click adds the card, the second removes it and the third adds it again. Only
        // the two additions appear as events.
        quiz.findViewById(R.id.favIconContainerQuiz).performClick();
        assertEquals(R.mipmap.ic_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        quiz.findViewById(R.id.favIconContainerQuiz).performClick();
        assertEquals(R.mipmap.ic_icon_star2, shadowOf(star.getDrawable()).getCreatedFromResId());
        quiz.findViewById(R.id.favIconContainerQuiz).performClick();

        quiz.findViewById(R.id.soundIconContainerQuiz).performClick();
        ShadowTextToSpeech speaker = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The question side is the front here, so speech uses `fr`.
        assertEquals("le mouton", speaker.getLastSpokenText());
        assertEquals("fr", speaker.getCurrentLanguage().getLanguage());
        assertEquals(Arrays.asList("addToFavorites", "addToFavorites", "textToSpeech fr"), events.names);

        ViewGroup banner = quiz.findViewById(R.id.quizAdBannerContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Destroying the screen shuts down its text-to-speech instance.
        controller.pause().stop().destroy();
        assertTrue(speaker.isShutdown());

        // With ads turned off the banner container stays empty. The favourites quiz opens on the
        // card that was starred above.
        App.getInstance().canShowAds = false;
        open(0);
        assertEquals("Favourites", quiz.getSupportActionBar().getTitle());
        assertEquals("le mouton", shown(R.id.quizQuestionTextView));
        assertEquals(0, ((ViewGroup) quiz.findViewById(R.id.quizAdBannerContainer)).getChildCount());
    }
}
