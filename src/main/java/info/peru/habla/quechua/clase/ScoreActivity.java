/*
 * Shows the quiz result that EvalActivity passes as "Score", "Total" and "Index": correct count,
 * incorrect as total minus score, and score over total. A message is picked by percentage band,
 * and the buttons restart the same quiz, share a fixed text through a chooser, or return to the
 * lesson menu.
 */
package info.peru.habla.quechua.clase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import info.peru.habla.quechua.MyTextView;
import info.peru.habla.quechua.R;

public class ScoreActivity extends Activity {

	
	int score;
	int total;
	String indexDb;
	MyTextView tvFrase;
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_score);
	  
	  Bundle extra = getIntent().getExtras();
	  if (extra != null) {
		  	score = extra.getInt("Score");
		  	total = extra.getInt("Total");
		  	indexDb = extra.getString("Index");
	  }
	  
	  MyTextView tvCorrect = (MyTextView)findViewById(R.id.correct);
	  MyTextView tvIncorrect = (MyTextView)findViewById(R.id.incorrect);
	  MyTextView tvTotal = (MyTextView)findViewById(R.id.total);
	  tvFrase = (MyTextView)findViewById(R.id.frase);
	
	  int incorrect = total - score;
	  
	  tvCorrect.setText(getString(R.string.correct)+"  "+score);
	  tvIncorrect.setText(getString(R.string.incorrect)+"  "+incorrect);
	  tvTotal.setText(getString(R.string.total)+"  "+score+"/"+total);
	  
	  // Integer division happens before the widening to float, so 7 of 10 gives 70 and 2 of 3
	  // gives 66.
	  float porcentaje = (score * 100) / total;
	  
	  // Bands run below 25, 25 to 49, 50 to 74, and 75 up, so 70 shows Resultado3.
	  if(porcentaje < 25){
		  tvFrase.setText(getString(R.string.Resultado1));
	  }else if (porcentaje >= 25 && porcentaje < 50){
		  tvFrase.setText(getString(R.string.Resultado2));
	  }else if (porcentaje >= 50 && porcentaje < 75){
		  tvFrase.setText(getString(R.string.Resultado3));
	  }else if (porcentaje >= 75){
		  tvFrase.setText(getString(R.string.Resultado4));
	  }
	  
	 }
	
	public void onClickAgain(View v){
		// Starts a fresh quiz for the same lesson, which draws a new question order.
		Intent intent = new Intent(this, EvalActivity.class).putExtra("Index", indexDb);
		startActivity(intent);
	}
	
	public void onClickShare(View v){
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
	
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.LinkToShare));
		startActivity(Intent.createChooser(shareIntent, getString(R.string.Compartir)));
	}
	
	public void onClickMenu(View v){
		Intent intent = new Intent(this, ClasesActivity.class);
		startActivity(intent);
	}

}
