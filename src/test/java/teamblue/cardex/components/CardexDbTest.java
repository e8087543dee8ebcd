/*
 * Tests CardexDb directly, on a database opened before each test and closed after it. They cover
 * round trips of full and bare cards, refusal of a null name, lookups of missing ids, and removal
 * and reset. count() reads the row total through getAllCards and closes the cursor it gets.
 */
package teamblue.cardex.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardexDbTest {
	private CardexDb db;

	@Before
	public void open() {
		db = new CardexDb(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void close() {
		db.close();
	}

	private int count() {
		Cursor cursor = db.getAllCards();
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void roundTripKeepsValuesNullsAndNoBalance() {
		// Every field is set and the balance is 0, to check that 0 comes back as 0 and is not
		// taken for the no-balance value.
		Card full = new Card(-1, 5, new Date(1900000000000L), "1234", "555-0100", "Amazon",
				"5901234123457", "EAN_13", "gift", "http://www.amazon.com", 0, 0);
		Card full2 = db.getCard(db.addCard(full));
		assertEquals(5, full2.icon);
		assertEquals(full.expire, full2.expire);
		assertEquals("1234", full2.pin);
		assertEquals("555-0100", full2.phone);
		assertEquals("5901234123457", full2.barcode);
		assertEquals("EAN_13", full2.format);
		assertEquals("gift", full2.note);
		assertEquals("http://www.amazon.com", full2.url);
		assertEquals(0, full2.editable);
		assertEquals(0, full2.balance, 0);

		// A card built from a name alone comes back with null fields, editable 1 and balance -1,
		// the no-balance value that CardView shows blank.
		Card bare = new Card("Library");
		bare.icon = 0;
		Card bare2 = db.getCard(db.addCard(bare));
		assertEquals("Library", bare2.name);
		assertNull(bare2.expire);
		assertNull(bare2.pin);
		assertNull(bare2.phone);
		assertNull(bare2.barcode);
		assertNull(bare2.format);
		assertNull(bare2.note);
		assertNull(bare2.url);
		assertEquals(1, bare2.editable);
		assertEquals(-1, bare2.balance, 0);

		bare2.note = "changed";
		bare2.balance = 3;
		// updateCard returns true, and the changed note and balance are read back.
		assertTrue(db.updateCard(bare2));
		assertEquals("changed", db.getCard(bare2.id).note);
		assertEquals(3, db.getCard(bare2.id).balance, 0);
	}

	@Test
	public void nullNameIsRefused() {
		Card nameless = new Card(null);
		nameless.icon = 0;
		// A null name makes addCard return -1, and later makes updateCard return false with the
		// stored name left as it was.
		assertEquals(-1, db.addCard(nameless));
		Card card = new Card("Target");
		card.icon = 0;
		card.id = db.addCard(card);
		card.name = null;
		assertFalse(db.updateCard(card));
		assertEquals("Target", db.getCard(card.id).name);
	}

	@Test
	public void missingIdsGiveFalseAndNull() {
		// For an id with no row, removeCard gives false and getCard gives null.
		assertFalse(db.removeCard(99));
		assertNull(db.getCard(99));
	}

	@Test
	public void removeAndResetDeleteCards() {
		Card card = new Card("Target");
		card.icon = 0;
		long first = db.addCard(card);
		// Adding the same Card object twice makes two rows, so after removing the first id one row
		// is left.
		db.addCard(card);
		assertTrue(db.removeCard(first));
		assertNull(db.getCard(first));
		assertEquals(1, count());
		// reset empties the table, so count() falls to 0.
		db.reset();
		assertEquals(0, count());
	}
}
