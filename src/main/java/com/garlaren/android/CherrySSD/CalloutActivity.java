/*
 * Shows a title and an HTML fragment taken from the intent extras "title" and "apidata" in a
 * WebView. Link taps load inside the same WebView. The "tab" extra picks which tab group's back()
 * the back key calls, so this one activity serves several tabs.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class CalloutActivity extends Activity {
	private WebView wv;
	private Activity activity = this;
	String title;
	int tab = 0;
	TextView head;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or the window rejects the progress
        // feature.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        
        // getExtras() is dereferenced directly, so this expects the starting intent to carry
        // extras.
        extras = getIntent().getExtras().getString("apidata");
        tab = getIntent().getExtras().getInt("tab");
        title = getIntent().getExtras().getString("title");
        
        setContentView(R.layout.callout);

        head = (TextView)findViewById(R.id.title);
        head.setText(title);
        
        wv = (WebView)findViewById(R.id.webview);
         
    		String start = "<html><body>";
    		String end = "</html></body>";
        
       if(extras != null)
       {
       	        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
    			wv.getSettings().setJavaScriptEnabled(true);
    			wv.getSettings().setSupportZoom(true);
    			wv.setWebChromeClient(new WebChromeClient() {
    				public void onProgressChanged(WebView view, int progress) {
    					activity.setTitle("Loading...");
    					// WebView progress runs from 0 to 100, and the window bar from 0 to 10000.
    					// So 50 becomes 5000, and at 100 the title goes back to the app name.
    					activity.setProgress(progress * 100);
    					if (progress == 100) {
    						activity.setTitle(R.string.app_name);
    					}
    				}
    			});
    			
    			wv.setWebViewClient(new WebViewClient() {
    				// This method is used to put your url in your app
    				// Other than browser
    				public boolean shouldOverrideUrlLoading(WebView view, String url) {
    					view.loadUrl(url);
    					return true;
    				}
    			});
    	    // With a null base URL, the fragment's absolute image links still load.
    	    wv.loadDataWithBaseURL(null, start+extras+end, "text/html", "utf-8", null);
        }
	}
	 
	/**
	 * The HTML fragment from "apidata". When it is null, the WebView is never set up or loaded.
	 */
	private String extras;
	 
	
	@Override // Detect when the back button is pressed
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The tab numbers are 0 home, 1 about, 2 social and 3 contact. Any other value
				// still consumes the back key without going anywhere.
				if(tab == 0)
					HomeGroup.group.back();
				else if(tab == 1)
					AboutGroup.group.back();
				else if(tab == 2)
					SocialGroup.group.back();
				else if(tab == 3)
					ContactGroup.group.back();
				return true;
			}
		} 
		// Other keys and key-up events get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
