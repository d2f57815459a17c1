/*
 * Runs a picture quiz over one lesson database, chosen by the "Index" extra: each round shows a
 * Quechua word and three image buttons, one of which carries the matching row. If the database is
 * not on the device it is downloaded first, and onPostExecute then does the setup onCreate would
 * have done. generateIndex picks the answer and two distractors, updateUi places them, and onClick
 * scores the pick and shows a toast whose delayed callbacks load the next round. After the last
 * row the score goes to ScoreActivity.
 */
package info.peru.habla.quechua.clase;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.peru.habla.quechua.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class EvalActivity  extends Activity {

	
	private DataBaseHelperClase myDbHelper;
	
	/** Name of the table in the database to operate on */
    public static final String TABLE_NAME = "Clase";
	
	private String indexDb;
	private TextView tvTitle;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	/**
	 * Row of listAll holding the current answer; index2 and index3 hold the two distractor rows.
	 */
	int index1;
	int index2;
	int index3;
	private ImageView iv;
	private ArrayList<Clase> listAll;
	/**
	 * Answer rows already used this session, so no row is the answer twice.
	 */
	private ArrayList<Integer> indexPast;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	/**
	 * Number of correct picks; each click adds its button's tag, 1 or 0.
	 */
	int score = 0;
	private LinearLayout pager;
	/**
	 * Zero-based current round, and also the dot highlighted in mDotsText.
	 */
	int indexPager;
	Toast toast;
	View layout = null;
	ViewGroup viewg = null;
	MediaPlayer mediaPlayer;
	TextView[] mDotsText;
	/**
	 * True during the feedback pause between a click and the next round, so further clicks are
	 * ignored and cannot score twice.
	 */
	boolean isWaiting = false;

	
	
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_eval);
	  
	  // Volume keys then control the music stream used by the MediaPlayer.
	  setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
	  Bundle extra = getIntent().getExtras();
  	  if (extra != null) {
  		  indexDb = extra.getString("Index");
  	  }
  	
	  mediaPlayer = new MediaPlayer();
	  toast = new Toast(getApplicationContext()); 
	  
	  tvTitle = (TextView)findViewById(R.id.title);
	  TextView tvGeneralTitle = (TextView)findViewById(R.id.generaltitle);
	  tv1 = (TextView)findViewById(R.id.tv1);
	  tv2 = (TextView)findViewById(R.id.tv2);
	  tv3 = (TextView)findViewById(R.id.tv3);
	  btn1 = (Button)findViewById(R.id.btn1);
	  btn2 = (Button)findViewById(R.id.btn2);
	  btn3 = (Button)findViewById(R.id.btn3);
	  pager = (LinearLayout)findViewById(R.id.pager);
	  
	  
	  // The toast view is inflated once and reused every round; only the image in iv changes
	  // between check and cross.
	  viewg = (ViewGroup)findViewById(R.id.my_toast_layout_root);
      LayoutInflater inflater = getLayoutInflater();
      layout = inflater.inflate(R.layout.toast, viewg);
      iv = (ImageView) layout.findViewById(R.id.im);

      indexPast = new ArrayList<Integer>();
	  
	  myDbHelper = new DataBaseHelperClase(this);
	 
	  // Looks the title up by resource name, e.g. index "3" reads the string named Clase3.
	  int id = getResources().getIdentifier("Clase"+indexDb, "string", getPackageName());
	  tvGeneralTitle.setText(getResources().getString(id));
	  
	  // With the database on the device the quiz is built now; otherwise the download task builds
	  // it when it finishes.
	  if (myDbHelper.checkDataBase(indexDb)){
		  try {
			myDbHelper.openDataBase(indexDb);
		  }catch(SQLException sqle){
			throw sqle;
		  }	
		 
		  // The language column comes first, then que, Audio and Imagen, the positions GetAllList
		  // reads.
		  Cursor cursor = myDbHelper.select("SELECT "+  getLanguage() +", que, Audio, Imagen FROM " + TABLE_NAME);
		  listAll = GetAllList(cursor);
	   
	      generateIndex();
		  
	      // One dot per row, so the number of dots equals the number of rounds; the first dot is
	      // white for round 0.
	      mDotsText = new TextView[cursor.getCount()];
	      for (int i = 0; i < cursor.getCount(); i++) {
	      	mDotsText[i] = new TextView(this);
	      	mDotsText[i].setText(".");
	      	mDotsText[i].setTextSize(45);
	      	mDotsText[i].setGravity(Gravity.CENTER);
	      	mDotsText[i].setTypeface(null, Typeface.BOLD);
	      	mDotsText[i].setTextColor(Color.BLACK);
	      	
	      	pager.addView(mDotsText[i]);
	      }
	      indexPager = 0;
	      mDotsText[indexPager].setTextColor(Color.WHITE);
	     
	      updateUi();
	  	
	   }else{
		   startDownload();
	   }
	 
	 }
    /**
     * Maps the device language to a column of the Clase table; French, German, Portuguese and
     * Spanish have their own columns, and any other language uses "ing". A German device, for
     * example, selects "ale".
     */
    static String getLanguage(){
    	Locale current = Locale.getDefault();
        String language = current.getLanguage();
        
        if (language.equals("fr")){
        	language = "fr";
        }else if(language.equals("de")){
			 language = "ale";
		}else if(language.equals("pt")){
			 language = "por";
		}else if(language.equals("es")){
			 language = "esp";
		}else{
			 language = "ing";
	    }
        return language;
    }
    
	/**
	 * Retries the answer draw until it hits a row not in indexPast, records it, then draws two
	 * distractors differing from the answer and from each other; distractors may repeat across
	 * rounds. The loops end only with at least three rows and an unused row left. With ten rows,
	 * onCreate plus the nine non-final clicks make ten calls, each using a new answer row.
	 */
	private void generateIndex(){
		
		Random r1= new Random();
        Random r2= new Random();
        Random r3= new Random();
        
        do {
        	index1= r1.nextInt(listAll.size());
        }while(isIndexPast(index1) == true);
        
        indexPast.add(index1);
        
        do{
        	index2= r2.nextInt(listAll.size());
        }while(index1 == index2);
        
        do{
        	index3= r3.nextInt(listAll.size());
        }while(index1 == index3 || index2 == index3);
        
	}
	
	private Boolean isIndexPast(int index){
		Boolean isPast = false;
		
		for (int i = 0; i < indexPast.size(); i++) {
			if(index == indexPast.get(i)){
				isPast = true;
			}
		}
		
		return isPast;
	}
	
	/**
	 * A random case puts the answer on button 1, 2 or 3 and the distractors on the other two. The
	 * answer's button is tagged 1 and the others 0, which onClick adds to score. The title always
	 * shows the answer's quechua text, each label shows its row's foreign text, and each row's
	 * image bytes become its button background.
	 */
	@SuppressWarnings("deprecation")
	private void updateUi() {
		Random rand = new Random();
	    int indexRand1 = rand.nextInt(3);
	    
	    // Case 0: answer, index2, index3 on buttons 1 to 3; case 1: index2, answer, index3; case
	    // 2: index3, index2, answer.
	    switch (indexRand1) {
	    case 0:
	    	Clase clase1 = listAll.get(index1);
	    	
	    	tvTitle.setText(clase1.quechua);
	    	tv1.setText(clase1.foreign);
	    	
	    	Bitmap bm1 = BitmapFactory.decodeByteArray(clase1.image, 0, clase1.image.length);
	    	BitmapDrawable bmd1 = new BitmapDrawable(bm1);
	    	
	    	btn1.setBackgroundDrawable(bmd1);
			btn1.setTag(1);
			
			Clase clase2 = listAll.get(index2);
			
			tv2.setText(clase2.foreign);
		    	
		    Bitmap bm2 = BitmapFactory.decodeByteArray(clase2.image, 0, clase2.image.length);
		    BitmapDrawable bmd2 = new BitmapDrawable(bm2);
		    
		    btn2.setBackgroundDrawable(bmd2);
			btn2.setTag(0);
			
			Clase clase3 = listAll.get(index3);
			
			tv3.setText(clase3.foreign);
		    	
		    Bitmap bm3 = BitmapFactory.decodeByteArray(clase3.image, 0, clase3.image.length);
		    BitmapDrawable bmd3 = new BitmapDrawable(bm3);
		    
		    btn3.setBackgroundDrawable(bmd3);
			btn3.setTag(0);
	    	
	    	break;
	    case 1:
	    	Clase clase11 = listAll.get(index2);
	    	
	    	tv1.setText(clase11.foreign);
	    	
	    	Bitmap bm11 = BitmapFactory.decodeByteArray(clase11.image, 0, clase11.image.length);
	    	BitmapDrawable bmd11 = new BitmapDrawable(bm11);
	    	
	    	btn1.setBackgroundDrawable(bmd11);
			btn1.setTag(0);
			
			Clase clase22 = listAll.get(index1);
			
			tvTitle.setText(clase22.quechua);
			tv2.setText(clase22.foreign);
		    	
		    Bitmap bm22 = BitmapFactory.decodeByteArray(clase22.image, 0, clase22.image.length);
		    BitmapDrawable bmd22 = new BitmapDrawable(bm22);
		    
		    btn2.setBackgroundDrawable(bmd22);
			btn2.setTag(1);
			
			Clase clase33 = listAll.get(index3);
			
			tv3.setText(clase33.foreign);
		    	
		    Bitmap bm33 = BitmapFactory.decodeByteArray(clase33.image, 0, clase33.image.length);
		    BitmapDrawable bmd33 = new BitmapDrawable(bm33);
		    
		    btn3.setBackgroundDrawable(bmd33);
			btn3.setTag(0);
	    	
	    	break;
	    case 2:
	    	Clase clase111 = listAll.get(index3);
	    	
	    	tv1.setText(clase111.foreign);
	    	
	    	Bitmap bm111 = BitmapFactory.decodeByteArray(clase111.image, 0, clase111.image.length);
	    	BitmapDrawable bmd111 = new BitmapDrawable(bm111);
	    	
	    	btn1.setBackgroundDrawable(bmd111);
			btn1.setTag(0);
			
			Clase clase222 = listAll.get(index2);
			
			tv2.setText(clase222.foreign);
		    	
		    Bitmap bm222 = BitmapFactory.decodeByteArray(clase222.image, 0, clase222.image.length);
		    BitmapDrawable bmd222 = new BitmapDrawable(bm222);
		    
		    btn2.setBackgroundDrawable(bmd222);
			btn2.setTag(0);
			
			Clase clase333 = listAll.get(index1);
			
			tvTitle.setText(clase333.quechua);
			tv3.setText(clase333.foreign);
		    	
		    Bitmap bm333 = BitmapFactory.decodeByteArray(clase333.image, 0, clase333.image.length);
		    BitmapDrawable bmd333 = new BitmapDrawable(bm333);
		    
		    btn3.setBackgroundDrawable(bmd333);
			btn3.setTag(1);
	    	
	    	break;
	    }
	    
	}

	/**
	 * Clears every dot, then whitens the one for indexPager, which onClick has already advanced.
	 */
	private void UpdatePager() {
    	for (int i = 0; i < mDotsText.length; i++){
    		mDotsText[i].setTextColor(Color.BLACK);
      	}
    	mDotsText[indexPager].setTextColor(Color.WHITE);
      }
	
	/**
	 * Builds one Clase per row from columns 0 and 1 as strings and 2 and 3 as blobs, then closes
	 * the cursor; an empty result gives an empty list.
	 */
	public static ArrayList<Clase> GetAllList(Cursor cursor) {
	    ArrayList<Clase> list = new ArrayList<Clase>();
	    if (cursor.moveToFirst()) {
	        do {
	        	
	        	Clase diccio = new Clase(cursor.getString(0), cursor.getString(1), cursor.getBlob(2),cursor.getBlob(3));
	    	    list.add(diccio);
	    	    	
	        } while (cursor.moveToNext());
	    }
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return list;
	}
	
	/**
	 * When indexPager is the last round, e.g. 9 with ten rows, the last pick is counted and score,
	 * row count and index go to ScoreActivity. Otherwise input is blocked, the round number
	 * advances and the feedback toast starts.
	 */
	public void onClick(View v){
		if (isWaiting)
			return;
		score += Integer.parseInt(v.getTag().toString());
		
		if(indexPager == listAll.size()-1){
			
			Log.d("Score", "Score");
			Intent intent = new Intent(this, ScoreActivity.class).putExtra("Score", score).putExtra("Total", listAll.size()).putExtra("Index", indexDb);
			startActivity(intent);
		}else {
			isWaiting = true;
			indexPager++;
			
			if(Integer.parseInt(v.getTag().toString()) == 1){
				iv.setImageResource(R.drawable.scorecheck);
				CustomToastBonus(this,layout, iv, viewg);
			}else{
				iv.setImageResource(R.drawable.scorewrong);
				CustomToastBonus(this,layout, iv, viewg);
			}
		}
	}
	
	public void onClickPlay(View v){
		
		playMp3(listAll.get(index1).audio);
	}
	
	/**
	 * The bytes are written to a temp file in the cache directory, and the player gets that file's
	 * descriptor. The player is stopped if playing and reset, since a new data source can only be
	 * set on an idle player. The temp file is deleted once the source is set, and any IOException
	 * is only printed.
	 */
	private void playMp3(byte[] mp3SoundByteArray) {
		  try {
			  // create temp file that will hold byte array
			  File tempMp3 = File.createTempFile("kurchina", "mp3", getCacheDir());
			  tempMp3.deleteOnExit();
			  FileOutputStream fos = new FileOutputStream(tempMp3);
			  fos.write(mp3SoundByteArray);
			  fos.close();
			  // reset media player
			  
			  if(mediaPlayer != null && mediaPlayer.isPlaying()){
				  mediaPlayer.stop();
			  }
			  mediaPlayer.reset();
			  // resend data to media player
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
	

	private void startDownload() {
		
		 String url = "http://downloads.example/Quechua/v2/Clases/Clasev2" + indexDb + ".rar";
		 new DownloadFileAsync().execute(url);
		
	 }
	 
	 /**
	  * onPreExecute keeps the screen on and shows the progress dialog, and doInBackground streams
	  * the file in 1024-byte chunks while publishing a percentage. onPostExecute closes the quiz
	  * on error or else builds the first round as onCreate does.
	  */
	 class DownloadFileAsync extends AsyncTask<String, String, String> {
	     
		@Override
	 	    protected void onPreExecute() {
	 		  super.onPreExecute();
	 		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	 		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	 	        showDialog(DIALOG_DOWNLOAD_PROGRESS);
	 	    }
		 
	 	    @Override
	 	    protected String doInBackground(String... aurl) {
	 	        int count;
	 	        InputStream input = null;
	 	        OutputStream output = null;
	 	 
	 	        try {
	 	 
	 	            URL url = new URL(aurl[0]);
	 	            URLConnection conexion = url.openConnection();
	 	            conexion.connect();
	 	 	 
	 	            int lenghtOfFile = conexion.getContentLength();
	 	            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
	 	 	 
	 	            input = new BufferedInputStream(url.openStream());
	 	            output = new FileOutputStream("/sdcard/clasev2"+indexDb+".db");
	 	 	 
	 	            byte data[] = new byte[1024];
	 	 
	 	            long total = 0;
	 
	 	            while ((count = input.read(data)) != -1) {
	 	                total += count;
	 	                // Percentage of bytes read, e.g. 512000 of 1024000 publishes "50"; total
	 	                // is a long, so total*100 stays in range.
	 	                publishProgress(""+(int)((total*100)/lenghtOfFile));
	 	                output.write(data, 0, count);
	 	            }
	 	 
	 	            output.flush();
	 	             output.close();
	 	            input.close();
	 	        } catch (Exception e) {
	 	        	try {
	 	        		if (input != null) input.close();
	 	        		if (output != null) output.close();
	 	        	} catch (IOException ioe) {}
	 	        	new File(DataBaseHelperClase.getPath(indexDb)).delete();
	 	        	return e.toString();
	 	        }
	 	        return null;
	 	 
	 	    }
	 	    protected void onProgressUpdate(String... progress) {
	 	         Log.d("ANDRO_ASYNC",progress[0]);
	 	         // mProgressDialog exists here because onPreExecute showed the dialog before any
	 	         // progress was published.
	 	         mProgressDialog.setProgress(Integer.parseInt(progress[0]));
	 	    }
	 	    @Override
	 	    protected void onPostExecute(String error) {
	 	    	if (error != null) {
	 	    		Toast.makeText(getApplicationContext(), getString(R.string.Internet), Toast.LENGTH_SHORT).show();
	 	    		finish();
	 	    		return;
	 	    	}
	 	    	try {
	 				myDbHelper.openDataBase(indexDb);
	 		  	}catch(SQLException sqle){
	 				throw sqle;
	 		  	}	
	 	    	
	 	    	Cursor cursor = myDbHelper.select("SELECT "+  getLanguage() +", que, Audio, Imagen FROM " + TABLE_NAME);
	 	    	listAll = GetAllList(cursor);
	    	   
	    	    generateIndex();
	    		  
	    	    mDotsText = new TextView[cursor.getCount()];
	    	    for (int i = 0; i < cursor.getCount(); i++) {
	    	      	mDotsText[i] = new TextView(EvalActivity.this);
	    	      	mDotsText[i].setText(".");
	    	      	mDotsText[i].setTextSize(45);
	    	      	mDotsText[i].setGravity(Gravity.CENTER);
	    	      	mDotsText[i].setTypeface(null, Typeface.BOLD);
	    	      	mDotsText[i].setTextColor(Color.BLACK);
	    	      	
	    	      	pager.addView(mDotsText[i]);
	    	    }
	    	    indexPager = 0;
	    	    mDotsText[indexPager].setTextColor(Color.WHITE);
	    	   
	    	    updateUi();
	 	    	
	 		  // The dialog is dismissed and the window flags cleared only after the first round is
	 		  // on screen.
	 		  dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
	 		  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	 		  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	 	    }
	    
	 	  }
	 	 
    
	/**
	 * Shows the toast near the bottom with an endlessly repeating animation on its image. Two
	 * chained 500 ms delays cancel the toast and then load the next round, move the dot, play the
	 * new answer's audio and clear isWaiting, so input stays blocked for about a second.
	 */
	public void CustomToastBonus(Context context, View layout, ImageView im, ViewGroup v) {
      toast.setGravity(Gravity.BOTTOM, 0, 20); 
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.setView(layout);
      toast.show();
      
      Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myamin);
      animation.setRepeatMode(Animation.RESTART);
      animation.setRepeatCount(Animation.INFINITE);
      im.startAnimation(animation);
      
      Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
			    toast.cancel(); 
			    Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
					    generateIndex();
					    updateUi();
					    UpdatePager();
					    playMp3(listAll.get(index1).audio);
					    isWaiting = false;
					}
				}, 500);
			}
		}, 500);
      
    }
	
	/**
	 * Builds the horizontal, non-cancelable dialog for DIALOG_DOWNLOAD_PROGRESS and keeps it in
	 * mProgressDialog for onProgressUpdate.
	 */
	@Override
	 protected Dialog onCreateDialog(int id) {
	     switch (id) {
	     case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
	           mProgressDialog = new ProgressDialog(this);
	           mProgressDialog.setMessage("Downloading file..");
	           mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	           mProgressDialog.setCancelable(false);
	           mProgressDialog.show();
	           return mProgressDialog;
	     default:
	           return null;
	     }
	 }
	
}
