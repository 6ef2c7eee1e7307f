/*
 * Shows a love saying and the current language name in a custom typewriter font, and lets the user
 * pick another language. The language button starts TranslucentActivity for a result, and
 * onActivityResult stores the chosen index in mCurrentLanguage and calls updateText. updateText
 * uses that index into the language and saying arrays loaded in onCreate. The index, a photo index
 * and a list of strings are saved and restored with the instance state. Touches are routed to a
 * gesture detector whose fling handler never consumes the event.
 */
package com.obratec.android.languageoflove;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class LoveApp extends Activity {
	
	TextView angryText;
	public static final int MENU_HELP = Menu.FIRST;
    public static final int MENU_QUIT = Menu.FIRST + 1;
    /**
     * Tags the picker request so onActivityResult can tell its answer apart from other results.
     */
    protected static final int SUB_ACTIVITY_REQUEST_CODE = 100;
    /**
     * One index shared by language_arr and saying_female_arr; it starts at 0, the first language.
     */
    public int mCurrentLanguage = 0;
    private int mCurrentPhotoIndex = 0;
    
    private int mPhotoIds[] = {
            R.string.test1, R.string.test2
        };
    
    /**
     * Saved under "angry_strings" and replaced wholesale by the restored list, not merged.
     */
    ArrayList<String> mResults = new ArrayList<String>();
    
    String[] language_arr;
    String[] saying_male_arr;
    String[] saying_female_arr;
    Button langButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        // These arrays must be filled before updateText runs at the end of onCreate.
        language_arr = getResources().getStringArray(R.array.languages);
        saying_female_arr = getResources().getStringArray(R.array.saying_female);
        saying_male_arr = getResources().getStringArray(R.array.saying_male);
       
        Typeface font = Typeface.createFromAsset(getAssets(), "HandmadeTypewriter.ttf");
        
        angryText = (TextView) findViewById(R.id.angry_test);
        angryText.setTypeface(font);
        
        mResults.clear();
        mResults.add("test1 very long very very verrrrrrrrrry long");
        mResults.add("test2");
        mResults.add("test3");
        mResults.add("test4");
        
        langButton = (Button) findViewById(R.id.next_button);
        langButton.setTypeface(font);
        langButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		Intent i = new Intent(getApplicationContext(), TranslucentActivity.class);
        		startActivityForResult(i, SUB_ACTIVITY_REQUEST_CODE);
        	}
		});
        updateText();
        // onTouchEvent dereferences this detector, so it has to be assigned here.
        gestureDetector = new GestureDetector(new MyGestureDetector());
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_QUIT, 0, "Quit").setIcon(
                android.R.drawable.ic_menu_delete);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        Intent i;

        switch (item.getItemId()) {
        case MENU_HELP:
            i = item.getIntent();
            startActivityForResult(i, SUB_ACTIVITY_REQUEST_CODE);
            handled = true;
            break;
        case MENU_QUIT:
            finish();
            handled = true;
            break;
        }
        return handled;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case SUB_ACTIVITY_REQUEST_CODE:
            // A back press returns RESULT_CANCELED with no data, while the picker returns 1, so
            // only a real choice reaches the extras read below.
            if (resultCode != RESULT_CANCELED) {
            	// TranslucentActivity always attaches "position" to the Intent it returns with a
            	// result.
            	mCurrentLanguage = data.getExtras().getInt("position");
            	updateText();
            }
            break;
        }
    }
    
    /**
     * Save current language, photo index and strings, then call superclass.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	
        outState.putInt("lang_index", mCurrentLanguage);
        outState.putInt("photo_index", mCurrentPhotoIndex);
        outState.putStringArrayList("angry_strings", mResults);
        
        super.onSaveInstanceState(outState);
    }

    /**
     * restore fields from saved instance data
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        
        mCurrentLanguage = savedInstanceState.getInt("lang_index");
        mCurrentPhotoIndex = savedInstanceState.getInt("photo_index");
        mResults = savedInstanceState.getStringArrayList("angry_strings");

        // onCreate has already built the views, so refreshing here shows the restored language
        // instead of the default one.
        updateText();
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void updateText() {

    	// Only the female sayings are shown, so saying_female_arr needs an entry for every index
    	// of language_arr.
    	angryText.setText(saying_female_arr[mCurrentLanguage]);
    	langButton.setText(language_arr[mCurrentLanguage]);
    }
    
    /**
     * Distances are in pixels and velocity in pixels per second, as MotionEvent and
     * GestureDetector report them.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Every touch on the activity goes through the detector, and its answer is returned as the
        // consumed flag.
        return gestureDetector.onTouchEvent(me);
    }
    class MyGestureDetector extends SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Example: a drag from (300,100) to (100,150) drifts 50 vertically, under 250, and
                // moves 200 left, over 120, so with a horizontal speed above 200 it counts as a
                // left swipe.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // swipes are recognised but not acted on
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                }
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                }

            } catch (Exception e) {
                // ignored
            }
            // Returning false reports the fling as not consumed.
            return false;
        }
    }
}
