package com.garlaren.android.CherrySSD;

public class PharmacyExpenseActivity extends ExpenseListActivity {
	public PharmacyExpenseActivity() {
		super("pharmacy", PharmacyExpenseEditActivity.class);
	}
}
