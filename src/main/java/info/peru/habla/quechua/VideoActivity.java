/*
 * Lets the user pick one of two videos and open it with an ACTION_VIEW intent. onClick1 and
 * onClick2 set the shared video field and swap the preview image and title. onClick opens video
 * 2's URL when video is 2, and video 1's otherwise.
 */
package info.peru.habla.quechua;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class VideoActivity extends Activity {

	MyTextView videoTitle;
	MyButton videoImage;
	/**
	 * Starts at 1, so onClick opens video 1 if no choice was made.
	 */
	int video = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		videoImage = (MyButton) findViewById(R.id.video);
		videoTitle = (MyTextView) findViewById(R.id.title);

	}

	public void onClick(View v) {
		if (video == 2) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.Video2Url))));
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.Video1Url))));
		}
	}

	public void onClick1(View v) {
		video = 1;
		videoImage.setBackgroundResource(R.drawable.video1);
		videoTitle.setText(getString(R.string.Video1));
	}
	
	public void onClick2(View v) {
		video = 2;
		videoImage.setBackgroundResource(R.drawable.video2);
		videoTitle.setText(getString(R.string.Video2));
	}

}
