/*
 * Edits one row of the "medical" table through ExpenseDbAdapter, using a form with title, cost
 * split into dollars and cents, date and description. The row id comes from saved state or the
 * intent's "_id" extra. Without an id, the first save inserts a row and keeps its id, so later
 * saves update that row. Saving is not tied to the confirm button: onPause and onSaveInstanceState
 * write the form whenever title, dollars and cents are all filled in. Confirm only validates and
 * finishes, and finishing then passes through onPause. onResume reloads the fields from the
 * database, and the date picker's listener writes the chosen date into the date field.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.garlaren.android.expenses.ExpenseDbAdapter;

import java.util.Calendar;

/**
 * Medical expense edit activity. Shows title, cost, date and description boxes.
 */
public class MedicalExpenseEditActivity extends Activity {
    private static final String TABLE = "medical";
    private EditText mTitleText;
    private EditText mCostDollarsText;
    private EditText mCostCentsText;
    /**
     * Created along with the activity, so the picker's first default is the date the form was
     * opened.
     */
    private Calendar c = Calendar.getInstance();
    private EditText mDateText;
    private EditText mDescriptionText;
    /**
     * Stays null until a row exists; after that, saveState updates that row instead of inserting a
     * new one.
     */
    private Long mRowId;
    /**
     * Set only by the cancel button; it stops onPause from saving.
     */
    private boolean mCanceled;
    private ExpenseDbAdapter mDbHelper;
    private int mYear;
    /**
     * Zero-based month, as both Calendar and DatePicker use; updateDateDisplay adds 1 for display.
     */
    private int mMonth;
    private int mDay;
    private Button mPickDate;
    
    static final int DATE_DIALOG_ID = 1;
    
    /**
     * Stores the picked date so the next dialog opens on it, then shows it in the text field.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDateDisplay();
                }
            };
    /** Called when the activity is first created.
     * This function sets the view, if we have extra info passed, populate them 
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mDbHelper = new ExpenseDbAdapter(this);
    	// The adapter stays open from here until onDestroy, covering every populateFields and
    	// saveState call in between.
    	mDbHelper.open();
    	setContentView(R.layout.expenses_form);
    	mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    	mTitleText = (EditText) findViewById(R.id.title);
    	mCostDollarsText = (EditText) findViewById(R.id.cost_dollars);
    	mCostCentsText = (EditText) findViewById(R.id.cost_cents);
    	mDateText = (EditText) findViewById(R.id.date);
    	mPickDate = (Button) findViewById(R.id.date_picker);
    	mDescriptionText = (EditText) findViewById(R.id.description);
    	// The saved-state id is checked first, so after the activity is recreated, a row inserted
    	// by an earlier save is updated rather than inserted again.
    	mRowId = (savedInstanceState == null) ? null :
        	(Long) savedInstanceState.getSerializable("_id");
		if (mRowId == null) {
    		Bundle extras = getIntent().getExtras();
    		mRowId = extras != null ? extras.getLong("_id")
    					: null;
    	}
    	populateFields();
    	mPickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
    	Button confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// Only title, dollars and cents are required; date and description may be empty.
            	if(
                		mTitleText.getText().toString().equals("") ||
                		mCostDollarsText.getText().toString().equals("") ||
                		mCostCentsText.getText().toString().equals("")
                		){
                	Toast.makeText(
                			MedicalExpenseEditActivity.this, 
                			"Please enter Title and both Dollars and Cents in the Cost areas.", 
                			Toast.LENGTH_SHORT).show();
                }
                else {
                	setResult(RESULT_OK);
                	// finish leads to onPause, which saves the form because the required fields
                	// are filled.
                	finish();
                }
            }

        });
        
        
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cancel discards edits: onPause does not save once it is set.
                mCanceled = true;
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
    /*
     * This function creates the date selector dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
        switch (id) {
        case DATE_DIALOG_ID:
        // The picker opens on the date the form started with or the last date picked.
        dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        break;
        }
        return dialog;
    }
    /* Function which updates the date display */
    private void updateDateDisplay() {
        // Month index 0 with day 5 gives "1/05/", then the year and a trailing space.
        mDateText.setText(
        		(new StringBuilder().append(mMonth + 1).append("/")
        		.append(pad(mDay)).append("/")
        		.append(mYear)).append(" "));
        // Once a date has been chosen, the picker button is replaced by the filled-in date field.
        mPickDate.setVisibility(View.GONE);
        mDateText.setVisibility(View.VISIBLE);
    }
    private static String pad(int c) {
        // Single digits get a leading zero: 5 becomes "05", while 12 stays "12".
        return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
    }
    /*
     * This function populates the textfields from the stored expense
     * */
    private void populateFields() { 
    	if (mRowId != null) {
    		// An existing row shows its stored date text instead of the picker button.
    		mPickDate.setVisibility(View.GONE);
	        mDateText.setVisibility(View.VISIBLE);
    		
    		Cursor Expenses = mDbHelper.fetchExpense(mRowId, TABLE);
    		startManagingCursor(Expenses);
    		String cost = Expenses.getString(Expenses.getColumnIndexOrThrow("cost"));
    		// Cost is stored as "dollars.cents" text; "12.50" splits into "12" and "50", while
    		// "12" has no dot and its cents are shown as "00".
    		String costs[]=cost.split("\\.");
    		mTitleText.setText(Expenses.getString(
    				Expenses.getColumnIndexOrThrow("title")));
    		mCostDollarsText.setText(costs[0]);
    		if(costs.length>1)
    			mCostCentsText.setText(costs[1]);
    		else
    			mCostCentsText.setText("00");
    		mDateText.setText(Expenses.getString(
    				Expenses.getColumnIndexOrThrow("date")));
    		mDescriptionText.setText(Expenses.getString(
    				Expenses.getColumnIndexOrThrow("description")));
    		
    		// All values have been copied into the fields, so the cursor can be released right
    		// away.
    		stopManagingCursor(Expenses);
    		Expenses.close();
    	}
    }
  /*
   * This function saves the current state of the table 
   * */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        // Like onPause, this saves only when title, dollars and cents are all filled.
        if(
        		!mTitleText.getText().toString().equals("") &&
        		!mCostDollarsText.getText().toString().equals("") &&
        		!mCostCentsText.getText().toString().equals("")
        		)
        	saveState();
        // The id is written after saveState, so a row inserted just now keeps its id across
        // recreation.
        outState.putSerializable("_id", mRowId);
    }
   /* (non-Javadoc)
    * @see android.app.Activity#onPause()
    */
    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled and incomplete forms are not saved on pause.
        if(
        		mCanceled ||
        		mTitleText.getText().toString().equals("") ||
        		mCostDollarsText.getText().toString().equals("") ||
        		mCostCentsText.getText().toString().equals("")
        		){	
        }
        else
        	saveState();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mDbHelper.close();
    }
    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
    	super.onResume();
        // Runs after onCreate's own populateFields as well, so an existing row's fields are
        // reloaded from the database on every resume.
        populateFields();
    }
    /*
     * This function updates (or saves if a new row) the values from the textfields
     */
    private void saveState() {
    	String title = mTitleText.getText().toString();
    	// Dollars "12" and cents "5" are stored as the text "12.5", which reads back later as 12
    	// dollars and 5 cents.
    	String cost = mCostDollarsText.getText().toString() + "." + mCostCentsText.getText().toString();
    	String date = mDateText.getText().toString();
    	String description = mDescriptionText.getText().toString();
    	if (mRowId == null) {
    		long id = mDbHelper.createExpense(title, cost, date, description, TABLE);
    		// A non-positive id leaves mRowId null, so the next save tries to insert again.
    		if (id > 0) {
    			mRowId = id;
    		}
   	 }
   	 else 
   	 {
   		 mDbHelper.updateExpense(mRowId, title, cost, date, description, TABLE);
   	 }
    }
}
