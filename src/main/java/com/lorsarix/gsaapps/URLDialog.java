/*
 * Small form for editing the server address, prefilled from Fields.myurl. OK returns the text as
 * RESULT_OK; cancel finishes without a result, which callers ignore because they act only on
 * RESULT_OK.
 */
package com.lorsarix.gsaapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.database.helper.Fields;

public class URLDialog extends Activity {
	
	public static final String OPTION_RESULT = "option_result";
	public static final String MESSAGE = "message";
	
	public static final int DIALOG_CODE = 102;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputurl);
		context = this;
		findViewById(R.id.btnok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendResult();
			}
		});
		findViewById(R.id.btncancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.edturl)).setText(Fields.myurl);
	}
	
	
	private void sendResult(){
		Intent x = new Intent(URLDialog.this, PageErrorActivity.class);
		// The text is returned unchecked under PageErrorActivity.MESSAGE, the key both callers
		// read; a blank entry is stored as is and getUrl later falls back to the default.
		x.putExtra(PageErrorActivity.MESSAGE, ((TextView)findViewById(R.id.edturl)).getText().toString());
		setResult(RESULT_OK, x);
		finish();
	}
}
