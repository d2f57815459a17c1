/*
 * Shows the splash layout, then after a 2.5-second timer opens MainActivity and finishes itself.
 * Destroying the activity first cancels the timer, so the pending switch is dropped.
 */
package info.peru.habla.quechua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {

	private LinearLayout layoutsplash;
	
	Intent intent = new Intent();
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		layoutsplash = (LinearLayout) this.findViewById(R.id.layoutsplash);
		// 2.5 seconds wait before opening the main menu
		timer = new Timer();
		// Kept in a local because inside the TimerTask, this refers to the task, not the activity.
		final Activity activity = this;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				intent.setClass(activity, MainActivity.class);
				startActivity(intent);

				finish();
			}
		};
		timer.schedule(task, 2500);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
