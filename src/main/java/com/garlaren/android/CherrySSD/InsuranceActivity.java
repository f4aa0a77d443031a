/*
 * Lets the user keep one insurance photo, either taken with the camera or picked from the gallery,
 * and shows it above a button that switches between adding and removing. The photo's file path is
 * kept in the private shared preferences "swpi" under "PHOTO_PATH". init reads that path when the
 * activity is created, onActivityResult writes it after a capture or pick, and onRemove clears it.
 * In each of these three places the bExistPhoto flag, the button label and the image view are
 * updated together. Adding opens a context menu on the button, and its two item ids start either
 * camera capture or content picking through the parent activity.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class InsuranceActivity extends Activity {
	private static final String TAG = "InsuranceActivity";
	
	private Button addphotoButton = null;
	
	private ImageView photoImageView = null;
		
	/**
	 * The file Uri the camera is told to write to; for TAKE_ALBUM results it is replaced by the
	 * picked content Uri.
	 */
	private Uri mImageCaptureUri = null;
	
	/**
	 * Absolute path of the current photo as read from or written to preferences; onRemove only
	 * deletes the file when this path lies under the capture directory.
	 */
	private String mImageFilePath = null;
	/**
	 * Decides whether a button click adds or removes a photo, so it must stay in step with the
	 * button text.
	 */
	private boolean bExistPhoto = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance);
        Log.d("Insurance", "Insurance On create");

        addphotoButton = (Button)findViewById(R.id.addphotoButton);
        addphotoButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	if(!bExistPhoto)
                    		onAddPhoto();
                    	else
                    		onRemove();
                    }
               });
        photoImageView = (ImageView)findViewById(R.id.photoImageView);     
        // Registering the menu on the button is what lets onAddPhoto open it with openContextMenu
        // on a plain click.
        this.registerForContextMenu(addphotoButton);
        System.out.println("Calling init");
        // init sets the image and the button text, so it must run after both views have been
        // looked up.
        init();
	}
	
    private void init() {
    	
    	System.out.println("In init");
    	SharedPreferences pref 	= getSharedPreferences("swpi",Activity.MODE_PRIVATE);
		
		mImageFilePath = pref.getString("PHOTO_PATH", "");
		System.out.println("Photo Path : "+mImageFilePath);
		// A stored path that no longer points to an existing file, including the one cleared by
		// onRemove, is handled as having no photo.
		if(!(new File(mImageFilePath).exists())) {
			System.out.println("Doesn't exist");
			bExistPhoto = false;
			photoImageView.setImageBitmap(null);
			addphotoButton.setText("Add Photo");
			
			System.out.println("Before Alert");
			// The dialog is built on the grandparent activity, so this activity must be hosted
			// inside a parent that itself has a parent.
			AlertDialog alertDialog = new AlertDialog.Builder(getParent().getParent()).create();
			alertDialog.setTitle("");
			System.out.println("After Alert");
			alertDialog.setMessage("Use this to store a photo of your health insurance. *You may present this to a doctor as proof of health insurance.\n\n*May not be accepted as valid proof in all states.");
			alertDialog.setButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
			});
			alertDialog.show();
			
		}
		else {		
			bExistPhoto = true;
			
			// BitmapDrawable decodes the stored file at full size, unlike the downsampled decode
			// used right after a gallery pick.
			photoImageView.setImageBitmap((new BitmapDrawable(mImageFilePath)).getBitmap());
			addphotoButton.setText("Remove");
		}
    }
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle("Add Photo");
        // Item ids 1 and 2 are the cases that onContextItemSelected switches on.
        menu.add(0, 1, 0, "Take Photo");
        menu.add(0,2,0,"Choose Existing");
	}
	
	/**
	 * context menu item select event handler
	 * @param item	menuitem
	 * @return		boolean
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// take photo
			onTakePhoto();
			break;
		case 2:
			// choose existing
			onChooseExisting();
			break;
		
		}
        return super.onContextItemSelected(item);
	}
	
	private void onTakePhoto() {
		// picture
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String url = "test.jpg";
        
        // The directory must exist before the camera app is asked to write into it.
        if( !(new File("/sdcard/swpi/").exists()) ) {
        	new File("/sdcard/swpi/").mkdirs();
        }
        // Every capture uses the same file name, so a new photo overwrites the previous capture.
        mImageCaptureUri = Uri.fromFile(new File("/sdcard/swpi/", url));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        
        System.out.println("Calling photo take");
		   // Started through the parent activity. The request codes must match the cases
		   // in onActivityResult.
		   getParent().startActivityForResult(intent, Constants.TAKE_PHOTO);
	}
	private void onChooseExisting() {
		// choose existing photo
		Intent intent = new Intent();
	    
		// Accepts any image MIME type, and the chooser lets the user pick which app supplies it.
		intent.setType("image/*");
	    intent.setAction(Intent.ACTION_GET_CONTENT);

	    getParent().startActivityForResult(Intent.createChooser(intent, "Complete action using"), Constants.TAKE_ALBUM);
	}
	
	protected void onAddPhoto() {
    	openContextMenu(addphotoButton);
 	}

	protected void onRemove() {
		// Only camera captures are deleted; a gallery pick stores the gallery file's own path,
		// which is just forgotten here.
		if(mImageFilePath!=null && mImageFilePath.startsWith("/sdcard/swpi/")) {
			new File(mImageFilePath).delete();
		}
		SharedPreferences pref = getSharedPreferences("swpi",Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("PHOTO_PATH", "");
		edit.commit();
		
		photoImageView.setImageBitmap(null);
		bExistPhoto = false;
		addphotoButton.setText("Add Photo");
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Insurance Activity","OnactivityResult 183");
		// A cancelled or failed capture or pick leaves the previous photo and its stored path
		// unchanged.
		if(resultCode != RESULT_OK)
			return;
		
		switch(requestCode) {
		case Constants.TAKE_PHOTO: // taking photo
		 {

			Log.d("Insurance Activity","OnactivityResult");

			if(mImageCaptureUri != null) {
				mImageFilePath = mImageCaptureUri.toString();
				if ( mImageFilePath.startsWith("file://") ) {
					mImageFilePath = mImageFilePath.substring(7);
					
					photoImageView.setImageBitmap((new BitmapDrawable(mImageFilePath)).getBitmap());
					SharedPreferences pref = getSharedPreferences("swpi",Activity.MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();
					edit.putString("PHOTO_PATH", mImageFilePath);
					edit.commit();
					bExistPhoto = true;
					addphotoButton.setText("Remove");
				}
			}
			break;
		 }
		case Constants.TAKE_ALBUM: // choosing exist
			mImageCaptureUri = data.getData();
			if(mImageCaptureUri != null) {
				try {
				String strPath = mImageCaptureUri.toString();
				System.out.println("Path : "+strPath);
				// The content Uri is resolved to a file path, and that path is what gets stored,
				// so init can later reload the photo as a File.
				String absPath = getPath(mImageCaptureUri);
				System.out.println("Path : "+absPath);
				photoImageView.setImageBitmap(getScaledBitmap(mImageCaptureUri));
				  SharedPreferences pref = getSharedPreferences("swpi",Activity.MODE_PRIVATE);
				  SharedPreferences.Editor edit = pref.edit();
				  edit.putString("PHOTO_PATH", absPath);
				  edit.commit();
				  bExistPhoto = true;
				  addphotoButton.setText("Remove");
				} catch(Exception ex) {
					// Any exception, including one from the path lookup, skips the save, so the
					// previous stored state stays in place.
					Log.e("InsuranceActivity", ex.getMessage());
				}
			}
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			// Back goes to the home group's own navigation and does not finish this activity.
			HomeGroup.group.back();
			
			return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Queries the content resolver for the MediaStore DATA column and reads it from the first row;
	 * it returns "" when uri is null.
	 */
	public String getPath(Uri uri) {
        String result = "";
        if (uri != null) {
            String[] file_path = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, file_path, null, null, null);
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(file_path[0]);
                result = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        }
        return result;
    }
	
	private Bitmap getScaledBitmap(Uri selectedImage)
	{
		Bitmap b = null;
		try
		{
			ContentResolver resolver = getContentResolver();
			InputStream in1= resolver.openInputStream(selectedImage);
			
			final BitmapFactory.Options options=new BitmapFactory.Options();
			// Decodes at one eighth of the width and height; for example, a 3264x2448 image
			// becomes 408x306.
			options.inSampleSize=8;
		
			b = BitmapFactory.decodeStream(in1,null,options);
			in1.close();
		}
		catch(IOException e)
		{
			// On failure b stays null, so the caller clears the image view while still saving the
			// path.
			Toast.makeText(getParent(), "File not found", Toast.LENGTH_SHORT).show();
		}
		return b;
	}
}
