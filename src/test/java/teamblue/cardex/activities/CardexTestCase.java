package teamblue.cardex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import teamblue.cardex.R;
import teamblue.cardex.components.Card;
import teamblue.cardex.components.CardexDb;

/** Drives the app as a user would: the database, CardexMain's list, menus and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class CardexTestCase {
	protected CardexDb db;
	protected ActivityController<CardexMain> mainController;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void openDb() {
		db = new CardexDb(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void closeAll() {
		for (ActivityController<?> controller : started) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
			// Android's Activity.onDestroy closes managed cursors; Robolectric's shadow does not.
			for (Cursor cursor : shadowOf(controller.get()).getManagedCursors()) {
				cursor.close();
			}
		}
		db.close();
	}

	protected long add(String name, double balance, String note) {
		Card card = new Card(name);
		card.icon = 0;
		card.editable = 0;
		card.balance = balance;
		card.note = note;
		return db.addCard(card);
	}

	/** Every stored card, in the list's order. */
	protected List<Card> stored() {
		List<Card> cards = new ArrayList<>();
		Cursor cursor = db.getAllCards();
		while (cursor.moveToNext()) {
			cards.add(db.getCard(cursor.getLong(cursor.getColumnIndex(CardexDb.CARD_ID))));
		}
		cursor.close();
		return cards;
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		idle();
		return controller.get();
	}

	protected CardexMain startMain() {
		mainController = Robolectric.buildActivity(CardexMain.class).setup();
		started.add(mainController);
		idle();
		return mainController.get();
	}

	/**
	 * CardexMain comes back in front after another screen finished. Android requeries an
	 * activity's managed cursors when it restarts; Robolectric's shadow of startManagingCursor
	 * keeps them in a list of its own and skips that, so the host's step is done here.
	 */
	protected void backToMain() {
		mainController.pause().stop().restart();
		for (Cursor cursor : shadowOf(mainController.get()).getManagedCursors()) {
			cursor.requery();
		}
		mainController.start().resume();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected View row(int position) {
		ListView list = mainController.get().getListView();
		return list.getAdapter().getView(position, null, list);
	}

	protected static View root(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Picks the options menu item labelled with the string titleRes. */
	protected static boolean menu(Activity activity, int titleRes) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(activity.getString(titleRes))) {
				return activity.onOptionsItemSelected(item);
			}
		}
		throw new AssertionError("no menu item " + activity.getString(titleRes));
	}

	/** Long-presses a list row and picks the context menu item labelled titleRes. */
	protected void contextMenu(int position, int titleRes) {
		ListView list = mainController.get().getListView();
		assertTrue(list.getChildAt(position).performLongClick());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getTitle().toString()
					.equals(list.getContext().getString(titleRes))) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no context item " + list.getContext().getString(titleRes));
	}

	/** The screen that the last startActivity of this activity opened, started for real. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** New Card, then the store at position in the picker: AddEditCard in add mode. */
	protected AddEditCard pick(CardexMain main, int position) {
		assertTrue(menu(main, R.string.new_card));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
		return next(main, AddEditCard.class);
	}

	/** Presses a dialog button; its listener runs once the main looper goes on. */
	protected static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	protected static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}
}
