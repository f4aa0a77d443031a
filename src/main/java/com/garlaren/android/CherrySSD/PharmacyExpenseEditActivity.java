/*
 * Edits one expense row of the "pharmacy" table through ExpenseDbAdapter, adding a new row when no
 * id is known. The id comes first from saved state and then from the "_id" intent extra.
 * populateFields fills the form from the stored row on create and on every resume, and saveState
 * writes the form back from onPause and onSaveInstanceState whenever title, dollars and cents are
 * all filled. The confirm button only checks those fields and finishes. Cost is stored as one
 * "dollars.cents" string and split back into two fields when loaded.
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

public class PharmacyExpenseEditActivity extends Activity {
    /**
     * Passed with every adapter call, so this screen reads and writes only rows of this table.
     */
    private static final String TABLE = "pharmacy";
    private EditText mTitleText;
    private EditText mCostDollarsText;
    private EditText mCostCentsText;
    private EditText mDateText;
    private EditText mDescriptionText;
    private Button mPickDate;
    /**
     * Null until a row exists; saveState keeps the id of its first insert, so later saves update
     * that row instead of adding another.
     */
    private Long mRowId;
    private boolean mCanceled;
    private ExpenseDbAdapter mDbHelper;
    /* Create a Calendar object to be used for initialising 
     * the date picker dialog with the current date */
     private Calendar c = Calendar.getInstance();
     /**
      * The date the picker dialog opens on: it starts as today and follows each date the user
      * sets, with mMonth zero-based as Calendar gives it.
      */
     private int mYear;
     private int mMonth;
     private int mDay;
     static final int DATE_DIALOG_ID = 1; 


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDbHelper = new ExpenseDbAdapter(this);
        // Opened before populateFields reads from it and closed in onDestroy, after the last save
        // in onPause.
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
        // Saved state is checked before the intent so that, after recreation, a row inserted by an
        // earlier save is updated rather than inserted again.
        mRowId = (savedInstanceState == null) ? null :
            (Long) savedInstanceState.getSerializable("_id");
        if (mRowId == null) {
            Bundle extras = getIntent().getExtras(); 
            mRowId = extras != null ? extras.getLong("_id") 
                                    : null;
        }
        populateFields();
        // view date picker
        mPickDate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
        Button confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// Confirm saves nothing itself: finish leads to onPause, which saves because these
            	// same three fields are filled and mCanceled is still false.
            	if(mTitleText.getText().toString().equals("") || mCostDollarsText.getText().toString().equals("")|| mCostCentsText.getText().toString().equals("")){
            		Toast.makeText(PharmacyExpenseEditActivity.this, "Please enter Title and both Dollars and Cents in the Cost areas.", Toast.LENGTH_SHORT).show();
            	}
            	else{
                    setResult(RESULT_OK);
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
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch(id) {
        case DATE_DIALOG_ID:
            // Opens on the stored date; the activity keeps the dialog it creates for this id and
            // shows that same dialog on later calls to showDialog.
            dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
            break;
        }
        return dialog;
    }

    // updates the date in the add/edit expense view 
    private void updateDateDisplay() {
        // Month index 2 with day 5 writes "3/05/", then the year and a trailing space; only the
        // day is padded.
        mDateText.setText(
            new StringBuilder()
                    // Month is 0 based so add 1
                    .append(mMonth + 1).append("/")
                    .append(pad(mDay)).append("/")
                    .append(mYear).append(" "));
        // The picker button is hidden once a date is shown, so the date can be picked only once
        // per screen.
        mPickDate.setVisibility(View.GONE);
        mDateText.setVisibility(View.VISIBLE);
    }

    // the callback received when the user "sets" the date in the dialog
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

    /**
     * Adds a leading zero below 10, so 5 becomes "05" while 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    private void populateFields() {
        // With no id nothing is loaded, so a new entry keeps the picker button and an empty date
        // field.
        if (mRowId != null) {
        	mPickDate.setVisibility(View.GONE);
        	mDateText.setVisibility(View.VISIBLE);
            Cursor note = mDbHelper.fetchExpense(mRowId, TABLE);
            startManagingCursor(note);
            String cost = note.getString(
                    note.getColumnIndexOrThrow("cost"));
            // The dot is escaped because split takes a regex. "12.50" gives "12" and "50", "12.5"
            // gives cents "5", and "12" gives one part, so cents show as "00".
            String costs[] = cost.split("\\.");
            mTitleText.setText(note.getString(
                    note.getColumnIndexOrThrow("title")));
            mCostDollarsText.setText(costs[0]);
            if(costs.length > 1){
            	mCostCentsText.setText(costs[1]);
            }else{
            	mCostCentsText.setText("00");
            }
            mDateText.setText(note.getString(
                    note.getColumnIndexOrThrow("date")));
            mDescriptionText.setText(note.getString(
                    note.getColumnIndexOrThrow("description")));
            stopManagingCursor(note);
            note.close();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saves with the same empty-field check that onPause uses, so an id put in the bundle
        // refers to a stored row.
        if(!mTitleText.getText().toString().equals("") && !mCostDollarsText.getText().toString().equals("")&& !mCostCentsText.getText().toString().equals("")){
        	saveState();
        }
        // The id is stored even when null, and onCreate reads it back before looking at the intent
        // extra.
        outState.putSerializable("_id", mRowId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This saves only when the form is not cancelled and title, dollars and cents are all
        // filled in. Otherwise leaving the screen drops the entry.
        if(!mCanceled && !mTitleText.getText().toString().equals("") && !mCostDollarsText.getText().toString().equals("")&& !mCostCentsText.getText().toString().equals("")){
        	saveState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the fields from the stored row, so edits that onPause did not save because a
        // required field was empty are replaced by the stored values.
        populateFields();
    }

    private void saveState() {
        String title = mTitleText.getText().toString();
        // Rejoins the two cost fields with a dot, so "12" and "50" become "12.50"; both callers
        // save only when both fields are non-empty.
        String cost = mCostDollarsText.getText().toString()+"."+mCostCentsText.getText().toString();
        String date = mDateText.getText().toString();
        String description = mDescriptionText.getText().toString();

        if (mRowId == null) {
            long id = mDbHelper.createExpense(title, cost, date, description, TABLE);
            // A non-positive id from createExpense leaves mRowId null, so the next save tries to
            // insert again.
            if (id > 0) {
                mRowId = id;
            }
        } else {
            mDbHelper.updateExpense(mRowId, title, cost, date, description, TABLE);
        }
    }
}
