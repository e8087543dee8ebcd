/*
 * Tests AddEditCard's add flow end to end, starting from CardexMain's New Card picker through the
 * CardexTestCase helpers. Each test answers the barcode prompt that add mode shows first, then
 * fills or scans fields and saves. The stored cards are read back from the database, and in one
 * case from CardexMain's list after backToMain. The tests cover store versus custom cards, name
 * and balance checks, a scan result, the expiry button's set and clear toggle with the colour
 * spinner, and Save and Cancel from the options menu.
 */
package teamblue.cardex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.zxing.integration.android.IntentIntegrator;

import java.text.DateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import teamblue.cardex.R;
import teamblue.cardex.components.Card;

public class AddEditCardTest extends CardexTestCase {
	/** Amazon's place in R.array.Stores, after the custom card and two stores. */
	private static final int AMAZON = 3;

	/** Picks the store and answers No to the barcode prompt. */
	private AddEditCard pickWithoutScan(CardexMain main, int position) {
		// pick opens AddEditCard through the New Card menu, and the add-barcode prompt is expected
		// to be the latest dialog straight away.
		AddEditCard edit = pick(main, position);
		assertEquals(edit.getString(R.string.add_barcode_dialog), message(latest()));
		// Declining the scan leaves add mode with no number, the state every test here starts
		// from.
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		return edit;
	}

	@Test
	public void storeCardIsAddedWithFixedNameAndUrl() {
		CardexMain main = startMain();
		AddEditCard edit = pickWithoutScan(main, AMAZON);
		// A store pick fills the name and URL from the store list and hides the editable name
		// field, so only the fixed name shows.
		assertEquals("Amazon", text(root(edit), R.id.add_edit_card_name));
		assertEquals(View.GONE, edit.findViewById(R.id.add_edit_card_name_editable).getVisibility());
		assertEquals("http://www.amazon.com", text(root(edit), R.id.add_edit_card_url));
		// isFinishing turning true is how these tests tell that a save passed its checks and
		// closed the screen.
		edit.findViewById(R.id.add_edit_card_save_button).performClick();
		assertTrue(edit.isFinishing());

		// stored() reads each row back through getCard, so these checks cover what reached the
		// database, not just the form.
		Card card = stored().get(0);
		assertEquals("Amazon", card.name);
		assertEquals("http://www.amazon.com", card.url);
		assertNull(card.phone);
		// editable 0 marks a store card and icon 0 means the store's own logo, the same codes
		// CardTest checks for setIcon.
		assertEquals(0, card.editable);
		assertEquals(0, card.icon);
		// backToMain requeries the list's cursor, so row 0 shows the new card.
		backToMain();
		assertEquals("Amazon", text(row(0), R.id.card_list_item_card_name));
	}

	@Test
	public void customCardNeedsATypedName() {
		CardexMain main = startMain();
		// Position 0 is the custom card, whose name field is visible and starts empty.
		AddEditCard edit = pickWithoutScan(main, 0);
		EditText name = edit.findViewById(R.id.add_edit_card_name_editable);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("", name.getText().toString());
		// Saving with no name shows no_name_dialog, keeps the screen open and writes nothing.
		edit.findViewById(R.id.add_edit_card_save_button).performClick();
		assertEquals(edit.getString(R.string.no_name_dialog), message(latest()));
		assertFalse(edit.isFinishing());
		assertTrue(stored().isEmpty());

		name.setText("Library");
		// A lone decimal point is no amount: the field says so and nothing is saved.
		EditText balance = edit.findViewById(R.id.add_edit_card_balance);
		balance.setText(".");
		edit.findViewById(R.id.add_edit_card_save_button).performClick();
		assertEquals(edit.getString(R.string.invalid_balance), balance.getError().toString());
		assertFalse(edit.isFinishing());
		assertTrue(stored().isEmpty());

		// An empty balance field does not block the save, unlike the lone decimal point above.
		balance.setText("");
		edit.findViewById(R.id.add_edit_card_save_button).performClick();
		Card card = stored().get(0);
		assertEquals("Library", card.name);
		// A custom card is stored as editable 1 and with no URL, unlike the store card's fixed
		// one.
		assertEquals(1, card.editable);
		assertNull(card.url);
	}

	@Test
	public void scannedNumberAndFormatAreSaved() {
		CardexMain main = startMain();
		AddEditCard edit = pickWithoutScan(main, AMAZON);
		// The Barcode menu item brings the prompt back.
		assertFalse(latest().isShowing());
		menu(edit, R.string.barcode_button);
		assertTrue(latest().isShowing());
		assertEquals(edit.getString(R.string.add_barcode_dialog), message(latest()));
		// Accepting starts the zxing scanner for a result, by its SCAN action and under
		// IntentIntegrator's request code.
		press(latest(), DialogInterface.BUTTON_POSITIVE);

		ShadowActivity.IntentForResult scan = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
		// The reply carries the number and its format name in the SCAN_RESULT and
		// SCAN_RESULT_FORMAT extras.
		Intent answer = new Intent().putExtra("SCAN_RESULT", "5901234123457")
				.putExtra("SCAN_RESULT_FORMAT", "EAN_13");
		// receiveResult hands the reply back with RESULT_OK, and the number must then appear in
		// the form.
		shadowOf(edit).receiveResult(scan.intent, Activity.RESULT_OK, answer);
		assertEquals("5901234123457", text(root(edit), R.id.add_edit_card_num));

		edit.findViewById(R.id.add_edit_card_save_button).performClick();
		Card card = stored().get(0);
		// Both number and format are saved, and CardView later passes the format name to
		// BarcodeFormat.valueOf to redraw the barcode.
		assertEquals("5901234123457", card.barcode);
		assertEquals("EAN_13", card.format);
	}

	@Test
	public void expiryDateAndColourAreSaved() {
		AddEditCard edit = pickWithoutScan(startMain(), AMAZON);
		View button = edit.findViewById(R.id.add_edit_card_expire_button);
		// With no date set yet, the first click opens a DatePickerDialog.
		button.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate sets the day on the picker itself, so the test need not drive the picker's
		// widgets.
		picker.updateDate(2030, Calendar.JANUARY, 15);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		// shown keeps the date text the form displays, and it is compared at the end with the
		// stored date formatted the same way.
		String shown = text(root(edit), R.id.add_edit_card_expire);
		// Once a date is set, the button's label changes to the clear text.
		assertEquals(edit.getString(R.string.clear_expire), text(root(edit), R.id.add_edit_card_expire_button));

		// A second click clears the date and arms the button again.
		button.performClick();
		assertEquals(edit.getString(R.string.no_expire), text(root(edit), R.id.add_edit_card_expire));
		assertEquals(edit.getString(R.string.set_expire), text(root(edit), R.id.add_edit_card_expire_button));
		button.performClick();
		// The earlier picker object is pressed again and the chosen day is still expected in
		// storage, so the test relies on the third click reshowing that same dialog.
		press(picker, DialogInterface.BUTTON_POSITIVE);

		((Spinner) edit.findViewById(R.id.add_edit_card_color)).setSelection(8);
		// idle runs pending main-looper work, such as the spinner's selection callback, before the
		// save reads the form.
		idle();
		edit.findViewById(R.id.add_edit_card_save_button).performClick();
		Card card = stored().get(0);
		// The stored date must format to the text the form showed, and its calendar fields must
		// give back the picked year, month and day.
		assertEquals(shown, DateFormat.getDateInstance().format(card.expire));
		Calendar expire = Calendar.getInstance();
		expire.setTime(card.expire);
		assertEquals(2030, expire.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, expire.get(Calendar.MONTH));
		assertEquals(15, expire.get(Calendar.DAY_OF_MONTH));
		// Spinner position 8 is stored as icon code 8, which setIcon turns into logo_red,
		// colours[7] in CardTest.
		assertEquals(8, card.icon);
	}

	@Test
	public void menuSaveAndCancelDoWhatTheButtonsDo() {
		CardexMain main = startMain();
		AddEditCard cancelled = pickWithoutScan(main, AMAZON);
		// Cancel from the options menu finishes the screen and stores nothing.
		assertTrue(menu(cancelled, R.string.cancel_button));
		assertTrue(cancelled.isFinishing());
		assertTrue(stored().isEmpty());

		AddEditCard saved = pickWithoutScan(main, 0);
		// Save from the menu runs the same name check as the save button.
		assertTrue(menu(saved, R.string.save_button));
		assertEquals(saved.getString(R.string.no_name_dialog), message(latest()));
		((EditText) saved.findViewById(R.id.add_edit_card_name_editable)).setText("Library");
		// Once a name is typed, menu Save stores the card and finishes.
		assertTrue(menu(saved, R.string.save_button));
		assertTrue(saved.isFinishing());
		assertEquals("Library", stored().get(0).name);
	}
}
