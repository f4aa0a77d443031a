/*
 * Summarises logged expenses by category and lets the user open each category's screen or email
 * the summary. Every onResume, including the return from a category screen, opens ExpenseDbAdapter
 * and queries a total for four categories and a bill count for three. It writes these into the
 * total views, then closes all cursors and the adapter. onCreate wires the four category buttons
 * and a submit button that mails the text shown in the views to the address from the "email"
 * extra. The Back key goes to HomeGroup.group.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.android.expenses.ExpenseDbAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ExpenseActivity extends Activity {
	
	private ExpenseDbAdapter mDbHelper;
    private TextView mMedicalTotal;
    private TextView mPharmacyTotal;
    private TextView mServicesTotal;
    private TextView mWagesTotal;
    private Cursor cursorMed, cursorPharm, cursorServices, cursorWages;
    private Cursor cursorMedBills, cursorPharmBills, cursorServicesBills;
    
    String to_mail;
    
    @Override
    protected void onResume(){
    	super.onResume();
		
    	// "$#0.00" has no grouping separator and two fixed decimals, so 1234.5 shows as "$1234.50"
    	// and 0 as "$0.00".
    	DecimalFormat decimal = new DecimalFormat("$#0.00"); 
		    	
		mDbHelper = new ExpenseDbAdapter(getApplicationContext());
		mDbHelper.open();
		
		// The views are looked up here rather than in onCreate; onResume always follows onCreate,
		// so they are set before any button click reads them.
		mMedicalTotal = (TextView) findViewById(R.id.medical_total);
		mPharmacyTotal = (TextView) findViewById(R.id.pharmacy_total);
		mServicesTotal = (TextView) findViewById(R.id.services_total);
		mWagesTotal = (TextView) findViewById(R.id.wages_total);		
		    	     	    	       	    	
		cursorMed = mDbHelper.fetchTotal("medical");
		cursorPharm = mDbHelper.fetchTotal("pharmacy");
		cursorServices = mDbHelper.fetchTotal("services");
		cursorWages = mDbHelper.fetchTotal("wages");
		
		cursorMedBills = mDbHelper.fetchCount("medical");
		cursorPharmBills = mDbHelper.fetchCount("pharmacy");
		cursorServicesBills = mDbHelper.fetchCount("services");
		
		// The views are filled only if all seven queries return a row; if any query is empty,
		// every view keeps its earlier text.
		if(cursorMed.moveToFirst() && cursorPharm.moveToFirst() && cursorServices.moveToFirst() &&
				cursorWages.moveToFirst() && cursorMedBills.moveToFirst() &&
				cursorPharmBills.moveToFirst() && cursorServicesBills.moveToFirst()){			
			
			// The count is shown as the raw string from its cursor, while the total is read as a
			// float and formatted, e.g. 3 bills and 45.5 become "Bills: 3 - Total: $45.50".
			mMedicalTotal.setText("Bills: " + cursorMedBills.getString(0) + " - Total: " + decimal.format(cursorMed.getFloat(0)));
			mPharmacyTotal.setText("Bills: " + cursorPharmBills.getString(0) + " - Total: " + decimal.format(cursorPharm.getFloat(0)));
			mServicesTotal.setText("Bills: " + cursorServicesBills.getString(0) + " - Total: " + decimal.format(cursorServices.getFloat(0)));
			// Wages has no bill count, so only its total is shown.
			mWagesTotal.setText("Total: " + decimal.format(cursorWages.getFloat(0)));
		}
		// The next resume opens its own connection and cursors, so these are closed once read.
		for (Cursor cursor : new Cursor[] { cursorMed, cursorPharm, cursorServices, cursorWages,
				cursorMedBills, cursorPharmBills, cursorServicesBills }) {
			cursor.close();
		}
		mDbHelper.close();


		   
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.expenses);
		
		to_mail = getIntent().getExtras().getString("email");
		
		ImageButton medical = (ImageButton) findViewById(R.id.medical);
		// Each category button opens its own screen; returning from it runs onResume again, which
		// refreshes the totals.
		medical.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				try{
					startActivity(new Intent(getApplicationContext(), MedicalExpenseActivity.class));
				}catch(Exception e){
					e.printStackTrace();
				}						
			}
			
		});
		
		ImageButton pharmacy = (ImageButton) findViewById(R.id.pharmacy);
		pharmacy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				try{
					startActivity(new Intent(getApplicationContext(), PharmacyExpenseActivity.class));		
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		});
		
		ImageButton services = (ImageButton) findViewById(R.id.services);
		services.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				try{
					startActivity(new Intent(getApplicationContext(), ServicesExpenseActivity.class));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		});
		
		ImageButton wages = (ImageButton) findViewById(R.id.wages);
		wages.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				try{
					startActivity(new Intent(getApplicationContext(), WagesExpenseActivity.class));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		});
		
		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only the medical and pharmacy text is checked, so this passes once onResume has
				// filled the views; the services and wages views are not tested.
				if(mMedicalTotal.getText().length() > 0 && mPharmacyTotal.getText().length() > 0){
					// The list and array hold just the one "email" extra string; unlike the
					// evaluation screen, a comma-separated value is not split and stays a single
					// entry.
					ArrayList<String> temp = new ArrayList<String>();
					temp.add(to_mail);
					
					String [] emails = new String [temp.size()];
					for(int i = 0; i < temp.size(); i++){
						emails[i] = temp.get(i);
					}
					try
					{
						startActivity(Intent.createChooser(
							new Intent(Intent.ACTION_SEND)
							    .setType("message/rfc822")
							    .putExtra(Intent.EXTRA_EMAIL, emails)
							    .putExtra(Intent.EXTRA_SUBJECT, "Android - Expense Log") 
							    .putExtra(Intent.EXTRA_TEXT, "Medical Expenses: " + mMedicalTotal.getText().toString() + "\nPharmacy Expenses: " + mPharmacyTotal.getText().toString() + "\nService Expenses: " + mServicesTotal.getText().toString() + "\nLost Wages: " + mWagesTotal.getText().toString()), "Send your email in:"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}	
				}else{
					Toast.makeText(ExpenseActivity.this, "Please enter your information.", 
			                Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
		
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean used;
		// Only the key-down Back press is consumed and handed to HomeGroup.group; every other key
		// event gets the default handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			HomeGroup.group.back();
			used = true;
		} else {
			used = super.onKeyDown(keyCode, event);
		}
		
		return used;
	}

}
