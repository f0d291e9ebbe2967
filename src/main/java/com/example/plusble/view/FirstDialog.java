/*
 * Single-button dialog whose button reports "1" to OnFirstDialogListener and then closes. Its
 * message text can be replaced through setTitle.
 */
package com.example.plusble.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.plusble.R;

public class FirstDialog extends Dialog {
	Context context;
	LinearLayout que;
	private OnFirstDialogListener firstDialogListener;
	private TextView firstTV;
	public FirstDialog(Context context, int theme,OnFirstDialogListener firstDialogListener) {
		super(context, theme);
		this.context = context;
		this.firstDialogListener=firstDialogListener;
	}
	/**
	 * firstTV is only looked up in onCreate, so this must be called after the dialog has been
	 * created, or firstTV is still null.
	 */
	public void setTitle(String str){
		firstTV.setText(""+str);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eidtfirst);
		firstTV=(TextView)findViewById(R.id.first_tv);
		que=(LinearLayout)findViewById(R.id.que);
		que.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				firstDialogListener.back("1");
				FirstDialog.this.dismiss();
			}
		});
		
	}
	 public interface OnFirstDialogListener{
	    public void back(String name);
	 }
}
