/*
 * Decides when to ask the user to rate the app and shows that prompt. app_launched counts launches
 * and keeps the first launch time in the "apprater" preferences, then calls showRateDialog once
 * both thresholds are met. Either the rate or the no-thanks button sets dontshowagain, which makes
 * every later app_launched call return before counting.
 */
package betis.rodarodapt;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

public class AppRater
{
	private static final String APP_PNAME = "betis.rodarodapt";
	private static final String RATER = "apprater";
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context context)
	{
		final SharedPreferences preferences = context.getSharedPreferences(RATER, Context.MODE_PRIVATE);
		if (preferences.getBoolean("dontshowagain", false)) return;

		//count launches and keep the first launch's date
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		long launchCount = preferences.getLong("launch_count", 0) + 1;
		preferencesEditor.putLong("launch_count", launchCount);

		long firstLaunch = preferences.getLong("date_firstlaunch", 0);
		// Zero marks an unset date, so a stored value of 0 is replaced with the current time.
		if (firstLaunch == 0)
		{
			firstLaunch = System.currentTimeMillis();
			preferencesEditor.putLong("date_firstlaunch", firstLaunch);
		}
		preferencesEditor.commit();

		// Both conditions must hold: the fifth launch at least three days after the first prompts,
		// and each later launch prompts again until a button sets the flag.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS)
		{
			showRateDialog(context, preferences);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences preferences)
	{
		AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
		messageBox.setTitle("Avalie Roda a Roda");
		messageBox.setMessage("Se você gosta de Roda a Roda, reserve um momento para avaliar o jogo. Obrigado!");
		messageBox.setPositiveButton("Avaliar", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				preferences.edit().putBoolean("dontshowagain", true).commit();
				// The flag is written before the store is opened, so it stays set even when no
				// activity handles market links and the exception is swallowed.
				try
				{
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				}
				catch (ActivityNotFoundException e)
				{
					//no app store on this device: nothing to open
				}
			}
		});
		messageBox.setNeutralButton("Mais tarde", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Later only closes the dialog and writes nothing, so the next launch prompts
				// again.
				dialog.dismiss();
			}
		});
		messageBox.setNegativeButton("Não, obrigado", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				preferences.edit().putBoolean("dontshowagain", true).commit();
			}
		});
		messageBox.create().show();
	}
}
