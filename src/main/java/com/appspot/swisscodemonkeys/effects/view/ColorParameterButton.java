/*
 * Builds a labeled color swatch from the color_parameter_button layout. create inflates the layout
 * and fills the label and colorView fields, which setColor and setText then write to.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.effects.core.R;

/**
 * A little view with a label and a colored rectangle.
 */
public class ColorParameterButton extends LinearLayout {
  public TextView label;
  public View colorView;

  /**
   * Use this rather than the constructor alone, because only this factory looks up the two child
   * views that setColor and setText rely on.
   */
  public static ColorParameterButton create(Context context) {
    ColorParameterButton result =
        (ColorParameterButton)LayoutInflater.from(context).inflate(
            R.layout.color_parameter_button, null);
    result.label = result.findViewById(R.id.label);
    result.colorView = result.findViewById(R.id.colorView);
    return result;
  }

  public ColorParameterButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setColor(int color) {
    colorView.setBackgroundColor(color);
  }

  public void setText(String text) {
    label.setText(text);
  }
}
