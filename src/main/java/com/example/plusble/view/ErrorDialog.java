/*
 * Error popup that shows a message and a short code chosen from the id string. Closing it tells
 * OnErrorDialogListener true before dismissing.
 */
package com.example.plusble.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.plusble.R;

public class ErrorDialog extends Dialog {
	  Context context;
	  String content,id;
	  TextView error_text,error_id;
	  LinearLayout error_close;
	  OnErrorDialogListener onErrorDialogListener;
	public ErrorDialog(Context context, int theme,String content,String id,OnErrorDialogListener onErrorDialogListener) {
		super(context, theme);
		this.context=context;
		this.content=content;
		this.id=id;
		this.onErrorDialogListener=onErrorDialogListener;
		System.out.println("id:"+id);

	}
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error);
		error_text=(TextView)findViewById(R.id.error_text);
		error_close=(LinearLayout)findViewById(R.id.error_close);
		error_id=(TextView)findViewById(R.id.error_id);
		// Only ids "1" to "5" set a code, and any other id leaves the layout's own text. id must
		// be non-null, since equals is called on it.
		if (id.equals("1")){
			error_id.setText("U21");
		}else if (id.equals("2")){
			error_id.setText("U12");
		}else if (id.equals("3")){
			error_id.setText("U25");
		}else if (id.equals("4")){
			error_id.setText("U13");
		}else if (id.equals("5")){
			error_id.setText("U16");
		}
		// Prefixing with an empty string shows a null content as the text "null".
		error_text.setText(""+content);
		error_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener always receives true, and it runs before the dialog is dismissed.
				onErrorDialogListener.back(true);
				ErrorDialog.this.dismiss();
			}
		});
		
	}
	public interface OnErrorDialogListener{
		public void back(boolean closed);
    }
}
