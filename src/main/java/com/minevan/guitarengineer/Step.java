package com.minevan.guitarengineer;

import android.graphics.Color;
import android.widget.TextView;

/**
 * One step of the sequence: its chord, chord type ("-", "A", "M" or "S") and note, all "-" when
 * empty, whether it is tied, and its view in MainActivity's sequenceView.
 */
class Step {
	String chord;
	String chordType = "-";
	String note;
	boolean tied = false;
	boolean playing = false;
	TextView view;

	Step(String chord, String note) {
		this.chord = chord;
		this.note = note;
	}

	void highlight() {
		view.setBackgroundColor(Color.YELLOW);
	}

	void unhighlight() {
		view.setBackgroundColor(Color.TRANSPARENT);
	}
}
