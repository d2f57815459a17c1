/*
 * Shows a text split into pages from a string-array resource, with a row of dot TextViews marking
 * the current page. Buttons and horizontal flings change pageId: sig wraps from the last page to
 * the first, while ant stops at the first page. Each move fades the text out, puts in the new page
 * when the fade ends, and recolors the dots so that only the current one is white.
 */
package info.peru.habla.quechua;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HistoriaActivity extends Activity implements GestureDetector.OnGestureListener {

	String[] historiaArray;
	private GestureDetector gestureScanner;
	/**
	 * Minimum horizontal travel in pixels, and speed in pixels per second, for a fling to turn the
	 * page.
	 */
	private static final int SWIPE_THRESHOLD = 120;
    private static final int SWIPE_VELOCITY_THRESHOLD = 200;
	int pageId = 0;	
	private TextView textSwitcher;
	private LinearLayout pager;
	TextView[] mDotsText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historia);
		textSwitcher = (TextView)findViewById(R.id.tswitcher);
	    pager = (LinearLayout)findViewById(R.id.pager);
        historiaArray = getResources().getStringArray(R.array.historia_array);
        textSwitcher.setText(historiaArray[0]);
        gestureScanner = new GestureDetector(this,this);
        mDotsText = new TextView[historiaArray.length];
        // One dot per page, added in order so that dot i matches page i.
        for (int i = 0; i < historiaArray.length; i++) {
        	mDotsText[i] = new TextView(this);
        	mDotsText[i].setText("."); 
        	mDotsText[i].setTextSize(45);
        	mDotsText[i].setGravity(android.view.Gravity.CENTER);
        	mDotsText[i].setTypeface(null,Typeface.BOLD);
        	mDotsText[i].setTextColor(Color.BLACK);
        	pager.addView(mDotsText[i]);
        }
        mDotsText[0].setTextColor(Color.WHITE);
        }

	public void onClickAnt(View v){	
		ant();	
	}
	
	public void onClickSig(View v){	
		sig();
	}

	
	
	private void sig(){		
		    pageId =pageId+1;
			if(pageId == historiaArray.length)
				pageId = 0;
	        ChangeTextWithAnim();
	        UpdatePager();
	}
	
	private void ant(){
		    pageId =pageId-1;
		    // On the first page, going back restores 0 and skips the animation and the dot update,
		    // so nothing changes.
		    if(pageId == -1)
		    	pageId = 0;
		    else{
	        ChangeTextWithAnim();
	        UpdatePager();
		    }
	       }
	 
	private void UpdatePager(){
		for (int i = 0; i < historiaArray.length; i++) {
			mDotsText[i].setTextColor(Color.BLACK);
			}
		mDotsText[pageId].setTextColor(Color.WHITE);
		}
	
	private void ChangeTextWithAnim(){
		Animation myAnim;
		myAnim = AnimationUtils.loadAnimation(this,R.anim.alpha);
		myAnim.reset();
		Animation myAnim2 = AnimationUtils.loadAnimation(this,R.anim.alphain);
		myAnim2.reset();
		textSwitcher.clearAnimation();
		textSwitcher.startAnimation(myAnim);
		myAnim.setAnimationListener(new Animation.AnimationListener() {
			   public void onAnimationStart(Animation animation) {}
			   public void onAnimationRepeat(Animation animation) {}
			   public void onAnimationEnd(Animation animation) {
					// pageId is read when the fade ends, so after quick repeated moves the latest
					// page is the one shown.
					textSwitcher.setText(historiaArray[pageId]);
			   }
		});
		}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
			// A swipe to the left goes to the next page: from x=400 to x=200 is 200 pixels, which
			// is above 120, so at more than 200 px/s it calls sig. A swipe to the right goes back.
			if(e1.getX()-e2.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD){
				sig();
			}
			else
				if(e2.getX()-e1.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD){
					ant();
				}
		// Reports the fling as handled even when it was too short or too slow to turn the page.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent me){
		// Gets only the touches that no child view consumed and passes them to the detector, which
		// calls the listener methods above.
		return gestureScanner.onTouchEvent(me);
	}
	
}
