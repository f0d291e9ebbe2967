/*
 * Single-field screen whose save button returns the typed text under the extra key edit with
 * RESULT_OK and then closes.
 */
package com.example.plusble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditPasswordActivity extends Activity {
	private EditText ed;
	private TextView save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password);
		ed = (EditText) this.findViewById(R.id.editPasswrod);
		save = (TextView) this.findViewById(R.id.edit_password_save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				// An empty field returns an empty string; the text is not checked here.
				intent.putExtra("edit", ed.getText().toString());
				EditPasswordActivity.this.setResult(RESULT_OK, intent);
				EditPasswordActivity.this.finish();
			}
		});
	}
}
