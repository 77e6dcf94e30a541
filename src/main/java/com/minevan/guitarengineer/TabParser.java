package com.minevan.guitarengineer;

import java.util.Arrays;

/**
 * Reads the pitch of a note key as a MIDI number, one a semitone: "E2" is 40, "C#4" is 61.
 */
class TabParser {

	static final String[] NOTE_NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

	private String note;

	TabParser(String note) {
		this.note = note;
	}

	/** The note key of a MIDI number, e.g. 61 gives "C#4". */
	static String noteName(int pitch) {
		return NOTE_NAMES[pitch % 12] + (pitch / 12 - 1);
	}

	/**
	 * A power chord "*X5" gives its root between E2 and D#3. A key with no pitch ("-", "P" or
	 * anything unparsable) gives 0.
	 */
	int parseNote() {
		try {
			boolean powerChord = note.startsWith("*") && note.endsWith("5");
			int pitchClass = Arrays.asList(NOTE_NAMES).indexOf(note.substring(powerChord ? 1 : 0, note.length() - 1));
			if (pitchClass < 0) return 0;
			if (powerChord) return 40 + (pitchClass + 8) % 12;
			return 12 * (Integer.parseInt(note.substring(note.length() - 1)) + 1) + pitchClass;
		} catch (Exception e) {
			return 0;
		}
	}
}
