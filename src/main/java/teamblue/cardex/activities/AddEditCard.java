/*
 * Shows a form for creating a new card or editing a stored one, and writes the result through
 * CardexDb. onCreate picks the mode from the CARD_ACTION extra: ADD_CARD builds a Card from the
 * intent's extras, and any other value loads the card whose "_id" is given. It then fills the
 * views from mCard. One click listener copies the views back into mCard, turning empty text into
 * null (or -1 for the balance), and then adds or updates the card. Barcode scanning goes through
 * the zxing IntentIntegrator and returns in onActivityResult. The database opened in onCreate is
 * closed in onDestroy.
 */
package teamblue.cardex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import teamblue.cardex.R;
import teamblue.cardex.components.Card;
import teamblue.cardex.components.CardexDb;

/**
 * Allows the user to add a new card or edit an existing one
 */
public class AddEditCard extends Activity {
	/**
	 * Opened in onCreate, which loads the card in edit mode, and closed in onDestroy; the save
	 * branch of the click listener writes through it.
	 */
	private CardexDb mDb;
	/**
	 * Working copy of the card that the listeners edit and the save branch writes out; a null
	 * field means absent, and a balance of -1 means no balance.
	 */
	private Card mCard;
	/**
	 * These views are kept as fields because updateDate, onActivityResult and
	 * onOptionsItemSelected use them outside onCreate.
	 */
	private TextView expire;
	private Button date_button;
	private EditText number;
	private Button save;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int MISSING_NAME_DIALOG = 0;
	private static final int EXPIRE_DATE_DIALOG = 1;
	private static final int BARCODE_DIALOG = 2;
	final static DecimalFormat balance_format = new DecimalFormat("#,##0.00");
	final DecimalFormat balance_entry_format = new DecimalFormat("###0.00");
	/**
	 * ADD_CARD is a value of the CARD_ACTION extra; SAVE_CARD, CANCEL and BARCODE are options-menu
	 * item ids matched in onOptionsItemSelected.
	 */
	static final int ADD_CARD = 3;
	static final int SAVE_CARD = 4;
	static final int CANCEL = 5;
	static final int BARCODE = 6;
	static final String CARD_ACTION = "CARD_ACTION";
	
	/**
	 * Initializes the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_card);
        
        final ImageView icon_view = (ImageView)findViewById(R.id.add_edit_card_icon);
        Spinner icon = (Spinner)findViewById(R.id.add_edit_card_color);
        TextView name = (TextView)findViewById(R.id.add_edit_card_name);
        final EditText name_editable = (EditText)findViewById(R.id.add_edit_card_name_editable);
        final EditText phone = (EditText)findViewById(R.id.add_edit_card_phone);
        final EditText balance = (EditText)findViewById(R.id.add_edit_card_balance);
        final EditText pin = (EditText)findViewById(R.id.add_edit_card_pin);
        final EditText note = (EditText)findViewById(R.id.add_edit_card_note);
        final EditText url = (EditText)findViewById(R.id.add_edit_card_url);
        Button cancel = (Button)findViewById(R.id.add_edit_card_cancel_button);
        number = (EditText)findViewById(R.id.add_edit_card_num);
        save = (Button)findViewById(R.id.add_edit_card_save_button);
        expire = (TextView)findViewById(R.id.add_edit_card_expire);
        date_button = (Button)findViewById(R.id.add_edit_card_expire_button);
		
		mDb = (new CardexDb(this)).open();
		// A missing extra yields -1, which takes the edit path.
		int action = getIntent().getIntExtra(CARD_ACTION, -1);
		if (action == ADD_CARD) {
			mCard = new Card(getIntent().getStringExtra("card_name"));
			// Empty extras become null so that the card follows the same absent-value convention
			// as the save branch.
			mCard.phone = getIntent().getStringExtra("card_phone");
			// Icon 0 selects the first entry of the colours spinner.
			mCard.icon = 0;
			if (mCard.phone.equals("")) {
				mCard.phone = null;
			}
			mCard.url = getIntent().getStringExtra("card_url");
			if (mCard.url.equals("")) {
				mCard.url = null;
			}
			// When the extra is absent the default 1 makes the name editable.
			mCard.editable = getIntent().getIntExtra("card_editable", 1);
			// The barcode prompt appears only on first creation.
			if (savedInstanceState == null) {
				showDialog(BARCODE_DIALOG);
			}
		}
		else {
			mCard = mDb.getCard(getIntent().getLongExtra("_id", -1L));
		}
		// In either mode no view keeps the scan format or the expiry date, so a scan made, or a
		// date set or cleared, before recreation is restored from the bundle.
		if (savedInstanceState != null) {
			mCard.format = savedInstanceState.getString("format");
			mCard.expire = (Date)savedInstanceState.getSerializable("expire");
		}
		
		ArrayAdapter<CharSequence> icon_adapter = ArrayAdapter.createFromResource(this, R.array.colors, android.R.layout.simple_spinner_item);
		icon_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		icon.setAdapter(icon_adapter);
		icon.setSelection(mCard.icon);
		// The listener both redraws the icon preview and records the position in mCard.icon, so
		// the chosen colour is saved with the card.
		icon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Card.setIcon(position, icon_view, mCard.name, mCard.editable);
				mCard.icon = position;
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		name.setText(mCard.name);
		name_editable.setText(mCard.name);
		Card.setIcon(mCard.icon,icon_view, mCard.name, mCard.editable);
		// -1 marks no balance, so the field stays empty; an empty field is turned back into -1 on
		// save.
		if (mCard.balance!=-1) {
			// The ungrouped pattern keeps the text readable by Double.parseDouble on save: 1234.5
			// shows as "1234.50", whereas balance_format would give "1,234.50", which parseDouble
			// rejects.
			balance.setText(balance_entry_format.format(mCard.balance));
		}
		if (mCard.barcode!=null) {
			number.setText(mCard.barcode);
		}
		if (mCard.pin!=null) {
			pin.setText(mCard.pin);
		}
		// updateDate formats mCard.expire, so it runs only when a date exists; otherwise the
		// button keeps its layout label.
		if (mCard.expire!=null) {
			updateDate();
		}
		if (mCard.note!=null) {
			note.setText(mCard.note);
		}
		if (mCard.phone!=null) {
			phone.setText(mCard.phone);
		}
		if (mCard.url!=null){
			url.setText(mCard.url);
		}
		
		// cards with an editable name show the name entry field instead of the fixed label
		if (mCard.editable == 1) {
			name.setVisibility(View.GONE);
			findViewById(R.id.add_edit_card_name_promt).setVisibility(View.VISIBLE);
			name_editable.setVisibility(View.VISIBLE);
		}
		
		// One listener serves the save, cancel and expiry buttons and dispatches on the clicked
		// view's id.
		View.OnClickListener mClickListener = new View.OnClickListener() {
		    public void onClick(View v) {
		        int id = v.getId();
		        switch (id) {
		        case R.id.add_edit_card_save_button:
		        	String text;
		        	// A card whose name is not editable keeps the name it was created with.
		        	if (mCard.editable == 1) {
		        		text = name_editable.getText().toString();
		        		if (text.equals("")) {
		            		// The break leaves the card unsaved and the activity open until a name
		            		// is entered.
		            		showDialog(MISSING_NAME_DIALOG);
		            		break;
		            	} else {
		            		mCard.name = text;
		            	}
		        	}
		        	// Each optional text field follows the same rule: non-empty text is stored,
		        	// and empty text stores null, so clearing a field removes the value.
		        	text = phone.getText().toString();
		        	if (!text.equals("")) {
		        		mCard.phone = text;
		        	}
		        	else {
		        		mCard.phone = null;
		        	}
		        	text = balance.getText().toString();
		        	if (!text.equals("")) {
		        		try {
		        			mCard.balance = Double.parseDouble(text);
		        		} catch (NumberFormatException e) {
		        			// Text such as a lone "." is no amount: nothing is saved until it is
		        			// corrected.
		        			balance.setError(getResources().getString(R.string.invalid_balance));
		        			break;
		        		}
		        	}
		        	else {
		        		// Matches the -1 check made when the form is filled.
		        		mCard.balance = -1;
		        	}
		        	text = number.getText().toString();
		        	if (!text.equals("")) {
		        		mCard.barcode = text;
		        	}
		        	else {
		        		mCard.barcode = null;
		        		// The format describes a scanned barcode, so it is dropped together with
		        		// the barcode.
		        		mCard.format = null;
		        	}
		        	text = pin.getText().toString();
		        	if (!text.equals("")) {
		        		mCard.pin = text;
		        	}
		        	else {
		        		mCard.pin = null;
		        	}
		        	text = note.getText().toString();
		        	if (!text.equals("")) {
		        		mCard.note = text;
		        	}
		        	else {
		        		mCard.note = null;
		        	}
		        	text = url.getText().toString();
		        	if (!text.equals("")) {
		        		mCard.url = text;
		        	}
		        	else {
		        		mCard.url = null;
		        	}
		        	// The intent is the same one onCreate read, so this chooses the same mode:
		        	// insert for a new card, update for a loaded one.
		        	if (getIntent().getIntExtra(CARD_ACTION, -1) == ADD_CARD) {
		        		mDb.addCard(mCard);
		        	}
		        	else {
		        		mDb.updateCard(mCard);
		        	}
		        	finish();
		            break;
		        case R.id.add_edit_card_cancel_button:
		            finish();
		            break;
		        case R.id.add_edit_card_expire_button:
		            // The button's label holds the state. Showing set_expire, it opens the date
		            // picker; showing clear_expire (set by updateDate), it resets the label and
		            // text and removes the date.
		            if (date_button.getText().equals(getResources().getString(R.string.set_expire))) {
		            	showDialog(EXPIRE_DATE_DIALOG);
		            } else {
		            	date_button.setText(R.string.set_expire);
		            	expire.setText(R.string.no_expire);
		            	mCard.expire = null;
		            }
		            break;
		        }
		    }
		};

		date_button.setOnClickListener(mClickListener);
		save.setOnClickListener(mClickListener);
		cancel.setOnClickListener(mClickListener);
    }
    
	/**
	 * Called when the activity is interrupted/terminated temporarily
	 */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		// The scan format and the expiry date have no field that keeps them, so they are carried
		// across recreation here.
		outState.putString("format", mCard.format);
		// A null date is stored as null, which onCreate restores as "no date".
		outState.putSerializable("expire", mCard.expire);
    }
    
    /**
     * Called when the activity is entirely destroyed
     */
    public void onDestroy() {
    	super.onDestroy();
    	// Releases the database opened in onCreate.
    	mDb.close();
    }
    
    /**
     * @return dialogs for this activity
     */
    public Dialog onCreateDialog(int id) {
        // With managed dialogs, Activity calls this once per id and reuses the result on later
        // showDialog calls, so each dialog, and the picker's calendar, is built only once.
        Dialog dialog;
        switch(id) {
        case MISSING_NAME_DIALOG:
            dialog = new AlertDialog.Builder(this)
            	.setMessage(R.string.no_name_dialog)
            	.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            	/**
            	 * Dismisses the dialog
            	 */
            	public void onClick(DialogInterface dialog, int i) {
            		dialog.dismiss();
            	}
            }).create();
            break;
        case EXPIRE_DATE_DIALOG:
            // initialize the date picker date
            final Calendar mCal = Calendar.getInstance();
        	dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Calendar months are zero-based, as are the picker's, so monthOfYear
						// passes through unchanged; the time of day stays as it was when the
						// calendar was created.
						mCal.set(year, monthOfYear, dayOfMonth);
						mCard.expire = mCal.getTime();
						updateDate();
				}
			}, mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DAY_OF_MONTH));
            break;
        case BARCODE_DIALOG:
            dialog = new AlertDialog.Builder(this)
        		.setMessage(R.string.add_barcode_dialog)
            	.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            	/**
            	 * Starts the barcode scanner
            	 */
	            public void onClick(DialogInterface dialog, int i) {
	            	// The scanner's answer arrives in onActivityResult under
	            	// IntentIntegrator.REQUEST_CODE.
	            	IntentIntegrator.initiateScan(AddEditCard.this);
            	}
            })
            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            /**
            * Dismisses the dialog
            */
            public void onClick(DialogInterface dialog, int i) {
            	dialog.dismiss();
            }
            }).create();
            break;
        default:
            // Unknown ids produce no dialog.
            dialog = null;
            break;
        }
        return dialog;
    }
    
    /**
     * Creates the options menu
     * @param menu the options menu
     * @return true if the menu is properly created
     */
    public boolean onCreateOptionsMenu(Menu menu) {
    	// All items share group 0 and order 0, so they appear in the order they are added.
    	int groupId = 0;
        
        menu.add(groupId, SAVE_CARD, 0, R.string.save_button).setIcon(android.R.drawable.ic_menu_save);
		menu.add(groupId, BARCODE, 0, R.string.barcode_button).setIcon(android.R.drawable.ic_menu_camera);
        menu.add(groupId, CANCEL, 0, R.string.cancel_button).setIcon(android.R.drawable.ic_menu_close_clear_cancel); 
        
        return true;
    }
    
    /**
     * Performs appropriate action depending upon the menu item selected
     * @param item the menu item selected
     * @return true if the item was consumed here
     */
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = true;

    	switch (item.getItemId()) {
    	case SAVE_CARD:
    		// Routing through the save button runs the same validation and save as a tap on it.
    		save.performClick();
    		break;
    	case BARCODE:
    		showDialog(BARCODE_DIALOG);
    		result = false;
			break;
    	case CANCEL:
    		finish();
    		break;
    	default:
    		result = false;
    		break;
    	}
    	return result;
    }
    
    /**
     * Handles only the scanner's request code; other results are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        case IntentIntegrator.REQUEST_CODE:
	        	// Removes the barcode prompt that started the scan.
	        	dismissDialog(BARCODE_DIALOG);
	        	// A cancelled scan leaves the barcode and format unchanged.
	        	if (resultCode == RESULT_OK) {
	    	        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
	    	        if (scanResult != null) {
			            // The barcode goes both into the card and into the number field, which the
			            // save branch reads back. The format lives only on the card, which is why
			            // onSaveInstanceState carries it.
			            mCard.barcode = scanResult.getContents();
			            number.setText(mCard.barcode);
			            mCard.format = scanResult.getFormatName();
		            }
	            }
	            break;
        }
    }
    
    /**
     * Formats the date then updates the TextView and Button
     */
    private void updateDate() {
    	// Switching the label to clear_expire makes the next tap on the button clear the date
    	// rather than open the picker.
    	date_button.setText(R.string.clear_expire);
    	// Formatted in the default locale's medium date style.
    	expire.setText(DateFormat.getDateInstance().format(mCard.expire));
    }
}
