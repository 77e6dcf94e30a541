/*
 * Keeps the app's shared state in static fields and runs the main screen. onCreate reads the
 * preferences, builds a row of 16 empty steps and the fretboard view, then starts LoadSoundsTask
 * and LicenseCheckTask in the background. onClick starts or cancels a PlaybackTask, opens Browser
 * to pick a step file, shows SettingsFragment, or runs one of three generators. Each generator,
 * and loadSteps, rewrites the steps and then calls stepsChanged, which rebuilds the step views and
 * the tabNotes melody the fretboard draws, so any change to steps must end with that call.
 * onSharedPreferenceChanged re-reads every setting whenever a preference changes.
 */
package com.minevan.guitarengineer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * The app's start: builds the screen with its row of steps and the fretboard, reads the settings,
 * and sets the sound loading and the licence check going. The static fields are the settings and
 * sounds that the tasks and views read.
 */
public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Request code for the Browser activity; onActivityResult loads a file only for results that
	 * come back under this code.
	 */
	static final int OPEN_FILE = 1;

	static File defaultFolder = Environment.getExternalStorageDirectory();
	static String appName = "Guitar Engineer";
	/**
	 * Written by the licence check. The tests read "YES" or "NO" here, and licenseLog holds the
	 * last result's name and its code in brackets.
	 */
	static String licenseStatus = "";
	static String licenseLog = "";

	/**
	 * When true, the tests show that pressing play runs the flagged generator again.
	 */
	static boolean melodyHunt = false;
	static int progressInterval = 4;
	/**
	 * At most one of these three is true: each generator sets its own flag and clears the other
	 * two.
	 */
	static boolean surpriseMe = false;
	static boolean autoCompose = false;
	static boolean harmony = false;

	/**
	 * onCreate and loadSteps assign a new list rather than clearing this one, so no reference to
	 * the old list should be kept across those calls.
	 */
	static ArrayList<Step> steps = new ArrayList<Step>();
	static int tempo = 120;
	static int subdivision = 8;
	static boolean swingEven = false;
	static boolean swingOdd = false;
	static boolean playChords = true;
	static boolean playNotes = true;
	static boolean playBass = true;
	/**
	 * Volumes are percentages. The playback test shows chord 60, note 100 and bass 80 reaching the
	 * sound pool as 0.6, 1 and 0.8.
	 */
	static String bassLine = "E2";
	static int bassVolume = 80;
	static int noteVolume = 100;
	static int chordVolume = 60;
	static float masterVolume = 1f;

	static int noteSpacing = 50;
	/**
	 * Highest fret FretLocator accepts. Fret 0 is the open string, so 24 allows 25 positions on
	 * each string.
	 */
	static int fretCount = 24;
	/**
	 * tuning1 is the top string, row 0 in FretLocator, and tuning6 the lowest. They are note keys
	 * that TabParser reads, so "E4" is 64 and "E2" is 40.
	 */
	static String tuning1 = "E4";
	static String tuning2 = "B3";
	static String tuning3 = "G3";
	static String tuning4 = "D3";
	static String tuning5 = "A2";
	static String tuning6 = "E2";
	static ArrayList<TabNote> tabNotes = new ArrayList<TabNote>();

	static SoundPool soundPool;
	/**
	 * Maps note keys such as "*Am" or "E2_M" to sound ids. LoadSoundsTask fills it, and playback
	 * and the tests look sounds up by step keys.
	 */
	static HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

	/**
	 * Set by LoadSoundsTask only after the sample with the last counted id reports loaded.
	 */
	boolean soundsLoaded = false;
	PlaybackTask playTask;
	String soundsSuffix = "clean";
	String soundsName = "Clean guitar";
	/**
	 * These mirror the "...sounds" preferences. Each enabled set adds its own loads to the sound
	 * pool, and changing any of them triggers a reload.
	 */
	boolean mutedSoundsEnabled = false;
	boolean sSoundsEnabled = false;
	boolean chordSoundsEnabled = true;
	boolean nhSoundsEnabled = false;
	SoundPool chordSoundPool;
	HashMap<String, Integer> chordSoundIds = new HashMap<String, Integer>();
	SoundPool effectSoundPool;
	HashMap<String, Integer> effectSoundIds = new HashMap<String, Integer>();

	LinearLayout sequenceView;
	FretboardView fretboardView;
	Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		((MelodyEngineer) getApplication()).getTracker(MelodyEngineer.TrackerType.APP_TRACKER);

		// Settings are read before the generators or playback can run. Registering the listener
		// afterwards keeps them current for as long as the activity lives.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		readSettings(settings);
		settings.registerOnSharedPreferenceChangeListener(this);

		NumberPicker tempoPicker = findViewById(R.id.tempo);
		// Tempo runs from 40 to 240. The picker writes straight into the static tempo, which
		// playback reads.
		tempoPicker.setMinValue(40);
		tempoPicker.setMaxValue(240);
		tempoPicker.setValue(tempo);
		tempoPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
				tempo = newValue;
			}
		});

		sequenceView = findViewById(R.id.sequence);
		// The fretboard must exist before stepsChanged runs, because stepsChanged ends by
		// invalidating it; sequenceView must be looked up first for the same reason.
		fretboardView = new FretboardView(this);
		((FrameLayout) findViewById(R.id.fretboard)).addView(fretboardView);
		// Each creation starts from 16 fresh steps with "-" chord and note, replacing whatever the
		// static list held.
		steps = new ArrayList<Step>();
		for (int i = 0; i < 16; i++) steps.add(new Step("-", "-"));
		stepsChanged();

		// Both tasks run as AsyncTasks. The tests wait for them by queueing a marker on
		// AsyncTask's serial executor.
		new LoadSoundsTask(this).execute();
		new LicenseCheckTask(this).execute(new Void[0]);
	}

	void readSettings(SharedPreferences settings) {
		playChords = settings.getBoolean("playchords", true);
		playNotes = settings.getBoolean("playnotes", true);
		playBass = settings.getBoolean("playbass", true);
		swingEven = settings.getBoolean("swingeven", false);
		swingOdd = settings.getBoolean("swingodd", false);
		melodyHunt = settings.getBoolean("melodyhunt", false);
		// Subdivision is stored as a string preference, so a non-numeric value makes parseInt
		// throw NumberFormatException.
		subdivision = Integer.parseInt(settings.getString("subdivision", "8"));
		bassLine = settings.getString("bassline", "E2");
		mutedSoundsEnabled = settings.getBoolean("mutedsounds", false);
		sSoundsEnabled = settings.getBoolean("ssounds", false);
		chordSoundsEnabled = settings.getBoolean("chordsounds", true);
		nhSoundsEnabled = settings.getBoolean("nhsounds", false);
	}

	/** A changed sound set ("...sounds") loads the sounds again. */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
		readSettings(settings);
		// Every preference change re-reads all settings. Only keys ending in "sounds"
		// (mutedsounds, ssounds, chordsounds, nhsounds) reload the samples, so toggling playbass
		// reloads nothing.
		if (key != null && key.endsWith("sounds")) new LoadSoundsTask(this).execute();
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.playsound) {
			Button playButton = (Button) view;
			// The button's label records whether a playback task is running: "STOP" means one is.
			if (playButton.getText().equals("STOP")) {
				playButton.setText("PLAY");
				stopPlayback();
			} else {
				playButton.setText("STOP");
				// A new task is made on each press, since an AsyncTask instance can be executed
				// only once.
				playTask = new PlaybackTask(this);
				playTask.execute(new Void[0]);
			}
		} else if (id == R.id.surpriseme) {
			runSurpriseMe(true);
		} else if (id == R.id.autocompose) {
			runAutoCompose(true);
		} else if (id == R.id.harmony) {
			runHarmony(true);
		} else if (id == R.id.open) {
			startActivityForResult(new Intent(this, Browser.class), OPEN_FILE);
		} else if (id == R.id.settings) {
			// The main layout is hidden while the settings fragment is laid over
			// android.R.id.content. onBackPressed makes it visible again.
			findViewById(R.id.main).setVisibility(View.GONE);
			getFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).addToBackStack(null).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// With settings open, back only pops the fragment and restores the main view; otherwise
		// the activity handles back as usual.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
			findViewById(R.id.main).setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	void stopPlayback() {
		if (playTask == null) return;
		// cancel(true) also interrupts the playing thread, so a sleeping or waiting task stops at
		// once. Before any play, playTask is null and this does nothing.
		playTask.cancel(true);
	}

	void exitApp() {
		stopPlayback();
		finish();
	}

	/** Random chords on every fourth step and a random note from E3 to E5 on each step. */
	void runSurpriseMe(boolean finished) {
		surpriseMe = true; autoCompose = false; harmony = false;
		for (int i = 0; i < steps.size(); i++) {
			// Chords fall on steps 0, 4, 8 and 12 of 16. They take a random root from NOTE_NAMES,
			// are minor half the time, and get the "*" prefix that marks chord keys.
			steps.get(i).chord = (i % 4 == 0) ? "*" + TabParser.NOTE_NAMES[random.nextInt(12)] + (random.nextBoolean() ? "m" : "") : "-";
			// 52 + 0..24 spans 52 to 76. noteName(52) is "E" + (52/12 − 1) = "E3", and
			// noteName(76) is "E5".
			steps.get(i).note = TabParser.noteName(52 + random.nextInt(25));
		}
		stepsChanged();
	}

	/**
	 * Each step gets a tone of the chord sounding at it, in octave 3 or 4. A "-" chord lets the
	 * previous one ring on, so the row starts with its last chord; a step under no major, minor or
	 * power chord gets no note.
	 */
	void runAutoCompose(boolean finished) {
		surpriseMe = false; autoCompose = true; harmony = false;
		String sounding = "-";
		// The first pass finds the row's last chord, so the steps before the first chord hear the
		// chord that wraps around from the end. With *C, -, *Am, - the first pass leaves *Am, and
		// step 0 then switches to *C.
		for (Step step : steps) if (!step.chord.equals("-")) sounding = step.chord;
		for (Step step : steps) {
			if (!step.chord.equals("-")) sounding = step.chord;
			// Stripping "*", "m" and "5" leaves the root name: "*Am" gives "A", index 9. An
			// unknown name gives −1, and the step then gets "-".
			int root = Arrays.asList(TabParser.NOTE_NAMES).indexOf(sounding.replace("*", "").replace("m", "").replace("5", ""));
			// The second tone is the third: 7 for a power chord (so 0, 7, 7), 3 for minor and 4
			// for major.
			int[] tones = {0, sounding.endsWith("5") ? 7 : sounding.endsWith("m") ? 3 : 4, 7};
			// 48 is C3. For *C, the root plus tone 4 gives 52, "E3", or 64, "E4", when the extra
			// octave is picked. A sounding "-", meaning no chord anywhere, never starts with "*"
			// and so gives "-".
			step.note = (root < 0 || !sounding.startsWith("*")) ? "-" : TabParser.noteName(48 + root + tones[random.nextInt(3)] + 12 * random.nextInt(2));
		}
		stepsChanged();
	}

	/** Each step with a note gets a major or minor chord that holds the note as root, third or fifth. */
	void runHarmony(boolean finished) {
		surpriseMe = false; autoCompose = false; harmony = true;
		for (Step step : steps) {
			// The technique ending is cut first, so "F#3_NH" parses as "F#3", 54.
			int pitch = new TabParser(step.note.replaceAll("_.*", "")).parseNote();
			boolean minor = random.nextBoolean();
			int[] tones = {0, minor ? 3 : 4, 7};
			// parseNote returns 0 for "-", "P" or anything unreadable, so those steps get no
			// chord. The root is the pitch minus the chosen chord tone, mod 12. For E4 = 64, minor
			// with tone 3 gives 61 % 12 = 1, "*C#m", whose minor third is E.
			step.chord = (pitch <= 1) ? "-" : "*" + TabParser.NOTE_NAMES[(pitch - tones[random.nextInt(3)]) % 12] + (minor ? "m" : "");
		}
		stepsChanged();
	}

	/** Shows the steps in sequenceView and rebuilds tabNotes, the melody that the fretboard marks. */
	void stepsChanged() {
		// Clearing the views and making a new tabNotes each call keeps repeated calls from adding
		// duplicates.
		sequenceView.removeAllViews();
		tabNotes = new ArrayList<TabNote>();
		for (Step step : steps) {
			// A new TextView is made for every step on each call. The melody-hunt test relies on
			// this to see that the steps were redrawn.
			step.view = new TextView(this);
			step.view.setPadding(12, 12, 12, 12);
			step.view.setText(step.chord + "\n" + step.note);
			sequenceView.addView(step.view);
			String note = step.note;
			// "-" and "P" steps still get a view but no TabNote, so tabNotes indices need not
			// match step indices.
			if (note.equals("-") || note.equals("P")) continue;
			// "_M" marks a muted note whose technique stays "-". The regex removes only one ending
			// at the very end of the key, so "E2_M" becomes "E2" with muted set.
			String technique = note.endsWith("_NH") ? "NH" : note.endsWith("_S") ? "S" : "-";
			tabNotes.add(new TabNote(note.replaceAll("_(NH|S|M)$", ""), technique, note.endsWith("_M")));
		}
		// Forces the fretboard to redraw from the new tabNotes.
		fretboardView.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled Browser returns a code other than RESULT_OK, and then the current steps
		// stay.
		if (requestCode == OPEN_FILE && resultCode == RESULT_OK) loadSteps(data.getStringExtra("selectedfile"));
	}

	/**
	 * Each non-empty line is a step: chord, note, and optionally the chord type and "t" for tied,
	 * separated by spaces. A file that can't be read leaves the steps as they were.
	 */
	void loadSteps(String path) {
		// Steps are built in a separate list so that a failure partway through leaves the current
		// steps untouched.
		ArrayList<Step> loaded = new ArrayList<Step>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.trim().isEmpty()) continue;
				// A line with one field makes fields[1] throw. The catch below then rejects the
				// whole file, as the bad-file test shows.
				String[] fields = line.trim().split("\\s+");
				Step step = new Step(fields[0], fields[1]);
				if (fields.length > 2) step.chordType = fields[2];
				// Only an exact fourth field "t" marks a tied step; any other fourth field leaves
				// it untied.
				step.tied = fields.length > 3 && fields[3].equals("t");
				loaded.add(step);
			}
			reader.close();
		} catch (Exception e) {
			// A missing file, a read error or a short line all end here with a toast and no
			// change.
			Toast.makeText(this, "Can not read " + path, Toast.LENGTH_SHORT).show();
			return;
		}
		// The new list takes effect only once every line has parsed.
		steps = loaded;
		stepsChanged();
	}
}
