/*
 * Shows a static information screen, writing a fixed title, contact lines and a library credit
 * into five text views of the settings layout.
 */
package teamblue.cardex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import teamblue.cardex.R;

public class CardexSettings extends Activity {
	private TextView title;
    private TextView email;
    private TextView url;
    private TextView zxingtext;
    private TextView zxingurl;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
   
		setContentView(R.layout.settings);
        
        // These lookups must follow setContentView, because findViewById searches the inflated
        // layout and would return null before it.
        title = (TextView)findViewById(R.id.settings_title);
        email = (TextView)findViewById(R.id.settings_email);
        url = (TextView)findViewById(R.id.settings_url);
        zxingtext = (TextView)findViewById(R.id.settings_zxingtext);
        zxingurl = (TextView)findViewById(R.id.settings_zxingurl);
        
        title.setText("Cardex\u00AE" + " - Your Virtual Wallet");
        email.setText("support@walletsample.example");
        url.setText("www.walletsample.example");
        zxingtext.setText("\nWe use zxing. Check it out!");
        zxingurl.setText("http://code.google.com/p/zxing");
	}


}
