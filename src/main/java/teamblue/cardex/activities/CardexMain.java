/*
 * Lists every stored card in a database-backed list and routes the user's actions to other
 * screens. A tap opens the card viewer, and a long press opens a context menu to view, update or
 * delete the card. The options menu opens a store picker for a new card, the info screen, or
 * quits. A delete goes through a confirmation dialog: the chosen row's id and name are saved in
 * static fields before showDialog, and the dialog reads them back. The database is opened in
 * onCreate and closed in onDestroy, and every query and removal happens between those two calls.
 */
package teamblue.cardex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import teamblue.cardex.R;
import teamblue.cardex.components.Card;
import teamblue.cardex.components.CardexDb;

/** Main activity. Lists cards from database and provides opportunity for user input. */

public class CardexMain extends ListActivity {
	
	/**
	 * Opened in onCreate and closed in onDestroy; getAllCards and removeCard both go through it.
	 */
	private CardexDb mDb;
	/**
	 * All cards. The adapter draws from it, deleteCard requeries it, and DELETE_CARD moves it to
	 * read a row's name.
	 */
	private Cursor   mCursor;
	private CardAdapter mCardAdapter;
	private static long delete_candidate; // Used to remember the card to be deleted
	/**
	 * Written together with delete_candidate before showDialog, and used in the confirmation
	 * message. Being static, both values are shared by every instance of this activity.
	 */
	private static String delete_name;
	
	/**
	 * These values serve as menu item ids and as dialog ids. NEW_CARD is both the options item and
	 * the id passed to showDialog, and DELETE_DIALOG is used only as a dialog id.
	 * onContextItemSelected, onOptionsItemSelected and onCreateDialog switch on them, so the
	 * values must stay distinct.
	 */
	private static final int NEW_CARD     = 0;
	private static final int VIEW_CARD    = 1;
	private static final int DELETE_CARD  = 2;
	private static final int UPDATE_CARD  = 3;
	private static final int QUIT         = 4;
	private static final int DELETE_DIALOG= 5;
	private static final int CANCEL       = 6;
	private static final int INFO         = 7;
	
    /** Called when activity starts */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
	    // Open the Cardex Database
	    mDb = new CardexDb(this).open();
	    
	    
	    // get all cards from database and set it to adapter
	    mCursor = mDb.getAllCards();
	    // The adapter and the managed cursor share the same cursor, so a requery refreshes the
	    // list.
	    mCardAdapter = new CardAdapter(this, mCursor);
		setListAdapter(mCardAdapter);
		
		// this takes care of closing the cursor when activity is closed.
		startManagingCursor(mCursor);
		
		// handle listview click
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() { 

			// The last argument is the row id the CursorAdapter reads from the cursor's _id
			// column, not the list position.
			public void onItemClick(AdapterView<?> parent, View view, 
	                   int position, long cardId)  { 
	            viewCard(cardId);
	      }       
	});
		
		// create long click context menu
		registerForContextMenu(getListView());		
		
	}
		// a built in method that is called when the Activity serving the List is closed
		public void onDestroy(){	
			super.onDestroy();
			// Runs after super.onDestroy. The managed cursor is closed by the activity, and this
			// closes the database itself.
			mDb.close();
		}
	
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
			super.onCreateContextMenu(menu, v, menuInfo);
			menu.setHeaderTitle("Card Options");
			
			// Every item goes in group 0 under an id that onContextItemSelected switches on.
			menu.add(0, VIEW_CARD, 0, R.string.view_card);
			menu.add(0, UPDATE_CARD, 0, R.string.update_card);
			menu.add(0, DELETE_CARD, 0, R.string.delete_card);
			menu.add(0, CANCEL, 0, R.string.cancel_button);
		  		
		}
	
		public boolean onContextItemSelected(MenuItem item) { 
	        AdapterView.AdapterContextMenuInfo info; 
	        boolean returnValue = false;
	        // The cast holds because the menu was registered on the list view; info carries the
	        // pressed row's id and position.
	        info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo(); 
	        
	        switch(item.getItemId()) { 
	        case VIEW_CARD: {
	        	viewCard(info.id);
	        	returnValue = true;
	        	break;
	        }
	        case DELETE_CARD:{
	        	// The id and name are saved before showDialog because the dialog's message and Yes
	        	// button read them later.
	        	delete_candidate = info.id;
	        	// The cursor may sit on whatever row was bound last, so it is moved to the pressed
	        	// row before the name is read.
	        	mCursor.moveToPosition(info.position);
		        int nameIndex =  mCursor.getColumnIndex(CardexDb.CARD_NAME);
		        delete_name = mCursor.getString(nameIndex);
	            // showDialog builds the dialog through onCreateDialog only the first time for an
	            // id. Every exit from the dialog calls removeDialog, so the next delete rebuilds
	            // it with the new name.
	            showDialog(DELETE_DIALOG);
	            returnValue = true;
	        	break;
	      }
	        case UPDATE_CARD:{
	        	updateCard(info.id);
	            returnValue = true;
	            break;
	        }
	        case CANCEL:{ 
	        	returnValue = true;
	            break;
	        }
	        } 
	        // False for an unhandled id lets the default menu handling run.
	        return returnValue; 
	  } 
	
	
	// Creates the Options Menu at the bottom of the screen
	public boolean onCreateOptionsMenu(Menu menu) {
	   menu.add(0, NEW_CARD, 0, R.string.new_card).setIcon(android.R.drawable.ic_menu_add);
	   menu.add(0, INFO, 0, R.string.info).setIcon(android.R.drawable.ic_menu_info_details);
	   menu.add(0, QUIT, 0, R.string.exit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	   return true;
	}
	
	/* Handles item selections */ 
	public boolean onOptionsItemSelected(MenuItem item) { 
	    boolean returnValue = false;
		switch (item.getItemId()) { 
	        case NEW_CARD: { 
	        	// NEW_CARD is reused as a dialog id, so onCreateDialog builds the store picker.
	        	showDialog(NEW_CARD);
	            returnValue = true; 
	            break; 
	        } 
	        case QUIT: { 
	            finish(); 
	            returnValue = true; 
	            break; 
	        }
	        case INFO: { 
	        	// Opens the static information screen.
	        	Intent i = new Intent(getApplicationContext(), CardexSettings.class); 
	        	startActivity(i);
	            returnValue = true; 
	            break; 
	        }
	    } 
	    return returnValue; 
	} 
	
	/**
	 * Reached through showDialog. It returns the delete confirmation or the store picker, and null
	 * for any other id.
	 */
	public Dialog onCreateDialog (int  id)  
	{
		Dialog dialog;
		
		// Handles a click on a store in the list
		DialogInterface.OnClickListener click_listener;
		
		switch(id) {
		case DELETE_DIALOG:
			// The message is the delete_dialog string, a space, the saved name and a question
			// mark.
			dialog = new AlertDialog.Builder(CardexMain.this)
				.setMessage(getResources().getString(R.string.delete_dialog)+" "+delete_name+"?")
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// deleteCard removes the row and requeries the list before the dialog is
						// discarded.
						deleteCard(delete_candidate);
						removeDialog(DELETE_DIALOG);
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Done on No and on Back as well, so the next delete does not reuse an old
						// message.
						removeDialog(DELETE_DIALOG);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// Back cancels the dialog without a button click, so it needs its own
						// removeDialog.
						removeDialog(DELETE_DIALOG);
					}
				})
				.create();
			break;
			
		case NEW_CARD:
		
			// user clicked an item
			click_listener = new DialogInterface.OnClickListener() {

				// position indexes the Stores array, and urls and Phones are read at the same
				// index, so the three arrays must stay aligned and urls and Phones at least as
				// long as Stores. For example, picking position 3 passes Stores[3], urls[3],
				// Phones[3] and card_editable 0.
				public void onClick(DialogInterface dialog, int position) {						
					
					Intent i = new Intent (getApplicationContext(), AddEditCard.class);
					i.putExtra(AddEditCard.CARD_ACTION, AddEditCard.ADD_CARD);
					i.putExtra("card_editable", 0); // 0 means card not editable
					i.putExtra("card_name", getResources().getStringArray(R.array.Stores)[position]);
					
					// special case:  position 0 should have not autofilled name
					if (position == 0){
						// At position 0 the name is dropped and the card is editable, but the url
						// and phone are still taken from index 0.
						i.removeExtra("card_name");
						i.putExtra("card_editable", 1); // 1 means card is editable
					}
					
					i.putExtra("card_url", getResources().getStringArray(R.array.urls)[position]);
					i.putExtra("card_phone", getResources().getStringArray(R.array.Phones)[position]);
					startActivity(i);
					} // end onClick
			}; // end OnClick Listener
		
	         AlertDialog store_select = new AlertDialog.Builder(CardexMain.this)
			 .setTitle(R.string.card_type_menu).setItems(R.array.Stores, click_listener)
			 .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Nothing to do. Just dismiss
					dialog.dismiss();				
				};
			})
			.create();
	         
	     // Enable fastscroll
	         store_select.getListView().setFastScrollEnabled(true);
			// The picker is stored under NEW_CARD and reused on later showDialog calls.
			dialog = store_select;
			break;
			
		default:
			// Null for an id this activity does not create.
			dialog = null;
		}
		return dialog;
	}
	
	
	private void viewCard(long id)
	{
    	/* Launch card viewer */
    	Intent view = new Intent(getApplicationContext(), CardView.class);
    	// The viewer receives only the row id under "_id".
    	view.putExtra("_id", id);
    	startActivityForResult(view,0);
	}
	
	private void updateCard(long id)
	{
    	Intent edit = new Intent(getApplicationContext(), AddEditCard.class);
    	// Unlike the new-card path, this intent carries only "_id" and no CARD_ACTION extra.
    	edit.putExtra("_id", id);
    	startActivity(edit);
	}
	
	private void deleteCard(long id) {
		mDb.removeCard(id);
		// The requery reloads the rows, and the adapter redraws the list without the removed card.
		mCursor.requery();
	}
		
	private class CardAdapter extends CursorAdapter {

		public CardAdapter(Context context, Cursor c) {
			// Passing true turns on autoRequery, so changes to the cursor's data refresh the list.
			super(context, c, true);
		}
		
		/**
		 * Fills a new or recycled row from the cursor's current row. The name, icon, note and
		 * balance are all set on each call, with blanks or a default logo for nulls, so a recycled
		 * view never keeps an earlier row's values.
		 */
		@Override
		public void bindView(View view, Context ctx, Cursor cursor) {
			// Populate list_view formatting
			TextView  card_name = (TextView) view.findViewById(R.id.card_list_item_card_name);
			TextView  balance = (TextView) view.findViewById(R.id.card_list_item_balance);
			TextView  note = (TextView) view.findViewById(R.id.card_list_item_note);
			ImageView icon = (ImageView) view.findViewById(R.id.card_list_item_card_icon);
			
			
	         int col_index = cursor.getColumnIndex(CardexDb.CARD_NAME);
		     card_name.setText(cursor.getString(col_index));
		     col_index = cursor.getColumnIndex(CardexDb.CARD_EDITABLE);
		     // Read before the icon because Card.setIcon uses it to choose between a company logo
		     // and a plain one.
		     int editable = cursor.getInt(col_index);
		     
	         // Retrieve icon
		     col_index = cursor.getColumnIndex(CardexDb.CARD_ICON);
	         // A null icon column shows the default logo; otherwise the icon code, the displayed
	         // name and the editable flag go to Card.setIcon.
	         if (cursor.isNull(col_index) )
	         {icon.setImageResource(R.drawable.logo);}
	         else {
	        	 Card.setIcon(cursor.getInt(col_index), icon, card_name.getText().toString(), editable);
			 }
	         
			// Retrieve card note
		     col_index = cursor.getColumnIndex(CardexDb.CARD_NOTE);
	         // A null note is cleared to an empty string rather than left unset.
	         if (cursor.isNull(col_index) )
	         {note.setText("");}
	         else {
	        	 note.setText(cursor.getString(col_index));
			 }
	         
			// Retrieve card balance            
		     col_index = cursor.getColumnIndex(CardexDb.CARD_BALANCE);
	         if (cursor.isNull(col_index) )
	         {balance.setText("");}
	         else {
	        	 // A null balance shows blank rather than an amount. Otherwise the value is
	        	 // formatted with AddEditCard.balance_format and prefixed with a dollar sign.
	        	 balance.setText("$"+AddEditCard.balance_format.format
	        			 (cursor.getDouble(col_index)));
			 }
			
		}

		@Override
		public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
			LayoutInflater li = LayoutInflater.from(ctx);
			// The layout is inflated against the parent for its layout parameters, with false so
			// the list attaches the row itself.
			View view = li.inflate(R.layout.card_list_item, parent, false);
			return view;
		}
		
	}
}
