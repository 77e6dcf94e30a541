package com.minevan.guitarengineer;

import java.util.ArrayList;

/**
 * Finds where a pitch lies on the fretboard. A position is {row, fret}: row 0 is
 * MainActivity.tuning1, the top string, down to row 5, tuning6; fret 0 is the open string.
 */
class FretLocator {

	/** Natural harmonics: the frets and how far above the open string each sounds. */
	private static final int[] HARMONIC_FRETS = {12, 7, 5};
	private static final int[] HARMONIC_INTERVALS = {12, 19, 24};

	private int openPitch(int row) {
		String[] tunings = {MainActivity.tuning1, MainActivity.tuning2, MainActivity.tuning3,
				MainActivity.tuning4, MainActivity.tuning5, MainActivity.tuning6};
		return new TabParser(tunings[row]).parseNote();
	}

	/** Every position of the pitch; for "NH" its natural harmonics instead. */
	ArrayList<int[]> findPositions(int pitch, String technique) {
		ArrayList<int[]> positions = new ArrayList<int[]>();
		for (int row = 0; row < 6; row++) {
			int open = openPitch(row);
			if (technique.equals("NH")) {
				for (int h = 0; h < HARMONIC_FRETS.length; h++) {
					if (open + HARMONIC_INTERVALS[h] == pitch && HARMONIC_FRETS[h] <= MainActivity.fretCount)
						positions.add(new int[]{row, HARMONIC_FRETS[h]});
				}
			} else {
				int fret = pitch - open;
				if (fret >= 0 && fret <= MainActivity.fretCount) positions.add(new int[]{row, fret});
			}
		}
		return positions;
	}

	int[] findNearestPosition(int pitch, int[] previous, String technique) {
		return pickNearestPosition(findPositions(pitch, technique), previous);
	}

	/**
	 * A power chord "*X5" gives {row, fret, row above, fret of the fifth on that string}; any other
	 * note its findPositions.
	 */
	ArrayList<int[]> findTabPositions(String note, String technique) {
		int pitch = new TabParser(note).parseNote();
		if (!note.startsWith("*")) return findPositions(pitch, technique);
		ArrayList<int[]> positions = new ArrayList<int[]>();
		for (int[] root : findPositions(pitch, "-")) {
			if (root[0] == 0) continue; // no string above the top one
			int fifthFret = pitch + 7 - openPitch(root[0] - 1);
			if (fifthFret >= 0 && fifthFret <= MainActivity.fretCount)
				positions.add(new int[]{root[0], root[1], root[0] - 1, fifthFret});
		}
		return positions;
	}

	/** The position nearest to previous by fret distance, then by row distance. */
	int[] pickNearestPosition(ArrayList<int[]> positions, int[] previous) {
		int[] nearest = null;
		for (int[] position : positions) {
			if (nearest == null || distance(position, previous) < distance(nearest, previous)) nearest = position;
		}
		return nearest;
	}

	/** Rows differ by 5 at most, so six times the fret distance puts it first. */
	private int distance(int[] position, int[] previous) {
		return Math.abs(position[1] - previous[1]) * 6 + Math.abs(position[0] - previous[0]);
	}
}
