/*
 * A TextView subclass with only the two-argument constructor that layout inflation calls; it adds
 * no behaviour of its own.
 */
package info.peru.habla.quechua;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the layouts inflate.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
