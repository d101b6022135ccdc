/*
 * Name entry for a two-player game. It prefills both name fields from the shared preferences. If a
 * "turn" key is present, it asks whether to continue the saved game or discard it. The next button
 * saves the trimmed names and opens TwoActivity, but only when both names are non-empty; otherwise
 * it shows an error dialog.
 */
package betis.rodarodapt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class NamesActivity extends Activity
{
	private static final String SOUND = "sound";
	private SharedPreferences preferences;

	protected void onCreate(Bundle savedInstanceState)
	{
		preferences = getSharedPreferences(SOUND, MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_names);

		// Each field is prefilled only when a name was stored earlier, so on first use the layout
		// text remains.
		if(preferences.contains("player1"))
		{
			EditText edit1=(EditText)findViewById(R.id.player1Name);
			edit1.setText(preferences.getString("player1", "Gracz 1"));
		}

		if(preferences.contains("player2"))
		{
			EditText edit2=(EditText)findViewById(R.id.player2Name);
			edit2.setText(preferences.getString("player2", "Gracz 2"));
		}

		// A stored "turn" marks a game in progress, along with the "points1" and "points2" scores.
		if(preferences.contains("turn"))
		{
			AlertDialog.Builder messageBox = new AlertDialog.Builder(this);
			messageBox.setTitle(getResources().getString(R.string.names1));
			messageBox.setMessage(getResources().getString(R.string.names2));

			messageBox.setPositiveButton(getResources().getString(R.string.namesContinue), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent myIntent = new Intent(NamesActivity.this, TwoActivity.class);
					// Finishing right after the launch removes this screen, so going back from the
					// game skips the name entry.
					NamesActivity.this.startActivityForResult(myIntent, 0);
					NamesActivity.this.finish();
				}
			});

			messageBox.setNegativeButton(getResources().getString(R.string.namesNew), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Removing the turn and both scores discards the saved game but keeps the
					// names. Finishing and then restarting this screen with its own intent
					// rebuilds it; with "turn" gone, the dialog does not appear again.
					SharedPreferences.Editor preferencesEditor = preferences.edit();
					preferencesEditor.remove("turn");
					preferencesEditor.remove("points1");
					preferencesEditor.remove("points2");
					preferencesEditor.commit();
					finish();
					startActivity(getIntent());
	               	dialog.dismiss();
				}
			});

			messageBox.create().show();
		}
	}

	/*---------------------------------------------------------------*
	 | NEXT BUTTON
	 *---------------------------------------------------------------*/
	public void nextButtonClick(View view)
	{
		EditText edit1=(EditText)findViewById(R.id.player1Name);
		EditText edit2=(EditText)findViewById(R.id.player2Name);

		String player1 = edit1.getText().toString().trim();
		String player2 = edit2.getText().toString().trim();

		// Because of the trim, names made only of spaces count as empty and are rejected.
		if(((player1.length() > 0) && (player2.length() > 0)))
		{
			// Both names are written synchronously, one commit each, before the game screen
			// starts.
			SharedPreferences.Editor preferencesEditor = preferences.edit();
			preferencesEditor.putString("player1", player1);
			preferencesEditor.commit();
			preferencesEditor.putString("player2", player2);
			preferencesEditor.commit();

			// Unlike the continue path, this one leaves the name screen on the back stack.
			Intent intent = new Intent(this, TwoActivity.class);
			startActivity(intent);
		}
		else
		{
			// The user stays on this screen to correct the names; the OK button only closes the
			// dialog.
			AlertDialog.Builder messageBox = new AlertDialog.Builder(this);
			messageBox.setTitle("");
			messageBox.setMessage(getResources().getString(R.string.namesError));

			messageBox.setPositiveButton(getResources().getString(R.string.okText), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			messageBox.create().show();
		}
	}
}
