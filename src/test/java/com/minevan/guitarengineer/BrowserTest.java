/*
 * Robolectric tests of the file browser and of loading a chosen step file into MainActivity.
 * openBrowser stores a start folder in the "currentfolder" preference before building Browser,
 * rows lists the adapter's labels, and click taps a row by label and drains the main looper. The
 * tests cover the open-file round trip, a step file that fails to load, going back through
 * folders, and the fallback when the saved folder no longer exists.
 */
package com.minevan.guitarengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Browser openBrowser(Intent intent, String savedFolder) {
        // commit rather than apply writes the folder synchronously, so Browser reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("currentfolder", savedFolder).commit();
        return Robolectric.buildActivity(Browser.class, intent).setup().get();
    }

    private static List<String> rows(Browser browser) {
        ListAdapter adapter = browser.getListAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
        return rows;
    }

    private static void click(Browser browser, String row) {
        // Rows are found by their shown label, so folder names need their trailing "/". A label
        // that is not listed gives position −1.
        browser.getListView().performItemClick(null, rows(browser).indexOf(row), 0);
        // Running the queued main-thread work lets the list refresh before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openPicksStepFileInBrowserAndLoadsItsSteps() throws Exception {
        MainActivity activity = MainActivityTest.start();
        File songs = folder.newFolder("songs");
        // The root listing below leaves this file out, while song.txt is listed inside songs.
        folder.newFile("sound.wav");
        File song = new File(songs, "song.txt");
        // Five lines, one blank, make four steps. They cover a chord type on one line and a chord
        // type with "t" on another.
        Files.write(song.toPath(), "*Am E4\n\n- A3_NH\n*E5 E2_M M\n*C C4 A t\n".getBytes());

        activity.findViewById(R.id.open).performClick();
        // The same intent is passed to Browser and later to receiveResult, so the result matches
        // the OPEN_FILE request.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Browser.class.getName(), intent.getComponent().getClassName());
        Browser browser = openBrowser(intent, folder.getRoot().getPath());
        // "/" and "../" come first, then the folder contents.
        assertEquals(List.of("/", "../", "songs/"), rows(browser));

        click(browser, "songs/");
        assertEquals(List.of("/", "../", "song.txt"), rows(browser));
        // The folder just opened is stored as the new "currentfolder".
        assertEquals(songs.getPath(), PreferenceManager.getDefaultSharedPreferences(browser).getString("currentfolder", ""));

        click(browser, "song.txt");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());

        // Hands Browser's result intent back to MainActivity, which calls loadSteps with its
        // "selectedfile".
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        assertEquals(4, MainActivity.steps.size());
        // Index 2 is the "*E5" line, because the blank line adds no step.
        Step powerChord = MainActivity.steps.get(2);
        assertEquals("*E5", powerChord.chord);
        assertEquals("E2_M", powerChord.note);
        assertEquals("M", powerChord.chordType);
        assertFalse(powerChord.tied);
        assertEquals("-", MainActivity.steps.get(0).chordType);
        assertEquals("A", MainActivity.steps.get(3).chordType);
        assertTrue(MainActivity.steps.get(3).tied);
        assertEquals(4, activity.sequenceView.getChildCount());
    }

    @Test
    public void stepFileWithBadLineLeavesStepsAsTheyWere() throws Exception {
        MainActivity activity = MainActivityTest.start();
        File song = folder.newFile("bad.txt");
        // The second line has only one field, so the whole file is rejected and the 16 startup
        // steps remain.
        Files.write(song.toPath(), "*Am E4\n*C\n".getBytes());
        activity.loadSteps(song.getPath());
        assertEquals(16, MainActivity.steps.size());
        activity.loadSteps(new File(folder.getRoot(), "missing.txt").getPath());
        assertEquals(16, MainActivity.steps.size());
    }

    @Test
    public void backGoesUpOneFolderAndLeavesAtStart() throws Exception {
        File songs = folder.newFolder("songs");
        Browser browser = openBrowser(new Intent(), folder.getRoot().getPath());
        click(browser, "songs/");
        // Back goes up one level while the browser is below its start folder.
        browser.onBackPressed();
        assertEquals(folder.getRoot().getPath(), browser.currentPath);
        assertEquals(List.of("/", "../", "songs/"), rows(browser));
        assertFalse(browser.isFinishing());

        // Opened directly at songs, back finishes instead, because this is its start folder.
        Browser fresh = openBrowser(new Intent(), songs.getPath());
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void missingSavedFolderFallsBackToRootWhoseParentRowOpensRoot() {
        // A saved folder that no longer exists still yields the "/" and "../" rows.
        Browser browser = openBrowser(new Intent(), new File(folder.getRoot(), "deleted").getPath());
        assertEquals(List.of("/", "../"), rows(browser).subList(0, 2));
        // At the file-system root there is no parent, so its listing has no "../" row.
        click(browser, "../");
        assertEquals("/", browser.currentPath);
        assertFalse(rows(browser).contains("../"));
    }
}
