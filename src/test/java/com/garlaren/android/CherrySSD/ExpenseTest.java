package com.garlaren.android.CherrySSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.android.expenses.ExpenseDbAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class ExpenseTest extends AppTest {

    private void add(String title, String dollars, String cents) {
        device.menu("Add Expense");
        fill(title, dollars, cents);
    }

    private void addWage(int type, String title, String dollars, String cents, String missed) {
        device.menu("Add Expense");
        device.click(type);
        type(R.id.missed, missed);
        fill(title, dollars, cents);
    }

    private void fill(String title, String dollars, String cents) {
        type(R.id.title, title);
        type(R.id.cost_dollars, dollars);
        type(R.id.cost_cents, cents);
        device.click(R.id.confirm);
    }

    private String row(int position, int id) {
        ListView list = (ListView) device.screen().findViewById(android.R.id.list);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void expenseLogAddsEditsAndDeletesBillsAndMailsCountsAndTotals() {
        launch();
        device.click(R.id.expense);
        device.click(R.id.medical);
        assertTrue(device.top() instanceof MedicalExpenseActivity);
        add("X-ray", "120", "50");
        add("Visit", "80", "00");
        device.clickRow(android.R.id.list, 0);
        assertEquals("120", text(R.id.cost_dollars));
        assertEquals("5", text(R.id.cost_cents));
        type(R.id.cost_dollars, "130");
        device.click(R.id.confirm);
        device.holdRow(android.R.id.list, 1);
        device.dialog("Delete Expense");
        assertEquals(1, ((ListView) device.screen().findViewById(android.R.id.list)).getCount());
        assertEquals("X-ray", row(0, R.id.text1));
        assertEquals("130.5", row(0, R.id.text2));
        device.back();
        device.click(R.id.pharmacy);
        add("Inhaler", "45", "99");
        device.back();
        device.click(R.id.services);
        add("Physio", "60", "00");
        add("Brace", "12", "05");
        device.back();
        device.click(R.id.wages);
        addWage(R.id.manual, "Bonus", "300", "00", "");
        device.back();
        assertEquals("Bills: 1 - Total: $130.50", text(R.id.medical_total));
        assertEquals("Bills: 1 - Total: $45.99", text(R.id.pharmacy_total));
        assertEquals("Bills: 2 - Total: $72.05", text(R.id.services_total));
        assertEquals("Total: $300.00", text(R.id.wages_total));
        device.click(R.id.submit);
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Medical Expenses: Bills: 1 - Total: $130.50\nPharmacy Expenses: Bills: 1 - Total: $45.99"
                + "\nService Expenses: Bills: 2 - Total: $72.05\nLost Wages: Total: $300.00", mail.getStringExtra(Intent.EXTRA_TEXT));
        device.back();
        assertTrue(device.screen() instanceof HomeActivity);
    }

    @Test
    public void wagesStoreTheLossAndReopenAsTheRate() {
        launch();
        device.click(R.id.expense);
        device.click(R.id.wages);
        addWage(R.id.hourly, "Shifts", "12", "50", "8");
        addWage(R.id.salary, "Salary", "5200", "00", "3");
        assertEquals("100", row(0, R.id.text2));
        assertEquals("150", row(1, R.id.text2));
        device.clickRow(android.R.id.list, 0);
        assertEquals("12", text(R.id.cost_dollars));
        assertEquals("50", text(R.id.cost_cents));
        assertEquals("8", text(R.id.missed));
        device.back();
        device.clickRow(android.R.id.list, 1);
        assertEquals("Salary:", text(R.id.pay));
        assertEquals("5200", text(R.id.cost_dollars));
        assertEquals("00", text(R.id.cost_cents));
        device.back();
        device.back();
        assertEquals("Total: $250.00", text(R.id.wages_total));
    }

    @Test
    public void aBillWithoutTitleOrCentsIsRefusedAndNotSaved() {
        launch();
        device.click(R.id.expense);
        device.click(R.id.services);
        add("", "10", "00");
        assertEquals("Please enter Title and both Dollars and Cents in the Cost areas.", toast());
        fill("Physio", "10", "");
        assertTrue(device.top() instanceof ServicesExpenseEditActivity);
        device.back();
        assertEquals(View.VISIBLE, device.screen().findViewById(android.R.id.empty).getVisibility());
        device.back();
        assertEquals("Bills: 0 - Total: $0.00", text(R.id.services_total));
    }

    @Test
    public void cancelKeepsANewBillOutOfEveryCategory() {
        launch();
        device.click(R.id.expense);
        for (int category : new int[] { R.id.medical, R.id.pharmacy, R.id.services, R.id.wages }) {
            device.click(category);
            device.menu("Add Expense");
            type(R.id.title, "Brace");
            type(R.id.cost_dollars, "12");
            type(R.id.cost_cents, "05");
            if (category == R.id.wages) {
                type(R.id.missed, "2");
            }
            device.click(R.id.cancel);
            assertEquals(0, ((ListView) device.screen().findViewById(android.R.id.list)).getCount());
            device.back();
        }
        assertEquals("Total: $0.00", text(R.id.wages_total));
    }

    @Test
    public void anEmptyEditScreenWhoseStateIsSavedStoresNothing() {
        Class<?>[] screens = { MedicalExpenseEditActivity.class, PharmacyExpenseEditActivity.class,
                ServicesExpenseEditActivity.class, WagesExpenseEditActivity.class };
        for (Class<?> screen : screens) {
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().saveInstanceState(new Bundle());
        }
        ExpenseDbAdapter expenses = new ExpenseDbAdapter(app).open();
        for (String table : new String[] { "medical", "pharmacy", "services", "wages" }) {
            Cursor count = expenses.fetchCount(table);
            count.moveToFirst();
            assertEquals(table, 0, count.getInt(0));
            count.close();
        }
        expenses.close();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void wagesReopenWithPartOrNoneOfTheTimeMissedWhateverTheLocale() {
        launch();
        device.click(R.id.expense);
        device.click(R.id.wages);
        addWage(R.id.hourly, "Shifts", "12", "50", "7.5");
        addWage(R.id.salary, "Leave", "5200", "00", "0");
        assertEquals("93.75", row(0, R.id.text2));
        device.clickRow(android.R.id.list, 0);
        assertEquals("50", text(R.id.cost_cents));
        device.back();
        device.clickRow(android.R.id.list, 1);
        assertEquals("0", text(R.id.cost_dollars));
    }

    @Test
    public void anExpenseLogKeptByTheFirstVersionOpensAfterTheUpgrade() {
        SQLiteDatabase first = app.openOrCreateDatabase("data", 0, null);
        first.execSQL("create table medical (_id integer primary key autoincrement, title text not null, cost float not null, date text not null, description text null)");
        first.execSQL("create table pharmacy (_id integer primary key autoincrement, title text not null, cost float not null, date text not null, description text null)");
        first.setVersion(1);
        first.close();
        launch();
        device.click(R.id.expense);
        assertEquals("Bills: 0 - Total: $0.00", text(R.id.medical_total));
    }
}
