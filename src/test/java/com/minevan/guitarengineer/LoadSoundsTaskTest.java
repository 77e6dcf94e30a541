/*
 * Robolectric tests of LoadSoundsTask. The first checks that soundsLoaded and the status text
 * change only when the sample with the last counted id reports loaded. The second checks
 * lastSoundId against the number of loads each enabled sound set adds.
 */
package com.minevan.guitarengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoadSoundsTaskTest {

    @Test
    public void soundsLoadedOnlyWhenLastCountedSampleCompletes() throws Exception {
        MainActivity activity = MainActivityTest.start();
        assertEquals("Loading sounds...", MainActivityTest.text(activity, R.id.soundload));
        // E6 is the last of the 70 loads always issued; the chord set's B minor comes after it.
        shadowOf(MainActivity.soundPool).notifyResourceLoaded(R.raw.e6_clean, true);
        // E6 is not the last counted load, so the task keeps waiting.
        assertFalse(activity.soundsLoaded);
        assertEquals("Loading sounds...", MainActivityTest.text(activity, R.id.soundload));

        shadowOf(MainActivity.soundPool).notifyResourceLoaded(R.raw.chord_b_m_clean, true);
        // The main looper must run before the toast and status text update.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.soundsLoaded);
        assertEquals("Clean guitar sounds loaded.", ShadowToast.getTextOfLatestToast());
        assertEquals("\u00a9 Example Apps", MainActivityTest.text(activity, R.id.soundload));
    }

    @Test
    public void lastSoundIdCountsEveryLoadOfEachEnabledSet() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // Turns on all three optional sets on top of the chord set.
        activity.mutedSoundsEnabled = activity.sSoundsEnabled = activity.nhSoundsEnabled = true;
        LoadSoundsTask task = new LoadSoundsTask(activity);
        // get() blocks until the background loading has finished.
        task.execute().get();
        // 70 loads are always made. Each optional set adds its own count, and the two sets of 24
        // come with chord sounds, as the second run shows.
        assertEquals(70 + 53 + 65 + 14 + 24 + 24, task.lastSoundId);
        // Ids count up as loads are issued, so the largest id is the last one.
        assertEquals(task.lastSoundId, (int) Collections.max(MainActivity.soundIds.values()));
        assertTrue(MainActivity.soundIds.containsKey("*Bm_S"));

        activity.chordSoundsEnabled = false;
        task = new LoadSoundsTask(activity);
        task.execute().get();
        assertEquals(70 + 53 + 65 + 14, task.lastSoundId);
        assertEquals(task.lastSoundId, (int) Collections.max(MainActivity.soundIds.values()));
        assertFalse(MainActivity.soundIds.containsKey("*Bm_S"));
        // chordSoundIds still holds its 24 entries after a reload with chord sounds off.
        assertEquals(24, activity.chordSoundIds.size());
    }
}
