/*
 * Draws a six-string fretboard and marks where the notes in MainActivity.tabNotes are fingered.
 * onDraw first paints the board: border, nut, fret lines, inlay dots and strings labelled with
 * MainActivity's tuning strings, sized from the measured view and MainActivity.fretCount. It then
 * makes two passes over tabNotes. The first places each note with a pitch above 1 through
 * FretLocator.findPositions and findNearestPosition, chaining each note to the one before and
 * drawing it green. The second uses findTabPositions and pickNearestPosition and draws only notes
 * marked muted, in red; exceptions are caught and ignored at each level.
 */
package com.minevan.guitarengineer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;

public class FretboardView extends View {
	Paint linePaint = new Paint();
	int viewHeight = 400;
	int viewWidth = 5000;
	int topMargin = 60;
	
	int textMargin = 24;
	int strokeWidth = 1;
	int textSize = 10;
	float density = 1;
	int screenWidth = 1080;
	int screenHeight = 1080;
	int maxWidth = 5000;
    int noteSpacing=50;
	
	String lineColorHex = "008800";
	String altLineColorHex = "00CC00";
	
	int offset = 0;
	FretLocator positionFinder = new FretLocator();
	
	float labelSizeDp = 7;
	float strokeWidthDp = 4;
	
	/**
	 * Picks which candidate position the first drawn note uses; onDraw resets it to 0 when it
	 * falls outside positions.
	 */
	int selectedIndex = 0;
	
	ArrayList<int[]> positions = new ArrayList<int[]>();
	ArrayList<int[]> previousPositions = new ArrayList<int[]>();
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes both spec sizes as they are, whatever the mode, so the view fills the space its
        // parent offers and all drawing scales from viewWidth and viewHeight.
        try {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(viewWidth, viewHeight);
        }
        catch (Exception e) {

        }
	}
	
	int fretCount = 24;
    public FretboardView(Context context) {
	    
    	super(context);
    	
    	try {
        	setBackgroundColor(Color.WHITE);
            
        	density = getContext().getResources().getDisplayMetrics().density;
        	screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

            // Converts dp to pixels with rounding: 4 dp at density 2.0 gives 8 px.
            strokeWidth = (int) (strokeWidthDp * density + 0.5f);
            textSize = (int) (labelSizeDp * density + 0.5f);

            topMargin = (int) (20 * density);
            topMargin = 0;
            // noteSpacing and fretCount come from MainActivity's static fields at construction;
            // onDraw reads fretCount again, so a changed count shows on the next draw.
            noteSpacing = MainActivity.noteSpacing;
            textMargin = (int) (labelSizeDp * density + 0.5f);

            fretCount = MainActivity.fretCount;
    	
    	}
    	catch (Exception e) {

    	}
    	
    }
    
	@Override
    public void onDraw(Canvas canvas) {

        try {

			//draw borders
			fretCount = MainActivity.fretCount;
			
			// positions still holds the list from the previous draw here, so an index past its
			// end, a negative one or an empty list resets selection to the first candidate.
			if (selectedIndex>positions.size()-1 || selectedIndex<0 || positions.size()==0)
				selectedIndex = 0;
			
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.parseColor("#FF999999"));
            borderPaint.setStrokeWidth(strokeWidth / 2);
            canvas.drawLine(0, 0, viewWidth, 0, borderPaint);
            canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, borderPaint);
            canvas.drawLine(0, viewHeight, viewWidth, viewHeight, borderPaint);
             
            //fret size, at least 1 pixel so that the fret loop below advances:
            int fretWidth = Math.max(1, viewWidth/(fretCount+2));
            
            //draw nut thick:
            Paint nutPaint = new Paint();
            nutPaint.setColor(Color.parseColor("#FFCCCCCC"));
            nutPaint.setStrokeWidth(strokeWidth / 2 + 2);
            canvas.drawRect( fretWidth, 0, 2*fretWidth,  viewHeight, nutPaint);
            
            //draw frets:
            borderPaint.setStrokeWidth(2);
            int visibleFretNumber = 0;
            // Lines go every fretWidth up to the right edge, so the board shows as many frets as
            // fit rather than exactly fretCount.
            for (int positionX = fretWidth; positionX <= viewWidth; positionX+=fretWidth) {
            	canvas.drawLine(positionX, 0, positionX, viewHeight, borderPaint);
            	visibleFretNumber++;
            }
            
            //draw fret markers:
            Paint markerPaint = new Paint();
            markerPaint.setColor(Color.parseColor("#FF888888"));
            markerPaint.setStrokeWidth(strokeWidth);
            
            // A dot's x is (fret+1)*fretWidth + fretWidth/2, the column a note on that fret uses,
            // so these mark frets 3, 5, 7 and 9, and 13*fretWidth gives the double dot at fret 12,
            // at one third and two thirds of the height.
            canvas.drawCircle( 4*fretWidth + fretWidth/2, viewHeight/2, viewHeight/24, markerPaint);
            canvas.drawCircle( 6*fretWidth + fretWidth/2, viewHeight/2, viewHeight/24, markerPaint);
            canvas.drawCircle( 8*fretWidth + fretWidth/2, viewHeight/2, viewHeight/24, markerPaint);
            canvas.drawCircle( 10*fretWidth + fretWidth/2, viewHeight/2, viewHeight/24, markerPaint);
            
            canvas.drawCircle( 13*fretWidth + fretWidth/2, viewHeight*4/12, viewHeight/24, markerPaint);
            canvas.drawCircle( 13*fretWidth + fretWidth/2, viewHeight*8/12, viewHeight/24, markerPaint);
            
            if (fretCount>=15)
            	canvas.drawCircle( 16*fretWidth + fretWidth/2, viewHeight/2, viewHeight/24, markerPaint);
            if (fretCount>=17)
            	canvas.drawCircle( 18*fretWidth + fretWidth/2, viewHeight/2, viewHeight/24, markerPaint);
            if (fretCount>=19)
            	canvas.drawCircle( 20*fretWidth + fretWidth/2, viewHeight/2, viewHeight/24, markerPaint);
            if (fretCount>=21)
            	canvas.drawCircle( 22*fretWidth + fretWidth/2, viewHeight/2, viewHeight/24, markerPaint);
            if (fretCount>=24)
            	canvas.drawCircle( 25*fretWidth + fretWidth/2, viewHeight*4/12, viewHeight/24, markerPaint);
            if (fretCount>=24)
            	canvas.drawCircle( 25*fretWidth + fretWidth/2, viewHeight*8/12, viewHeight/24, markerPaint);

            
            Paint stringPaint = new Paint();
            stringPaint.setColor(Color.parseColor("#FF555555"));
            stringPaint.setStrokeWidth(strokeWidth / 2);
            
            Paint textPaint = new Paint();
            textPaint.setStrokeWidth(4);
            textPaint.setColor(Color.parseColor("#FF222222"));
            textPaint.setTextSize(textSize);  
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            
            String string = "";
            
            for (int i=0; i<6; i++) {
	            // Each lower string is one pixel thicker. Row i is centred at viewHeight/12 +
	            // i*viewHeight/6, e.g. 30, 90, ..., 330 for a height of 360, and tuning1 labels
	            // the top row at x = 0.
	            stringPaint.setStrokeWidth(strokeWidth / 2 + i);
	            canvas.drawLine(fretWidth, viewHeight/12 + viewHeight*i/6, viewWidth, viewHeight/12 + viewHeight*i/6, stringPaint);
	            string = "E2";
	            if (i==0) string = MainActivity.tuning1;
	            else if (i==1) string = MainActivity.tuning2;
	            else if (i==2) string = MainActivity.tuning3;
	            else if (i==3) string = MainActivity.tuning4;
	            else if (i==4) string = MainActivity.tuning5;
	            else if (i==5) string = MainActivity.tuning6;
	            canvas.drawText(string, 0, viewHeight/12 + viewHeight*i/6 + labelSizeDp, textPaint);
            }

            linePaint.setStrokeWidth(strokeWidth);
            linePaint.setColor(Color.parseColor("#FF"+lineColorHex));
            linePaint.setTextSize(textSize);

            Paint linePaintAlt = new Paint();
            linePaintAlt.setStrokeWidth(strokeWidth);
            linePaintAlt.setColor(Color.parseColor("#FF"+altLineColorHex));

            Paint selectedLinePaint = new Paint();
            selectedLinePaint.setStrokeWidth(strokeWidth);
            selectedLinePaint.setColor(Color.parseColor("#FF00AA00"));

            Paint selectedLinePaintNH = new Paint();
            selectedLinePaintNH.setStrokeWidth(strokeWidth);
            selectedLinePaintNH.setColor(Color.parseColor("#FF00EE00"));

            Paint mutedStyle = new Paint();
            mutedStyle.setStrokeWidth(strokeWidth);
            mutedStyle.setColor(Color.parseColor("#FFCC0000"));

            Paint selectedMutedStyle = new Paint();
            selectedMutedStyle.setStrokeWidth(strokeWidth);
            selectedMutedStyle.setColor(Color.parseColor("#FFFF0000"));

            int pitch = -1;
            int[] previousPosition = new int[2];
            previousPosition[0] = 0;
            previousPosition[1] = 0;
            int[] position = new int[2];
            position[0] = 0;
            position[1] = 0;
            int previousPitch = -1;

            boolean selectFirst = true;

            // Only notes whose pitch exceeds 1 are drawn. A failing note is caught and
            // skipped, and the rest are still drawn.
            for (int j=0; j<MainActivity.tabNotes.size(); j++)   {

                try {
                    String note = MainActivity.tabNotes.get(j).note;
                    String technique = MainActivity.tabNotes.get(j).technique;
                    pitch = new TabParser(note).parseNote();

				    if (pitch > 1) {
                    if (selectFirst) {
                        // Only for the first drawable note of a draw does previousPositions keep
                        // that note's candidate list.
                        previousPositions = positionFinder.findPositions(pitch,technique);
                        selectFirst = false;
                    }

                    positions = positionFinder.findPositions(pitch,  technique);

                    // With no candidates for the note's technique, it retries as "-", and the
                    // changed technique also means the NH style below is not used.
                    if (positions.size()==0)  {
                        technique = "-";
                        positions = positionFinder.findPositions(pitch, technique);
                    }

                    //select position based on previous position
                    if (positions.size()>0) {
                        // previousPitch stays below 1 only until the first drawn note. That
                        // note uses selectedIndex, and each later one takes the position nearest
                        // the previous note.
                        if (previousPitch < 1) {
                            if (selectedIndex >= positions.size()) selectedIndex=0;
                            position = positions.get(selectedIndex);
                           }
                        else   {
                            // Later notes ignore selectedIndex: FretLocator picks the candidate
                            // nearest previousPosition for the same pitch and technique.
                            position =  positionFinder.findNearestPosition(pitch, previousPosition,technique);
                          }

                        // draw normal position
                        if (technique.equals("NH")) {
                            // position[0] is the string row and position[1] the fret. A natural
                            // harmonic (NH) is shifted half a fret right onto the fret wire: with
                            // fretWidth 40, fret 12 is drawn at x = 13*40 + 20 = 540 normally and
                            // at 560 as NH.
                            canvas.drawCircle( (position[1]+1)*fretWidth + fretWidth/2 + fretWidth/2, viewHeight*position[0]/6 + viewHeight/12, viewHeight/16, selectedLinePaintNH);
                        } else {
                            canvas.drawCircle( (position[1]+1)*fretWidth + fretWidth/2, viewHeight*position[0]/6 + viewHeight/12, viewHeight/16, selectedLinePaint);
                        }
                    }

                    previousPitch = pitch;
                    previousPosition = position.clone();
                }

                }
                catch (Exception e) {

                }

            }
            

            
            // The muted pass resets its own first-note flag, but previousPosition carries over
            // from the last note of the first pass.
            int mutedPreviousPitch = -1;
            
            for (int j=0; j<MainActivity.tabNotes.size(); j++)   {
			
				try {
                	String note = MainActivity.tabNotes.get(j).note;
                    String technique = MainActivity.tabNotes.get(j).technique;
	            	pitch = new TabParser(note).parseNote();
	            	if (pitch > 1) {

                        positions = positionFinder.findTabPositions(note, technique);

                        if (positions.size() == 0)
                        {
                            technique = "-";
                            positions = positionFinder.findTabPositions(note, technique);
                        }

                        if (positions.size()>0)
                        {
                            //choose position based on previous position
                            if (mutedPreviousPitch < 1) {
                                // The first note takes positions.get(selectedIndex) from this
                                // pass's list; if that index is past its end, the exception skips
                                // the note and the next note is again handled as the first.
                                position = positions.get(selectedIndex);
                            }
                            else   {
                                position =  positionFinder.pickNearestPosition(positions, previousPosition);
                            }

                            // A position is chosen for every note, muted or not, so the nearest
                            // search follows the whole melody while only muted notes are drawn.
                            if (MainActivity.tabNotes.get(j).muted) {
                                // draw muted position
                                    if (technique.equals("NH") && position.length <= 2)
                                    {
                                        canvas.drawCircle( (position[1]+1)*fretWidth + fretWidth/2 + fretWidth/2, position[0]*viewHeight/6 + viewHeight/12, viewHeight/16, selectedMutedStyle);
                                    }
                                    else if (technique.equals("S"))
                                    {
                                        // A muted slide (S) adds a line that ends at the note's
                                        // circle and starts two fret widths to its left: fret 5
                                        // spans 4.5 to 6.5 fret widths.
                                        canvas.drawLine((position[1] - 1) * fretWidth + fretWidth / 2, position[0] * viewHeight / 6 + viewHeight / 12, (position[1] + 1) * fretWidth + fretWidth / 2, position[0] * viewHeight / 6 + viewHeight / 12, mutedStyle);
                                        canvas.drawCircle( (position[1]+1)*fretWidth + fretWidth/2, position[0]*viewHeight/6 + viewHeight/12, viewHeight/16, mutedStyle);
                                    }
                                    else {
                                        canvas.drawCircle((position[1] + 1) * fretWidth + fretWidth / 2, position[0] * viewHeight / 6 + viewHeight / 12, viewHeight / 16, mutedStyle);
                                    }
                                    // A position longer than two holds a second string and fret in
                                    // position[2] and position[3], drawn the same way, with a
                                    // slide line for S.
                                    if (position.length>2) {
                                        if (technique.equals("S"))
                                        {
                                            canvas.drawLine((position[3]-1)*fretWidth + fretWidth/2, position[2]*viewHeight/6 + viewHeight/12, (position[3]+1)*fretWidth + fretWidth/2, position[2]*viewHeight/6 + viewHeight/12, mutedStyle);
                                        }
                                        canvas.drawCircle((position[3] + 1) * fretWidth + fretWidth / 2, position[2] * viewHeight / 6 + viewHeight / 12, viewHeight / 16, mutedStyle);
                                    }

                            }
                        }

                        mutedPreviousPitch = pitch;
                        previousPosition = position.clone();
                    }
                }
				catch (Exception e) {

				}

			}
		}
        catch (Exception e) {

        }
        
    }
  
}
