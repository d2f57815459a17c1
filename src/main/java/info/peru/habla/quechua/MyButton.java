/*
 * A Button subclass with only the two-argument constructor that layout inflation calls; it adds no
 * behaviour of its own.
 */
package info.peru.habla.quechua;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button that the layouts inflate.
 */
public class MyButton extends Button {

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
