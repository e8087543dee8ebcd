/*
 * Unit tests for Card's icon lookup and for its compareTo and equals, run under Robolectric so
 * drawables resolve. icon() lets setIcon fill an ImageView and reports which drawable resource it
 * was created from.
 */
package teamblue.cardex.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teamblue.cardex.R;

@RunWith(RobolectricTestRunner.class)
public class CardTest {

	@Test
	public void iconIdMatchesWholeNameIgnoringCase() {
		// A name must match whole and ignoring case: a trailing space or an unknown name falls
		// back to logo_light_blue, and "game" has a drawable of its own, separate from the longer
		// name.
		assertEquals(R.drawable.bestbuy, Card.getIconId("best BUY"));
		assertEquals(R.drawable.gamestop, Card.getIconId("GameStop"));
		assertEquals(R.drawable.game, Card.getIconId("game"));
		assertEquals(R.drawable.logo_light_blue, Card.getIconId("Best Buy "));
		assertEquals(R.drawable.logo_light_blue, Card.getIconId("Corner Shop"));
	}

	private static int icon(int code, String name, int editable) {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		Card.setIcon(code, view, name, editable);
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void setIconCodes() {
		int[] colours = {R.drawable.logo_black, R.drawable.logo_blue, R.drawable.logo_light_blue,
				R.drawable.logo_green, R.drawable.logo_orange, R.drawable.logo_pink,
				R.drawable.logo_purple, R.drawable.logo_red, R.drawable.logo_yellow};
		// Codes 1 to 9 pick the nine colour logos in order; for example, code 8 gives colours[7],
		// logo_red.
		for (int code = 1; code <= 9; code++) {
			assertEquals(colours[code - 1], icon(code, "Amazon", 0));
		}
		// Code 0 gives the name's own logo only for editable 0, while an editable card or a code
		// outside 0 to 9 gets logo_light_blue.
		assertEquals(R.drawable.amazon, icon(0, "Amazon", 0));
		assertEquals(R.drawable.logo_light_blue, icon(0, "Amazon", 1));
		assertEquals(R.drawable.logo_light_blue, icon(10, "Amazon", 0));
		assertEquals(R.drawable.logo_light_blue, icon(-1, "Amazon", 0));
	}

	@Test
	public void compareToIgnoresCase() {
		assertEquals(0, new Card("amazon").compareTo(new Card("AMAZON")));
		assertTrue(new Card("amazon").compareTo(new Card("Target")) < 0);
	}

	@Test
	public void equalsGoesByStoredId() {
		Card a = new Card("Amazon");
		Card b = new Card("Target");
		// Before ids are set, even a card compared with itself is expected to be unequal, and once
		// the ids match, cards with different names compare equal.
		assertFalse(a.equals(a));
		a.id = 7;
		b.id = 7;
		assertTrue(a.equals(b));
		b.id = 8;
		assertFalse(a.equals(b));
		// An argument that is not a Card gives false.
		assertFalse(a.equals("Amazon"));
	}
}
