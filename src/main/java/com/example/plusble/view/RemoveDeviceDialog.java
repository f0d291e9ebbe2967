/*
 * One-button notice dialog whose text comes from the constructor's reName and timeout flag.
 * Tapping the button reports "1" to OnRemoveDeviceDialogListener, then closes the dialog.
 */
package com.example.plusble.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.plusble.R;

public class RemoveDeviceDialog extends Dialog {
	public RemoveDeviceDialog(Context context, int theme,
			OnRemoveDeviceDialogListener removeDeviceDialogListener,boolean timeout,String reName) {
		super(context, theme);
		this.context = context;
		this.removeDeviceDialogListener = removeDeviceDialogListener;
		this.timeout=timeout;
		this.reName=reName;
	}

	Context context;
	LinearLayout que;
	private OnRemoveDeviceDialogListener removeDeviceDialogListener;
	private boolean timeout;
	private TextView title;
	private String reName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.removedevice);		
        que=(LinearLayout)findViewById(R.id.que);
        title=(TextView)findViewById(R.id.removedevice_tv);
				// A null reName leaves the layout's default text, and a non-null one is shown as
				// it is.
				if (reName!=null){
					title.setText(""+reName);
				}
         // When timeout is true, this fixed message overrides any reName text set above.
         if (timeout){
         	// The fixed message says the connection took longer than normal and asks the user to
         	// reconnect.
         	title.setText("连接时间超出了正常连接的时间，请重新连接！");
         }
         que.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
               // The listener always receives "1", and it runs before dismiss.
               removeDeviceDialogListener.back("1");
               RemoveDeviceDialog.this.dismiss();
 			}
 		});
	}

	public interface OnRemoveDeviceDialogListener {
		public void back(String name);
	}
}
