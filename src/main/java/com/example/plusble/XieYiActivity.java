/*
 * Shows a screen with agree and disagree images. Agreeing records the choice with setXieYi(true)
 * in the app preferences, finishes this screen and starts HomeActivity with
 * FLAG_ACTIVITY_SINGLE_TOP. Disagreeing only finishes the screen.
 */
package com.example.plusble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.plusble.view.JustifyTextView;

public class XieYiActivity extends Activity{
    private JustifyTextView xieyi;
    private ImageView agree;
    private ImageView disagree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicexieyi);
		agree=(ImageView) findViewById(R.id.xieyi_agree);
		disagree=(ImageView) findViewById(R.id.xieyi_disagree);
		agree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				App.getAppPrefs().setXieYi(true);
				Intent intent=new Intent(XieYiActivity.this,HomeActivity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    		// finish() only marks this activity to be closed, so the start call on the next
	    		// line still runs.
	    		XieYiActivity.this.finish();
	    		XieYiActivity.this.startActivityForResult(intent, App.REQ_MAIN);
			}
		});
		disagree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XieYiActivity.this.finish();
				
			}
		});
	}
}
