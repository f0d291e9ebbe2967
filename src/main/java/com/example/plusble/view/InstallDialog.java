/*
 * Three-option picker dialog for a value held in the string type, one of "30", "60" or "默认". The
 * constructor's type decides which row starts with a checkmark. Tapping a row clears all three
 * marks through reDrawable, marks the tapped one and updates type. Only the save button reports
 * type to OnInstallDialogListener before closing, and the back button closes without a callback.
 */
package com.example.plusble.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.plusble.R;

public class InstallDialog extends Dialog {
	  Context context;
	  private OnInstallDialogListener installDialogListener;
	  RelativeLayout rel_one,rel_two,rel_three;
	  TextView save,back,one,two,three,title;
	  String type,mTitle;
	public InstallDialog(Context context, int theme,
			OnInstallDialogListener installDialogListener,String type,String mTitle) {
		super(context, theme);
		this.context=context;
		this.installDialogListener=installDialogListener;
		this.type=type;
		this.mTitle=mTitle;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install);
		save=(TextView)findViewById(R.id.install_save);
		back=(TextView)findViewById(R.id.install_back);
		one=(TextView)findViewById(R.id.install_radio);
		two=(TextView)findViewById(R.id.install_radio2);
		three=(TextView)findViewById(R.id.install_radio3);
		rel_one=(RelativeLayout)findViewById(R.id.install_rel_one);
		rel_two=(RelativeLayout)findViewById(R.id.install_rel_two);
		rel_three=(RelativeLayout)findViewById(R.id.install_rel_three);
		title=(TextView)findViewById(R.id.setting_title);
		// A null mTitle keeps the layout's own heading.
		if (mTitle!=null){
			title.setText(""+mTitle);
		}
		// type must be non-null. A value other than the three options starts with no row marked,
		// and saving without a tap reports that value unchanged.
		if (type.equals("30")){
            one.setBackground(context.getResources().getDrawable(R.drawable.checkmark));
		}else if (type.equals("60")){
			two.setBackground(context.getResources().getDrawable(R.drawable.checkmark));
		}else if (type.equals("默认")){
			three.setBackground(context.getResources().getDrawable(R.drawable.checkmark));
		}
		rel_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reDrawable();
				one.setBackground(context.getResources().getDrawable(R.drawable.checkmark));
				// The choice is held only in type until save is pressed, and nothing is reported
				// on a tap.
				type="30";
			}
		});
		rel_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reDrawable();
				two.setBackground(context.getResources().getDrawable(R.drawable.checkmark));
				type="60";
			}
		});
		rel_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reDrawable();
				three.setBackground(context.getResources().getDrawable(R.drawable.checkmark));
                type="默认";
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InstallDialog.this.dismiss();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				installDialogListener.back(type);
				InstallDialog.this.dismiss();
			}
		});

	}
	
	/**
	 * Resets every option to the transparent lucency color, so only the checkmark the caller sets
	 * next stays visible.
	 */
	public void reDrawable(){
		one.setBackground(context.getResources().getDrawable(R.color.lucency));
		two.setBackground(context.getResources().getDrawable(R.color.lucency));
		three.setBackground(context.getResources().getDrawable(R.color.lucency));
	}
	
	public interface OnInstallDialogListener{
		public void back(String s);
    }
}
