/*
 * Handles a broadcast by posting a notification that shows one random card as its front text and
 * answer joined by " = ", and opens MainActivity when tapped. Cards are imported through
 * FCCardsManager, whose callback may run on another thread, so the receiver keeps the broadcast
 * open with goAsync and finishes the pending result both when no card is found and after posting.
 * The card's id is used as the notification id, so a later reminder for the same card replaces the
 * earlier one.
 */
package com.o16i.flashcards.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.o16i.flashcards.App;
import com.o16i.flashcards.MainActivity;
import com.o16i.flashcards.R;
import com.o16i.flashcards.models.FCCard;

public class FCBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("broadcast", "ReceivedBROADCASt");

        // From API 26 the reminders post to the "notify_001" channel.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "notify_001");

        Intent mainActivityIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, 0);

        // If cards are already loaded the callback runs at once on this thread; otherwise it runs
        // on the loader thread after favorites are loaded, and goAsync keeps the broadcast open
        // until it has.
        final PendingResult pendingResult = goAsync();
        App.getInstance().cardsManager.importCards(new FCCardsManager.FCCardsImportBlock() {
            @Override
            public void didImportCards() {
                FCCard randomCard = App.getInstance().cardsManager.getRandomCard();
                if (randomCard == null) {
                    pendingResult.finish();
                    return;
                }

                String frontText = randomCard.getText();
                // getText depends on showAnswer, so the same card gives the question before this
                // line and the answer after it; the flag is set on the card object held in
                // cardsManager.sections.
                randomCard.showAnswer = true;
                String answerText = randomCard.getText();

                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(frontText + " = " + answerText);
                bigTextStyle.setBigContentTitle("Got 5 Minutes? Learn new words now!");


                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                mBuilder.setStyle(bigTextStyle);

                // Stays empty below API 26, where no channel is created.
                String channelId = "";
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // From API 26 a notification needs a channel; every reminder shares one
                // high-importance channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channelId = "notify_001";
                    NotificationChannel mChannel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
                    // Calling this on every broadcast is allowed; creating a channel with an id
                    // that already exists does not add a second channel.
                    mNotificationManager.createNotificationChannel(mChannel);
                    mBuilder.setChannelId(channelId);
                }
                mNotificationManager.notify(randomCard.cardId, mBuilder.build());
                pendingResult.finish();
            }
        });
    }
}
