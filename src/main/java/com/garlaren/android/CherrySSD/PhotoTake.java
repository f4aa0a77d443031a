/*
 * Collects up to four photos in slots, each shown as a thumbnail and kept in paths as a URI
 * string, with an empty string marking an empty slot. Slots start from the "uris" list in the
 * intent, are replaced by saved state when the screen is recreated, and change through each slot's
 * add and remove buttons. An add button opens a dialog that either inserts a media store row and
 * has the camera write the photo there, or lets the user pick an existing image. The request code
 * carries the slot back to onActivityResult. Done returns the filled slots as a "paths" Uri list
 * with RESULT_OK.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoTake extends Activity {
	ImageView img1,img2,img3,img4;
	/**
	 * Media store row made for the latest camera capture. ShowDialog sets it before the camera
	 * starts and onActivityResult reads the photo from it, so it is carried through recreation in
	 * the saved bundle.
	 */
	Uri mCapturedImageURI;
	Button add1,add2,add3,add4,remove1,remove2,remove3,remove4,done;
	private static final int ACTIVITY_PHOTOS = 0;
	private static final String PACKAGE = "spine";
	private int photo_count = 0;
	boolean hasPhotos = false;
	/**
	 * Four slot URIs in the order img1 to img4; an empty string marks an empty slot, and done
	 * skips those.
	 */
	String paths [];
	Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.photo);
	     // Filled before the intent's list is read, so every slot starts as an empty string rather
	     // than null.
	     paths = new String [] {"","","",""};
	     add1 = (Button) findViewById(R.id.add1);
	     add2 = (Button) findViewById(R.id.add2);
	     add3 = (Button) findViewById(R.id.add3);
	     add4 = (Button) findViewById(R.id.add4);
	     remove1 = (Button) findViewById(R.id.remove1);
	     remove2 = (Button) findViewById(R.id.remove2);
	     remove3 = (Button) findViewById(R.id.remove3);
	     remove4 = (Button) findViewById(R.id.remove4);
	     img1 = (ImageView) findViewById(R.id.img1);
	     img2 = (ImageView) findViewById(R.id.img2);
	     img3 = (ImageView) findViewById(R.id.img3);
	     img4 = (ImageView) findViewById(R.id.img4);
	     Bundle extra = getIntent().getExtras();
	     // The starting intent must carry a "uris" list, since getParcelableArrayList gives null
	     // when it is absent. Only the first four entries fill slots; the loop passes over any
	     // others.
	     ArrayList<Uri> uris = extra.getParcelableArrayList("uris");
	     if (!uris.isEmpty()) {
	    	 for(int i = 0; i < uris.size() ; i++) {
		    		 if (i == 0) {
		    			 img1.setImageBitmap(getScaledBitmap(uris.get(i)));
		    			 paths[i] = uris.get(i).toString();
		    		 }else if (i == 1) {
		    			 img2.setImageBitmap(getScaledBitmap(uris.get(i)));
		    			 paths[i] = uris.get(i).toString();
		    		 }
		    		 else if (i == 2) {
		    			 img3.setImageBitmap(getScaledBitmap(uris.get(i)));
		    			 paths[i] = uris.get(i).toString();
		    		 }
		    		 else if (i == 3) {
		    			 img4.setImageBitmap(getScaledBitmap(uris.get(i)));
		    			 paths[i] = uris.get(i).toString();
		    		 }
		    	 }
	     }
	     // A screen recreated while the camera was open keeps its slots and the capture's URI.
	     if (savedInstanceState != null) {
	    	 // Saved slots replace the intent's list entirely, so every slot is redrawn, with the
	    	 // placeholder wherever the saved path is empty.
	    	 paths = savedInstanceState.getStringArray("paths");
	    	 mCapturedImageURI = savedInstanceState.getParcelable("captured");
	    	 ImageView[] images = { img1, img2, img3, img4 };
	    	 for (int i = 0; i < 4; i++) {
	    		 if (paths[i].length() > 0) {
	    			 images[i].setImageBitmap(getScaledBitmap(Uri.parse(paths[i])));
	    		 } else {
	    			 images[i].setImageResource(R.drawable.photo_empty);
	    		 }
	    	 }
	     }
	     add1.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
			// The first number is the camera request code and the second the picker request code;
			// add2 to add4 use 101 to 103 and 1001 to 1003 in the same way.
			ShowDialog(100, 1000);	
			}
	    	 
	     });
	     add2.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
				ShowDialog(101, 1001);	
				}
		    	 
	     });
	     add3.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
				ShowDialog(102, 1002);	
				}
		    	 
	     });
	     add4.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
				ShowDialog(103, 1003);
				}
		    	 
	     });
	     remove1.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing only drops the slot's URI and shows the placeholder; the image, and any
				// media store row it came from, stay where they are.
				paths[0] = "";
				img1.setImageResource(R.drawable.photo_empty);					
			}
		});
	     remove2.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					paths[1] = "";
					img2.setImageResource(R.drawable.photo_empty);					
				}
			});
	     remove3.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					paths[2] = "";
					img3.setImageResource(R.drawable.photo_empty);					
				}
			});
	     remove4.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					paths[3] = "";
					img4.setImageResource(R.drawable.photo_empty);					
				}
			});
	     done = (Button) findViewById(R.id.done);
	     done.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent resultsIntent = new Intent();
				ArrayList<Uri> path = new ArrayList<Uri>();
				// Only filled slots are added, in slot order, so slot positions are lost: with
				// slots 1 and 3 filled the result holds two URIs, slot 1's first.
				for(String uri: paths) {
					if(!uri.equalsIgnoreCase("")) {
						path.add(Uri.parse(uri));
						System.out.println("Added path : " + uri);
					}
				}
				resultsIntent.putParcelableArrayListExtra("paths", path);
				setResult(RESULT_OK,resultsIntent);
				finish();				
			}
	    	 
	     });

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("paths", paths);
		outState.putParcelable("captured", mCapturedImageURI);
	}
	/**
	 * req is the camera request code and choose the picker code for one slot; the dialog cannot be
	 * cancelled, so the user must tap one of its two buttons.
	 */
	void ShowDialog(final int req, final int choose) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("");

        builder.setTitle("Select Photo").setCancelable(false)
        .setNegativeButton("Take Photo", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	    File f = getDir();
            	    // The folder is created on demand; if it is missing and cannot be made, only a
            	    // toast shows and no camera starts.
            	    if (! f.exists() && ! f.mkdirs()){
            	        	 Log.d("Photo Take", "Can't create directory to save image.");
            	        	 Toast.makeText(PhotoTake.this, "Can't create directory to save image.", Toast.LENGTH_LONG).show();
            	     } else {
            	    	 // Local time to the second, so the name is "Picture_" plus 14 digits plus
            	    	 // ".jpg"; two captures in the same second get the same name.
            	    	 SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            	    	 Date now = new Date();
            	    	 String tstamp = timeStampFormat.format(now);
            	    	 String filename = "Picture_" + tstamp + ".jpg";
            	    	 String mPath = f.getPath() + File.separator;
            	    	 File mImageFile = new File(mPath, filename);
            	    	 ContentValues values = new ContentValues();
            	    	 values.put(MediaStore.Images.Media.TITLE, filename);
            	    	 values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            	    	 values.put(MediaStore.Images.Media.DESCRIPTION, "Accident data Accachment " + tstamp);
            	    	 // Dates added and modified are in seconds, the date taken in milliseconds.
            	    	 values.put(MediaStore.Images.Media.DATE_ADDED, now.getTime() / 1000);
            	    	 values.put(MediaStore.Images.Media.DATE_TAKEN, now.getTime());
            	    	 values.put(MediaStore.Images.Media.DATE_MODIFIED, now.getTime() / 1000);
            	    	 values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            	    	 values.put(MediaStore.Images.Media.ORIENTATION, 0);
            	    	 File parent = mImageFile.getParentFile();
            	    	 String path = parent.toString().toLowerCase();
            	    	 String name = parent.getName().toLowerCase();
            	    	 // Bucket id and bucket name come from the lower-cased parent folder path
            	    	 // and folder name.
            	    	 values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            	    	 values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            	    	 // The file has not been written yet at this point, so its length is 0.
            	    	 values.put("_size", mImageFile.length());
            	    	 values.put("_data", mImageFile.getAbsolutePath());
            	    	 // The new row's URI is where the camera is told to write; if the insert
            	    	 // yields null and the camera still returns RESULT_OK, the slot shows the
            	    	 // error toast.
            	    	 mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            	    	 Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            	            i.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            	         startActivityForResult(i, req);
            	     }
            } 
        })
        .setPositiveButton("Choose Existing", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent photoPickerIntent = new Intent();  
                photoPickerIntent.setType("image/*");  
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser lists apps that can hand back an image; its result returns under
                // this slot's picker code.
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Complete action using"), choose); 
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
     super.onActivityResult(requestCode, resultCode, data);
     // Camera results read the photo through the stored row URI rather than from data, since the
     // camera was told to write there.
     if (requestCode == 100 && resultCode == RESULT_OK) {	 
    	 // All four camera slots share this one field, so each result takes the row made by the
    	 // most recent capture.
    	 if (mCapturedImageURI != null) {
    		 img1.setImageBitmap(getScaledBitmap(mCapturedImageURI));	        		 
    		 paths[0] = mCapturedImageURI.toString();
    		 System.out.println("Onactivity Result uri = " + mCapturedImageURI.toString());
    	 }else {
    			Toast.makeText(this, "Error getting Image", Toast.LENGTH_SHORT).show();
    	 }	
     }  
     // A cancelled capture leaves its media store row without a photo, so the row is removed.
     if (requestCode >= 100 && requestCode <= 103 && resultCode == RESULT_CANCELED && mCapturedImageURI != null) {
    	 getContentResolver().delete(mCapturedImageURI, null, null);
     }
     if (requestCode == 101 && resultCode == RESULT_OK) {	 
       	 if (mCapturedImageURI != null) {
       		img2.setImageBitmap(getScaledBitmap(mCapturedImageURI));	        		 
    		 paths[1] = mCapturedImageURI.toString();
    		 System.out.println("Onactivity Result uri = " + mCapturedImageURI.toString());
       	 }else {
       			Toast.makeText(this, "Error getting Image", Toast.LENGTH_SHORT).show();
       	 }	
     }  
     if (requestCode == 102 && resultCode == RESULT_OK) {				    	 
       	 if (mCapturedImageURI != null) {
       		img3.setImageBitmap(getScaledBitmap(mCapturedImageURI));	        		 
    		 paths[2] = mCapturedImageURI.toString();
    		 System.out.println("Onactivity Result uri = " + mCapturedImageURI.toString());
       	 }else {
       			Toast.makeText(this, "Error getting Image", Toast.LENGTH_SHORT).show();
       	 }	
     }  
     if (requestCode == 103 && resultCode == RESULT_OK) {	 
       	 if (mCapturedImageURI != null) {
       		img4.setImageBitmap(getScaledBitmap(mCapturedImageURI));	        		 
    		 paths[3] = mCapturedImageURI.toString();
    		 System.out.println("Onactivity Result uri = " + mCapturedImageURI.toString());
       	 }else {
       			Toast.makeText(this, "Error getting Image", Toast.LENGTH_SHORT).show();
       	 }	
     }  
     // Picker results carry the chosen image's URI in data; a cancelled pick only shows a toast,
     // and the slot keeps its previous photo.
     if (requestCode == 1000) {
         if (resultCode == RESULT_OK) {
            	 Uri selectedImage = data.getData(); 
            	 System.out.println("Content Path : " + selectedImage);
            	 if (selectedImage != null) {
            		 img1.setImageBitmap(getScaledBitmap(selectedImage));	        		 
            		 paths[0] = selectedImage.toString();
            	 }else {
            		 Toast.makeText(this, "Error getting Image", Toast.LENGTH_SHORT).show();
            	 }
         } else if (resultCode == RESULT_CANCELED) {
             Toast.makeText(this, "No Photo Selected", Toast.LENGTH_SHORT).show();
         }
     }
     if (requestCode == 1001) {
         if (resultCode == RESULT_OK) {
            	 Uri selectedImage = data.getData();  	 
            	 System.out.println("Path : " + selectedImage);
            	 if (selectedImage != null) {
            		 img2.setImageBitmap(getScaledBitmap(selectedImage));	        		 
            		 paths[1] = selectedImage.toString();
            	 }else {
            		 Toast.makeText(this, "Error getting Image", Toast.LENGTH_SHORT).show();
            	 }
         } else if (resultCode == RESULT_CANCELED) {
             Toast.makeText(this, "No Photo Selected", Toast.LENGTH_SHORT).show();
         }
     }
     if (requestCode == 1002) {
         if (resultCode == RESULT_OK) {
            	 Uri selectedImage = data.getData();  	 
            	 System.out.println("Path : " + selectedImage);
            	 if (selectedImage != null) {
            		 img3.setImageBitmap(getScaledBitmap(selectedImage));	        		 
            		 paths[2] = selectedImage.toString();
            	 }else {
            		 Toast.makeText(this, "Error getting Image", Toast.LENGTH_SHORT).show();
            	 }
         } else if (resultCode == RESULT_CANCELED) {
             Toast.makeText(this, "No Photo Selected", Toast.LENGTH_SHORT).show();
         }
     }
     if (requestCode == 1003) {
         if (resultCode == RESULT_OK) {
            	 Uri selectedImage = data.getData(); 	 
            	 System.out.println("Path : " + selectedImage);
            	 if (selectedImage != null) {
            		 img4.setImageBitmap(getScaledBitmap(selectedImage));	        		 
            		 paths[3] = selectedImage.toString();
            	 }else {
            		 Toast.makeText(this, "Error getting Image", Toast.LENGTH_SHORT).show();
            	 }
         } else if (resultCode == RESULT_CANCELED) {
             Toast.makeText(this, "No Photo Selected", Toast.LENGTH_SHORT).show();
         }
     }

	}
	/**
	 * Decodes the whole file at full size from a plain file path, and returns null when the file
	 * does not exist.
	 */
	public Bitmap getBitmap( String file ) {
		Bitmap bm = null;		
		File imgFile = new  File(file);
		if(imgFile.exists()){
		    bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		}
		return bm;
	}
	/**
	 * Looks up the media store file path column for a URI, and a null URI gives the empty string.
	 * The query is expected to return a cursor with at least one row.
	 */
	public String getPath(Uri uri) {
		String result = "";
		if (uri != null) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            result = cursor.getString(columnIndex);
            cursor.close();
		}		
        return result;
    }
	/**
	 * The "SpineAttachments" folder inside the shared public Pictures directory; it may not exist
	 * yet, so the take-photo action creates it.
	 */
	private File getDir() {
		File sdDir = Environment
			    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return new File(sdDir, "SpineAttachments");
	}
	/**
	 * Decodes through the content resolver at one eighth of each side, so a 4000 by 3000 image
	 * becomes 500 by 375, one sixty-fourth of the pixels. A missing file or other read error shows
	 * a toast and returns null. An image that cannot be decoded also gives null from decodeStream,
	 * and setting a null bitmap leaves the view empty.
	 */
	private Bitmap getScaledBitmap(Uri uri){
		Bitmap thumb = null;
		 try {
			    ContentResolver cr = getContentResolver();
			    InputStream in = cr.openInputStream(uri);
			    BitmapFactory.Options options = new BitmapFactory.Options();
			    options.inSampleSize = 8;
			    thumb = BitmapFactory.decodeStream(in,null,options);
			    in.close();
			} catch (IOException e) {
				Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
			}
		return thumb;
	}
	
}
