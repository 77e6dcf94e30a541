/*
 * Rebuilds the activity's three SoundPools on a worker thread and fills its three
 * name-to-sample-id maps, then flags the activity as ready once the main pool reports its final
 * expected sample. onPreExecute stops a running play task, clears soundsLoaded and shows a loading
 * message. doInBackground replaces the pools, clears the maps and issues the loads in a fixed
 * order, because the completion check compares each finished id with lastSoundId, a count of
 * main-pool loads raised by each enabled optional set. The chord and effect pools get separate
 * copies under their own keys, and their empty listeners leave the loaded flag alone.
 */
package com.minevan.guitarengineer;

import android.media.SoundPool;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Loads the sound sets of the main activity into its sound pools.
 */
class LoadSoundsTask extends AsyncTask<Void, Integer, String> {
    /**
     * The activity whose pools, id maps, flags, play task and views this task reads and writes,
     * both on the UI thread and on the worker thread.
     */
    private MainActivity activity = null; // pass calling activity in the constructor
    /**
     * Each enabled set raises this target by exactly the number of soundPool loads it issues, so a
     * load added to or dropped from a set needs the same change to that set's increment. For
     * example, with only the muted and chord sets on, the target is 70 + 53 + 24 = 147.
     */
    int lastSoundId = 70; // the always-issued loads (P, four ":" effects, twelve "*X5" chords, 53 notes); sample id whose completion marks the end of loading, raised per enabled sound set

    /**
     * Only stores the activity; nothing loads until the task is executed. Each new instance starts
     * lastSoundId at 70 again, since the count is only ever raised.
     */
    public LoadSoundsTask(MainActivity activity) {
        // Every later step reaches the activity through this field, so it must be set before
        // execute runs onPreExecute.
        this.activity = activity;
    }
    /**
     * Runs on the UI thread before doInBackground, so playback is stopped and the loaded flag
     * cleared before the pools are swapped out.
     */
    @Override
    protected void onPreExecute() {
        // Any exception in the stop step is swallowed, for example a null playTask, so the loading
        // state below is still set.
        try {
            // findViewById gives null when no such view exists, and the resulting
            // NullPointerException ends up in the empty catch below.
            final Button playButton = activity.findViewById(R.id.playsound);
            // The code treats a "STOP" label as a running play task: the label goes back to "PLAY"
            // and that task is cancelled.
            if (playButton.getText().equals("STOP")) {
                playButton.setText("PLAY");
                activity.playTask.cancel(true);
                // Besides cancel(true), the play task's own cancelled field is set, which gives it
                // a flag of its own to check.
                activity.playTask.cancelled = true;
            }
        }
        catch (Exception ee) {}

        // mark sounds as not loaded yet
        activity.soundsLoaded = false;
        // indicate to user that sounds are loading
        TextView tempTextView = activity.findViewById(R.id.soundload);
        // The same soundload view gets its text replaced by the main pool's listener when the last
        // expected sample finishes.
        tempTextView.setText("Loading sounds...");
    }

    /**
     * Runs on a worker thread and returns null, so onPostExecute always receives null. It builds
     * fresh pools, so ids from an earlier load mean nothing in them, which is why each map is
     * cleared before its new puts.
     */
    @Override
    protected String doInBackground(Void... params) {
                        // The main pool, which plays at most two streams at once, holds every
                        // sample that the loaded flag waits for: notes, chords, effects and the
                        // pause sound.
                        activity.soundPool = new SoundPool.Builder().setMaxStreams(2).build();

                        // Registered before any load so that no completion is missed. SoundPool
                        // delivers these callbacks on the looper of the thread that built it, or
                        // on the main looper when that thread has none, as on this worker. That is
                        // what lets the listener touch views and show a Toast.
                        activity.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                // the last expected sample finished loading
                                if (sampleId == lastSoundId) {
                                    // Only the completion whose id equals lastSoundId sets the
                                    // flag. Earlier completions and the status argument are
                                    // ignored. With no optional set on, this is sample 70, the E6
                                    // note.
                                    activity.soundsLoaded = true;
                                    // soundsName is read when the last sample completes, not when
                                    // the task started.
                                    Toast.makeText(activity, activity.soundsName + " sounds loaded.", Toast.LENGTH_SHORT).show();
                                    TextView tempTextView = activity.findViewById(R.id.soundload);
                                    // Replaces the "Loading sounds..." text that onPreExecute set.
                                    tempTextView.setText("\u00a9 Example Apps");
                                }
                            }
                        });
// create pools for chord and effect sounds
                        activity.chordSoundPool = new SoundPool.Builder().setMaxStreams(1).build();

                        // The chord pool plays one stream. Its listener is empty, so its loads
                        // play no part in lastSoundId or soundsLoaded, and its sample ids are its
                        // own, apart from the main pool's count.
                        activity.chordSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            }
                        });

                        // The effect pool plays one stream and gets only the click and note sounds
                        // below. Its empty listener also leaves the loaded flag alone.
                        activity.effectSoundPool = new SoundPool.Builder().setMaxStreams(1).build();

                        activity.effectSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            }
                        });


                        // Cleared after the new pool exists and before its first load, so keys
                        // from a set that is now disabled don't linger with ids from the old pool.
                        activity.soundIds.clear();

                        // First main-pool load, sample 1 of the count that lastSoundId tracks. The
                        // keys use "P" for the pause sample, a leading ":" for four effects, "*"
                        // for chords, note plus octave for single notes, and "_M", "_S" or "_NH"
                        // for the optional sets.
                        activity.soundIds.put("P", activity.soundPool.load(activity, R.raw.pause,1));
                        // Cleared here, although the chord pool's own loads come last in this
                        // method.
                        activity.chordSoundIds.clear();

                        activity.effectSoundIds.clear();

                        // These two effect loads go to the effect pool, so they are not part of
                        // the 70 always-issued main-pool loads.
                        activity.effectSoundIds.put("click",activity.effectSoundPool.load(activity,R.raw.click,1));

                        activity.effectSoundIds.put("note",activity.effectSoundPool.load(activity,R.raw.note,1));

                        // These four effects are main-pool samples 2 to 5, keyed with a leading
                        // colon and loaded from fixed raw resources.
                        activity.soundIds.put(":sc",activity.soundPool.load(activity,R.raw.scr1,1));
                        activity.soundIds.put(":sc2",activity.soundPool.load(activity,R.raw.scr2,1));
                        activity.soundIds.put(":sc4",activity.soundPool.load(activity,R.raw.scr4,1));
                        activity.soundIds.put(":psc",activity.soundPool.load(activity,R.raw.psc,1));


                            // Twelve chord loads, samples 6 to 17, one for each pitch from C to B,
                            // with "*" before the pitch and 5 after it. The resource id is looked
                            // up by name at runtime, with a sharp spelled as s, so "*C#5" loads
                            // chord_cs_5_ followed by soundsSuffix. These loads sit outside any
                            // try.
                            activity.soundIds.put("*C5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_c_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*C#5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_cs_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*D5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_d_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*D#5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_ds_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*E5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_e_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*F5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_f_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*F#5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_fs_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*G5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_g_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*G#5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_gs_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*A5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_a_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            activity.soundIds.put("*A#5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_as_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));
                            // "*B5" is sample 17, the last of the always-issued chords.
                            activity.soundIds.put("*B5",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_b_5_"+String.valueOf(activity.soundsSuffix),"raw", activity.getPackageName()),1));




                        // Octaves 2 to 5 give 4 x 12 = 48 note loads, samples 18 to 65. Each name
                        // joins the lowercase pitch, s for a sharp, the octave, an underscore and
                        // the suffix. For example, o = 3 maps the key "F#3" to the raw resource
                        // fs3_ followed by soundsSuffix.
                        for (int o = 2; o <= 5; o++) {
                            // The try covers one octave: an exception skips the rest of that
                            // octave's notes, and the loop goes on with the next octave.
                            try {
// add normal sounds
                                activity.soundIds.put("C" +String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("c"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("C#"+String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("cs"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("D" +String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("d"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("D#"+String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("ds"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("E" +String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("e"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("F" +String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("f"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("F#"+String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("fs"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("G" +String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("g"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("G#"+String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("gs"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("A" +String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("a"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                activity.soundIds.put("A#"+String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("as"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                                // B closes each pass, and the next pass starts again at C one
                                // octave up. With o = 5, "B5" is sample 65.
                                activity.soundIds.put("B" +String.valueOf(o), activity.soundPool.load(activity,activity.getResources().getIdentifier("b"+String.valueOf(o)+"_"+activity.soundsSuffix,"raw", activity.getPackageName()),1));
                            }
                            catch (Exception zz){}
                            }
// add normal sounds for the 6th octave
                                activity.soundIds.put("C" + String.valueOf(6),activity.soundPool.load(activity, activity.getResources().getIdentifier("c" + String.valueOf(6) + "_" + activity.soundsSuffix, "raw", activity.getPackageName()),1));
                                activity.soundIds.put("C#" + String.valueOf(6), activity.soundPool.load(activity, activity.getResources().getIdentifier("cs" + String.valueOf(6) + "_" + activity.soundsSuffix, "raw", activity.getPackageName()),1));
                                activity.soundIds.put("D" + String.valueOf(6), activity.soundPool.load(activity,  activity.getResources().getIdentifier("d" + String.valueOf(6) + "_" + activity.soundsSuffix, "raw", activity.getPackageName()),1));
                                activity.soundIds.put("D#" + String.valueOf(6), activity.soundPool.load(activity,  activity.getResources().getIdentifier("ds" + String.valueOf(6) + "_" + activity.soundsSuffix, "raw", activity.getPackageName()),1));
                                // Octave 6 stops at E, so it adds 5 loads, not 12, and these loads
                                // are outside any try. E6 is the last always-issued main-pool
                                // load: 1 + 4 + 12 + 48 + 5 = 70, the starting value of
                                // lastSoundId.
                                activity.soundIds.put("E" + String.valueOf(6), activity.soundPool.load(activity,  activity.getResources().getIdentifier("e" + String.valueOf(6) + "_" + activity.soundsSuffix, "raw", activity.getPackageName()),1));

                        // Each optional set sits in its own try, so an exception inside one set
                        // still lets the later sets run.
                        try {
                            // The muted copies use the plain note key plus "_M" and the plain
                            // resource name plus _muted. For example, "G4_M" loads g4_ followed by
                            // soundsSuffix and _muted.
                            if (activity.mutedSoundsEnabled) {
                                // 53 matches the 48 loads of octaves 2 to 5 plus the 5 of octave 6
                                // below. The raise comes before the loads, so the target already
                                // names this set's last sample while they are issued. With only
                                // this set on, the target is 123.
                                lastSoundId+=53;
                                for (int o = 2; o <= 5; o++) {
                                    // As with the plain notes, a throw here drops only the rest of
                                    // one octave.
                                    try {
                                        // With this set enabled, "C2_M" is main-pool sample 71,
                                        // right after E6.
                                        activity.soundIds.put("C"+String.valueOf(o)+"_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("c"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("C#"+String.valueOf(o)+"_M", activity.soundPool.load(activity, activity.getResources().getIdentifier("cs"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("D"+String.valueOf(o)+"_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("d"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("D#"+String.valueOf(o)+"_M", activity.soundPool.load(activity, activity.getResources().getIdentifier("ds"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("E"+String.valueOf(o)+"_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("e"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("F"+String.valueOf(o)+"_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("f"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("F#"+String.valueOf(o)+"_M", activity.soundPool.load(activity, activity.getResources().getIdentifier("fs"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("G"+String.valueOf(o)+"_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("g"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("G#"+String.valueOf(o)+"_M", activity.soundPool.load(activity, activity.getResources().getIdentifier("gs"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("A"+String.valueOf(o)+"_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("a"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("A#"+String.valueOf(o)+"_M", activity.soundPool.load(activity, activity.getResources().getIdentifier("as"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                        activity.soundIds.put("B"+String.valueOf(o)+"_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("b"+String.valueOf(o)+"_"+activity.soundsSuffix+"_muted","raw", activity.getPackageName()),1));
                                    }
                                    catch (Exception zz) {}
                                }

                                // Octave 6 again runs from C to E, five loads, and is covered only
                                // by the set's outer try.
                                activity.soundIds.put("C" + String.valueOf(6) + "_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("c" + String.valueOf(6) + "_" + activity.soundsSuffix + "_muted", "raw", activity.getPackageName()),1));
                                activity.soundIds.put("C#" + String.valueOf(6) + "_M", activity.soundPool.load(activity, activity.getResources().getIdentifier("cs" + String.valueOf(6) + "_" + activity.soundsSuffix + "_muted", "raw", activity.getPackageName()),1));
                                activity.soundIds.put("D" + String.valueOf(6) + "_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("d" + String.valueOf(6) + "_" + activity.soundsSuffix + "_muted", "raw", activity.getPackageName()),1));
                                activity.soundIds.put("D#" + String.valueOf(6) + "_M", activity.soundPool.load(activity, activity.getResources().getIdentifier("ds" + String.valueOf(6) + "_" + activity.soundsSuffix + "_muted", "raw", activity.getPackageName()),1));
                                activity.soundIds.put("E" + String.valueOf(6) + "_M",  activity.soundPool.load(activity, activity.getResources().getIdentifier("e" + String.valueOf(6) + "_" + activity.soundsSuffix + "_muted", "raw", activity.getPackageName()),1));
                            }
                        }
                        catch (Exception yy) {}

                        // This set repeats the 53 notes with "_S" keys and resources ending in _s,
                        // and adds twelve octave-5 chords.
                        try {
                            if (activity.sSoundsEnabled) {
                                // 53 notes plus 12 chords make 65. With only this set on, the
                                // target is 70 + 65 = 135.
                                lastSoundId+=(53+12);
                                for (int o = 2; o <= 5; o++) {
                                    try {
                                        // The first load of this set, so "C2_S" is sample 124 when
                                        // the muted set is also on, or sample 71 when it is not.
                                        activity.soundIds.put("C"+String.valueOf(o)+"_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("c"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw", activity.getPackageName()), 1));
                                        activity.soundIds.put("C#"+String.valueOf(o)+"_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("cs"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw", activity.getPackageName()), 1));
                                        activity.soundIds.put("D"+String.valueOf(o)+"_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("d"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw", activity.getPackageName()), 1));
                                        activity.soundIds.put("D#"+String.valueOf(o)+"_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("ds"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw", activity.getPackageName()), 1));
                                        activity.soundIds.put("E"+String.valueOf(o)+"_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("e"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw", activity.getPackageName()), 1));
                                        activity.soundIds.put("F"+String.valueOf(o)+"_S", activity.soundPool.load(activity,activity.getResources().getIdentifier("f"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw",activity.getPackageName()),1));
                                        activity.soundIds.put("F#"+String.valueOf(o)+"_S", activity.soundPool.load(activity,activity.getResources().getIdentifier("fs"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw",activity.getPackageName()),1));
                                        activity.soundIds.put("G"+String.valueOf(o)+"_S", activity.soundPool.load(activity,activity.getResources().getIdentifier("g"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw",activity.getPackageName()),1));
                                        activity.soundIds.put("G#"+String.valueOf(o)+"_S", activity.soundPool.load(activity,activity.getResources().getIdentifier("gs"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw",activity.getPackageName()),1));
                                        activity.soundIds.put("A"+String.valueOf(o)+"_S", activity.soundPool.load(activity,activity.getResources().getIdentifier("a"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw",activity.getPackageName()),1));
                                        activity.soundIds.put("A#"+String.valueOf(o)+"_S", activity.soundPool.load(activity,activity.getResources().getIdentifier("as"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw",activity.getPackageName()),1));
                                        activity.soundIds.put("B"+String.valueOf(o)+"_S", activity.soundPool.load(activity,activity.getResources().getIdentifier("b"+String.valueOf(o)+"_"+activity.soundsSuffix+"_s","raw",activity.getPackageName()),1));
                                    }
                                    catch (Exception zz) {}
                                }

                                activity.soundIds.put("C" + String.valueOf(6) + "_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("c" + String.valueOf(6) + "_" + activity.soundsSuffix + "_s", "raw", activity.getPackageName()),1));
                                activity.soundIds.put("C#" + String.valueOf(6) + "_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("cs" + String.valueOf(6) + "_" + activity.soundsSuffix + "_s", "raw", activity.getPackageName()),1));
                                activity.soundIds.put("D" + String.valueOf(6) + "_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("d" + String.valueOf(6) + "_" + activity.soundsSuffix + "_s", "raw", activity.getPackageName()),1));
                                activity.soundIds.put("D#" + String.valueOf(6) + "_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("ds" + String.valueOf(6) + "_" + activity.soundsSuffix + "_s", "raw", activity.getPackageName()),1));
                                activity.soundIds.put("E" + String.valueOf(6) + "_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("e" + String.valueOf(6) + "_" + activity.soundsSuffix + "_s", "raw", activity.getPackageName()),1));

                                // The chord names put s_ before the suffix, as in chord_c_5_s_
                                // followed by soundsSuffix, while the notes above put _s after it.
                                // New resources must follow whichever pattern their kind uses.
                                activity.soundIds.put("*C5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_c_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*C#5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_cs_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*D5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_d_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*D#5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_ds_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*E5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_e_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*F5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_f_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*F#5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_fs_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*G5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_g_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*G#5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_gs_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*A5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_a_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*A#5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_as_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                                activity.soundIds.put("*B5_S", activity.soundPool.load(activity, activity.getResources().getIdentifier("chord_b_5_s_" + String.valueOf(activity.soundsSuffix), "raw", activity.getPackageName()),1));
                            }
                        }
                        catch (Exception yy) {}

                        try {
                        // Loads twenty-four chords into the main pool, the bare and the m-suffixed
                        // form for each of twelve pitches, under "*" keys without an octave. For
                        // example, "*F#m" loads chord_fs_m_ followed by soundsSuffix.
                        if (activity.chordSoundsEnabled) {
                            // 12 pitches x 2 forms = 24.
                            lastSoundId += 24;
                            // With only this set on, "*C" is sample 71 and "*Bm" is sample 94.
                            activity.soundIds.put("*C",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_c_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*Cm",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_c_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*C#",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_cs_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*C#m",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_cs_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*D",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_d_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*Dm",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_d_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*D#",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_ds_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*D#m",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_ds_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*E",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_e_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*Em",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_e_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*F",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_f_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*Fm",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_f_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*F#",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_fs_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*F#m",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_fs_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*G",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_g_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*Gm",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_g_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*G#",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_gs_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*G#m",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_gs_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*A",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_a_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*Am",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_a_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*A#",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_as_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*A#m",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_as_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*B",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_b_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.soundIds.put("*Bm",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_b_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                        }
                        }
                        catch (Exception zz) {}
                        try {
                            // These 24 loads are counted only when both the S set and the chord
                            // set are on. With just those two sets, the target is 70 + 65 + 24 +
                            // 24 = 183.
                            if (activity.sSoundsEnabled && activity.chordSoundsEnabled) {
                                // This block adds its own 24 on top of the 65 and 24 already
                                // counted by the two single-set blocks. The keys end in _S, and
                                // the resources put s_ before the suffix, as in chord_c_m_s_
                                // followed by soundsSuffix.
                                lastSoundId += 24;
                                activity.soundIds.put("*C_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_c_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*Cm_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_c_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*C#_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_cs_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*C#m_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_cs_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*D_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_d_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*Dm_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_d_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*D#_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_ds_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*D#m_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_ds_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*E_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_e_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*Em_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_e_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*F_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_f_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*Fm_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_f_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*F#_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_fs_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*F#m_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_fs_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*G_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_g_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*Gm_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_g_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*G#_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_gs_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*G#m_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_gs_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*A_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_a_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*Am_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_a_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*A#_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_as_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*A#m_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_as_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*B_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_b_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                                activity.soundIds.put("*Bm_S",activity.soundPool.load(activity,activity.getResources().getIdentifier("chord_b_m_s_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            }
                        }
                        catch (Exception zz) {}
                        try {
                        // Loads fourteen chosen notes rather than whole octaves, keyed with "_NH".
                        // The concatenation inside String.valueOf runs first, so the name is the
                        // note, an underscore, the suffix and _nh, as in e3_ followed by
                        // soundsSuffix and _nh.
                        if (activity.nhSoundsEnabled) {
                            // One for each of the fourteen loads below. With every optional set
                            // on, the target is 70 + 53 + 65 + 24 + 24 + 14 = 250. With only this
                            // set on, it is 84.
                            lastSoundId += 14;

                            // With only this set on, "E3_NH" is sample 71.
                            activity.soundIds.put("E3_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("e3_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("A3_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("a3_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("B3_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("b3_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("D4_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("d4_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("E4_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("e4_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("G4_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("g4_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("A4_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("a4_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("B4_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("b4_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("D5_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("d5_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("E5_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("e5_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("F#5_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("fs5_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("G5_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("g5_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            activity.soundIds.put("B5_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("b5_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                            // This block is the last to load into the main pool, so when it runs,
                            // E6_NH is the sample whose completion sets soundsLoaded.
                            activity.soundIds.put("E6_NH", activity.soundPool.load(activity, activity.getResources().getIdentifier("e6_" + String.valueOf(activity.soundsSuffix + "_nh"), "raw", activity.getPackageName()),1));
                        }
                        }
                        catch (Exception zz) {}
                        // Loads the same 24 chord resources as the chord block above into
                        // chordSoundPool, under keys without "*", whatever chordSoundsEnabled
                        // says. These ids follow the chord pool's own numbering and play no part
                        // in lastSoundId.
                        try {
                            activity.chordSoundIds.put("C",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_c_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("Cm",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_c_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("C#",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_cs_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("C#m",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_cs_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("D",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_d_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("Dm",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_d_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("D#",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_ds_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("D#m",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_ds_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("E",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_e_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("Em",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_e_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("F",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_f_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("Fm",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_f_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("F#",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_fs_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("F#m",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_fs_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("G",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_g_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("Gm",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_g_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("G#",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_gs_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("G#m",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_gs_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("A",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_a_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("Am",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_a_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("A#",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_as_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("A#m",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_as_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("B",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_b_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                            activity.chordSoundIds.put("Bm",activity.chordSoundPool.load(activity,activity.getResources().getIdentifier("chord_b_m_"+String.valueOf(activity.soundsSuffix),"raw",activity.getPackageName()),1));
                        }
                        catch (Exception zz) {}
            // Completion is signalled by the main pool's listener, not by this return. The loads
            // are asynchronous, so that listener can fire after this method has returned and
            // onPostExecute has run.
            return null;
        }

    /**
     * Empty hook that onProgressUpdate calls with its values; a subclass may override it to show
     * progress.
     */
    protected void onLoadProgress(Integer... values) {
        // null default implementation
    }

    /**
     * Empty hook that onPostExecute calls with the result of doInBackground, null here. Samples
     * may still be loading when it runs, so soundsLoaded, not this call, marks the pools as ready.
     */
    protected void onLoadDone(String results) {
        // null default implementation
    }

    /**
     * Runs on the UI thread after doInBackground returns and passes its result on to onLoadDone
     * unchanged.
     */
    @Override
    protected void onPostExecute(String r) {
        onLoadDone(r);
    }

    /**
     * Runs on the UI thread for each batch of progress values and passes them on to
     * onLoadProgress.
     */
    @Override
    protected void onProgressUpdate(Integer... v) {
        onLoadProgress(v);
    }
}
