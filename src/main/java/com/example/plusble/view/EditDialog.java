/*
 * Dialog that asks for a new six-digit password for the named item and passes it, trimmed, to
 * OnEditDialogListener before closing. Invalid input only shows a toast and keeps the dialog open.
 */
package com.example.plusble.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.plusble.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditDialog extends Dialog {
	Context context;
	private OnEditDialogListener editDialogListener;
	EditText etPassword;
	TextView save,tvName;
	String name;
	public EditDialog(Context context, int theme,
			OnEditDialogListener editDialogListener,String name) {
		super(context, theme);
		this.context = context;
		this.editDialogListener=editDialogListener;
		this.name=name;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password);
		etPassword=(EditText)findViewById(R.id.editPasswrod);
		save=(TextView)findViewById(R.id.edit_password_save);
		tvName=(TextView)findViewById(R.id.editName);
        tvName.setText(name);
		// Taps outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// Checks run in order: the trimmed length must be 6, then the value must not be
				// "000001", then every character must be a digit. " 123456 " passes and is
				// reported as "123456", while "12a456" fails only at the digit check.
				if (etPassword.getText().toString().trim().length()==6){
					if (etPassword.getText().toString().trim().equals("000001")){
						Toast.makeText(context,"不能输入初始密码",Toast.LENGTH_LONG).show();
					}else {
						// matches() needs the whole string to fit the pattern, so together with
						// the length check this means exactly six digits.
						Pattern p = Pattern.compile("[0-9]*");
						Matcher m = p.matcher(etPassword.getText().toString().trim());
						if(m.matches()){
							editDialogListener.back(etPassword.getText().toString().trim());
							EditDialog.this.dismiss();
						}else {
							Toast.makeText(context,"请输入6位数字",Toast.LENGTH_LONG).show();
						}
					}
				}else {
					Toast.makeText(context,"请输入6位密码",Toast.LENGTH_LONG).show();
				}


			}
		});
	}

	public interface OnEditDialogListener {
		public void back(String password);
	}

}
