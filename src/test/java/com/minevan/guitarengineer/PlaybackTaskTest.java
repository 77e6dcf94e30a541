/*
 * Exercises PlaybackTask under Robolectric: step timing measured on the simulated clock, playback
 * volumes read back from the shadow SoundPool, the zero-volume pause sound, step highlighting on
 * wrap-around, and cancelling a looped sequence. The tests share static state on MainActivity (the
 * swing flags, soundPool and steps), so the swing flags are reset after every test.
 */
package com.minevan.guitarengineer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTaskTest {

    /**
     * The swing flags are static, so a test that leaves one set would change the step lengths seen
     * by later tests.
     */
    @After
    public void restoreSwing() {
        MainActivity.swingEven = MainActivity.swingOdd = false;
    }

    /**
     * Returns the left volume of the latest playback of a raw resource; if that resource was never
     * played, get(-1) throws instead.
     */
    private static float volume(int resId) {
        List<org.robolectric.shadows.ShadowSoundPool.Playback> playbacks = shadowOf(MainActivity.soundPool).getResourcePlaybacks(resId);
        return playbacks.get(playbacks.size() - 1).leftVolume;
    }

    /**
     * Checks the length of each step but the last, from the simulated clock at which its note
     * starts; the time taken to start the sounds is real, so a step may come a few milliseconds short.
     */
    private static void assertStepLengths(MainActivity activity, long... expected) {
        final List<Long> starts = new ArrayList<Long>();
        // The anonymous subclass records the uptime at which each note starts, then defers to the
        // real playNote so playback itself is unchanged.
        new PlaybackTask(activity) {
            @Override
            public int playNote(String n, int k) {
                starts.add(SystemClock.uptimeMillis());
                return super.playNote(n, k);
            }
        }.playSequence(false);
        // Each step records one start, so n steps give n-1 gaps; four steps give three expected
        // lengths.
        assertEquals(expected.length + 1, starts.size());
        // A 20 ms tolerance absorbs the real time spent starting sounds between simulated-clock
        // readings.
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], starts.get(i + 1) - starts.get(i), 20);
    }

    @Test
    public void stepLengthFollowsTempoSubdivisionAndSwing() throws Exception {
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.setSteps(activity, new Step("-", "E2"), new Step("-", "E2"), new Step("-", "E2"), new Step("-", "E2"));
        assertStepLengths(activity, 250, 250, 250);
        MainActivity.swingEven = true;
        // Swing keeps each pair of steps near 500 ms but splits it unevenly: 333 + 166 with
        // swingEven, and the order reversed with swingOdd.
        assertStepLengths(activity, 333, 166, 333);
        MainActivity.swingEven = false;
        MainActivity.swingOdd = true;
        assertStepLengths(activity, 166, 333, 166);
    }

    @Test
    public void playChordKeyRules() throws Exception {
        MainActivity activity = MainActivityTest.start();
        activity.sSoundsEnabled = true;
        new LoadSoundsTask(activity).execute().get();
        PlaybackTask task = new PlaybackTask(activity);

        // The asserts pin key A at full volume and keys M, S, X and - at 0.6, whether the chord
        // string starts with an asterisk or a colon.
        task.playChord("*Am", "M", 1);
        assertEquals(0.6f, volume(R.raw.a2_clean), 0.001);
        task.playChord("*Dm", "M", 1);
        assertEquals(0.6f, volume(R.raw.d3_clean), 0.001);
        task.playChord(":SC2", "-", 1);
        assertEquals(0.6f, volume(R.raw.scr2), 0.001);
        task.playChord("*C", "A", 1);
        assertEquals(1f, volume(R.raw.chord_c_clean), 0.001);
        task.playChord("*Em", "S", 1);
        assertEquals(0.6f, volume(R.raw.chord_e_m_s_clean), 0.001);
        task.playChord("*G", "X", 1);
        assertEquals(0.6f, volume(R.raw.chord_g_clean), 0.001);
    }

    @Test
    public void pauseSoundsAtZeroVolume() throws Exception {
        MainActivity activity = MainActivityTest.start();
        PlaybackTask task = new PlaybackTask(activity);
        // The pause resource still plays, but at zero volume, so it stays silent.
        task.playChord("P", "-", 1);
        assertEquals(0f, volume(R.raw.pause), 0.001);
        task.playNote("P", 1);
        task.playBassNote("P", 1);
        // Three playbacks: one each from the chord, note and bass-note calls.
        assertEquals(3, shadowOf(MainActivity.soundPool).getResourcePlaybacks(R.raw.pause).size());
        assertEquals(0f, volume(R.raw.pause), 0.001);
        task.playBassNote("E2", 1);
        // A real bass note plays at 0.8, unlike the 0.6 used for the chords above.
        assertEquals(0.8f, volume(R.raw.e2_clean), 0.001);
    }

    @Test
    public void lastStepOfPassIsClearedWhenStepZeroLights() throws Exception {
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.setSteps(activity, new Step("*C", "C4"), new Step("*Am", "A3"), new Step("-", "E4"));
        PlaybackTask task = new PlaybackTask(activity);
        // Lighting step 2 and then step 0 mimics a pass wrapping around; the previous last step
        // must lose its highlight.
        task.updateProgress("-", "E4", "2");
        task.updateProgress("*C", "C4", "0");
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) MainActivity.steps.get(2).view.getBackground()).getColor());
        // 0xFFFFFF00 is opaque yellow in ARGB, the colour of the current step.
        assertEquals(0xFFFFFF00, ((android.graphics.drawable.ColorDrawable) MainActivity.steps.get(0).view.getBackground()).getColor());
        assertEquals("*C", MainActivityTest.text(activity, R.id.playedchord));
        assertEquals("C4", MainActivityTest.text(activity, R.id.playednote));
    }

    @Test
    public void cancelEndsLoopedPlaybackAtTheNextStep() throws Exception {
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.setSteps(activity, new Step("-", "E2"), new Step("-", "E2"), new Step("-", "E2"));
        final List<Integer> played = new ArrayList<Integer>();
        new PlaybackTask(activity) {
            @Override
            public int playNote(String n, int k) {
                played.add(k);
                // Cancelling during the second note stops the looped sequence before a third note,
                // even though looping is on.
                if (played.size() == 2) cancel(true);
                return super.playNote(n, k);
            }
        }.playSequence(true);
        assertEquals(2, played.size());
    }
}
