/*
 * Collects a name, phone, email and question and hands them to a mail app the user picks. onCreate
 * splits the comma-separated "email" extra into recipient addresses once. The submit handler
 * copies those addresses into an array and sends a message/rfc822 chooser intent. The Back key is
 * passed to HomeGroup.group rather than finishing the activity.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class EvaluationActivity extends Activity {
	
	ArrayList<String> temp;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.evaluation);
		
		String mail_receiver = getIntent().getExtras().getString("email");
		
		StringTokenizer st = new StringTokenizer(mail_receiver,",");
		
		temp = new ArrayList<String>();
		
		while (st.hasMoreElements()) {			
			temp.add(st.nextToken());			
		}
		
		final EditText name = (EditText) findViewById(R.id.name);
		final EditText phone = (EditText) findViewById(R.id.phone);
		final EditText email = (EditText) findViewById(R.id.email);
		final EditText question = (EditText) findViewById(R.id.question);		
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only name and phone are required; empty email or question fields are sent as
				// empty values.
				if(name.getText().length() > 0 && phone.getText().length() > 0){
					String [] emails = new String [temp.size()];
					for(int i = 0; i < temp.size(); i++){
						emails[i] = temp.get(i);
					}
					try
					{
						// The chooser lists apps that handle message/rfc822; any exception from
						// starting it is printed and the click otherwise does nothing.
						startActivity(Intent.createChooser(
							new Intent(Intent.ACTION_SEND)
							    .setType("message/rfc822")
							    .putExtra(Intent.EXTRA_EMAIL, emails)
							    .putExtra(Intent.EXTRA_SUBJECT, "Android - Free Case Evaluation") 
							    .putExtra(Intent.EXTRA_TEXT, "Contact Information\nName: " + name.getText().toString() + "\nPhone: " + phone.getText().toString() + "\nEmail: " + email.getText().toString() + "\nQuestion: " + question.getText().toString()), "Send your email in:"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}	
				}else{
					Toast.makeText(EvaluationActivity.this, "Please enter your information.", 
			                Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
		ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
		scroll.setVisibility(View.VISIBLE);
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean used;
		// Only the key-down Back press is consumed; other keys and the Back key-up go to the
		// default handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			HomeGroup.group.back();
			used = true;
		} else {
			used = super.onKeyDown(keyCode, event);
		}
		
		return used;
	}

}
