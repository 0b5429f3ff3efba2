/*
 * Starts two imports at once and checks that each callback fires once and sees all four sections,
 * not a partial or doubled list. The counts go into a synchronized list because the import runs on
 * its own thread.
 */
package com.o16i.flashcards.managers;

import static org.junit.Assert.assertEquals;

import com.o16i.flashcards.App;
import com.o16i.flashcards.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCCardsManagerTest {

    @Test
    public void eachCallMadeDuringTheLoadGetsEverySectionOnce() throws Exception {
        FCCardsManager manager = App.getInstance().cardsManager;
        List<Integer> seen = Collections.synchronizedList(new ArrayList<>());
        FCCardsManager.FCCardsImportBlock count = () -> seen.add(manager.sections.size());
        manager.importCards(count);
        manager.importCards(count);
        Host.idleUntil(() -> seen.size() == 2);
        // Two 4s mean the overlapping second call neither duplicated the sections nor saw them
        // half-loaded.
        assertEquals(Arrays.asList(4, 4), seen);
    }
}
