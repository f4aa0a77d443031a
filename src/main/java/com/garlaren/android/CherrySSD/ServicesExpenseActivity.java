package com.garlaren.android.CherrySSD;

public class ServicesExpenseActivity extends ExpenseListActivity {
	public ServicesExpenseActivity() {
		super("services", ServicesExpenseEditActivity.class);
	}
}
