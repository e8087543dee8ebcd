/*
 * Tests CardexMain's list and menus against cards written straight to the database. They cover the
 * empty state, ordering by name with note and balance, editing through the Update context item,
 * the delete confirmation, and the Info and Exit menu items. Changes made on another screen are
 * checked in the list after backToMain requeries its cursor.
 */
package teamblue.cardex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;

import teamblue.cardex.R;
import teamblue.cardex.components.Card;

public class CardexMainTest extends CardexTestCase {

	@Test
	public void emptyDatabaseShowsNoCards() {
		CardexMain main = startMain();
		// With no rows the adapter is empty, and the list's android.R.id.empty view shows no_cards
		// instead.
		assertEquals(0, main.getListView().getAdapter().getCount());
		View empty = main.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(main.getString(R.string.no_cards), text(root(main), android.R.id.empty));
	}

	@Test
	public void listsCardsByNameWithNoteAndBalance() {
		// The cards are added out of name order, so the rows below check that the list sorts them
		// by name.
		add("Target", 1234.5, "birthday");
		add("Amazon", -1, null);
		startMain();
		assertEquals("Amazon", text(row(0), R.id.card_list_item_card_name));
		// Balance -1 shows blank, while 1234.5 shows as $1,234.50.
		assertEquals("", text(row(0), R.id.card_list_item_balance));
		assertEquals("Target", text(row(1), R.id.card_list_item_card_name));
		assertEquals("$1,234.50", text(row(1), R.id.card_list_item_balance));
		assertEquals("birthday", text(row(1), R.id.card_list_item_note));
	}

	@Test
	public void updateCardSavesChangesThatTheListShows() {
		long id = add("Target", 10, "old");
		CardexMain main = startMain();
		contextMenu(0, R.string.update_card);
		AddEditCard edit = next(main, AddEditCard.class);
		// In edit mode the form holds the stored balance 10 as 10.00, without the dollar sign the
		// list adds.
		assertEquals("10.00", text(root(edit), R.id.add_edit_card_balance));
		((android.widget.EditText) edit.findViewById(R.id.add_edit_card_balance)).setText("25.5");
		((android.widget.EditText) edit.findViewById(R.id.add_edit_card_note)).setText("new");
		edit.findViewById(R.id.add_edit_card_save_button).performClick();
		assertTrue(edit.isFinishing());
		Card card = db.getCard(id);
		assertEquals(25.5, card.balance, 0);
		assertEquals("new", card.note);
		backToMain();
		assertEquals("$25.50", text(row(0), R.id.card_list_item_balance));
		assertEquals("new", text(row(0), R.id.card_list_item_note));
	}

	@Test
	public void deleteAsksByNameAndOnlyYesRemoves() {
		add("Amazon", -1, null);
		add("Target", -1, null);
		CardexMain main = startMain();
		contextMenu(0, R.string.delete_card);
		// The prompt is the delete_dialog text, then a space, the card's name and a question mark.
		assertEquals(main.getString(R.string.delete_dialog) + " Amazon?", message(latest()));
		// No keeps both cards.
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, stored().size());

		// The dialog is built anew, so it names the second card, also after Back dismissed it.
		contextMenu(1, R.string.delete_card);
		assertEquals(main.getString(R.string.delete_dialog) + " Target?", message(latest()));
		latest().onBackPressed();
		idle();
		contextMenu(0, R.string.delete_card);
		assertEquals(main.getString(R.string.delete_dialog) + " Amazon?", message(latest()));
		// Yes removes only the named card, and the adapter count drops to one.
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, stored().size());
		assertEquals("Target", stored().get(0).name);
		assertEquals(1, main.getListView().getAdapter().getCount());
	}

	@Test
	public void infoOpensAboutScreenAndExitFinishes() {
		CardexMain main = startMain();
		// Info opens CardexSettings, whose title and credits are read.
		assertTrue(menu(main, R.string.info));
		CardexSettings settings = next(main, CardexSettings.class);
		assertEquals("Cardex\u00AE - Your Virtual Wallet", text(root(settings), R.id.settings_title));
		assertEquals(settings.getString(R.string.creators), text(root(settings), R.id.settings_created_by));
		// Exit finishes the main screen.
		assertTrue(menu(main, R.string.exit));
		assertTrue(main.isFinishing());
	}
}
