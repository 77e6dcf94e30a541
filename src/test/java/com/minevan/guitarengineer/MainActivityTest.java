/*
 * Robolectric tests of MainActivity, plus helpers the other test classes share. start builds the
 * activity and waits for its background tasks, setSteps swaps in a step list and redraws, and text
 * reads a TextView. The tests cover startup, playback stopped partway, the three generators,
 * melody hunt and the settings screen. resetSettings clears the preferences and melodyHunt after
 * each test, since both outlive a single test.
 */
package com.minevan.guitarengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Waits for the tasks queued on AsyncTask's serial executor, then runs their UI-thread parts. */
    static void finishBackground() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
        // earlier task's background work is done. The 20-second limit fails the test instead of
        // hanging it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Runs the tasks' main-thread parts, such as onPostExecute, that were posted meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishBackground();
        return activity;
    }

    static void setSteps(MainActivity activity, Step... steps) {
        // Wrapping in ArrayList gives a growable list instead of a fixed-size view over the array.
        MainActivity.steps = new ArrayList<Step>(Arrays.asList(steps));
        activity.stepsChanged();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void resetSettings() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        MainActivity.melodyHunt = false;
    }

    @Test
    public void startShowsScreenAndLoadsSounds() throws Exception {
        // Built without start so the state before the background tasks finish can be checked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof MelodyEngineer);
        assertEquals("Loading sounds...", text(activity, R.id.soundload));
        assertEquals(16, activity.sequenceView.getChildCount());
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.fretboard)).getChildAt(0) instanceof FretboardView);
        finishBackground();
        // Once loading has finished, chord keys are in soundIds.
        assertTrue(MainActivity.soundIds.containsKey("*Am"));
        assertEquals("NO", MainActivity.licenseStatus);
    }

    @Test
    public void playPlaysChordNoteAndBassThenStopEndsIt() throws Exception {
        MainActivity activity = start();
        final CountDownLatch released = new CountDownLatch(1);
        // The playing thread waits at step 1 until STOP has been pressed.
        MainActivity.steps = new ArrayList<Step>(Arrays.asList(new Step("*Am", "E4"), new Step("-", "C4"), new Step("*C", "G4"))) {
            @Override
            public Step get(int index) {
                while (index == 1 && Looper.myLooper() == null && released.getCount() > 0) {
                    // The interrupt from cancel(true) is swallowed and the wait resumes, so the
                    // task stays at step 1 until the latch opens.
                    try { released.await(); } catch (InterruptedException e) { }
                }
                return super.get(index);
            }
        };
        // Gives each step a view, which playback highlights.
        activity.stepsChanged();
        ShadowSoundPool pool = shadowOf(MainActivity.soundPool);
        View play = activity.findViewById(R.id.playsound);
        play.performClick();
        assertEquals("STOP", text(activity, R.id.playsound));
        // Step 0 reports its progress after its sounds have started.
        long deadline = System.currentTimeMillis() + 10000;
        // The playing thread posts step 0's progress. Idling the main looper delivers it, and the
        // 10-second deadline keeps the loop bounded.
        while (text(activity, R.id.playedchord).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 0.6, 1 and 0.8 are the chord, note and bass volumes 60, 100 and 80 over 100. E2 is the
        // default bassLine.
        assertEquals(0.6f, pool.getResourcePlaybacks(R.raw.chord_a_m_clean).get(0).leftVolume, 0.001);
        assertEquals(1f, pool.getResourcePlaybacks(R.raw.e4_clean).get(0).leftVolume, 0.001);
        assertEquals(0.8f, pool.getResourcePlaybacks(R.raw.e2_clean).get(0).leftVolume, 0.001);
        assertEquals("*Am", text(activity, R.id.playedchord));
        assertEquals("E4", text(activity, R.id.playednote));
        assertTrue(MainActivity.steps.get(0).view.getBackground() != null);

        // STOP cancels the task; only then is the latch opened, so the cancelled task reaches its
        // next check and ends.
        play.performClick();
        released.countDown();
        assertEquals("PLAY", text(activity, R.id.playsound));
        finishBackground();
        assertEquals(AsyncTask.Status.FINISHED, activity.playTask.getStatus());
        // Step 2's G4 never sounds, because the task stopped at step 1.
        assertFalse(pool.wasResourcePlayed(R.raw.g4_clean));
    }

    @Test
    public void generatorsFillStepsAndFretboardMelody() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.surpriseme).performClick();
        assertTrue(MainActivity.surpriseMe);
        for (int i = 0; i < 16; i++) {
            Step step = MainActivity.steps.get(i);
            // Every generated note, E3 to E5, has a loaded sound.
            assertTrue(step.note, MainActivity.soundIds.containsKey(step.note));
            assertTrue(step.chord, i % 4 == 0 ? step.chord.matches("\\*[A-G]#?m?") : step.chord.equals("-"));
        }
        assertEquals(16, MainActivity.tabNotes.size());

        // Traced through runAutoCompose, steps 0 and 1 hear *C and steps 2 and 3 hear *Am.
        setSteps(activity, new Step("*C", "-"), new Step("-", "-"), new Step("*Am", "-"), new Step("-", "-"));
        activity.findViewById(R.id.autocompose).performClick();
        assertTrue(MainActivity.autoCompose && !MainActivity.surpriseMe && !MainActivity.harmony);
        List<String> cMajor = Arrays.asList("C", "E", "G"), aMinor = Arrays.asList("A", "C", "E");
        for (int i = 0; i < 4; i++) {
            String name = MainActivity.steps.get(i).note.replaceAll("[0-9]", "");
            assertTrue(name, (i < 2 ? cMajor : aMinor).contains(name));
        }

        setSteps(activity, new Step("-", "E4"), new Step("-", "F#3_NH"), new Step("-", "-"));
        activity.findViewById(R.id.harmony).performClick();
        assertTrue(MainActivity.harmony && !MainActivity.autoCompose);
        for (int i = 0; i < 2; i++) {
            String chord = MainActivity.steps.get(i).chord;
            int root = Arrays.asList(TabParser.NOTE_NAMES).indexOf(chord.replace("*", "").replace("m", ""));
            // The interval from the chord root to the note (E = 4, F# = 6) must be 0, 7, or the
            // third.
            int interval = ((i == 0 ? 4 : 6) - root + 12) % 12;
            assertTrue(chord, interval == 0 || interval == 7 || interval == (chord.endsWith("m") ? 3 : 4));
        }
        // A "-" note parses to 0, so its step gets no chord.
        assertEquals("-", MainActivity.steps.get(2).chord);
        assertEquals("NH", MainActivity.tabNotes.get(1).technique);
        assertEquals("F#3", MainActivity.tabNotes.get(1).note);
    }

    @Test
    public void melodyHuntReRunsChosenGenerator() throws Exception {
        // Set before start so readSettings sees it during onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("melodyhunt", true).commit();
        MainActivity activity = start();
        setSteps(activity, new Step("-", "-"));
        activity.findViewById(R.id.surpriseme).performClick();
        TextView before = MainActivity.steps.get(0).view;
        activity.findViewById(R.id.playsound).performClick();
        finishBackground();
        // A new view shows stepsChanged ran again, so the generator was re-run when play was
        // pressed.
        assertNotSame(before, MainActivity.steps.get(0).view);
        assertTrue(MainActivity.surpriseMe);
    }

    @Test
    public void settingsShowPreferencesAndChangesReachActivity() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.main).getVisibility());
        SettingsFragment settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        ((CheckBoxPreference) settings.findPreference("playbass")).setChecked(false);
        assertFalse(MainActivity.playBass);
        ((CheckBoxPreference) settings.findPreference("mutedsounds")).setChecked(true);
        finishBackground();
        assertTrue(MainActivity.soundIds.containsKey("E2_M"));

        // With the fragment on the back stack, back pops it and does not finish the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
