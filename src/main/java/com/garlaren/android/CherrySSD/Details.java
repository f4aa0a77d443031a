/*
 * Shows one item's title, text and optional picture, all taken from the launching intent's extras.
 * onCreate fills the text views and, when the image name is non-empty, starts DownloadGraphic.
 * DownloadGraphic shows a progress dialog, fetches the picture on a background thread into the
 * shared field bm, then shows or hides the photo view on the UI thread. onResume puts bm back on
 * the view once a download has filled it.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Details extends Activity {
	
	
	ImageView photo;
	TextView head, description;
	String title, image, details;
	/**
	 * Written by the background download and read on the UI thread in onPostExecute and onResume;
	 * it stays null until a decode succeeds.
	 */
	private Bitmap bm = null;
	int tab = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tab = getIntent().getExtras().getInt("tab");		

		setContentView(R.layout.details);
		photo = (ImageView) findViewById(R.id.photo);
		
		
		head = (TextView) findViewById(R.id.name);
		description = (TextView) findViewById(R.id.bio);
		
		title = this.getIntent().getExtras().getString("title");
		image = this.getIntent().getExtras().getString("image");
		details = this.getIntent().getExtras().getString("details");
		
		
		head.setText(title);
		description.setText(details);
		
		// An empty image name skips the network entirely and collapses the photo view.
		if(image.length() > 0){
			new DownloadGraphic().execute("");
		}else{
			photo.setVisibility(View.GONE);
		}

	}
	
	@Override
	protected void onResume(){
		if(bm != null){
			photo.setImageBitmap(bm);
		}
		
		super.onResume();
	}
	
		
	
	/**
	 * Returns null when opening or reading the connection throws IOException, which is logged, and
	 * also when BitmapFactory cannot decode the bytes. The local bm shadows the field, so nothing
	 * is shared until the caller assigns the result.
	 */
	private Bitmap getImageBitmap(String url, int error) { 
        Bitmap bm = null; 
        try { 
            URL aURL = new URL(url); 
            URLConnection conn = aURL.openConnection(); 
            conn.connect(); 
            InputStream is = conn.getInputStream(); 
            BufferedInputStream bis = new BufferedInputStream(is); 
            bm = BitmapFactory.decodeStream(bis); 
            bis.close(); 
            is.close(); 
        } catch (IOException e) { 
            Log.e("Bitmap", "Error getting bitmap", e); 
        }       
        return bm; 
    } 
	
	
	public class DownloadGraphic extends AsyncTask{
		
		ProgressDialog pd;
		int error = 0;
  			
		@Override
		protected void onPreExecute(){
			pd = ProgressDialog.show(Details.this, "Loading", "Please wait...");
			super.onPreExecute();
		}
		

		@Override
		protected Object doInBackground(Object... arg0) {			
			// The image extra is appended to a fixed upload folder, so it holds a path relative to
			// that folder.
			bm = getImageBitmap("http://media.example/wp-content/themes/canvas/client/uploadify/uploads/" + image, error);			
			return null;
		}
		

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is dismissed before either outcome, so it never stays up after the task.
			// A screen destroyed meanwhile, as on rotation, has already lost its windows.
			if (!isDestroyed()) {
				pd.dismiss();
			}
			// A failed or undecodable download hides the view rather than leaving it empty.
			if (bm != null){
				photo.setImageBitmap(bm);
			}else{
				photo.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
		
	}
	

	
}
