/*
 * Alphabet screen for class 15, built on ClaseBaseActivity's paging. Four letter buttons show the
 * current page's entries, and each button's tag holds its index into listAll, so a tap plays that
 * entry's audio.
 */
package info.peru.habla.quechua.clase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import info.peru.habla.quechua.R;

/**
 * The alphabet, class 15: four letters a page; a tap on a letter plays it.
 */
public class AlphaActivity extends ClaseBaseActivity {

	private Button[] letras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alpha);
		letras = new Button[] { (Button) findViewById(R.id.letra1), (Button) findViewById(R.id.letra2),
				(Button) findViewById(R.id.letra3), (Button) findViewById(R.id.letra4) };
		loadClase("15");
	}

	@Override
	int pageSize() {
		// Four buttons make four entries a page, so pages() rounds listAll.size() divided by 4 up.
		return letras.length;
	}

	@Override
	void updateUi() {
		for (int i = 0; i < letras.length; i++) {
			// On page 2, the third button shows entry 2*4+2 = 10; on the last page, slots past the
			// end of listAll are hidden.
			int index = page * letras.length + i;
			letras[i].setVisibility(index < listAll.size() ? View.VISIBLE : View.INVISIBLE);
			if (index < listAll.size()) {
				letras[i].setText(listAll.get(index).quechua);
				// Only visible buttons get a tag. An invisible button keeps its tag from an
				// earlier page but receives no taps.
				letras[i].setTag(index);
			}
		}
	}

	public void onClickLetra(View v) {
		playMp3(listAll.get((Integer) v.getTag()).audio);
	}
}
