/*
 * Displays the activity_rules layout as a static screen, inflated once in onCreate after
 * superclass setup.
 */
package betis.rodarodapt;

import android.app.Activity;
import android.os.Bundle;

public class RulesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
	}
}
