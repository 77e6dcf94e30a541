/*
 * Plays a sequence of steps through MainActivity's shared SoundPool on a background thread and
 * drives the matching UI updates on the main thread. doInBackground calls playSequence(true). On
 * each pass over MainActivity.steps, playSequence stops the previous stream of each voice, starts
 * the chord, note and bass sounds, publishes a progress record and sleeps out the rest of the
 * step. onProgressUpdate hands each record to updateProgress. That method either runs a
 * melody-hunt routine on the activity or shows the played chord and note and moves the step
 * highlight. Tempo, swing, volumes and voice switches are read from MainActivity's static fields
 * at every step, so changes take effect during playback.
 */
package com.minevan.guitarengineer;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.TextView;

class PlaybackTask extends AsyncTask {

	boolean cancelled = false;
	int pendingStreamId = 0;
	private MainActivity activity = null;
	public PlaybackTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute(){
	}

	protected String runPlayback(Void... args) {
		// Any exception from playSequence is swallowed, and the task then finishes with a null
		// result.
		try{ playSequence(true); } catch(Exception e){}
		return null;
	}

	protected void finishPlayback(String result) {}

	public void playSequence (boolean loop){

		int cStream = 0;
		int cStreamPrev = 0;
		int bcStream = 0;
		int bcStreamPrev = 0;
		int prevMelodyStream = 0;
		int noteStream = 0;
		int bnStream = 0;
		int bnStreamPrev = 0;

		// chord type and tie keep their last read values across steps
		String bc = "-";
		boolean t = false;
		String bcStr = "";

		// Without looping the sequence plays once. With looping it plays 1000 passes in
		// melody-hunt mode and 100 otherwise, unless a cancel cuts it short.
		int loopNo = 1;
		if(loop){
			if(MainActivity.melodyHunt) loopNo = 1000;
			else loopNo = 100;
		}
		for(int k = 0; k < loopNo; k++){

			if(k > 0){
				// From the second pass on, a marker record is published every progressInterval
				// passes, e.g. interval 10 gives k = 10, 20 and so on. Only the first set flag
				// counts, in the order surpriseMe, autoCompose, harmony.
				if(k%MainActivity.progressInterval==0){
					if(MainActivity.melodyHunt){
						if(MainActivity.surpriseMe) publishProgress(new String[]{"melodyhuntsurpriseme", "", ""});
						else if(MainActivity.autoCompose) publishProgress(new String[]{"melodyhuntautocompose", "", ""});
						else if(MainActivity.harmony) publishProgress(new String[]{"melodyhuntharmony", "", ""});
					}
				}
			}


			for(int i = 0; i < MainActivity.steps.size(); i++){

				// end the pass at this step and stop looping; isCancelled() is set at once by
				// cancel(), while onCancelled() runs only after this background work ends
				if(cancelled || isCancelled()) { loopNo = 1; break; }
		    	// tStart is taken before any sound starts, so the sleep below can subtract the
		    	// time spent starting them.
		    	String c = ""; String n = ""; long tStart = System.currentTimeMillis();

	            int duration = 0;
				try{
					// If a field read fails, c or n stays the empty string. That does not equal
					// "-", so the step still goes on to play.
					try{
						c = MainActivity.steps.get(i).chord.trim();
						bc = MainActivity.steps.get(i).chordType.trim();
						n = MainActivity.steps.get(i).note.trim();
						t = MainActivity.steps.get(i).tied;
					}catch(Exception e){}

		            // Gives the step length in milliseconds as seconds per beat times
		            // 4000/subdivision. For example, tempo 120 and subdivision 16 give 0.5 × 250 =
		            // 125 ms.
		            duration = (int) ((60.0 / MainActivity.tempo) * (4000 / MainActivity.subdivision));
	
					// Swing splits each pair of steps 2:1 and keeps the pair's total. With 125 ms,
					// the long step gets 500/3 = 166 and the short step 250/3 = 83. swingEven
					// makes even indices long and wins if both flags are set, while swingOdd makes
					// odd indices long.
					if(MainActivity.swingEven || MainActivity.swingOdd){
						if(MainActivity.swingEven){
							if((i % 2) == 0) duration = (duration*2*2)/3;
							else duration = (duration*2)/3;
						}else if(MainActivity.swingOdd){
							if((i % 2) == 0) duration = (duration*2)/3;
							else duration = (duration*2*2)/3;
						}
					}
				}catch(Exception e){
					// Reached only when the duration cannot be computed, and then the step is
					// skipped with no sound, no progress record and no wait.
					continue;
				}
		            

				if(MainActivity.playChords){
					// "-" means no new chord, so the previous chord stream keeps ringing.
					// Otherwise it is stopped first, so only one chord stream plays at a time.
					if(!c.equals("-")){
						try { MainActivity.soundPool.stop(cStream); } catch (Exception e){}
						try{ cStream = playChord(c.trim(),bc.trim(), 1); cStreamPrev = cStream; }catch(Exception e){}
					}
				}
				if(MainActivity.playChords){
					if(!bcStr.equals("-")){
						try { MainActivity.soundPool.stop(bcStream); } catch (Exception e){}
						try{ bcStream = playChord(bcStr.trim(),bc, 1); bcStreamPrev = bcStream; }catch(Exception e){}
					}
				}

				if(MainActivity.playNotes){
					// The step index is passed as the SoundPool priority, so later steps win when
					// streams run short.
					if(!n.equals("-")){
						try { MainActivity.soundPool.stop(prevMelodyStream);} catch (Exception e){}
						noteStream = playNote(n.trim(),i);
						prevMelodyStream = noteStream;
					}
				}
				if(MainActivity.playBass){
					// The bass plays MainActivity.bassLine on any step with a real chord (neither
					// "-" nor "P") and on any tied step.
					if(!(c.equals("-") || c.equals("P")) || t){
						try { MainActivity.soundPool.stop(bnStream); } catch (Exception e){}
						bnStream = playBassNote(MainActivity.bassLine, i);
						bnStreamPrev = bnStream;
					}
				}
					
				try{
					// The playing flag is true only while this step sleeps.
					MainActivity.steps.get(i).playing = true;
					// Publishes the chord, the note and the step index, which updateProgress reads
					// on the main thread.
					publishProgress(new String[]{c, n, String.valueOf(i)});
		
					long tEnd = System.currentTimeMillis();
					// wait for the rest of the step, minus the time spent starting the sounds
					try{
						// If starting the sounds took longer than the step, the argument is
						// negative and SystemClock.sleep returns at once.
						SystemClock.sleep(duration - (tEnd - tStart));
					}catch(Exception e) { }

					MainActivity.steps.get(i).playing = false;
				}catch(Exception e){
				}

			}

			// Runs after each pass, including one cut short by a cancel, so the last chord, note
			// and bass streams do not ring into the next pass or past the end.
			MainActivity.soundPool.stop(cStreamPrev);
			MainActivity.soundPool.stop(bcStreamPrev);
			MainActivity.soundPool.stop(noteStream);
			MainActivity.soundPool.stop(bnStreamPrev);
		}
	}

	@Override
	protected void onCancelled(){
		// The flag is never reset, so a later playSequence call on this instance stops at its
		// first step.
		cancelled=true;
	}

	/**
	 * Runs on the main thread. finished is always false here, so each melody-hunt routine is
	 * started with false.
	 */
	protected void updateProgress(String... values){
		boolean finished = false;
		if(values[0].equals("melodyhuntsurpriseme")){
			try{ activity.runSurpriseMe(finished); } catch(Exception e){}
		}else if(values[0].equals("melodyhuntautocompose")){
			try{ activity.runAutoCompose(finished); } catch(Exception e){}
		}else if(values[0].equals("melodyhuntharmony")){
			try{ activity.runHarmony(finished); } catch(Exception e){}
		}else{
			try{
				// The sequence view is redrawn only when the step had a chord other than "-".
				if(!values[0].equals("-")) activity.sequenceView.invalidate();
			}
			catch(Exception e){}

			try{
				((TextView)activity.findViewById(R.id.playedchord)).setText(values[0]);
				((TextView)activity.findViewById(R.id.playednote)).setText(values[1]);
			}catch(Exception e){
				// If either TextView is missing, or values has fewer than two entries, the method
				// returns before the highlight changes.
				return;
			}
			try{MainActivity.steps.get(Integer.valueOf(values[2])).highlight();}catch(Exception e){}

			// Step 0 clears the last step of the previous pass, and every other step the one before it.
			try{
				if(Integer.valueOf(values[2]) == 0) MainActivity.steps.get(MainActivity.steps.size()-1).unhighlight();
				else MainActivity.steps.get(Integer.valueOf(values[2])-1).unhighlight();
			}catch(Exception e){}

		}
	}

	/**
	 * A "P" entry is played at zero volume, so it still yields a stream id that can be stopped
	 * later. Other notes play at bassVolume percent of masterVolume, e.g. 50 and 0.8 give 0.4 on
	 * both channels. The method returns -1 if the lookup or the play throws.
	 */
	public int playBassNote(String n, int k){
		int streamId = -1;
		try{
			if(n.equals("P")){
		    	streamId = MainActivity.soundPool.play(MainActivity.soundIds.get(n),0,0,k,0,1f);
		    }
		    else{
		    	streamId = MainActivity.soundPool.play(MainActivity.soundIds.get(n),((float)MainActivity.bassVolume/100)*MainActivity.masterVolume, ((float)MainActivity.bassVolume/100)*MainActivity.masterVolume, k, 0, 1f);
		    
		    }

		}catch(Exception e){}
		return streamId;
	}

	/**
	 * Works like playBassNote but scales by noteVolume. Here k, the step index, again becomes the
	 * SoundPool priority.
	 */
	public int playNote(String n, int k){
		int streamId = -1;
		try{
			if(n.equals("P")) streamId = MainActivity.soundPool.play(MainActivity.soundIds.get(n),0,0,k,0,1f);
			else streamId = MainActivity.soundPool.play(MainActivity.soundIds.get(n),((float)MainActivity.noteVolume/100)*MainActivity.masterVolume, ((float)MainActivity.noteVolume/100)*MainActivity.masterVolume, k, 0, 1f);
		}catch(Exception e){}
		return streamId;
	}

	public int playChord(String c, String bc, int k){
		int streamId = -1;
		try{
			if(c.equals("P")) streamId = MainActivity.soundPool.play(MainActivity.soundIds.get(c),0,0,k,0,1f);
			else{
	
				int sound = 0;
	
				// With chord type "M", a chord marked "*" is rewritten to an octave-numbered name.
				// "m" and "5" are removed, then "3" is added for C or D chords and "2" for the
				// rest, e.g. "Dm*" becomes "D3" and "Am*" becomes "A2".
				if (c.contains("*") && bc.equals("M")) {
					String c_tmp = c.replace("*", "");
					if(c_tmp.contains("C") || c_tmp.contains("D")){
						c = c_tmp.replace("m", "").replace("5", "")+"3";
					}else{
						c = c_tmp.replace("m", "").replace("5", "")+"2";
					}
				}
	
				// Names containing ":" are looked up in lower case, and the chord type is ignored
				// for them.
				if(c.contains(":")){
					sound = MainActivity.soundIds
							.get(c.toLowerCase())
							.intValue();
				}else{
					try{
	
						// For other names the key is the chord plus "_" and the type, unless the
						// type is "-" or "A", e.g. "G" and "7" give "G_7". If that lookup fails
						// and the type is not "-", the plain chord name is tried. With type "-",
						// sound stays 0.
						sound = MainActivity.soundIds
								.get(c + ((bc.equals("-") || bc.equals("A")) ? "" : "_" + bc))
								.intValue();
					}catch(Exception e){
						if(!bc.equals("-")){
							sound = MainActivity.soundIds
									.get(c)
									.intValue();
						}
	
					}
				}
	
				
	
				// Type "A" plays at full masterVolume, while every other type is scaled by
				// chordVolume percent.
				if(bc.equals("A")) streamId = MainActivity.soundPool.play(sound, MainActivity.masterVolume, MainActivity.masterVolume, k, 0, 1f);
				else streamId = MainActivity.soundPool.play(sound, ((float)MainActivity.chordVolume/100)*MainActivity.masterVolume, ((float)MainActivity.chordVolume/100)*MainActivity.masterVolume, k, 0, 1f);
			
			}
		}catch(Exception e){}
		return streamId;
	}

	@Override
	protected Object doInBackground(Object[] args) {

		return runPlayback((Void[])args);
	}

	@Override
	protected void onPostExecute(Object result) {

		finishPlayback((String)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((String[]) values);
	}
}
