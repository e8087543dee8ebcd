package teamblue.cardex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.text.DateFormat;

import teamblue.cardex.R;
import teamblue.cardex.components.Card;
import teamblue.cardex.components.CardexDb;

/**
 * Shows one card, loaded by the row id that CardexMain passes as the long extra "_id"
 */
public class CardView extends Activity {
	private CardexDb mDb;
	private Card mCard;
	private TextView balance;
	private Bitmap barcode;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int NO_BARCODE_DIALOG = 0;
	private static final int BARCODE_DIALOG = 1;
	private static final int UNABLE_TO_FIND_DIALOG = 2;
	private static final int BALANCE_DIALOG = 3;

	/**
	 * Initializes the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_card_view);

		ImageView icon = (ImageView)findViewById(R.id.single_card_view_item_card_icon);
		TextView name = (TextView)findViewById(R.id.single_card_view_item_card_name);
		TextView note = (TextView)findViewById(R.id.single_card_view_item_note_value);
		TextView number = (TextView)findViewById(R.id.single_card_view_item_card_num_value);
		TextView pin = (TextView)findViewById(R.id.single_card_view_item_card_pin_value);
		TextView phone = (TextView)findViewById(R.id.single_card_view_item_card_phone);
		TextView url = (TextView)findViewById(R.id.single_card_view_item_card_url);
		TextView expire = (TextView)findViewById(R.id.single_card_view_item_exp_date_value);
		balance = (TextView)findViewById(R.id.single_card_view_item_balance_value);

		// Opened once per activity instance and closed in onDestroy.
		mDb = (new CardexDb(this)).open();
		mCard = mDb.getCard(getIntent().getLongExtra("_id", -1L));

		Card.setIcon(mCard.icon, icon, mCard.name, mCard.editable);
		name.setText(mCard.name);
		note.setText(mCard.note);
		number.setText(mCard.barcode);
		url.setText(mCard.url);
		updateBalance();
		// Rows of fields the card does not have are hidden.
		if (mCard.pin != null) {
			pin.setText(mCard.pin);
		} else {
			findViewById(R.id.single_card_view_item_card_pin_row).setVisibility(View.GONE);
		}
		if (mCard.phone != null) {
			phone.setText(mCard.phone);
		} else {
			findViewById(R.id.single_card_view_item_card_phone_row).setVisibility(View.GONE);
		}
		if (mCard.expire != null) {
			expire.setText(DateFormat.getDateInstance().format(mCard.expire));
		} else {
			expire.setText(R.string.no_expire);
		}

		View.OnClickListener mClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.single_card_view_item_barcode:
					if (mCard.barcode == null) {
						showDialog(NO_BARCODE_DIALOG);
					} else {
						// Drawn once: the cached barcode dialog shows this bitmap on later clicks.
						if (barcode == null) {
							barcode = encodeBarcode();
						}
						showDialog(barcode == null ? UNABLE_TO_FIND_DIALOG : BARCODE_DIALOG);
					}
					break;
				case R.id.single_card_view_item_map_it:
					// A maps app answers the geo search for the card's name.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("geo:0,0?q=" + Uri.encode(mCard.name))));
					break;
				case R.id.single_card_view_item_balance_value:
					showDialog(BALANCE_DIALOG);
					break;
				}
			}
		};
		findViewById(R.id.single_card_view_item_barcode).setOnClickListener(mClickListener);
		findViewById(R.id.single_card_view_item_map_it).setOnClickListener(mClickListener);
		balance.setOnClickListener(mClickListener);
	}

	/**
	 * Called when the activity is entirely destroyed
	 */
	public void onDestroy() {
		super.onDestroy();
		mDb.close();
	}

	/**
	 * @return dialogs for this activity
	 */
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		View layout;
		switch (id) {
		case NO_BARCODE_DIALOG:
			dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.no_barcode_dialog)
				.setPositiveButton(R.string.ok_button, null)
				.create();
			break;
		case UNABLE_TO_FIND_DIALOG:
			dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.unable_to_find_dialog)
				.setPositiveButton(R.string.ok_button, null)
				.create();
			break;
		case BARCODE_DIALOG:
			// The card's barcode does not change while this screen is open, so the dialog built
			// for the first click serves the later ones too.
			layout = LayoutInflater.from(this).inflate(R.layout.barcode, null);
			((ImageView)layout.findViewById(R.id.barcode_image)).setImageBitmap(barcode);
			dialog = new AlertDialog.Builder(this)
				.setView(layout)
				.setPositiveButton(R.string.go_back, null)
				.create();
			break;
		case BALANCE_DIALOG:
			layout = LayoutInflater.from(this).inflate(R.layout.balance_dialog, null);
			final RadioGroup group = (RadioGroup)layout.findViewById(R.id.group1);
			final EditText entry = (EditText)layout.findViewById(R.id.balance_change_balance_entry);
			layout.findViewById(R.id.balance_change_button).setOnClickListener(new View.OnClickListener() {
				/**
				 * Subtracts the amount or sets it as the new balance, then saves the card
				 */
				public void onClick(View v) {
					String text = entry.getText().toString();
					if (!text.equals("")) {
						double amount;
						try {
							amount = Double.parseDouble(text);
						} catch (NumberFormatException e) {
							// A lone "." is no amount: the dialog stays open to correct it.
							entry.setError(getResources().getString(R.string.invalid_balance));
							return;
						}
						if (group.getCheckedRadioButtonId() == R.id.option1) {
							// -1 marks "no balance", which counts as 0 here.
							mCard.balance = (mCard.balance == -1 ? 0 : mCard.balance) - amount;
						} else {
							mCard.balance = amount;
						}
						mDb.updateCard(mCard);
						updateBalance();
					}
					dismissDialog(BALANCE_DIALOG);
				}
			});
			dialog = new AlertDialog.Builder(this).setView(layout).create();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Shows the balance as CardexMain lists it, blank when the card has none
	 */
	private void updateBalance() {
		if (mCard.balance == -1) {
			balance.setText("");
		} else {
			balance.setText("$" + AddEditCard.balance_format.format(mCard.balance));
		}
	}

	/**
	 * Draws the barcode in the format it was scanned as
	 * @return the barcode in black and white, or null when there is no format or zxing cannot
	 *         write this one
	 */
	private Bitmap encodeBarcode() {
		if (mCard.format == null) {
			return null;
		}
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(mCard.barcode,
					BarcodeFormat.valueOf(mCard.format), 400, 160);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			return null;
		} catch (IllegalArgumentException e) {
			// An unknown format name, a format with no writer, or a number the format refuses
			return null;
		}
	}
}
