/*
 * Lesson screen for one class. It reads the class number and title from its intent, lets
 * ClaseBaseActivity load that class, and shows one word a page. updateUi redraws the word, its
 * translation, its picture and a row of dots on every page change: one dot per word, with the
 * current one white. The evaluation button passes the same class number on to EvalActivity.
 */
package info.peru.habla.quechua.clase;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.peru.habla.quechua.R;

/**
 * Lesson of class N (extras "Index" and "Title"): one word at a time, with its translation,
 * picture and sound, and a dot per word.
 */
public class ClaseActivity extends ClaseBaseActivity {

	private TextView tvTitle;
	private TextView tvDescription;
	private ImageView iv;
	private LinearLayout pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clase);
		Bundle extra = getIntent().getExtras();
		((TextView) findViewById(R.id.generaltitle)).setText(extra.getString("Title"));
		tvTitle = (TextView) findViewById(R.id.title);
		tvDescription = (TextView) findViewById(R.id.description);
		iv = (ImageView) findViewById(R.id.iv);
		pager = (LinearLayout) findViewById(R.id.pager);
		// loadClase comes after the views are found because, when the database is already on the
		// device, it calls updateUi at once.
		loadClase(extra.getString("Index"));
	}

	@Override
	int pageSize() {
		// With one word a page, page is also the word's index in listAll.
		return 1;
	}

	@Override
	void updateUi() {
		Clase clase = listAll.get(page);
		tvTitle.setText(clase.quechua);
		tvDescription.setText(clase.foreign);
		// The picture is kept as encoded bytes in the row and is decoded again on every page
		// change.
		iv.setImageBitmap(BitmapFactory.decodeByteArray(clase.image, 0, clase.image.length));
		// The dots are rebuilt from scratch each time, so there is always one per word and only
		// the current one is white; three words give three dots.
		pager.removeAllViews();
		for (int i = 0; i < listAll.size(); i++) {
			TextView dot = new TextView(this);
			dot.setText(".");
			dot.setTextSize(45);
			dot.setGravity(Gravity.CENTER);
			dot.setTypeface(null, Typeface.BOLD);
			dot.setTextColor(i == page ? Color.WHITE : Color.BLACK);
			pager.addView(dot);
		}
	}

	public void onClickPlay(View v) {
		playMp3(listAll.get(page).audio);
	}

	public void onClickEval(View v) {
		// indexDb is the class number that loadClase stored, so the evaluation opens the same
		// class.
		startActivity(new Intent(this, EvalActivity.class).putExtra("Index", indexDb));
	}
}
