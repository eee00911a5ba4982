/*
 * Full-screen error page shown for a failed load or a cancelled navigation, showing the message
 * passed in and returning the user's choice to the caller. Reload, close and the back key each
 * finish through sendResult with a PAGE_ option; the settings item lets the user enter a new
 * address, which is saved to the database at once and reported back in the same result.
 */
package com.lorsarix.gsaapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.database.helper.CRUDServer;
import com.database.helper.Fields;
import com.lorsarix.util.FontStyler;

public class PageErrorActivity extends Activity {

	
	public static final String MESSAGE = "message";
	public static final String OPTION_RESULT = "option_result";
	public static final String URL_ISCHANGE = "urlischange";
	public static final String NEW_URL = "new_url";
	
	/**
	 * Request code the caller uses to tell this result from URLDialog's code 102.
	 */
	public static final int DIALOG_CODE = 101;
	/**
	 * Option codes sent back under OPTION_RESULT; 0 is also what the caller reads when the extra
	 * is missing.
	 */
	public static final int PAGE_RELOAD = 0;
	public static final int PAGE_CANCEL = 1;
	public static final int PAGE_FINISH = 2;
	
	private Context context;
	/**
	 * Set only after a URLDialog result is saved; sent with every result so the caller can switch
	 * its current address to newUrl.
	 */
	private boolean urlHasChange = false;
	private String newUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_page_error);
		context = this;
		findViewById(R.id.btnresfresh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendResult(PAGE_RELOAD);
			}
		});
		
		findViewById(R.id.btnClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendResult(PAGE_FINISH);
			}
		});
		String desc = getIntent().getStringExtra(MESSAGE);
		
		((TextView)findViewById(R.id.txtErrDesc)).setText(desc);
		((TextView)findViewById(R.id.txtErrDesc)).setTypeface(FontStyler.getFont(context, 8));
		((TextView)findViewById(R.id.txtErrTitle)).setTypeface(FontStyler.getFont(context, 8));
		((Button)findViewById(R.id.btnresfresh)).setTypeface(FontStyler.getFont(context, 8));
		FontStyler.setShadowText(findViewById(R.id.btnresfresh), Color.WHITE);
		FontStyler.setShadowText(findViewById(R.id.txtErrTitle), Color.WHITE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_apps, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent x = new Intent(context, URLDialog.class);
			x.putExtra(URLDialog.MESSAGE, Fields.url);
			startActivityForResult(x, URLDialog.DIALOG_CODE);
			break;
		case R.id.action_refresh:
			sendResult(PAGE_RELOAD);
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK)
		{
			switch (requestCode) 
			{
			// Saves right away so the new address is stored even if the caller never applies it;
			// the caller learns of it on the next sendResult.
			case URLDialog.DIALOG_CODE:
				String url = data.getStringExtra(PageErrorActivity.MESSAGE); 
				//save to database..
				CRUDServer db = new CRUDServer(context);
				db.deleteHostInfo();
				db.addUrl(url);
				newUrl = url;
				urlHasChange = true;
			}
		}
	}
	
	private void sendResult(int option)
	{
		// The intent only carries extras back through setResult; its target class plays no part.
		Intent x = new Intent(PageErrorActivity.this, PageErrorActivity.class);
		x.putExtra(OPTION_RESULT, option);
		x.putExtra(URL_ISCHANGE, urlHasChange);
		x.putExtra(NEW_URL, newUrl);
		setResult(RESULT_OK, x);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back finishes with PAGE_CANCEL; super is never called, so no key gets the activity's
		// default handling here.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			sendResult(PAGE_CANCEL);
		}
		
		return false;
	}
}
