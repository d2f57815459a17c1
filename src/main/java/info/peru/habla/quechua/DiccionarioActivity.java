/*
 * Shows a word list from a bundled SQLite database, one initial letter at a time. onCreate chooses
 * the database file, the layout and the SQL templates from Global's mode (1 means names, anything
 * else the dictionary) and from the device language. It then loads the distinct letters and the
 * words under 'A', and wires up list clicks, Enter-key search and the play button. Letter
 * navigation and search reload listAll, rebuild the adapter and reset Global's list position to 0
 * so the first row is highlighted. diccioSelected, shown in the title and description, is the
 * entry the play button sends to SoundManager.
 */
package info.peru.habla.quechua;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;

public class DiccionarioActivity extends Activity{
	private ListView listView;
	public View row;
	private SoundManager manager = new SoundManager(this);
	public static final String TABLE_NAME = "Diccionario";
	private ArrayList<Diccionario> listAll;
	private ArrayList<String> listLetra;
	private Diccionario diccioSelected;
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private DataBaseHelper myDbHelper;
	/**
	 * Index into listLetra of the letter currently shown.
	 */
	int indexLetra;
	/**
	 * Query prefix ending in the letter column, to which callers append a comparison; for a
	 * Spanish device in dictionary mode it becomes "SELECT esp, que, audio FROM Diccionario WHERE
	 * letra" + " ='A'".
	 */
	private String globalSqlRequest;
	private String letraSqlRequest;
	private String dataBaseName;
	private TextView tvTitle;
	private TextView tvDescription;
	private TextView tvLetra;
	private ClasesAdapter adapter;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
	         
	        super.onCreate(savedInstanceState);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	        if(Global.getIsNombres() == 1){
	        	dataBaseName = "Nombresv2.db";
	        	 setContentView(R.layout.activity_nombres);
	        	 // In names mode the foreign column still follows the device language, but every
	        	 // language shares the single LETRA column.
	        	 globalSqlRequest = "SELECT "+getLanguage()+", que, audio"+" FROM "+TABLE_NAME+" WHERE LETRA";
	        	 letraSqlRequest = "SELECT LETRA"+" FROM "+TABLE_NAME;
	        }else{
	        	dataBaseName = "Dicciov2.db";
	        	 setContentView(R.layout.activity_diccionario);
	        	 globalSqlRequest = "SELECT "+getLanguage()+", que, audio"+" FROM "+TABLE_NAME+" WHERE "+getLanguageLetra();
	        	 letraSqlRequest = "SELECT "+getLanguageLetra()+" FROM "+TABLE_NAME;
	        }
	        listView=(ListView)findViewById(R.id.lvdiccio);
	        final Button btnPlay = (Button)findViewById(R.id.btnPlay);  
	        tvTitle = (TextView)findViewById(R.id.title);
	        tvDescription = (TextView)findViewById(R.id.description);
	        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        tvLetra = (TextView)findViewById(R.id.tvLetra);	
	        myDbHelper = new DataBaseHelper(this,dataBaseName); 
	        final EditText editText = (EditText)findViewById(R.id.editText);
	        try {
				// createDataBase must run before openDataBase; an IOException becomes an Error
				// that nothing here catches, so the activity fails to start.
				myDbHelper.createDataBase();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}
	        try {
				myDbHelper.openDataBase();
			} catch(SQLException sqle){
				throw sqle;
			} 
	    
	    // The first screen always shows the letter A.
	    Cursor cursor = myDbHelper.select(globalSqlRequest+" ='A'");
	    Cursor cursorletra = myDbHelper.select(letraSqlRequest);	    	
		listLetra = GetList(cursorletra);
		// The query returns one letter per row; the LinkedHashSet drops repeats, and the next step
		// sorts what is left case-insensitively.
		listLetra = new ArrayList<String>(new LinkedHashSet<String>(listLetra));
		AlphabetComparatorString ics = new AlphabetComparatorString();
		Collections.sort(listLetra, ics);
		indexLetra = 0;
		
		
	    listAll = GetAllList(cursor);
	    AlphabetComparator icc = new AlphabetComparator();	    
		Collections.sort(listAll, icc);
	    // Throws IndexOutOfBoundsException if no row has the letter A.
	    diccioSelected=listAll.get(0);
	    if(Global.getIsNombres() == 1){
	    	tvTitle.setText(diccioSelected.quechua);
	        tvDescription.setText(diccioSelected.foreign);
	    }else{
	    	tvTitle.setText(diccioSelected.foreign);
	        tvDescription.setText(diccioSelected.quechua);
	    }
	    

	     adapter = new ClasesAdapter(this, R.layout.list_item, listAll);
	     adapter.setNotifyOnChange(true);
	     listView.setAdapter(adapter);
         

             listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	
	        	    // Storing the clicked position and then notifying makes the adapter redraw the
	        	    // highlight on the new row.
	        	    Global.setListPosition(position);
	        	    adapter.notifyDataSetChanged();
	        	    
	        	    // position indexes listAll, the same list the current adapter was built from.
	        	    diccioSelected=listAll.get(position);
					if(Global.getIsNombres() == 1){
	        	      tvDescription.setText(diccioSelected.foreign);
	        	      tvTitle.setText(diccioSelected.quechua);
					}else{
						tvDescription.setText(diccioSelected.quechua);
						tvTitle.setText(diccioSelected.foreign);
					}
	        	    	}
	        	   });
	        		  editText.setOnKeyListener(new View.OnKeyListener() {
	        		  @Override
 		        	public boolean onKey(View v, int keyCode, KeyEvent event) {
	        		  boolean handled = false;
	        		  // Only Enter is handled: it hides the keyboard and searches the typed text.
	        		  // Other keys return false, so the EditText still handles them.
	        		  if (keyCode == KeyEvent.KEYCODE_ENTER) {
  		                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
  		                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  		                performSearch(editText.getText().toString());
  		                handled = true;
  		            }
  		            return handled;
 		        }
 		    });
	        	 btnPlay.setOnClickListener(new View.OnClickListener() {
	
	 				@Override
	 				public void onClick(View v) {
	 					// Sound needs a connection; the selected entry's id is passed to
	 					// SoundManager with the category "Nombres" or "Diccio", depending on the
	 					// mode.
	 					if(isNetworkAvailable()) {
						if(Global.getIsNombres() == 1)
	 						manager.setStreamSound("Nombres",diccioSelected.id);
	 					else 
	 						manager.setStreamSound("Diccio",diccioSelected.id);
	 					} else
	 						Toast.makeText(getApplicationContext(), getString(R.string.Internet), Toast.LENGTH_SHORT).show();
	 				}
	 			});
	 }
	
	@Override
  	public void onBackPressed() {
      	super.onBackPressed();
      	finish();
      	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
	
	/**
	 * Maps the device language to a column name: "de" gives "ale", "pt" gives "por", and any
	 * language not listed gives "ing".
	 */
	private String getLanguage(){
		String tempString;
		String lang = Locale.getDefault().getLanguage();
		if(lang.equals("fr"))
			tempString="fr";
		else if(lang.equals("de"))
			tempString="ale";
		else if(lang.equals("pt"))
			tempString="por";
		else if(lang.equals("es"))
			tempString="esp";
		else
			tempString="ing";
		return tempString;
	}

	/**
	 * Same mapping for the letter columns, except that Spanish uses the plain "letra" column.
	 */
	private String getLanguageLetra(){
		String tempString;
		String lang = Locale.getDefault().getLanguage();
		if(lang.equals("fr"))
			tempString="letra_fr";
		else if(lang.equals("de"))
			tempString="letra_ale";
		else if(lang.equals("pt"))
			tempString="letra_por";
		else if(lang.equals("es"))
			tempString="letra";
		else
			tempString="letra_ing";
		return tempString;
	}
	

	/**
	 * Loads every entry under the first letter of the query and looks for one whose Quechua or
	 * foreign word equals the query, ignoring case; if several match, the last one wins. For
	 * "perro" the letter is 'P', so the rows under 'P' are fetched and the match is moved to row 0
	 * and highlighted. An empty query shows the error toast before any character is read.
	 */
	private void performSearch(String string){
		int indexDic;
		Cursor cursor;
		Boolean isInList = false;
		if(string.length() == 0){
			Toast.makeText(getApplicationContext(), getString(R.string.SearchError), Toast.LENGTH_SHORT).show();
			return;
		}
		char[] stringArray = string.toCharArray();
		char letra = Character.toUpperCase(stringArray[0]);		
		// sqlEscapeString wraps the letter in quotes and escapes it, because here it comes from
		// user input.
		cursor = myDbHelper.select(globalSqlRequest+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(letra)));
		listAll = GetAllList(cursor);
		AlphabetComparator icc = new AlphabetComparator();
		Collections.sort(listAll, icc);
		for(Diccionario dic: listAll){
			if(dic.quechua.equalsIgnoreCase(string) || dic.foreign.equalsIgnoreCase(string)){
			isInList=true;
			diccioSelected=dic;
			}
		}
		
		if(isInList){
			// Diccionario does not override equals, so indexOf finds this exact object.
			indexDic = listAll.indexOf(diccioSelected);			
			listAll.remove(indexDic);
			listAll.add(0,diccioSelected);
			adapter = new ClasesAdapter(this, R.layout.list_item, listAll);
			adapter.setNotifyOnChange(true);
			listView.setAdapter(adapter);
			Global.setListPosition(0);
			if(Global.getIsNombres() == 1){
				tvTitle.setText(diccioSelected.quechua);
				tvDescription.setText(diccioSelected.foreign);
			}else{
				tvTitle.setText(diccioSelected.foreign);
				tvDescription.setText(diccioSelected.quechua);
			}
			// Moves letter navigation to the searched letter; it is -1 if that letter is not in
			// listLetra.
			indexLetra = (listLetra.indexOf(letra+""));
			tvLetra.setText(letra+"");
			} else{
					Toast.makeText(getApplicationContext(), getString(R.string.SearchError), Toast.LENGTH_SHORT).show();
				}
	}

	
	

	
	@Override
   public void onResume(){
	super.onResume();
	// Each time the screen comes back, the highlight returns to the first row.
	Global.setListPosition(0);
	}

	@Override
	public void onDestroy(){
	super.onDestroy();
	// Frees the native player; mediaPlayer must not be used after this.
	mediaPlayer.release();
	}

	
	/**
	 * Steps forward through the letters and wraps; with 20 letters, index 19 goes to 0.
	 */
	public void onClickAnt(View v){
		indexLetra=indexLetra+1;
		if(indexLetra == listLetra.size())
			indexLetra=0;
		String letraConverted = listLetra.get(indexLetra);
		refreshList(letraConverted);
	}
	
	/**
	 * Steps backward and wraps from 0 to the last letter.
	 */
	public void onClickSig(View v){
		indexLetra=indexLetra-1;
		if(indexLetra<0)
			indexLetra=listLetra.size()-1;
		String letraConverted = listLetra.get(indexLetra);  
		refreshList(letraConverted);		
	}

	
	public void refreshList(String letraConverted){
		Cursor cursor;
		// The letter is quoted without escaping; here it comes from listLetra, which was read from
		// the database.
		cursor = myDbHelper.select(globalSqlRequest+" = '"+letraConverted+"'");
		listAll = GetAllList(cursor);
		AlphabetComparator icc = new AlphabetComparator();
		Collections.sort(listAll, icc);
		adapter = new ClasesAdapter(this, R.layout.list_item, listAll);
	    adapter.setNotifyOnChange(true);
	    listView.setAdapter(adapter);
	    Global.setListPosition(0);
	    // Throws IndexOutOfBoundsException if the letter has no rows.
	    diccioSelected=listAll.get(0);
	    if(Global.getIsNombres() == 1){
	    	tvTitle.setText(diccioSelected.quechua);
	    	tvDescription.setText(diccioSelected.foreign);	    
	    }else{
	    	tvTitle.setText(diccioSelected.foreign);
	    	tvDescription.setText(diccioSelected.quechua);
	    }
	    tvLetra.setText(letraConverted);  
	}	
	
/**
 * MediaPlayer here takes a file descriptor rather than bytes, so the bytes are first written to a
 * temporary file in the cache directory. The file is closed and deleted right after setDataSource;
 * the platform allows the caller to close the descriptor once that call returns. prepare then
 * blocks until the player is ready.
 */
private void playMp3(byte[] mp3SoundByteArray) {
     try {
         // create temp file that will hold byte array
         File tempMp3 = File.createTempFile("kurchina", "mp3", getCacheDir());
         tempMp3.deleteOnExit();
         FileOutputStream fos = new FileOutputStream(tempMp3);
         fos.write(mp3SoundByteArray);
         fos.close();  
         
         FileInputStream fis = new FileInputStream(tempMp3);
         mediaPlayer.setDataSource(fis.getFD());
         fis.close();
         tempMp3.delete();
         mediaPlayer.prepare();
         mediaPlayer.start();
     } catch (IOException ex) {
         ex.printStackTrace();
        } 
    }

	/**
	 * Collects the first column of every row as a string, then closes the cursor.
	 */
	public ArrayList<String> GetList(Cursor cursor){
		ArrayList<String> list = new ArrayList<String>();
		if(cursor.moveToFirst()){
			do{
			list.add(cursor.getString(0));
			} while(cursor.moveToNext());
		}
		if ( cursor != null && !cursor.isClosed() )
			cursor.close(); 
		return list;
	}
	
	public ArrayList<Diccionario> GetAllList(Cursor cursor){
		ArrayList<Diccionario> list = new ArrayList<Diccionario>();
		if(cursor.moveToFirst()){
			do{
			// The third column selected is audio; its integer value becomes the entry id later
			// sent to SoundManager, and the byte array is left null.
			Diccionario diccio = new Diccionario(cursor.getString(0),cursor.getString(1),null,cursor.getInt(2));
			list.add(diccio);
			} while(cursor.moveToNext());
		}
		if ( cursor != null && !cursor.isClosed() )
			cursor.close(); 
		return list;
	}

private boolean isNetworkAvailable() {
	ConnectivityManager connectivityManager 
          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	// True only when an active network exists and reports itself connected.
	return activeNetworkInfo != null && activeNetworkInfo.isConnected();
}
}
