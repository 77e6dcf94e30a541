/*
 * Shrinks the text of a NumberPicker: each of the three addView overrides adds the child first and
 * then, if it is an EditText, sets its text size to 12, which setTextSize(float) reads as scaled
 * pixels.
 */
package com.minevan.guitarengineer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker  extends NumberPicker {

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	int spacing=0;
	private void shrinkText(View myView)
	{
		if (myView instanceof EditText)  {
			((EditText) myView).setTextSize(12.0F);
		}
	}

	@Override
	public void addView(View myView) {
		super.addView(myView);
		shrinkText(myView);
	}

	@Override
	public void addView(View myView, int index, android.view.ViewGroup.LayoutParams params) {
		super.addView(myView, index, params);
		shrinkText(myView);
	}

	@Override
	public void addView(View myView, android.view.ViewGroup.LayoutParams params) {
		super.addView(myView, params);
		shrinkText(myView);
	}

}
