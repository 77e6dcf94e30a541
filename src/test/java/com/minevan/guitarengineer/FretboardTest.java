/*
 * Robolectric tests of the fretboard and the pitch arithmetic under it: TabParser pitches,
 * FretLocator positions, and the marks FretboardView draws for tabNotes. marks runs onDraw on a
 * Canvas that records each coloured circle by colour and position. restoreTuning puts back the low
 * string and fret count after each test, since both are static and shared with later tests.
 */
package com.minevan.guitarengineer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FretboardTest {

    @After
    public void restoreTuning() {
        MainActivity.tuning6 = "E2";
        MainActivity.fretCount = 24;
    }

    /** The note marks drawn, as colour@x,y; the grey fret markers are left out. Lines are not drawn. */
    private static List<String> marks(FretboardView view) {
        final List<String> marks = new ArrayList<String>();
        view.onDraw(new Canvas() {
            int lines = 0;

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // A drawing loop that never ends fails the test instead of hanging it.
                if (++lines > 1000) throw new AssertionError("the fret lines never end");
            }

            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                // 0xFF888888 is the grey of the fret markers, which are left out of the list.
                if (paint.getColor() != 0xFF888888) marks.add(Integer.toHexString(paint.getColor()) + "@" + (int) x + "," + (int) y);
            }
        });
        return marks;
    }

    @Test
    public void fretboardMarksMelodyNotes() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // "P" adds no tabNote. "*E5_M" becomes the muted power chord "*E5", whose root is E2 = 40.
        MainActivityTest.setSteps(activity, new Step("-", "E2"), new Step("-", "A3_NH"), new Step("*E5", "*E5_M"), new Step("-", "P"));
        FretboardView view = activity.fretboardView;
        // 26 fret widths of 100, six string rows of 100
        view.measure(View.MeasureSpec.makeMeasureSpec(2600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // E2 is row 5, fret 0, y 550. A3 = 57 is A2 (45) plus 12, so its harmonic sits on row 4 at
        // fret 12, x 1400. The power chord's fifth falls on row 4 at fret 40 + 7 − 45 = 2, x 350.
        assertEquals(Arrays.asList("ff00aa00@150,550", "ff00ee00@1400,450", "ff00aa00@150,550", "ffcc0000@150,550", "ffcc0000@350,450"), marks(view));

        MainActivity.tuning6 = "D2";
        // With D2 = 38 on the low string, E2 moves to fret 2, so x goes from 150 to 350.
        assertEquals("ff00aa00@350,550", marks(view).get(0));
        // Fret widths of 216: A3's harmonic at fret 12 is gone, so A3 is drawn plain at G3's fret 2.
        MainActivity.tuning6 = "E2";
        MainActivity.fretCount = 10;
        assertEquals("ff00aa00@756,250", marks(view).get(1));
    }

    @Test
    public void tabParserReadsPitches() {
        assertEquals(40, new TabParser("E2").parseNote());
        assertEquals(61, new TabParser("C#4").parseNote());
        assertEquals(40, new TabParser("*E5").parseNote());
        assertEquals(51, new TabParser("*D#5").parseNote());
        assertEquals(0, new TabParser("-").parseNote());
        assertEquals(0, new TabParser("P").parseNote());
        // "H" is not a note name; "*Am" does not end in "5", so "*A" is looked up and not found.
        assertEquals(0, new TabParser("H2").parseNote());
        assertEquals(0, new TabParser("*Am").parseNote());
    }

    @Test
    public void fretLocatorFindsPositions() {
        FretLocator locator = new FretLocator();
        // 45 is A2: row 4 open, and row 5 at 45 − 40 = 5. The higher strings are above 45.
        List<int[]> a2 = locator.findPositions(45, "-");
        assertEquals(2, a2.size());
        assertArrayEquals(new int[]{4, 0}, a2.get(0));
        assertArrayEquals(new int[]{5, 5}, a2.get(1));

        List<int[]> harmonics = locator.findPositions(64, "NH");
        // E4 = 64 is A2 + 19, fret 7 on row 4, and E2 + 24, fret 5 on row 5. No other string has
        // 64 at 12, 19 or 24 above it.
        assertArrayEquals(new int[]{4, 7}, harmonics.get(0));
        assertArrayEquals(new int[]{5, 5}, harmonics.get(1));
        assertEquals(2, harmonics.size());

        // Root A2 on row 4 fret 0 puts the fifth E3 = 52 on D3 (50) at fret 2. Root on row 5 fret
        // 5 puts it on A2 at fret 7.
        List<int[]> powerChord = locator.findTabPositions("*A5", "-");
        assertArrayEquals(new int[]{4, 0, 3, 2}, powerChord.get(0));
        assertArrayEquals(new int[]{5, 5, 4, 7}, powerChord.get(1));

        // Distances from {2,5}: {0,5} scores 0·6 + 2 = 2, {3,5} scores 1, and {2,9} scores 4·6 =
        // 24.
        assertArrayEquals(new int[]{3, 5}, locator.pickNearestPosition(new ArrayList<int[]>(Arrays.asList(new int[]{0, 5}, new int[]{3, 5}, new int[]{2, 9})), new int[]{2, 5}));
        // D4 = 62 sits at {1,3}, {2,7}, {3,12}, {4,17} and {5,22}. From {3,9} these score 38, 13,
        // 18, 49 and 80, so {2,7} wins.
        assertArrayEquals(new int[]{2, 7}, locator.findNearestPosition(62, new int[]{3, 9}, "-"));

        // 88 − 64 puts it on the top string at fret 24, the highest allowed; with a limit of 20 it
        // fits nowhere.
        assertArrayEquals(new int[]{0, 24}, locator.findPositions(88, "-").get(0));
        MainActivity.fretCount = 20;
        assertTrue(locator.findPositions(88, "-").isEmpty());
    }

    @Test
    public void fretboardNarrowerThanItsFretsStillDraws() throws Exception {
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.setSteps(activity, new Step("-", "E2"));
        FretboardView view = activity.fretboardView;
        // An unspecified width of 0 makes the view narrower than its frets, and one mark must
        // still be drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        assertEquals(1, marks(view).size());
    }
}
