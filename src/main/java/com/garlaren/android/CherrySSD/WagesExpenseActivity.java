package com.garlaren.android.CherrySSD;

public class WagesExpenseActivity extends ExpenseListActivity {
	public WagesExpenseActivity() {
		super("wages", WagesExpenseEditActivity.class);
	}
}
