/*
 * Runs a pairing game over one section's cards, or over the favourites when the launch index is 0.
 * Each board takes six distinct cards and shows each one twice, as front text and back text, on
 * twelve shuffled tiles. The player taps two tiles with the same cardId to clear them. Shared
 * state moves in this order: activeCards is the shuffled deck still to deal, usedCards collects
 * dealt cards, items holds the current board and selectedCard holds the first tap. onCreate and
 * restart deal through updateGameCards, every tap in onClick redraws through updateCards, and a
 * fully cleared board deals the next one until the deck is empty and the restart text appears.
 */
package com.o16i.flashcards.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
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
import com.o16i.flashcards.models.FCMatchCard;
import com.o16i.flashcards.models.FCMatchCardStatus;
import com.o16i.flashcards.models.FCSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MatchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keeps loadBanner from adding a second AdView to the container in the same activity instance.
     */
    private boolean didLoadBannerOnce = false;

    RelativeLayout matchAdBannerContainer;
    LinearLayout matchContainerView;
    TextView matchRestartTextView;

    /**
     * Cards not yet dealt, in shuffled order; each full board takes six from the front.
     */
    ArrayList<FCCard> activeCards = new ArrayList<>();
    /**
     * Every card dealt so far in this round; a short last board is padded from it, and padded
     * cards are added again, so it can hold repeats.
     */
    ArrayList<FCCard> usedCards = new ArrayList<>();

    /**
     * Board entries whose list position is the tile position in cards and textViews, and also the
     * value stored in each entry's index field after dealing.
     */
    ArrayList<FCMatchCard> items = new ArrayList<>();
    /**
     * The first tile of a pending pair, or null when no tile is selected.
     */
    FCMatchCard selectedCard = null;

    /**
     * Tiles in the order of their ids, 0 to 11; onClick turns a clicked id back into this
     * position.
     */
    ArrayList<RelativeLayout> cards = new ArrayList<>();
    ArrayList<TextView> textViews = new ArrayList<>();

    FCSection section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);

        matchAdBannerContainer = (RelativeLayout) findViewById(R.id.matchAdBannerContainer);
        matchContainerView = (LinearLayout) findViewById(R.id.matchContainerView);
        matchRestartTextView = (TextView) findViewById(R.id.matchRestartTextView);

        // Tiles must be added in id order, because position i in this list draws items.get(i) and
        // onClick maps matchCardN to position N.
        RelativeLayout card0 = (RelativeLayout) findViewById(R.id.matchCard0);
        card0.setOnClickListener(this);
        this.cards.add(card0);

        RelativeLayout card1 = (RelativeLayout) findViewById(R.id.matchCard1);
        card1.setOnClickListener(this);
        this.cards.add(card1);

        RelativeLayout card2 = (RelativeLayout) findViewById(R.id.matchCard2);
        card2.setOnClickListener(this);
        this.cards.add(card2);

        RelativeLayout card3 = (RelativeLayout) findViewById(R.id.matchCard3);
        card3.setOnClickListener(this);
        this.cards.add(card3);

        RelativeLayout card4 = (RelativeLayout) findViewById(R.id.matchCard4);
        card4.setOnClickListener(this);
        this.cards.add(card4);

        RelativeLayout card5 = (RelativeLayout) findViewById(R.id.matchCard5);
        card5.setOnClickListener(this);
        this.cards.add(card5);

        RelativeLayout card6 = (RelativeLayout) findViewById(R.id.matchCard6);
        card6.setOnClickListener(this);
        this.cards.add(card6);

        RelativeLayout card7 = (RelativeLayout) findViewById(R.id.matchCard7);
        card7.setOnClickListener(this);
        this.cards.add(card7);

        RelativeLayout card8 = (RelativeLayout) findViewById(R.id.matchCard8);
        card8.setOnClickListener(this);
        this.cards.add(card8);

        RelativeLayout card9 = (RelativeLayout) findViewById(R.id.matchCard9);
        card9.setOnClickListener(this);
        this.cards.add(card9);

        RelativeLayout card10 = (RelativeLayout) findViewById(R.id.matchCard10);
        card10.setOnClickListener(this);
        this.cards.add(card10);

        RelativeLayout card11 = (RelativeLayout) findViewById(R.id.matchCard11);
        card11.setOnClickListener(this);
        this.cards.add(card11);

        // Text views are added in the same order as the tiles, so textViews.get(i) gets the text
        // of the entry drawn on tile i.
        TextView text0 = (TextView) findViewById(R.id.matchText0);
        textViews.add(text0);

        TextView text1 = (TextView) findViewById(R.id.matchText1);
        textViews.add(text1);

        TextView text2 = (TextView) findViewById(R.id.matchText2);
        textViews.add(text2);

        TextView text3 = (TextView) findViewById(R.id.matchText3);
        textViews.add(text3);

        TextView text4 = (TextView) findViewById(R.id.matchText4);
        textViews.add(text4);

        TextView text5 = (TextView) findViewById(R.id.matchText5);
        textViews.add(text5);

        TextView text6 = (TextView) findViewById(R.id.matchText6);
        textViews.add(text6);

        TextView text7 = (TextView) findViewById(R.id.matchText7);
        textViews.add(text7);

        TextView text8 = (TextView) findViewById(R.id.matchText8);
        textViews.add(text8);

        TextView text9 = (TextView) findViewById(R.id.matchText9);
        textViews.add(text9);

        TextView text10 = (TextView) findViewById(R.id.matchText10);
        textViews.add(text10);

        TextView text11 = (TextView) findViewById(R.id.matchText11);
        textViews.add(text11);


        // Replays the same section from its full card set.
        matchRestartTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restart();
            }
        });

        // 0, which is also the default when the extra is missing, selects the favourites; any
        // other value n selects section n - 1 of the cards manager.
        int index = getIntent().getIntExtra("sectionIndex", 0);

        if (index == 0) {
            getSupportActionBar().setTitle(App.getInstance().getResources().getString(R.string.favourites));
            try {
                this.section = new FCSection();
                // ArrayList.clone gives the game a shallow copy of the favourites list, so the
                // list itself is not the one the game works on.
                this.section.cards = (ArrayList<FCCard>)App.getInstance().favManager.cards.clone();
            } catch (Exception e) {
            }
        } else {
            FCCardsManager cardsManager = App.getInstance().cardsManager;
            FCSection sourceSection = cardsManager.getSection(index - 1);
            try {
                this.section = (FCSection)sourceSection.clone();
            } catch (Exception e) {
            }

            // The section name is looked up as a string resource name, and the title is set only
            // when such a resource exists, since getIdentifier returns 0 otherwise; the Roman form
            // of typeSectionNumber is appended.
            int identifier = App.getInstance().getResources().getIdentifier(this.section.name, "string", App.getInstance().getPackageName());
            if (identifier != 0) getSupportActionBar().setTitle( App.getInstance().getResources().getString(identifier) + " " + FCGlobals.getRomanNumber(section.typeSectionNumber));
        }

        // Shuffling and removing on a copy leaves section.cards in its order, which restart relies
        // on to rebuild the full deck.
        this.activeCards = new ArrayList<>(this.section.cards);
        Collections.shuffle(this.activeCards);

        loadBanner();
        // Deals the first board; the deck must already be filled and shuffled at this point.
        updateGameCards();
    }

    /**
     * Rebuilds the shuffled deck from the section, clears the dealt history and the board, shows
     * the board again and deals.
     */
    private void restart() {

        this.activeCards = new ArrayList<>(this.section.cards);
        Collections.shuffle(this.activeCards);
        usedCards.clear();
        items.clear();
        matchContainerView.setVisibility(View.VISIBLE);
        matchRestartTextView.setVisibility(View.GONE);

        updateGameCards();
    }

    /**
     * Deals the next board or ends the round. With 14 cards, the first two boards take 6 each from
     * the deck, the third takes the last 2 and pads them with 4 random dealt cards, and the next
     * call finds the deck empty and shows the restart text instead of the board.
     */
    private void updateGameCards() {

        ArrayList<FCCard> gameCards;

        if (activeCards.size() == 0) {

            matchContainerView.setVisibility(View.GONE);
            matchRestartTextView.setVisibility(View.VISIBLE);

        } else {

            // Fewer than six left: all of them go on this board and the deck empties, so the next
            // call ends the round.
            if (activeCards.size() < 6) {
                gameCards = new ArrayList<>(this.activeCards);

                this.activeCards.clear();

                // Fill the board up to six cards with random cards already played
                while(gameCards.size() < 6) {

                    // Random picks whose cardId is already on the board are skipped, so the six
                    // cards stay distinct; onClick pairs tiles by cardId, and two equal cards
                    // would let tiles of different cards match.
                    int index = new Random().nextInt(usedCards.size());
                    FCCard card = usedCards.get(index);
                    boolean found = false;

                    for (FCCard gameCard : gameCards) {
                        if (gameCard.cardId == card.cardId) found = true;
                    }

                    if (!found) gameCards.add(card);
                }

            } else {

                // subList is only a view of the deck, so it is copied into a new list before the
                // six front elements are removed; each remove(0) shifts the rest forward.
                gameCards = new ArrayList<>(this.activeCards.subList(0,6));

                this.activeCards.remove(0);
                this.activeCards.remove(0);
                this.activeCards.remove(0);
                this.activeCards.remove(0);
                this.activeCards.remove(0);
                this.activeCards.remove(0);
            }

            // Recording the dealt cards here is what lets a later short board draw padding from
            // them.
            usedCards.addAll(gameCards);

            this.items = new ArrayList<>();

            for (int i = 0; i < gameCards.size(); i++) {

                FCCard card = gameCards.get(i);

                // Two entries per card, one with true and one with false; updateCards shows the
                // front text for true and the back text for false.
                this.items.add(new FCMatchCard(card, true));
                this.items.add(new FCMatchCard(card, false));
            }

            // Shuffling spreads the pairs over the tiles, and the loop below then stores each
            // entry's new position in index, which onClick compares to tell a second tap on the
            // same tile.
            Collections.shuffle(this.items);

            for (int i = 0; i < this.items.size(); i++) {
                FCMatchCard item = this.items.get(i);
                item.index = i;
            }

            updateCards();
        }
    }

    /**
     * Redraws every tile from its entry. Matched tiles become INVISIBLE, so the grid keeps its
     * layout, the selected tile gets the pastelOrange background and the rest get whitey. The text
     * shows the front or back of the card.
     */
    public void updateCards() {

        for (int i = 0; i < this.items.size(); i++) {

            FCMatchCard item = this.items.get(i);
            RelativeLayout card = cards.get(i);
            TextView text = textViews.get(i);

            if (item.status == FCMatchCardStatus.MATCHED) {
                card.setVisibility(View.INVISIBLE);
            } else {
                card.setVisibility(View.VISIBLE);
            }

            // The cast requires each tile's background to be a GradientDrawable; setColor changes
            // that drawable in place.
            GradientDrawable gradientDrawable = (GradientDrawable)card.getBackground();

            if (item.status == FCMatchCardStatus.SELECTED) {
                gradientDrawable.setColor(App.getInstance().getApplicationContext().getResources().getColor(R.color.pastelOrange));
            } else {
                gradientDrawable.setColor(App.getInstance().getApplicationContext().getResources().getColor(R.color.whitey));
            }

            text.setText(item.isFront ? item.card.getFrontText() : item.card.getBackText());
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // * Admob banner

    private void loadBanner() {
        if (this.didLoadBannerOnce) return;

        // With ads off the flag stays false, so nothing is marked as loaded.
        if (!App.getInstance().canShowAds) return;

        this.didLoadBannerOnce = true;

        // The banner is built in code with the standard banner size and the unit id from
        // resources, and it is added to the container before the ad request is sent.
        final AdView banner = new AdView(this);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(App.getInstance().getResources().getString(R.string.admobBannerAdUnitId));
        this.matchAdBannerContainer.addView(banner);

        final AdRequest request = new AdRequest.Builder().build();
        banner.loadAd(request);
    }

    //------------------------------------------------------------------------------------------------------------------
    // * View click listener

    @Override
    public void onClick(View view) {
        // Turns the clicked tile's id into its position, which is also its index in items.
        int buttonIndex = -1;

        if (view.getId() == R.id.matchCard0) buttonIndex = 0;
        if (view.getId() == R.id.matchCard1) buttonIndex = 1;
        if (view.getId() == R.id.matchCard2) buttonIndex = 2;
        if (view.getId() == R.id.matchCard3) buttonIndex = 3;
        if (view.getId() == R.id.matchCard4) buttonIndex = 4;
        if (view.getId() == R.id.matchCard5) buttonIndex = 5;
        if (view.getId() == R.id.matchCard6) buttonIndex = 6;
        if (view.getId() == R.id.matchCard7) buttonIndex = 7;
        if (view.getId() == R.id.matchCard8) buttonIndex = 8;
        if (view.getId() == R.id.matchCard9) buttonIndex = 9;
        if (view.getId() == R.id.matchCard10) buttonIndex= 10;
        if (view.getId() == R.id.matchCard11) buttonIndex = 11;

        FCMatchCard item = this.items.get(buttonIndex);
        RelativeLayout card = cards.get(buttonIndex);

        if (this.selectedCard != null) { // si habia uno seleccionado

            if (this.selectedCard.index == item.index) { // si es la misma carta, diselecciono

                // A second tap on the same tile clears the selection without checking for a pair.
                item.status = FCMatchCardStatus.PENDING;
                this.selectedCard = null;

            } else if(this.selectedCard.card.cardId == item.card.cardId) { // es el par encontrado

                // Same cardId means the two tiles are the front and back of one card, so both
                // become MATCHED and disappear on the next redraw.
                this.selectedCard.status = FCMatchCardStatus.MATCHED;
                item.status = FCMatchCardStatus.MATCHED;
                this.selectedCard = null;

            } else { // no es el par, elimino seleccionado

                // Only the first tile is reset; the second tap does not become a new selection, so
                // the next tap starts a fresh pair.
                this.selectedCard.status = FCMatchCardStatus.PENDING;
                this.selectedCard = null;
            }

            updateCards();

        } else {
            item.status = FCMatchCardStatus.SELECTED;
            this.selectedCard = item;
            updateCards();
        }

        // Runs after every tap, so the board is replaced as soon as its last pair clears.
        checkIfShouldUpdateGameCards();
    }

    /**
     * When all twelve entries are MATCHED, deals the next board (or shows the restart text) and
     * then reports the finished board to the analytics manager.
     */
    private void checkIfShouldUpdateGameCards() {

        boolean allMatched = true;

        for (int i=0; i< items.size(); i++) {
            FCMatchCard item = this.items.get(i);
            if (item.status != FCMatchCardStatus.MATCHED) allMatched = false;
        }

        if (allMatched) {
            updateGameCards();
            App.getInstance().analyticsManager.trackMatchGameBoardFinished();
        }
    }
}
