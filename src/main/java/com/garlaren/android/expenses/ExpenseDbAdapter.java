package com.garlaren.android.expenses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps one SQLite database holding four expense tables. Methods that take a table name pick the
 * table by comparing the string, and a name matching none of the listed cases falls through to
 * services.
 */
public class ExpenseDbAdapter {

    public static final String KEY_TITLE = "title";
    public static final String KEY_COST = "cost";
    public static final String KEY_DATE = "date";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ROWID = "_id";
    
    private static final String TAG = "ExpensesbAdapter";
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Database creation sql statement
     */
    private static final String DATABASE_CREATE_MEDICAL =
    	"create table medical (_id integer primary key autoincrement, "
        + "title text not null, cost float not null, date text not null, description text null);";
    private static final String DATABASE_CREATE_PHARMACY =
    	"create table pharmacy (_id integer primary key autoincrement, "
        + "title text not null, cost float not null, date text not null, description text null);";
    /**
     * type is declared int, but SQLite keeps non-numeric text such as "hourly" as text in that
     * column, so the stored string reads back unchanged. Unlike medical and pharmacy, wages and
     * services allow a null cost.
     */
    private static final String DATABASE_CREATE_WAGES =
    	"create table wages (_id integer primary key autoincrement, "
            + "type int not null, title text not null, cost float null, date text not null, description text null);";
    private static final String DATABASE_CREATE_SERVICES =
    	"create table services (_id integer primary key autoincrement, "
        + "title text not null, cost float null, date text not null, description text null);";

    private static final String DATABASE_NAME = "data";
    private static final String DATABASE_TABLE_MEDICAL = "medical";
    private static final String DATABASE_TABLE_PHARMACY = "pharmacy";
	private static final String DATABASE_TABLE_WAGES = "wages";
	private static final String DATABASE_TABLE_SERVICES = "services";
    
    /**
     * SQLiteOpenHelper calls onUpgrade when this exceeds the version recorded in an existing file.
     * onCreate runs only when the file does not yet exist, so a new table reaches existing
     * installs only through onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;


    private final Context mCtx;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // The tables do not reference each other, so their creation order does not matter.
            db.execSQL(DATABASE_CREATE_MEDICAL);
            db.execSQL(DATABASE_CREATE_PHARMACY);
            db.execSQL(DATABASE_CREATE_SERVICES);
            db.execSQL(DATABASE_CREATE_WAGES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS notes");
            for (String table : new String[] { DATABASE_TABLE_MEDICAL, DATABASE_TABLE_PHARMACY,
                    DATABASE_TABLE_SERVICES, DATABASE_TABLE_WAGES }) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     */
    public ExpenseDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Open the expenses database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public ExpenseDbAdapter open() throws SQLException {
        // mDb is only set here, so every other method needs open to have been called first.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }


    /**
     * Create a new expense in the given table. If the expense is
     * successfully created return the new rowId for it, otherwise return
     * a -1 to indicate failure.
     * 
     * @param title the title of the expense
     * @param cost the cost of the expense
     * @param date the date of the expense
     * @param description the description of the expense
     * @param table the table to insert into
     * @return rowId or -1 if failed
     */
    public long createExpense(String title, String cost, String date, String description, String table) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_COST, cost);
        initialValues.put(KEY_DATE, date);
        initialValues.put(KEY_DESCRIPTION, description);
       
        // Only medical and pharmacy are matched; any other name, including wages, inserts into
        // services.
        if(table.equals("medical")){
        	return mDb.insert(DATABASE_TABLE_MEDICAL, null, initialValues);
        }else if(table.equals("pharmacy")){
        	return mDb.insert(DATABASE_TABLE_PHARMACY, null, initialValues);
        }
        return mDb.insert(DATABASE_TABLE_SERVICES, null, initialValues);
    }

/**
 * Writes the third argument to cost and the fourth to date. The wages editor passes the computed
 * total and the amount missed in those positions. A formatted string such as "150.00" is stored as
 * a number by the float column.
 */
public long createWageExpense(String type, String title, String missed, String date, String description ) {
        
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TYPE, type);
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_COST, missed);
        initialValues.put(KEY_DATE, date);
        initialValues.put(KEY_DESCRIPTION, description);
       
        return mDb.insert(DATABASE_TABLE_WAGES, null, initialValues);
    }

    /**
     * Delete the expense with the given rowId
     * 
     * @param rowId id of expense to delete
     * @param table the table to delete from
     * @return true if deleted, false otherwise
     */
    public boolean deleteExpense(long rowId, String table) {
    	if(table.equals("medical")){
    		return mDb.delete(DATABASE_TABLE_MEDICAL, KEY_ROWID + "=" + rowId, null) > 0;
    	}else if(table.equals("pharmacy")){
    		return mDb.delete(DATABASE_TABLE_PHARMACY, KEY_ROWID + "=" + rowId, null) > 0;
    	}else if(table.equals("wages")){
    		return mDb.delete(DATABASE_TABLE_WAGES, KEY_ROWID + "=" + rowId, null) > 0;
    	}
        return mDb.delete(DATABASE_TABLE_SERVICES, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Return a Cursor over the list of all expenses in the given table
     * 
     * @return Cursor over all expenses
     */
    public Cursor fetchAllExpenses(String table) {
    	if(table.equals("medical")){
    		return mDb.query(DATABASE_TABLE_MEDICAL, new String[] { KEY_ROWID, KEY_TITLE, KEY_COST, KEY_DATE,
                KEY_DESCRIPTION }, null, null, null, null, null);
    	}else if(table.equals("pharmacy")){
    		return mDb.query(DATABASE_TABLE_PHARMACY, new String[] { KEY_ROWID, KEY_TITLE, KEY_COST, KEY_DATE,
                KEY_DESCRIPTION }, null, null, null, null, null);
    	}else if(table.equals("wages")){
    		// The wages projection has type as its second column, so column positions differ from
    		// the other tables; read columns by name.
    		return mDb.query(DATABASE_TABLE_WAGES, new String[] { KEY_ROWID, KEY_TYPE, KEY_TITLE, KEY_COST, KEY_DATE,
                KEY_DESCRIPTION }, null, null, null, null, null);
    	}
    	return mDb.query(DATABASE_TABLE_SERVICES, new String[] { KEY_ROWID, KEY_TITLE, KEY_COST, KEY_DATE,
                KEY_DESCRIPTION }, null, null, null, null, null);
    }

    /**
     * Return a Cursor positioned at the expense that matches the given rowId
     * 
     * @param rowId id of expense to retrieve
     * @param table the table to read from
     * @return Cursor positioned to matching expense, if found
     * @throws SQLException if expense could not be found/retrieved
     */
    public Cursor fetchExpense(long rowId, String table) throws SQLException {

        Cursor mCursor;
        // Each branch moves to the first row so callers can read columns directly. If no row
        // matches, the cursor is left past the end and column reads throw.
        if(table.equals("medical")){
        	mCursor =

            mDb.query(true, DATABASE_TABLE_MEDICAL, new String[] { KEY_ROWID, KEY_TITLE,
                    KEY_COST, KEY_DATE, KEY_DESCRIPTION }, KEY_ROWID + "=" + rowId, null,
                    null, null, null, null);
       
        	if (mCursor != null) {
        		mCursor.moveToFirst();
        	}
        }else if(table.equals("pharmacy")){
        	mCursor =

            mDb.query(true, DATABASE_TABLE_PHARMACY, new String[] { KEY_ROWID, KEY_TITLE,
                    KEY_COST, KEY_DATE, KEY_DESCRIPTION }, KEY_ROWID + "=" + rowId, null,
                    null, null, null, null);
       
        	if (mCursor != null) {
        		mCursor.moveToFirst();
        	}
        }else if(table.equals("wages")){
        	mCursor =

            mDb.query(true, DATABASE_TABLE_WAGES, new String[] { KEY_ROWID, KEY_TYPE, KEY_TITLE,
                    KEY_COST, KEY_DATE, KEY_DESCRIPTION }, KEY_ROWID + "=" + rowId, null,
                    null, null, null, null);
       
        	if (mCursor != null) {
        		mCursor.moveToFirst();
        	}
        }else{
        	mCursor =

            mDb.query(true, DATABASE_TABLE_SERVICES, new String[] { KEY_ROWID, KEY_TITLE,
                    KEY_COST, KEY_DATE, KEY_DESCRIPTION }, KEY_ROWID + "=" + rowId, null,
                    null, null, null, null);
       
        	if (mCursor != null) {
        		mCursor.moveToFirst();
        	}
        }
       

        return mCursor;

    }

    /**
     * Update the expense using the details provided. The expense to be updated is
     * specified using the rowId, and it is altered to use the values passed in
     * 
     * @param rowId id of expense to update
     * @param title value to set the title to
     * @param cost value to set the cost to
     * @param date value to set the date to
     * @param description value to set the description to
     * @param table the table to update
     * @return true if the expense was successfully updated, false otherwise
     */
    public boolean updateExpense(long rowId, String title, String cost, String date, String description, String table) {
        ContentValues args = new ContentValues();
        args.put(KEY_TITLE, title);
        args.put(KEY_COST, cost);
        args.put(KEY_DATE, date);
        args.put(KEY_DESCRIPTION, description);

        // wages is not matched here; its rows change through updateWages, and any other name
        // updates services.
        if(table.equals("medical")){
        	return mDb.update(DATABASE_TABLE_MEDICAL, args, KEY_ROWID + "=" + rowId, null) > 0;
        }else if(table.equals("pharmacy")){
        	return mDb.update(DATABASE_TABLE_PHARMACY, args, KEY_ROWID + "=" + rowId, null) > 0;
        }
        return mDb.update(DATABASE_TABLE_SERVICES, args, KEY_ROWID + "=" + rowId, null) > 0;

    }
    
    /**
     * Uses the same column roles as createWageExpense: cost holds the total and date the amount
     * missed. Returns false when no row has this id.
     */
    public boolean updateWages(long rowId, String type,String title, String cost, String date, String description) {
        ContentValues args = new ContentValues();
        args.put(KEY_TYPE, type);
        args.put(KEY_TITLE, title);
        args.put(KEY_COST, cost);
        args.put(KEY_DATE, date);
        args.put(KEY_DESCRIPTION, description);

        return mDb.update(DATABASE_TABLE_WAGES, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    public Cursor fetchCount(String table){
    	// table is placed into the SQL text unquoted, so it must be one of the four table names.
    	// The single result row holds the count.
    	return mDb.rawQuery("SELECT COUNT("+ KEY_ROWID + ") FROM " + table, null);
    }
    
    public Cursor fetchTotal(String table){
    	// Sums cost across all rows; for wages these are the stored totals, not the entered rates.
    	// SUM over an empty table yields NULL, not 0.
    	return mDb.rawQuery("SELECT SUM("+ KEY_COST + ") FROM " + table, null);
    }
}
