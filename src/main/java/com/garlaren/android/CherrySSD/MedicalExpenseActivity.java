package com.garlaren.android.CherrySSD;

public class MedicalExpenseActivity extends ExpenseListActivity {
	public MedicalExpenseActivity() {
		super("medical", MedicalExpenseEditActivity.class);
	}
}
