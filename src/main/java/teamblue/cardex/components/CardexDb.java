package teamblue.cardex.components;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Date;

public class CardexDb {

	private final static String CLASS_TAG = "CardexDb";
	
    /**
     * Android's CursorAdapter requires a column named _id, which is why the key column uses this
     * name.
     */
    public static final String CARD_ID = "_id";
    
    public static final String CARD_EXPIRE = "card_expire";
    public static final String CARD_BALANCE = "card_balance";

    public static final String CARD_PHONE = "card_phone";
    public static final String CARD_NAME = "card_name";
    
    public static final String CARD_ICON = "card_icon";

    public static final String CARD_PIN = "card_pin";
    public static final String CARD_BARCODE = "card_barcode";
    public static final String CARD_FORMAT = "card_format";
    
    public static final String CARD_URL = "card_url";
    public static final String CARD_NOTE = "card_note";

    public static final String CARD_EDITABLE = "card_editable";
    
    private static final String CARD_DATABASE = "card_database";
    private static final String CARD_TABLE = "card_table";
    /**
     * Raising this version makes the helper call onUpgrade, which drops the card table without
     * migrating, so all existing cards are lost.
     */
    private static final int DATABASE_VERSION = 1;
    
    /**
     * Expiry is stored as an integer count of milliseconds and balance as a double. Only the name
     * column is NOT NULL, so addCard and updateCard reject a null name before touching the table.
     */
    private static final String DATABASE_CREATE = "create table if not exists " + CARD_TABLE + " (" + CARD_ID + " integer primary key autoincrement, " + CARD_ICON + " integer, " + CARD_EXPIRE + " integer, " + 
    											  CARD_PIN + " text, " + CARD_PHONE + " text, " + CARD_NAME + " text not null, " + CARD_BARCODE + " text, " + CARD_FORMAT + " text, " + CARD_NOTE + " text, " +
    											  CARD_URL + " text, " + CARD_EDITABLE + " integer, " + CARD_BALANCE + " double);";
    private final Context mCtx;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, CARD_DATABASE, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
           
        	Log.w(CLASS_TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
           
            // There is no migration step: the table is dropped and rebuilt from DATABASE_CREATE.
            db.execSQL("DROP TABLE IF EXISTS " + CARD_TABLE);			// individual cards
   		  
            onCreate(db);
        }
    }

    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     *
     * @param ctx the Context within which to work
     */
    public CardexDb(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Open the card database, creating it if it does not exist yet.
     *
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public CardexDb open() throws SQLException {
        // Every other method uses mDb or mDbHelper, so open() must be called before any of them.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // This closes the helper's database; open() must be called again before further use.
        mDbHelper.close();
    }
    
    public void reset() {
    	
    	// Rebuilding through onUpgrade drops the card table and recreates it empty, so this
    	// deletes every stored card. open() must have run first, or mDb is still null.
    	mDbHelper.onUpgrade(mDb, DATABASE_VERSION, DATABASE_VERSION);
    }

    /**
     * Create a new card using the values provided. If the card is
     * successfully created return the new rowId for that card, otherwise return
     * a -1 to indicate failure.
     *
     * @param lCard the card to store
     * @return rowId or -1 if failed
     */
    public long addCard(Card lCard) {

    	// create database fields and values
    	ContentValues initialValues = new ContentValues();
    	
    	// Stays -1 when the name is null or the icon is the -1 sentinel. In that case nothing is
    	// inserted, and the caller sees the same value as an insert failure.
    	long returnVal = -1;
    	
    	if (lCard.name != null) {				// need a card name at this point
    		
    		initialValues.put(CARD_NAME, lCard.name);	
    		
    		if (lCard.icon != -1 ) {		// need a card icon at this point
    			
    			initialValues.put(CARD_ICON, lCard.icon);
    	    	
    	    	// Expire field
    	    	if (lCard.expire == null) {
    	    		initialValues.putNull(CARD_EXPIRE);
    	    	} else {
    	        	// Stored as epoch milliseconds; for example, new Date(0) is stored as 0.
    	        	// getCard rebuilds the Date from this value.
    	        	initialValues.put(CARD_EXPIRE, lCard.expire.getTime());
    	        }
    	    	
    	    	// Phone field
    	    	if (lCard.phone == null) {
    	    		initialValues.putNull(CARD_PHONE);
    	    	} else {
    	        	initialValues.put(CARD_PHONE, lCard.phone);
    	        }
    	    	
    	    	// PIN field
    	    	if (lCard.pin == null) {
    	    		initialValues.putNull(CARD_PIN);
    	    	} else {
    	        	initialValues.put(CARD_PIN, lCard.pin);
    	        }
    	    	
    	    	// Barcode field
    	    	if (lCard.barcode == null) {
    	    		initialValues.putNull(CARD_BARCODE);
    	    	} else {
    	        	initialValues.put(CARD_BARCODE, lCard.barcode);
    	        }
    	    	
    	    	// Barcode Format field
    	    	if (lCard.format == null) {
    	    		initialValues.putNull(CARD_FORMAT);
    	    	} else {
    	        	initialValues.put(CARD_FORMAT, lCard.format);
    	        }
    	    	
    	    	// Note field
    	    	if (lCard.note == null) {
    	    		initialValues.putNull(CARD_NOTE);
    	    	} else {
    	        	initialValues.put(CARD_NOTE, lCard.note);
    	        }
    	    	
    	    	// Balance field
    	    	if (lCard.balance == -1) {
    	    		// A balance of -1 means "no balance" and is stored as NULL. getCard turns NULL
    	    		// back into -1, so a real balance of exactly -1 cannot be told apart from no
    	    		// balance.
    	    		initialValues.putNull(CARD_BALANCE);
    	    	} else {
    	        	initialValues.put(CARD_BALANCE, lCard.balance);
    	        }
    	    	
    	    	// URL field
    	    	if (lCard.url == null) {
    	    		initialValues.putNull(CARD_URL);
    	    	} else {
    	        	initialValues.put(CARD_URL, lCard.url);
    	        }
    	    	
    	    	// Editable flag
    	    	initialValues.put(CARD_EDITABLE, lCard.editable);
    	    	
    	    	// insert card into table
    	    	Log.d("values entered", lCard.name + " " + lCard.balance);
    	        // insert returns the new row id, or -1 if the insert fails.
    	        returnVal = mDb.insert(CARD_TABLE, null, initialValues);
    		}
    	}
    	
        return returnVal;
    }

    /**
     * Delete the card with the given rowId
     *
     * @param rowId id of card to delete
     * @return true if deleted, false otherwise
     */
    public boolean removeCard(long rowId) {

        // Returns true when at least one row matched this id. Since _id is the primary key, that
        // means exactly one row.
        return mDb.delete(CARD_TABLE, CARD_ID + "=" + rowId, null) != 0;
    }

    /**
     * Return a Cursor over all cards in the table, ordered by name
     *
     * @return Cursor over all cards
     */
    public Cursor getAllCards() {

    	String[] lSelectedFields = {CARD_ID, CARD_ICON, CARD_NAME, CARD_BALANCE, CARD_NOTE, CARD_EDITABLE};
        // Only the columns needed for a list are read, so expiry, PIN, phone, barcode, format and
        // URL are not in this cursor. Sorting uses SQLite's default case-sensitive text order.
        return mDb.query(CARD_TABLE, lSelectedFields, null, null, null, null, CARD_NAME);
    }

    /**
     * Return the card that matches the given rowId
     *
     * @param rowId id of card to retrieve
     * @return the matching card, or null if not found
     * @throws SQLException if the card could not be retrieved
     */
    public Card getCard(long rowId) throws SQLException {

        Card returnCard = null;
        // The match is on the primary key, so at most one row comes back.
        Cursor mCursor = mDb.query(true, CARD_TABLE, new String[] {CARD_ID, CARD_ICON, CARD_EXPIRE, CARD_PHONE, CARD_PIN, CARD_NAME, CARD_BARCODE, CARD_FORMAT, CARD_NOTE, CARD_BALANCE, CARD_URL, CARD_EDITABLE},
        		CARD_ID + "=" + rowId, null, null, null, null, null);
        
        if ((mCursor != null) && (mCursor.moveToFirst())) {
        	
        	// id field - ID cannot be null
        	long bId = mCursor.getLong(mCursor.getColumnIndex(CARD_ID));
        	
        	// Name and icon fields
        	String bName = mCursor.getString(mCursor.getColumnIndex(CARD_NAME));
        	int bIcon = mCursor.getInt(mCursor.getColumnIndex(CARD_ICON));
        	
        	// Expire field
        	Date bExpire = null;
        	if (mCursor.isNull(mCursor.getColumnIndex(CARD_EXPIRE)) == true) {
        		bExpire = null;
        	} else {
        		// The reverse of the epoch-milliseconds encoding used by addCard and updateCard.
        		bExpire = new Date(mCursor.getLong(mCursor.getColumnIndex(CARD_EXPIRE)));
        	}
        	
        	// PIN field
        	String bPin = null;
        	if (mCursor.isNull(mCursor.getColumnIndex(CARD_PIN)) == true) {
        		bPin = null;
        	} else {
        		bPin = mCursor.getString(mCursor.getColumnIndex(CARD_PIN));
        	}
        	
        	// Phone field
        	String bPhone = null;
        	if (mCursor.isNull(mCursor.getColumnIndex(CARD_PHONE)) == true) {
        		bPhone = null;
        	} else {
        		bPhone = mCursor.getString(mCursor.getColumnIndex(CARD_PHONE));
        	}
        	
        	// Barcode field
        	String bBarcode = null;
        	if (mCursor.isNull(mCursor.getColumnIndex(CARD_BARCODE)) == true) {
        		bBarcode = null;
        	} else {
        		bBarcode = mCursor.getString(mCursor.getColumnIndex(CARD_BARCODE));
        	}
        	
        	// Barcode Format field
        	String bFormat = null;
        	if (mCursor.isNull(mCursor.getColumnIndex(CARD_FORMAT)) == true) {
        		bFormat = null;
        	} else {
        		bFormat = mCursor.getString(mCursor.getColumnIndex(CARD_FORMAT));
        	}
        	
        	// Note field
        	String bNote = null;
        	if (mCursor.isNull(mCursor.getColumnIndex(CARD_NOTE)) == true) {
        		bNote = null;
        	} else {
        		bNote = mCursor.getString(mCursor.getColumnIndex(CARD_NOTE));
        	}
        	
        	// URL field
        	String bUrl = null;
        	if (mCursor.isNull(mCursor.getColumnIndex(CARD_URL)) == true) {
        		bUrl = null;
        	} else {
        		bUrl = mCursor.getString(mCursor.getColumnIndex(CARD_URL));
        	}
        	
        	// editable flag
        	int bEditable = mCursor.getInt(mCursor.getColumnIndex(CARD_EDITABLE));
        	
        	// balance field
        	double bBalance = -1;
        	if (mCursor.isNull(mCursor.getColumnIndex(CARD_BALANCE)) == true) {
        		// NULL maps back to the -1 "no balance" sentinel.
        		bBalance = -1;
        	} else {
        		bBalance = mCursor.getDouble(mCursor.getColumnIndex(CARD_BALANCE));
        	}
        	
        	// close the cursor
        	mCursor.close();
        	
        	// return the card object 
        	returnCard = new Card(bId, bIcon, bExpire, bPin, bPhone, bName, bBarcode, bFormat, bNote, bUrl, bEditable, bBalance);
        } else {
        	
        	mCursor.close();
        }

        // Null when no card has this id.
        return returnCard;
    }

    /**
     * Update the card using the details provided. The card to be updated is
     * specified by its id.
     *
     * @param lCard the card with updated values
     * @return true if the card was successfully updated, false otherwise
     */
    public boolean updateCard(Card lCard) {
    	
    	// Stays false when the name is null, the icon is -1, or no row has lCard.id.
    	boolean returnVal = false;
    	
        ContentValues args = new ContentValues();
        
        if (lCard.name != null) {	// need a card name at this point
			
			args.put(CARD_NAME, lCard.name);	
			
			// Every column is written on update, so a null field in lCard clears the stored value
			// rather than keeping it.
			if (lCard.icon != -1) {		// need a card icon at this point
				
				args.put(CARD_ICON, lCard.icon);
		    	
		    	// Expire field
		    	if (lCard.expire == null) {
		    		args.putNull(CARD_EXPIRE);
		    	} else {
		        	args.put(CARD_EXPIRE, lCard.expire.getTime());
		        }
		    	
		    	// Phone field
		    	if (lCard.phone == null) {
		    		args.putNull(CARD_PHONE);
		    	} else {
		        	args.put(CARD_PHONE, lCard.phone);
		        }
		    	
		    	// PIN field
		    	if (lCard.pin == null) {
		    		args.putNull(CARD_PIN);
		    	} else {
		        	args.put(CARD_PIN, lCard.pin);
		        }
		    	
		    	// Barcode field
		    	if (lCard.barcode == null) {
		    		args.putNull(CARD_BARCODE);
		    	} else {
		        	args.put(CARD_BARCODE, lCard.barcode);
		        }
		    	
		    	// Barcode Format field
		    	if (lCard.format == null) {
		    		args.putNull(CARD_FORMAT);
		    	} else {
		        	args.put(CARD_FORMAT, lCard.format);
		        }
		    	
		    	// URL field
		    	if (lCard.url == null) {
		    		args.putNull(CARD_URL);
		    	} else {
		        	args.put(CARD_URL, lCard.url);
		        }
		    	
		    	// Note field
		    	if (lCard.note == null) {
		    		args.putNull(CARD_NOTE);
		    	} else {
		        	args.put(CARD_NOTE, lCard.note);
		        }
		    	
		    	// Balance field
		    	if (lCard.balance == -1) {
		    		args.putNull(CARD_BALANCE);
		    	} else {
		        	args.put(CARD_BALANCE, lCard.balance);
		        }
		    	
		    	// Editable flag
		    	args.put(CARD_EDITABLE, lCard.editable);
		    	
		    	// update card in table
		        returnVal = mDb.update(CARD_TABLE, args, CARD_ID + "=" + lCard.id, null) != 0;
			}
        }

        return returnVal;
    }
}
