/*
 * Main menu that starts one screen per button. The dictionary and names buttons both start
 * DiccionarioActivity and differ only in the value they store with Global.setIsNombres just
 * before: 2 for the dictionary, 1 for names.
 */
package info.peru.habla.quechua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import info.peru.habla.quechua.clase.ClasesActivity;

/**
 * Main menu: history, dictionary, names, classes and videos.
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void onClickHistoria(View v) {
		startActivity(new Intent(this, HistoriaActivity.class));
	}

	public void onClickDiccionario(View v) {
		// The flag is set before startActivity because the intent carries no extra, so this stored
		// value is all that tells the two modes apart.
		Global.setIsNombres(2);
		startActivity(new Intent(this, DiccionarioActivity.class));
	}

	public void onClickNombres(View v) {
		Global.setIsNombres(1);
		startActivity(new Intent(this, DiccionarioActivity.class));
	}

	public void onClickClases(View v) {
		startActivity(new Intent(this, ClasesActivity.class));
	}

	public void onClickVideos(View v) {
		startActivity(new Intent(this, VideoActivity.class));
	}
}
