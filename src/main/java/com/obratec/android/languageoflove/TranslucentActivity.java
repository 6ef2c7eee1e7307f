/*
 * Lists the language names from the same resource array LoveApp uses. Tapping one returns its
 * index under "position" with result code 1 and closes the list. The tapped index is also kept in
 * mPosition, which is saved and restored under "lang_index".
 */
package com.obratec.android.languageoflove;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class TranslucentActivity extends Activity {

	private ListView lv1;
    /**
     * This differs from RESULT_CANCELED (0), which is the value LoveApp tests against.
     */
    public static final int SUCCESS_RETURN_CODE = 1;

    private int mPosition;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translucent_background);

        String[] languages_arr = getResources().getStringArray(R.array.languages);

        lv1 = (ListView) findViewById(R.id.ListView01);
        lv1.setAdapter(new ArrayAdapter<String>(this,
        		android.R.layout.simple_list_item_1,
        		languages_arr));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView parent, View view, int position, long id) {
        		// The adapter shows the languages array in order, so position is also the index
        		// into that array.
        		mPosition = position;
                    	Intent i = new Intent();
                    	Bundle b = new Bundle();
                    	b.putInt("position", position);
                    	i.putExtras(b);
                        setResult(SUCCESS_RETURN_CODE, i);
                        finish();
        	}
        });
        // onRestoreInstanceState runs after onCreate, so at this point mPosition still holds its
        // default of 0.
        lv1.setSelection(mPosition);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	Log.i("GOING OUT OF MAKE", "going out of make");
        outState.putInt("lang_index", mPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * restore fields from saved instance data
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        
        mPosition = savedInstanceState.getInt("lang_index");

        super.onRestoreInstanceState(savedInstanceState);
    }
}
