/*
 * Shows the configured server page in a full-screen WebView and routes failures and settings
 * through two child activities. onCreate reads the stored address from the database, mirrors it
 * into Fields.myurl and loads it, and a progress dialog is shown while each page loads. Load
 * errors and the back key open PageErrorActivity, whose result reloads, goes back or closes; the
 * settings item opens URLDialog, whose result replaces the stored address and loads it.
 */
package com.lorsarix.gsaapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.database.helper.CRUDServer;
import com.database.helper.Fields;

@SuppressLint("JavascriptInterface")
public class MainApps extends Activity {

	private WebView web;
	/**
	 * Address used by refresh and by the error screen's reload; set on start, on address changes
	 * and to the failing address after a load error.
	 */
	private String currentUrl = "";
	private LinearLayout liloader;
	private ProgressDialog pdialog;
	private Context context;
	
	int m_nHTMLSize;
	String defUrl = "";
	@SuppressLint({ "SetJavaScriptEnabled"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_apps);
		context = this;
		web = findViewById(R.id.webView1);
		web.setWebViewClient(new IWebClient());
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		web.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// setLayerType exists only from API 11, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			web.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		web.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19");
		
		web.setWillNotCacheDrawing(false);
		web.destroyDrawingCache();
		web.setDrawingCacheEnabled(true);
		// Measures and lays out the view at a fixed 480 by 800 pixels so the drawing cache built
		// next has a size before the first layout pass.
		web.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		
		web.layout(0, 0, web.getMeasuredWidth(), web.getMeasuredHeight());
		web.buildDrawingCache(true);
		liloader = findViewById(R.id.liLoader);
		liloader.setVisibility(View.GONE);
		// The helper constructor creates and seeds the table on first run, so getUrl returns the
		// default address then.
		CRUDServer db = new CRUDServer(context);
		currentUrl = db.getUrl();
		Fields.myurl = currentUrl;
		db.close();
		pdialog = new ProgressDialog(context);
		pdialog.setMessage("Processing, please wait.....");
		pdialog.setIndeterminate(true);
		// The dialog can't be dismissed by touch or back; Cancel goes back one page, or closes the
		// activity when there is no history.
		pdialog.setCancelable(false);
		pdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pdialog.dismiss();
				if(web.canGoBack()){
					web.goBack();
				}else{
					finish();
				}
			}
		});
		web.loadUrl(currentUrl);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK)
		{
			switch (requestCode) 
			{
			// A missing option extra reads as 0, which is PAGE_RELOAD. A changed address from the
			// error screen is already saved there, so it is only applied here.
			case PageErrorActivity.DIALOG_CODE:
				int optResult = data.getIntExtra(PageErrorActivity.OPTION_RESULT, 0);
				boolean hasChange = data.getBooleanExtra(PageErrorActivity.URL_ISCHANGE, false);
				String newUrl = data.getStringExtra(PageErrorActivity.NEW_URL);
				
				if(hasChange)
				{
					currentUrl = newUrl;
					Fields.myurl = newUrl;
				}
				
				if(optResult == PageErrorActivity.PAGE_RELOAD) //reload
				{
					web.loadUrl(currentUrl);
				}
				else if(optResult == PageErrorActivity.PAGE_CANCEL)
				{
					if(web.canGoBack())
					{
						web.goBack();
					}
					else{
						finish();
					}
				}
				else
				{
					// PAGE_FINISH and any other value close the activity.
					finish();
				}
				break;
			case URLDialog.DIALOG_CODE:
				// URLDialog returns the entered text under PageErrorActivity.MESSAGE; deleting
				// before adding leaves only the new row.
				String url = data.getStringExtra(PageErrorActivity.MESSAGE); 
				//save to database..
				CRUDServer db = new CRUDServer(context);
				db.deleteHostInfo();
				db.addUrl(url);	
				Fields.myurl = url;
				currentUrl = url;
				web.loadUrl(url);
			}
		}
	}

	class IWebClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			web.invalidate();
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			
			// Keeping the failing address lets the error screen's reload retry it, and blanking
			// the view hides the WebView's own error page.
			currentUrl = failingUrl;
			view.loadUrl("about:blank");
			
			Intent x = new Intent(context, PageErrorActivity.class);
			x.putExtra(PageErrorActivity.MESSAGE, "["+errorCode+"] "+description);
			startActivityForResult(x, PageErrorActivity.DIALOG_CODE);
			
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			pdialog.dismiss();
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pdialog.show();
		}
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		 // With history, back goes through the error screen, whose back key returns PAGE_CANCEL
		 // and so steps back a page. Without history the default handling applies.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) 
		 {
			 Intent x = new Intent(context, PageErrorActivity.class);
			 x.putExtra(PageErrorActivity.MESSAGE, "Your request has been canceled!");
			 startActivityForResult(x, PageErrorActivity.DIALOG_CODE);
			 return true;
		 }
		 		
		return super.onKeyDown(keyCode, event);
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
			web.loadUrl(currentUrl);
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
