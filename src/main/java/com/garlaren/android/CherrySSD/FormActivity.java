/*
 * Runs a data-entry form that fills its fields from the "AccidentData" preferences, collects photo
 * attachments from PhotoTake and one audio clip from the system recorder, and sends everything as
 * one multi-attachment email. onCreate finds the views, calls LoadData and wires the buttons. The
 * photo and recording buttons start activities through getParent(), and onActivityResult handles
 * both request codes by updating uris, photo_count, AudioUri and the button labels. Submit turns
 * getTextData and the attachment list into a send intent. The back key asks whether to keep the
 * data, then runs SaveData or DiscardData before HomeGroup.group.back().
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;

public class FormActivity extends Activity {
	private LocationManager lm;
	private ArrayList<String> paths;
	private String[] imagesUri;
	
	/**
	 * Number of photo uris. Submit attaches photos only when this is above zero. It is set from
	 * PhotoTake's result or from the saved image keys.
	 */
	private int photo_count=0;
	/**
	 * Stays 0 until a recording result arrives or a saved audio uri is loaded. Once it is above
	 * zero and AudioUri is set, the recordings button asks before recording again.
	 */
	private int recording_count=0;
	private Boolean hasPhotos=false;
	/**
	 * Submit uses this flag, not AudioUri alone, to decide whether to try attaching audio.
	 * hasPhotos is set but not read by submit, which checks photo_count instead.
	 */
	private Boolean hasRecordings=false;
	
	Button recordings,photos;
	
	 private static final String PACKAGE = "template";
	 /**
	  * External storage root path, worked out once when the class loads.
	  */
	 private static final String SAVE = Environment.getExternalStorageDirectory().toString();

     /**
      * File path of the current recording, resolved from AudioUri by getLocation.
      */
     private String recording_location="";
     
	 private static final String SUBJECT ="Android SSD Data";
	 private Uri VideoUri,AudioUri;
	   String EMAILS[];
      /**
       * Photo attachment uris. They are replaced by the "paths" list from PhotoTake and saved as
       * image0 to image3.
       */
      ArrayList<Uri> uris;
      
    EditText personal_name, personal_phone,personal_email,personal_address,personal_city,personal_state,personal_zip,
    drug_last_worked,drug_kindofwork,drug_medicine,drug_disability,notes;
    
  	ToggleButton drug_working, drug_applied, drug_denied;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form);
		
		// The launching intent must carry extras. Its "email" string becomes the only To address
		// of the outgoing mail.
		String email=getIntent().getExtras().getString("email");
		EMAILS= new String[]{ email };
		
		// Both lists must exist before LoadData runs, because LoadData clears and fills uris.
		paths=new ArrayList<String>();
		uris=new ArrayList<Uri>();
		
		imagesUri = new String[4];
		
		photos=(Button)findViewById(R.id.photos);
		recordings=(Button)findViewById(R.id.recordings);
		
		  personal_name=(EditText)findViewById(R.id.personal_name);
		  personal_phone=(EditText)findViewById(R.id.personal_phone);
		  personal_email=(EditText)findViewById(R.id.personal_email);
		  personal_address=(EditText)findViewById(R.id.personal_address);
		  personal_city=(EditText)findViewById(R.id.personal_city);
		  personal_state=(EditText)findViewById(R.id.personal_state);
		  personal_zip=(EditText)findViewById(R.id.personal_zip);
		  
		  drug_working=(ToggleButton)findViewById(R.id.drug_working);
		  drug_last_worked=(EditText)findViewById(R.id.drug_last_worked);
		  drug_kindofwork=(EditText)findViewById(R.id.drug_kind0fwork);
		  drug_applied=(ToggleButton)findViewById(R.id.drug_applied);
		  drug_denied=(ToggleButton)findViewById(R.id.drug_denied);
		  drug_medicine=(EditText)findViewById(R.id.drug_medicine);
		  drug_disability=(EditText)findViewById(R.id.drug_disability);
		  
		  notes=(EditText)findViewById(R.id.notes);
		  
		  // Runs after every findViewById above, since it sets the text, checked state and button
		  // labels of those views.
		  LoadData();
		  
		Button photos = (Button) findViewById(R.id.photos);
		photos.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
					Intent intent = new Intent (FormActivity.this, PhotoTake.class);
					intent.putParcelableArrayListExtra("uris", uris);
					// The request code must match the photo case in onActivityResult. The current
					// uris go along so the picker can start from them.
					getParent().startActivityForResult(intent, Constants.ACTIVITY_PHOTOS);
			}
		});
		
		recordings.setOnClickListener(new OnClickListener(){
			public void onClick(final View arg0) {
		    		// The first recording, or one after a result without audio, starts the recorder
		    		// straight away. Later ones need confirmation because only one AudioUri is kept.
		    		if( recording_count == 0 || AudioUri == null){
		    		  try {
		    			  getParent().startActivityForResult( new Intent("android.provider.MediaStore.RECORD_SOUND"), Constants.ACTIVITY_RECORD_SOUND);
		    		  }catch(Exception ex){ex.printStackTrace();}
		    		}
		    		
		    			// This condition is the exact opposite of the one above, so each tap
		    			// either starts the recorder or shows the dialog, never both.
		    			if( recording_count > 0 && AudioUri != null ){
		    				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		    				builder.setMessage("Previous Recording Will Be OverWritten");
		    				builder.setTitle("Record New Audio")
		    				        .setCancelable(false)
		    				        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    				            public void onClick(DialogInterface dialog, int id) {
		    				            		dialog.dismiss();
		    				            }
		    				        })
		    				        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    				            public void onClick(DialogInterface dialog, int id) {
		    				            	try{	
		    				            		 // Ok turns the old AudioUri into a file path and
		    				            		 // deletes that file before starting a new recording.
		    				            		 // Any failure is only printed.
		    				            		 recording_location=getLocation(AudioUri.toString());
		    						    			File f=new File(recording_location);
		    						    			if(f.exists())
		    						    				f.delete();
		    						    			
		    						    			getParent().startActivityForResult( new Intent("android.provider.MediaStore.RECORD_SOUND"), Constants.ACTIVITY_RECORD_SOUND );
		    						    			
		    						    		}catch(Exception ex){
		    						    			ex.printStackTrace();
		    						    		}    				            	
		    				            }
		    				        });
		    				AlertDialog alert = builder.create();
		    				alert.show();
		    			}
		    	}
		});
		
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Built anew on each submit from the current uris and AudioUri.
				final ArrayList<Uri> total=new ArrayList<Uri>();
				// Photos are attached only when photo_count is positive, and null entries in uris
				// are skipped.
				if(photo_count>0){
					for( final Uri u : uris ){
						if(u!=null){
							total.add(u);
							System.out.println("Added Path : "+u.toString());
						}
					}
				}
				
				// When a recording was made but AudioUri is null, a toast is shown and the mail is
				// still sent without audio.
				if(hasRecordings){
					if(AudioUri!=null){
						final Uri u= AudioUri;
						total.add(u);
						System.out.println("Added Path Record : "+u.toString());
					}else{
						Toast.makeText(FormActivity.this, "Error Adding Audio in Attachment", Toast.LENGTH_SHORT).show();
					}
				}
				
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, EMAILS);
				final String []CCS={""};
				emailIntent.putExtra(android.content.Intent.EXTRA_CC, CCS);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,SUBJECT);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,getTextData());
 
				
	               for(Uri ur: total){
	            	   System.out.println("Uri in attachment : "+ur.toString() );
	               }
				
                // Lets the receiving mail app read the content uris in EXTRA_STREAM.
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, total);

				FormActivity.this.startActivity(android.content.Intent.createChooser(emailIntent,"Sending Mail"));
				
			}
		});
	}
	
	// ask before exit
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed and returns true. The dialog then decides between saving and
			// discarding, and both choices leave through HomeGroup.group.back(). Every other key
			// goes to the superclass.
			boolean supResult = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				new AlertDialog.Builder(getParent()).setIcon(
						android.R.drawable.ic_dialog_alert).setTitle("Save Data")
						.setMessage("Do you want to keep data?").setPositiveButton(
								"Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Toast.makeText(FormActivity.this, "Info Saved", Toast.LENGTH_SHORT).show();
										// Saves before going back, so the next LoadData restores
										// these values.
										SaveData();
										HomeGroup.group.back();
									}
								}).setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Toast.makeText(FormActivity.this, "Info Discarded", Toast.LENGTH_SHORT).show();
										DiscardData();
										HomeGroup.group.back();
									}
								}).show();
				supResult = true;
			} else {
				supResult = super.onKeyDown(keyCode, event);
			}
			return supResult;
		}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case Constants.ACTIVITY_PHOTOS:
			{
				if(resultCode==Activity.RESULT_OK){
					hasPhotos=true;
					
					// Without a "paths" extra, uris and photo_count keep their old values. For
					// example, three returned uris give photo_count 3 and the label "3 Photos". An
					// empty list gives 0 and leaves the label as it was.
					if(data.hasExtra("paths")){
						System.out.println("Has Extras");
						uris=data.getExtras().getParcelableArrayList("paths");
						photo_count=uris.size();
					}
					
					if(photo_count>0){
						photos.setText(photo_count + " Photos");
					}
				}
				break;
			}
			case Constants.ACTIVITY_RECORD_SOUND:
			{	
				if(resultCode==Activity.RESULT_OK){
					// The flag and counter go up on every OK result, even one with no uri. When
					// AudioUri then comes back null, the next tap starts the recorder without the
					// dialog.
					hasRecordings=true;
					recording_count++;
					
					System.out.println("Record uri : "+data.getDataString());
					AudioUri = data.getData(); 
		    				if(AudioUri==null){
		    				Toast.makeText(this, "Error recording Audio", Toast.LENGTH_SHORT).show();
		    				}else{
		    					recording_location=getLocation(data.getDataString());
		    					
		    					System.out.println("Record Location : "+recording_location);
		    					// The label is fixed at one because only a single AudioUri is
		    					// kept.
		    					recordings.setText("1 Recording");
		    				}	 
		    				
				}
				break;
			}
		}
	}

	/**
	 * Returns the DATA column of the first row for the given content URI, or "" when the media store
	 * has no row for it. Images.Media.DATA is the shared "_data" column, so this also works for
	 * audio URIs. managedQuery ties the cursor to this activity's lifecycle.
	 */
	String getLocation(final String uri ){
		final Uri contentUri = Uri.parse(uri);
		String [] proj={MediaStore.Images.Media.DATA};
		final Cursor cursor = managedQuery( contentUri,proj,null,null,null);  
		// The return value of moveToFirst is ignored, and the getCount check below stops getString
		// from running on an empty cursor.
		cursor.moveToFirst();
		final String path= cursor.getCount() == 0 ? "" : cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		return path; 
	}
	
	/**
	 * Joins the fields into labelled plain text for the mail body. Toggle buttons add their
	 * displayed label text, not a boolean.
	 */
	public String getTextData(){
	final String data="Personal Information\n\nName: "+personal_name.getText().toString()+
	"\nPhone: "+personal_phone.getText().toString()+"\nEmail: "+personal_email.getText().toString()+
	"\nAddress: "+personal_address.getText().toString()+"\nCity: "+personal_city.getText().toString()+
	"\nState: "+personal_state.getText().toString()+"\nZip: "+personal_zip.getText().toString()+
	"\n\nDrug Information\n\nCurrently Working? : "+drug_working.getText().toString()+
	"\n Last Worked : "+drug_last_worked.getText().toString()+"\nWhat kind of work have you done? : "+drug_kindofwork.getText().toString()+
	"\nApplied for SS Disability? : "+drug_applied.getText().toString()+"\n Denied SS Disability? :"+drug_denied.getText().toString()+
	"\nWhat medicines do you take? :"+drug_medicine.getText().toString()+"\nExplaination of Disability :"+drug_disability.getText().toString()+
	"\nNotes : "+notes.getText().toString();
		return data;
	}
	
	

	public void LoadData() {
		final SharedPreferences pref = getSharedPreferences("AccidentData", MODE_PRIVATE);

		personal_name.setText(pref.getString("personal_name", ""));
		personal_phone.setText(pref.getString("personal_phone", ""));
		personal_email.setText(pref.getString("personal_email", ""));
		personal_address.setText(pref.getString("personal_address", ""));
		personal_city.setText(pref.getString("personal_city", ""));
		personal_state.setText(pref.getString("personal_state", ""));
		personal_zip.setText(pref.getString("personal_zip", ""));
		
		
		drug_working.setChecked(pref.getBoolean("drug_working", false));
		drug_last_worked.setText(pref.getString("drug_last_worked", ""));
		drug_kindofwork.setText(pref.getString("drug_kindofwork", ""));
		drug_applied.setChecked(pref.getBoolean("drug_applied", false));
		drug_denied.setChecked(pref.getBoolean("drug_denied", false));
		drug_medicine.setText(pref.getString("drug_medicine", ""));
		drug_disability.setText(pref.getString("drug_disability", ""));
		
		notes.setText(pref.getString("notes", ""));
		
		// The size only tells whether photos were saved. All four image keys are then read and
		// empty ones skipped. For example, size 2 with image0 and image1 set gives two uris and
		// photo_count 2.
		int size = pref.getInt("size", 0);
		String tempList[]; 
		if (size != 0) {
			uris.clear();
			tempList = new String[] { pref.getString("image0", ""),
					pref.getString("image1", ""), pref.getString("image2", ""),
					pref.getString("image3", "") };
			for (String e : tempList) {
				if (e.length() > 0) {
					uris.add(Uri.parse(e));
				}
				System.out.println("Loading Image: " + e);
			}
			if(uris.size() > 0){
				photo_count = uris.size();
			}
			hasPhotos= true;
			photos.setText(photo_count + " Photos");
		} else {
			photos.setText("0 Photos");
			uris.clear();
		}
		
		// A non-empty audio key restores AudioUri and sets recording_count to 1, so the next
		// recording tap asks for confirmation.
		String temp = pref.getString("audio", "");
		if (temp.length() > 0) {
			AudioUri = Uri.parse(temp);
			hasRecordings = true;
			recording_count = 1;
			recordings.setText("1 Recording");
			System.out.println("Loading Audio : " + temp);
		}		
		
	}
	
	// get editable strings
	String dataOf(EditText e) {
		// Returns the field text, or "" when it is empty. Comparing with "" ignoring case matches
		// only the empty string.
		String data = "";
		if (!e.getText().toString().equalsIgnoreCase("")) {
			data = e.getText().toString();
		}
		return data;
	}
	
	public void SaveData() {
		final SharedPreferences pref = getSharedPreferences("AccidentData", MODE_PRIVATE);
		final SharedPreferences.Editor edit = pref.edit();

		edit.putString("personal_name",dataOf(personal_name));
		edit.putString("personal_phone",dataOf(personal_phone));
		edit.putString("personal_email",dataOf(personal_email));
		edit.putString("personal_address",dataOf(personal_address));
		edit.putString("personal_city",dataOf(personal_city));
		edit.putString("personal_state",dataOf(personal_state));
		edit.putString("personal_zip",dataOf(personal_zip));
		
		edit.putBoolean("drug_working",drug_working.isChecked());
		edit.putString("drug_last_worked",dataOf(drug_last_worked));
		edit.putString("drug_kindofwork",dataOf(drug_kindofwork));
		edit.putBoolean("drug_applied",drug_applied.isChecked());
		edit.putBoolean("drug_denied",drug_denied.isChecked());
		edit.putString("drug_medicine",dataOf(drug_medicine));
		edit.putString("drug_disability",dataOf(drug_disability));
		edit.putString("notes",dataOf(notes));
		// Null is stored as "", which LoadData reads as no recording.
		if (AudioUri == null) {
			edit.putString("audio", "");
		} else
			edit.putString("audio", AudioUri.toString());

		// The size stores the full count, but only the first four uris are written. With five
		// uris, size is 5, image0 to image3 are kept and the fifth is not saved.
		int size = uris.size();
		edit.putInt("size", size);

		for (int i = 0; i < 4; i++) {
			if (i < size) {
				edit.putString("image" + i, uris.get(i).toString());
			} else {
				edit.putString("image" + i, "");
			}
		}

		// commit writes synchronously, so the values are stored before the caller goes back.
		edit.commit();

	}
	
	/**
	 * Blanks every form key, the four image keys and the audio key in the same preferences file
	 * that LoadData reads.
	 */
	public void DiscardData(){
		final SharedPreferences pref = getSharedPreferences("AccidentData", MODE_PRIVATE);
		final SharedPreferences.Editor edit = pref.edit();

		edit.putString("personal_name","");
		edit.putString("personal_phone","");
		edit.putString("personal_email","");
		edit.putString("personal_address","");
		edit.putString("personal_city","");
		edit.putString("personal_state","");
		edit.putString("personal_zip","");
		
		edit.putBoolean("drug_working",false);
		edit.putString("drug_last_worked","");
		edit.putString("drug_kindofwork","");
		edit.putBoolean("drug_applied",false);
		edit.putBoolean("drug_denied",false);
		edit.putString("drug_medicine","");
		edit.putString("drug_disability","");
		edit.putString("notes","");
		
		edit.putString("image0", "");
		edit.putString("image1","");
		edit.putString("image2","");
		edit.putString("image3","");
		
		edit.putString("audio","");
		edit.commit();
	}
	
	/**
	 * Gives an "Attachment" folder under the external storage root. The folder is not created
	 * here.
	 */
	private File getDir() {
		File sdDir = Environment.getExternalStorageDirectory();
		return new File(sdDir, "Attachment");
	}
	
	
}
