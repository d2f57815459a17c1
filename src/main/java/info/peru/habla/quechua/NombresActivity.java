/*
 * Activity that only shows the dictionary layout; it loads no data and sets no listeners.
 */
package info.peru.habla.quechua;

import android.app.Activity;
import android.os.Bundle;

public class NombresActivity extends Activity{
	@Override 
	public void onCreate(Bundle savedInstanceState) {
	         
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_diccionario);
	}
}
