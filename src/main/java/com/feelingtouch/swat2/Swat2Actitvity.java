/*
 * Builds its screen in code: a vertical layout with a text line showing the point count from DATA
 * and a button that asks the ads object to play a video. Both outcomes of the video only redraw
 * the text, so the number shown is whatever the ads code left in DATA. onCreate sets the static
 * instance, the ads object and the text view, so get_instance, onResume and show_info depend on it
 * having run.
 */
package com.feelingtouch.swat2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevel.paycallback;
import com.tornevel.unityads;

/**
 * The game's main activity, opened by the splash: shows the points and offers a rewarded video.
 */
public class Swat2Actitvity extends Activity {
	private static Swat2Actitvity instance = null;
	/**
	 * Package-private so tests can call show_unityads on it directly.
	 */
	unityads ads;
	private TextView pointText;

	public static Swat2Actitvity get_instance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get_instance returns null until this line has run, and afterwards returns the most
		// recently created activity.
		instance = this;
		ads = new unityads(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		pointText = new TextView(this);
		layout.addView(pointText);
		Button watch = new Button(this);
		watch.setText("Watch video");
		watch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ads.show_unityads(new paycallback() {
					public void onsuccess() {
						show_point();
					}

					public void onfail() {
						show_point();
					}
				});
			}
		});
		layout.addView(watch);
		setContentView(layout);
		show_point();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ads.onResume();
	}

	private void show_point() {
		pointText.setText("Points: " + DATA.get_instance().get_point());
	}

	/**
	 * Callable from any thread, because the toast itself is posted to the UI thread.
	 */
	public void show_info(final String info) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Swat2Actitvity.this, info, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
