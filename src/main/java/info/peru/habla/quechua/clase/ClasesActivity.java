/*
 * Menu screen whose buttons open a lesson or its quiz, with each button's tag naming the lesson
 * database. Both click handlers let navigation go ahead only when that database is already on the
 * device or a network connection is up, because EvalActivity downloads a missing database. If
 * neither holds, a short toast is shown instead.
 */
package info.peru.habla.quechua.clase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import info.peru.habla.quechua.R;

public class ClasesActivity extends Activity {

	private DataBaseHelperClase myDbHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clases);
	
		myDbHelper = new DataBaseHelperClase(this);
	}

	public void onClickEval(View v){
		Button b = (Button) v;		
		
		// Tag "15" opens AlphaActivity with no extras instead of the lesson or quiz screen, behind
		// the same database-or-network check.
		if (v.getTag().toString().equals("15")){		
			if(!myDbHelper.checkDataBase("15") && !isNetworkAvailable() ){
				Toast.makeText(getApplicationContext(), getString(R.string.Internet),Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(this, AlphaActivity.class);
					startActivity(intent);
				}
		}
		else{
			if(!myDbHelper.checkDataBase(b.getTag().toString()) && !isNetworkAvailable() ){
				Toast.makeText(getApplicationContext(), getString(R.string.Internet),Toast.LENGTH_SHORT).show();
				} else {
					// The tag is passed as the "Index" extra, which EvalActivity uses to open or
					// download the matching database.
					Intent intent = new Intent(this, EvalActivity.class).putExtra("Index", b.getTag().toString());
					startActivity(intent);
				}
		}	
	}
	
	public void onClickClase(View v){
		Button b = (Button) v;
		
		if (v.getTag().toString().equals("15")){		
			if(!myDbHelper.checkDataBase("15") && !isNetworkAvailable() ){
				Toast.makeText(getApplicationContext(), getString(R.string.Internet),Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(this, AlphaActivity.class);
					startActivity(intent);
				}
		}
		else{
			if(!myDbHelper.checkDataBase(v.getTag().toString()) && !isNetworkAvailable() ){
				Toast.makeText(getApplicationContext(), getString(R.string.Internet),Toast.LENGTH_SHORT).show();
				} else {
					// The button's visible text is also passed, as "Title".
					Intent intent = new Intent(this, ClaseActivity.class).putExtra("Index", v.getTag().toString()).putExtra("Title", b.getText().toString());
					startActivity(intent);
				}
		}	
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // getActiveNetworkInfo returns null when there is no active network at all, so this
	    // returns false in that case.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
