package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garlaren.android.expenses.ExpenseDbAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Editor for one row of the wages table. The form shows a rate, but the row stores the computed
 * total in cost and the amount missed in date.
 */
public class WagesExpenseEditActivity extends Activity {

	private ExpenseDbAdapter mDbHelper;
	private EditText mTitle;
	private EditText mPayDollars;
	private EditText mPayCents;
	private EditText mMissed;
	private EditText mDescription;
	private TextView mPay;
	private TextView mMissedAmnt;

	private RadioButton mHourly;
	private RadioButton mSalary;
	private RadioButton mManual;
	
	
	/**
	 * Selects the formula used by saveState and populateFields. It is one of "hourly", "salary" or
	 * "manual", and the same string is written to the type column.
	 */
	private String mType = "hourly";
	
	/**
	 * Null until the row has been inserted; after that every save updates the same row.
	 */
	private Long mRowId;
	private boolean mCanceled;
	private static final String TABLE = "wages";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new ExpenseDbAdapter(this);
		mDbHelper.open();
		setContentView(R.layout.wages_form);
		
		mPay = (TextView) findViewById(R.id.pay);
		mMissedAmnt = (TextView) findViewById(R.id.missed_amnt);
		mTitle = (EditText) findViewById(R.id.title);
		mPayDollars = (EditText) findViewById(R.id.cost_dollars);
		mPayCents = (EditText) findViewById(R.id.cost_cents);
		mMissed = (EditText) findViewById(R.id.missed);
		mDescription = (EditText) findViewById(R.id.description);

		Button confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();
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
		
		mHourly = (RadioButton) findViewById(R.id.hourly);
		mHourly.setOnClickListener(new View.OnClickListener(){
            public void onClick( View v ){
            	mType="hourly";
            	mPay.setText("Hourly Pay:");
            	mMissedAmnt.setText("Hours Missed:");
            	mMissedAmnt.setVisibility(View.VISIBLE);
            	mMissed.setVisibility(View.VISIBLE);
            }
        });

		mSalary = (RadioButton) findViewById(R.id.salary);
		mSalary.setOnClickListener(new View.OnClickListener(){
            public void onClick( View v ){
            	mType="salary";
            	mPay.setText("Salary:");
            	mMissedAmnt.setText("Days Missed:");
            	mMissedAmnt.setVisibility(View.VISIBLE);
            	mMissed.setVisibility(View.VISIBLE);
            }
        });
		
		mManual = (RadioButton) findViewById(R.id.manual);
		mManual.setOnClickListener(new View.OnClickListener(){
            public void onClick( View v ){
            	mType="manual";
            	mPay.setText("Wages Lost:");
            	mMissedAmnt.setVisibility(View.GONE);
            	mMissed.setVisibility(View.GONE);
            }
        });
		
		
		// A row id kept across recreation takes precedence over the one in the launching intent.
		mRowId = (savedInstanceState == null) ? null
				: (Long) savedInstanceState.getSerializable(ExpenseDbAdapter.KEY_ROWID);
		if (mRowId == null) {
			Bundle extras = getIntent().getExtras();
			mRowId = extras != null ? extras.getLong(ExpenseDbAdapter.KEY_ROWID)
					: null;
		}
		populateFields();
	}
		
	private void populateFields() {
		// "#0.00" always gives at least one integer digit and two decimals, with a dot in every
		// locale, so 0.5 formats as "0.50" and splits into "0" and "50".
		DecimalFormat formatter = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		
		
		if (mRowId != null) {
			Cursor note = mDbHelper.fetchExpense(mRowId, TABLE);
			startManagingCursor(note);
			String pay = note.getString(note
					.getColumnIndexOrThrow(ExpenseDbAdapter.KEY_COST));
			mType = note.getString(note.getColumnIndexOrThrow(ExpenseDbAdapter.KEY_TYPE));
			// The stored cost is the total lost; the "date" column holds the amount missed
			if(mType.equals("hourly")){
				// Reverses the hourly save: a stored 100.00 with 8 hours missed gives 12.50 per
				// hour. With no hours missed the total is 0, and so is the rate shown.
				float missed = Float.parseFloat(note.getString(note.getColumnIndexOrThrow(ExpenseDbAdapter.KEY_DATE)));
				Float hours = missed == 0 ? 0f : Float.parseFloat(pay)/missed;
				String[] parts = formatter.format(hours).split("\\.");
				mHourly.setChecked(true);
				mSalary.setChecked(false);
				mManual.setChecked(false);
				mPayDollars.setText(parts[0]);
				mPayCents.setText(parts[1]);
				
				mPay.setText("Hourly Pay:");
            	mMissedAmnt.setText("Hours Missed:");
            	mMissedAmnt.setVisibility(View.VISIBLE);
            	mMissed.setVisibility(View.VISIBLE);
				
			}else if(mType.equals("salary")){
				// Reverses the salary save with the same 104 factor: 150.00 over 3 days gives
				// 5200.00. With no days missed the total is 0, and so is the salary shown.
				float missed = Float.parseFloat(note.getString(note.getColumnIndexOrThrow(ExpenseDbAdapter.KEY_DATE)));
				Float salary = missed == 0 ? 0f : (Float.parseFloat(pay)/missed)*104;
				String[] parts = formatter.format(salary).split("\\.");
				mHourly.setChecked(false);
				mSalary.setChecked(true);
				mManual.setChecked(false);
				mPayDollars.setText(parts[0]);
				mPayCents.setText(parts[1]);
				
				mPay.setText("Salary:");
            	mMissedAmnt.setText("Days Missed:");
            	mMissedAmnt.setVisibility(View.VISIBLE);
            	mMissed.setVisibility(View.VISIBLE);
			}else{
				Float wages =Float.parseFloat(pay);
				
				String[] parts = formatter.format(wages).split("\\.");
				mHourly.setChecked(false);
				mSalary.setChecked(false);
				mManual.setChecked(true);
				mPayDollars.setText(parts[0]);
				mPayCents.setText(parts[1]);
				
				mPay.setText("Wages Lost:");
            	mMissedAmnt.setVisibility(View.GONE);
            	mMissed.setVisibility(View.GONE);
			}
			
			mTitle.setText(note.getString(note
					.getColumnIndexOrThrow(ExpenseDbAdapter.KEY_TITLE)));
			mMissed.setText(note.getString(note
					.getColumnIndexOrThrow(ExpenseDbAdapter.KEY_DATE)));
			
			
			mDescription.setText(note.getString(note
					.getColumnIndexOrThrow(ExpenseDbAdapter.KEY_DESCRIPTION)));
		}
	}
	
	/**
	 * Saving first means a newly inserted row's id is already in mRowId when it goes into the
	 * bundle, so the recreated activity updates that row instead of inserting another. As in
	 * onPause, only a complete form is saved.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!mTitle.getText().toString().equals("")
				&& !mPayDollars.getText().toString().equals("")
				&& !mPayCents.getText().toString().equals("")
				&& (mType.equals("manual") || !mMissed.getText().toString().equals(""))){
			saveState();
		}
		outState.putSerializable(ExpenseDbAdapter.KEY_ROWID, mRowId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Description may be blank, and so may the amount missed of a manual entry, which hides
		// that field; the other fields must all hold text before a pause writes the row, and a
		// cancelled form is not written.
		if (!mCanceled && !mTitle.getText().toString().equals("")
				&& !mPayDollars.getText().toString().equals("")
				&& !mPayCents.getText().toString().equals("")
				&& (mType.equals("manual") || !mMissed.getText().toString().equals(""))){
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
		// Reloads the stored row over whatever the fields held, so the form shows what was last
		// saved.
		populateFields();
	}

	private void saveState() {
		DecimalFormat formatter = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		String title = mTitle.getText().toString();
		// Joins the two fields as text, so cents "5" reads as 12.5, which is fifty cents, not
		// five.
		String pay = mPayDollars.getText().toString()+"."+mPayCents.getText().toString();
		String missed = mMissed.getText().toString();
		String description = mDescription.getText().toString();
		Float fpay = 0.0f;
		Log.d("TAG", pay);
		if(mType.equals("hourly")){
			// Total lost: 12.50 an hour for 8 hours stores 100.00.
			fpay =Float.parseFloat(pay)*Float.parseFloat(missed);
		}else if(mType.equals("salary")){
			// Pay is divided by 104 before multiplying: 5200.00 with 3 days missed stores 150.00.
			fpay =(Float.parseFloat(pay)/104)*Float.parseFloat(missed);
		}else{
			fpay =Float.parseFloat(pay);
		}

		Log.d("TAG", formatter.format(fpay));
		if (mRowId == null) {
			long id = mDbHelper.createWageExpense(mType, title, formatter.format(fpay), missed, description);
			// insert returns -1 on failure; mRowId then stays null, so the next save tries to
			// insert again.
			if (id > 0) {
				mRowId = id;
			}
		} else {
			mDbHelper.updateWages(mRowId, mType, title, formatter.format(fpay), missed, description);
		}
	}
	
	
}
