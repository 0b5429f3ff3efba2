/*
 * Checks the menu tab and the promotion screen. The tests read the row labels and ad images and
 * tap each row, then inspect the intent that was started. That covers the mail chooser, the share
 * chooser, the store rating with its web fallback, the change of language direction, and the links
 * to other apps. `tap` depends on `main` and `menu` being set by `openMenu` first.
 */
package com.o16i.flashcards.ui;

import static com.o16i.flashcards.Host.row;
import static com.o16i.flashcards.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.o16i.flashcards.App;
import com.o16i.flashcards.Host;
import com.o16i.flashcards.MainActivity;
import com.o16i.flashcards.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    private static final String STORE = "play.google.com/store/apps/details?id=";
    private static final String[] APPS = {
            "Download French Reading and Audio Books App",
            "Download Arabic Reading and Audio Books App",
            "Download French Simultane Reading App"};

    private MainActivity main;
    private ListView menu;

    /**
     * Returns the intent that the row started, or null if the row started none.
     */
    private Intent tap(int row) {
        menu.performItemClick(null, row, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private void openMenu() throws Exception {
        main = Host.startMain();
        main.findViewById(R.id.tabMenu).performClick();
        // The tab swaps fragments on the main looper, so the looper is run before the list is
        // looked up. The menu reuses the sections list id.
        shadowOf(Looper.getMainLooper()).idle();
        menu = main.findViewById(R.id.sectionsListView);
    }

    @Test
    public void theMenuListsItsActionsThenTheReadingAppsWithTheirImages() throws Exception {
        openMenu();
        String[] titles = new String[menu.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = text(row(menu, i), R.id.listViewMenuText);
        }
        assertArrayEquals(new String[]{"\uD83D\uDCDD Contact the developer", "\uD83D\uDDE3 Share this app",
                "\uD83E\uDD29 Rate this app", "\uD83D\uDD01 Arabic - French", APPS[0], APPS[1], APPS[2]}, titles);

        // Action rows have no ad label and hide their image.
        View contact = row(menu, 0);
        assertEquals("", text(contact, R.id.listViewAdsText));
        assertEquals(View.GONE, contact.findViewById(R.id.menuItemImageView).getVisibility());

        View book = row(menu, 4);
        assertEquals("Ad", text(book, R.id.listViewAdsText));
        ImageView image = book.findViewById(R.id.menuItemImageView);
        // The app image loads asynchronously, so the test waits for a drawable before sampling one
        // pixel of the bitmap.
        Host.idleUntil(() -> image.getDrawable() != null);
        assertEquals(Color.rgb(25, 118, 210), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void contactShareRateInvertAndTheAppLinksDoTheirJob() throws Exception {
        openMenu();

        // The started intent wraps the mail intent in `EXTRA_INTENT`, as a chooser does, so the
        // test unwraps it before checking type, recipient and subject.
        Intent mail = tap(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Flashcards French Arabic Android, French - Arabic", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent share = tap(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Flashcards, improve your vocabulary skills. French - Arabic | http://" + STORE
                + "com.o16i.flashcards.french_arabic", share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("market://details?id=com.o16i.flashcards.french_arabic", tap(2).getDataString());
        // Without a store app the rating opens the store's web page.
        String web = "http://" + STORE + "com.o16i.flashcards.french_arabic";
        // The browser is registered to resolve only the web URL. With activity checking on,
        // starting the `market:` intent fails, and the row falls back to the web link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(App.getInstance()).checkActivities(true);
        assertEquals(web, tap(2).getDataString());
        // Checking is switched off again so the later taps on app links are not affected.
        shadowOf(App.getInstance()).checkActivities(false);

        // Each tap toggles `isInverted`, shows a toast naming the new direction and relabels row
        // 3. A second tap restores the starting direction.
        tap(3);
        assertTrue(App.getInstance().cardsManager.isInverted);
        assertEquals("French - Arabic", ShadowToast.getTextOfLatestToast());
        assertEquals("\uD83D\uDD01 French - Arabic", text(row(menu, 3), R.id.listViewMenuText));
        tap(3);
        assertFalse(App.getInstance().cardsManager.isInverted);
        assertEquals("Arabic - French", ShadowToast.getTextOfLatestToast());

        assertEquals("https://" + STORE + "com.o16i.languagereadingbooks.french", tap(4).getDataString());
        assertEquals("https://" + STORE + "com.o16i.simultane.french", tap(6).getDataString());
    }

    @Test
    public void theStarOpensThePromotionScreenWithTheAppLinks() throws Exception {
        main = Host.startMain();
        // The star in the action bar starts the promotion screen. The screen is built from the
        // captured intent because Robolectric does not launch it.
        shadowOf(main).clickMenuItem(R.id.actionbar_star);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();

        assertEquals("Useful apps", promotion.getTitle().toString());
        ListView list = promotion.findViewById(R.id.promotionsListView);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(APPS[i], text(row(list, i), R.id.listViewMenuText));
        }
        // Row 1 of the promotion list links to the Arabic reading app, matching the second entry
        // in `APPS`.
        list.performItemClick(null, 1, 0);
        assertEquals("https://" + STORE + "com.o16i.languagereadingbooks.arabic", shadowOf(promotion).getNextStartedActivity().getDataString());
    }
}
