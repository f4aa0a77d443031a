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
 * Gets main info for Social Security Services Expenses, can enter title, dollar
 * amount, date, description of expense
 */

public class ServicesExpenseEditActivity extends Activity {

	private EditText mTitleText, mCostDollarsText, mCostCentsText, mDateText,
			mDescriptionText;
	private Calendar calendar = Calendar.getInstance();

	private ExpenseDbAdapter mDbHelper;
	private Button mPickDate;
	private Long mRowId;
	private boolean mCanceled;

	static final int DATE_DIALOG_ID = 1;

	private int mYear, mMonth, mDay;

	private static final String TABLE = "services";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDbHelper = new ExpenseDbAdapter(this);
		mDbHelper.open();

		setContentView(R.layout.expenses_form);

		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		mTitleText = (EditText) findViewById(R.id.title);

		mCostDollarsText = (EditText) findViewById(R.id.cost_dollars);
		mCostCentsText = (EditText) findViewById(R.id.cost_cents);
		mDateText = (EditText) findViewById(R.id.date);
		mPickDate = (Button) findViewById(R.id.date_picker);
		mDescriptionText = (EditText) findViewById(R.id.description);

		// A row id saved before recreation wins over the one in the launching intent, so a rotated
		// or restored screen keeps editing the same row.
		mRowId = (savedInstanceState == null) ? null
				: (Long) savedInstanceState.getSerializable("_id");

		if (mRowId == null) {
			Bundle extras = getIntent().getExtras();
			mRowId = extras != null ? extras.getLong("_id") : null;
		}

		populateFields();

		mPickDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);

			}
		});

		Button confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mTitleText.getText().toString().equals("")
						|| mCostDollarsText.getText().toString().equals("")
						|| mCostCentsText.getText().toString().equals("")) {
					Toast.makeText(ServicesExpenseEditActivity.this,
							"Please enter Title and both Dollars and Cents in the Cost areas.", Toast.LENGTH_SHORT)
							.show();
				} else {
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

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// The dialog opens on mYear, mMonth and mDay, which are today's date until one is
			// picked.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	/**
	 * Updates the date display after a date is picked
	 */
	private void updateDateDisplay() {
		mDateText.setText(new StringBuilder()
		// Month is 0 based so add 1
				.append(mMonth + 1).append("/").append(pad(mDay)).append("/").append(mYear).append(" "));
		mPickDate.setVisibility(View.GONE);
		mDateText.setVisibility(View.VISIBLE);
	}

	/**
	 * Pads the input with a leading zero if under 10
	 */
	private static String pad(int c) {
		// 7 becomes "07", and 12 stays "12".
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	private void populateFields() {
		if (mRowId != null) {
			// A stored row already has a date, so the text field is shown instead of the picker
			// button.
			mPickDate.setVisibility(View.GONE);
			mDateText.setVisibility(View.VISIBLE);

			Cursor expense = mDbHelper.fetchExpense(mRowId, TABLE);
			startManagingCursor(expense);

			String dollars = expense.getString(expense.getColumnIndexOrThrow("cost"));
			// The dot is escaped because split takes a regex; "12.05" splits into "12" and "05".
			String[] costString = dollars.split("\\.");

			mTitleText.setText(expense.getString(expense.getColumnIndexOrThrow("title")));
			mCostDollarsText.setText(costString[0]);
			if (costString.length > 1) {
				mCostCentsText.setText(costString[1]);
			} else {
				// A stored cost with no dot shows "00" cents.
				mCostCentsText.setText("00");
			}
			mDateText.setText(expense.getString(expense.getColumnIndexOrThrow("date")));
			mDescriptionText.setText(expense.getString(expense
					.getColumnIndexOrThrow("description")));
			
			stopManagingCursor(expense);
			expense.close();
			
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// saveState runs before the id is stored, so a row inserted here has its new id saved in
		// the bundle. As in onPause, only a complete form is saved.
		if (!mTitleText.getText().toString().equals("") && !mCostDollarsText.getText().toString().equals("") && !mCostCentsText.getText().toString().equals("")) {
			saveState();
		}
		outState.putSerializable("_id", mRowId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Same rule as the confirm button: nothing is written unless title, dollars and cents are
		// all non-empty. A cancelled form is not written either.
		if(mCanceled || mTitleText.getText().toString().equals("") || mCostDollarsText.getText().toString().equals("") || mCostCentsText.getText().toString().equals("")){
			//do nothing if the form is not filled out properly
		} else{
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
		// Every resume reloads the stored row, replacing what the fields currently show.
		populateFields();
	}

	private void saveState() {
		String title = mTitleText.getText().toString();
		// Cost is stored as text joined with a dot; dollars "12" and cents "05" give "12.05".
		String cost = mCostDollarsText.getText().toString() + "." + mCostCentsText.getText().toString();
		String date = mDateText.getText().toString();
		String description = mDescriptionText.getText().toString();
		
		if (mRowId == null) {
			long id = mDbHelper.createExpense(title, cost, date, description, TABLE);
			// A non-positive id leaves mRowId null, so the next save tries a fresh insert instead
			// of an update.
			if (id > 0) {
				mRowId = id;
			}
		} else {
			mDbHelper.updateExpense(mRowId, title, cost, date, description, TABLE);
		}
	}

}
