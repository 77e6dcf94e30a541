package com.minevan.guitarengineer;

/**
 * A melody note as the fretboard shows it: the note key without its technique ending, the
 * technique ("-", "NH" or "S") and whether it is muted.
 */
class TabNote {
	String note;
	String technique;
	boolean muted;

	TabNote(String note, String technique, boolean muted) {
		this.note = note;
		this.technique = technique;
		this.muted = muted;
	}
}
