/*
 * Tests CardView as opened from CardexMain's list, either by tapping a row or through the View
 * Card context item. Cards are written straight into the database before startMain. Each test then
 * reads the screen's text views, clicks the barcode, balance and map views, and checks the
 * dialogs, the started intents and the rows saved back.
 */
package teamblue.cardex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;

import teamblue.cardex.R;
import teamblue.cardex.components.Card;

public class CardViewTest extends CardexTestCase {

	/** Taps the list row, as a user opens a card. */
	private CardView tap(int position) {
		android.widget.ListView list = mainController.get().getListView();
		// performItemClick passes the adapter's row id, which CardView must then find as its _id
		// extra, and next starts the CardView that CardexMain launched.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return next(mainController.get(), CardView.class);
	}

	/**
	 * Only name, number and format are set, so the barcode cases below differ in just those
	 * fields.
	 */
	private long addScanned(String name, String barcode, String format) {
		Card card = new Card(name);
		card.icon = 0;
		card.barcode = barcode;
		card.format = format;
		return db.addCard(card);
	}

	@Test
	public void tapAndViewCardShowTheCard() {
		// Every field is set here, including balance 1234.5, a pin and a phone, so each row
		// CardView fills can be checked.
		Card full = new Card(-1, 0, new Date(1900000000000L), "1234", "555-0100", "Amazon",
				"42", null, "gift", "http://www.amazon.com", 0, 1234.5);
		long id = db.addCard(full);
		// A second card with balance -1 and no pin, phone or expiry covers the blank and hidden
		// cases.
		add("Target", -1, null);
		CardexMain main = startMain();

		// The list orders by name, so position 0 is the full card.
		CardView view = tap(0);
		assertEquals(id, view.getIntent().getLongExtra("_id", -1));
		assertEquals("Amazon", text(root(view), R.id.single_card_view_item_card_name));
		assertEquals("gift", text(root(view), R.id.single_card_view_item_note_value));
		assertEquals("42", text(root(view), R.id.single_card_view_item_card_num_value));
		// 1234.5 shows as $1,234.50: a dollar sign, then grouping and two decimals from
		// AddEditCard.balance_format.
		assertEquals("$1,234.50", text(root(view), R.id.single_card_view_item_balance_value));
		assertEquals("1234", text(root(view), R.id.single_card_view_item_card_pin_value));
		assertEquals("555-0100", text(root(view), R.id.single_card_view_item_card_phone));
		assertEquals("http://www.amazon.com", text(root(view), R.id.single_card_view_item_card_url));
		assertEquals(DateFormat.getDateInstance().format(full.expire),
				text(root(view), R.id.single_card_view_item_exp_date_value));
		assertEquals(View.VISIBLE, view.findViewById(R.id.single_card_view_item_card_pin_row).getVisibility());

		// The View Card context item opens the same screen for the second row.
		contextMenu(1, R.string.view_card);
		CardView other = next(main, CardView.class);
		assertEquals("Target", text(root(other), R.id.single_card_view_item_card_name));
		// Balance -1 means none, so updateBalance leaves the text empty.
		assertEquals("", text(root(other), R.id.single_card_view_item_balance_value));
		assertEquals(other.getString(R.string.no_expire), text(root(other), R.id.single_card_view_item_exp_date_value));
		// Null pin and phone hide their rows with GONE, while a null expiry shows the no_expire
		// text instead.
		assertEquals(View.GONE, other.findViewById(R.id.single_card_view_item_card_pin_row).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.single_card_view_item_card_phone_row).getVisibility());
	}

	@Test
	public void barcodeButtonDrawsOrExplains() {
		// There is one card for each branch of the barcode click: a writable format, no number, a
		// number without a format, and a format whose encoding the test expects to fail.
		addScanned("A scanned", "5901234123457", "EAN_13");
		addScanned("B none", null, null);
		addScanned("C typed", "12345", null);
		addScanned("D unwritable", "12345", "RSS_14");
		startMain();

		// The first card can be drawn, so the latest dialog is the barcode dialog, with its bitmap
		// in barcode_image.
		tap(0).findViewById(R.id.single_card_view_item_barcode).performClick();
		ImageView image = shadowOf(latest()).getView().findViewById(R.id.barcode_image);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertTrue(bitmap.getWidth() > 0);
		int black = 0;
		int white = 0;
		// encodeBarcode paints only Color.BLACK and Color.WHITE, so across the middle pixel row
		// the two counts must add up to the width, and both must be nonzero for real bars.
		for (int x = 0; x < bitmap.getWidth(); x++) {
			int pixel = bitmap.getPixel(x, bitmap.getHeight() / 2);
			black += pixel == Color.BLACK ? 1 : 0;
			white += pixel == Color.WHITE ? 1 : 0;
		}
		assertTrue(black > 0 && white > 0 && black + white == bitmap.getWidth());

		// The array is indexed by list position, and entry 0 goes unused because position 0 was
		// checked above. A card with no number gives no_barcode_dialog, while a missing format and
		// a failed encode both make encodeBarcode return null and give unable_to_find_dialog.
		int[] expected = {0, R.string.no_barcode_dialog, R.string.unable_to_find_dialog, R.string.unable_to_find_dialog};
		for (int position = 1; position < 4; position++) {
			// Each position gets a fresh CardView, so one screen's cached dialog never answers for
			// another card.
			CardView view = tap(position);
			view.findViewById(R.id.single_card_view_item_barcode).performClick();
			assertEquals(view.getString(expected[position]), message(latest()));
		}
	}

	/**
	 * Opens the balance dialog, picks option1 to subtract or option2 to set, types the amount and
	 * presses the change button, then idle lets the dismissal finish.
	 */
	private void changeBalance(CardView view, int option, String amount) {
		view.findViewById(R.id.single_card_view_item_balance_value).performClick();
		View dialog = shadowOf(latest()).getView();
		dialog.findViewById(option).performClick();
		((EditText) dialog.findViewById(R.id.balance_change_balance_entry)).setText(amount);
		dialog.findViewById(R.id.balance_change_button).performClick();
		idle();
	}

	@Test
	public void balanceDialogSubtractsSetsAndIgnoresEmpty() {
		long id = add("Target", 100, null);
		startMain();
		CardView view = tap(0);

		// 100 minus 12.50 gives 87.50, which is both shown and saved, and the dialog closes.
		changeBalance(view, R.id.option1, "12.50");
		assertEquals("$87.50", text(root(view), R.id.single_card_view_item_balance_value));
		assertEquals(87.5, db.getCard(id).balance, 0);
		assertFalse(latest().isShowing());

		// option2 replaces the balance with 20 rather than subtracting it.
		changeBalance(view, R.id.option2, "20");
		assertEquals("$20.00", text(root(view), R.id.single_card_view_item_balance_value));
		// An empty entry closes the dialog and leaves the balance as it was.
		changeBalance(view, R.id.option1, "");
		assertEquals("$20.00", text(root(view), R.id.single_card_view_item_balance_value));
		// A lone "." puts the error on the entry, keeps the dialog up and leaves the stored
		// balance at 20.
		changeBalance(view, R.id.option1, ".");
		EditText entry = shadowOf(latest()).getView().findViewById(R.id.balance_change_balance_entry);
		assertEquals(view.getString(R.string.invalid_balance), entry.getError().toString());
		assertTrue(latest().isShowing());
		assertEquals(20, db.getCard(id).balance, 0);

		// The saved balance reaches CardexMain's list once backToMain requeries its cursor.
		backToMain();
		assertEquals("$20.00", text(row(0), R.id.card_list_item_balance));
	}

	@Test
	public void mapItSearchesForTheCardName() {
		// The space in this name checks that the query is URI-encoded and shows up as %20 after
		// geo:0,0?q=.
		add("Best Buy", -1, null);
		startMain();
		CardView view = tap(0);
		view.findViewById(R.id.single_card_view_item_map_it).performClick();
		Intent map = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:0,0?q=Best%20Buy", map.getDataString());
	}
}
