/*
 * Two-button confirm dialog. The right button reports "1" to OnPhoneDialogListener and closes, the
 * left one just closes with no callback, and taps outside do nothing.
 */
package com.example.plusble.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.plusble.R;

public class PhoneDialog extends Dialog {
	 Context context;
	 private LinearLayout mLeft, mRight;
	 private TextView mPhone,mTleft,mTright;
	 private OnPhoneDialogListener phoneDialogListener;
	 private String  title,left,right;

	/**
	 * Uses the layout's built-in texts, since title, left and right stay null.
	 */
	public PhoneDialog(Context context, int theme,
			OnPhoneDialogListener phoneDialogListener) {
		super(context, theme);
		this.context = context;
		this.phoneDialogListener=phoneDialogListener;
	}

	/**
	 * Each non-null string replaces its matching text in onCreate: title the message, left the
	 * cancel label and right the confirm label.
	 */
	public PhoneDialog(Context context, int theme, OnPhoneDialogListener phoneDialogListener, String title, String left, String right) {
		super(context, theme);
		this.context = context;
		this.phoneDialogListener=phoneDialogListener;
		this.title=title;
		this.left=left;
		this.right=right;
	}
	 
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_dialog);
		setCanceledOnTouchOutside(false);
		mPhone=(TextView)findViewById(R.id.phone_tv);
		mLeft=(LinearLayout)findViewById(R.id.cancel);
		mRight=(LinearLayout)findViewById(R.id.call);
		mTleft=(TextView)findViewById(R.id.phone_cancel);
		mTright=(TextView)findViewById(R.id.phone_que);
		if (title!=null){
			mPhone.setText(title);
		}
		if (left!=null){
			mTleft.setText(left);
		}
		if (right!=null){
			mTright.setText(right);
		}
		
	  mLeft.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dismissing here never calls the listener, so the caller only hears about the confirm
			// choice.
			dismiss();
		}
	});
	  mRight.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The listener receives "1" before the dialog closes.
			phoneDialogListener.back("1");
			PhoneDialog.this.dismiss();
		}
	});
		
	}
   public interface OnPhoneDialogListener{
	public void back(String name);
  }
}
