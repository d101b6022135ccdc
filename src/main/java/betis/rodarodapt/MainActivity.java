/*
 * Main menu screen. On creation it reads the display size, scales the wheel image to a square
 * based on the screen width and starts a slow spin, and scales the rules and info icons to a
 * twentieth of the screen height. Each click handler opens another screen. On start it shows a
 * consent dialog that cannot be dismissed; it keeps returning until its OK button stores a flag in
 * the same preferences file that NamesActivity also opens.
 */
package betis.rodarodapt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends Activity
{
	/**
	 * Name of the private preferences file. NamesActivity opens the same name, so both screens
	 * share one store.
	 */
	private static final String SOUND = "sound";
	TextView txt;
	private SharedPreferences preferences;
	/**
	 * Display size in pixels, filled in onCreate before any of the image scaling below reads it.
	 */
	private int measuredWidth = 0;
	private int measuredHeight = 0;
	/**
	 * Once set, it stays true for this activity instance, so a later onStart (returning from
	 * another screen) does not stack a second dialog.
	 */
	private boolean openMessage = false;
	AlertDialog.Builder dialogBox;
	private int backCount = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// onStart reads preferences, and onCreate always runs first, so the field is set by then.
		preferences = getSharedPreferences(SOUND, MODE_PRIVATE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		/*--------------------------------*
		 | APP RATER
		 *--------------------------------*/
		AppRater.app_launched(this);

		/*--------------------------------*
		 | POBIERAM WYMIARY EKRANU
		 *--------------------------------*/
		Point size = new Point();
		WindowManager w = getWindowManager();

		// Display.getSize exists from API 13. Older devices use the deprecated getWidth and
		// getHeight, which is what the SuppressWarnings annotation covers.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			w.getDefaultDisplay().getSize(size);
			measuredWidth = size.x;
			measuredHeight = size.y;
		}
		else
		{
			Display d = w.getDefaultDisplay();
			measuredWidth = d.getWidth();
			measuredHeight = d.getHeight();
		}

		/*--------------------------------*
		 | ZDJĘCIE DO IMAGEVIEW
		 *--------------------------------*/
		int myresourceId = getResources().getIdentifier("wheel3", "drawable", "betis.rodarodapt");
		Drawable mybacgroung = getResources().getDrawable(myresourceId);
		// The cast requires the drawable to be a bitmap resource; any other drawable type throws
		// ClassCastException.
		Bitmap bitmapbackgr = ((BitmapDrawable) mybacgroung).getBitmap();
		// Both sides come from the width, so the wheel stays square. For example, a width of 1080
		// gives (1080-100)/2 = 490 px on each side.
		int scaleWidth = (measuredWidth-100)/2;
		int scaleHeight = (measuredWidth-100)/2;
		Bitmap scaledWheel = Bitmap.createScaledBitmap(bitmapbackgr, scaleWidth, scaleHeight, true);
		ImageView image = (ImageView) this.findViewById(R.id.image);
		image.setImageBitmap(scaledWheel);

		// The image turns 5000 degrees around its own centre over 150 seconds, which is about 33
		// degrees per second or nearly 14 full turns, at a constant speed.
		RotateAnimation rotate = new RotateAnimation(0, 5000,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f
		);

		rotate.setDuration(150000);
		rotate.setInterpolator(new LinearInterpolator());

		// The fill flags keep the wheel at its final angle when the spin ends, instead of snapping
		// back to 0 degrees.
		rotate.setFillEnabled(true);
		rotate.setFillAfter(true);

		image.startAnimation(rotate);

		/*------------------------------------------------------*
		 | IMAGEBUTTON Z ZASADAMI
		 *------------------------------------------------------*/
		int ResId = getResources().getIdentifier("questionmark", "drawable", "betis.rodarodapt");
		Drawable backg = getResources().getDrawable(ResId);
		Bitmap bitmapbg2 = ((BitmapDrawable) backg).getBitmap();
		// For example, a height of 1920 gives a 96 px square icon. The info icon below uses the
		// same size, so the two buttons match.
		int rulesScale = measuredHeight/20;
		Bitmap scaledBg2 = Bitmap.createScaledBitmap(bitmapbg2, rulesScale, rulesScale, true);
		ImageButton imgb1 = (ImageButton)findViewById(R.id.rulesButton);
		imgb1.setImageBitmap(scaledBg2);

		/*------------------------------------------------------*
		 | IMAGEBUTTON Z INFO
		 *------------------------------------------------------*/
		int ResId2 = getResources().getIdentifier("i", "drawable", "betis.rodarodapt");
		Drawable backg2 = getResources().getDrawable(ResId2);
		Bitmap bitmapbg3 = ((BitmapDrawable) backg2).getBitmap();
		int infoScale = measuredHeight/20;
		Bitmap scaledBg3 = Bitmap.createScaledBitmap(bitmapbg3, infoScale, infoScale, true);
		ImageButton imgb2 = (ImageButton)findViewById(R.id.infoButton);
		imgb2.setImageBitmap(scaledBg3);
	}

	/*---------------------------------------------------*
	 | AKCEPTACJA PRYWATNOSCI
	 *---------------------------------------------------*/
	@Override
	public void onStart() {
		super.onStart();
		// DialogBox
		if (preferences.getBoolean("isFirstRun", true)) {
			if (!openMessage) {
				openMessage = true;
				TextView msgTxt = (TextView) new AlertDialog.Builder(this)
						.setTitle("Cookies Policy and Advertising Terms")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setCancelable(false)
						.setMessage(Html.fromHtml
										("<p>Utilizamos identificadores de dispositivo para personalizar conteúdos, e anúncios para fornecer recursos de mídia social e para analisar nosso tráfego. Também compartilhamos esses identificadores e outras informações do seu dispositivo com nossos parceiros de mídia social, publicidade e análise.<br> " +
												"<a href=\"http://www.privacy-site.example/privacy-policy-gp.php/\">Ver detalhes</a><br></p>"
										)
						)
						.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Only this button clears the flag, because
										// setCancelable(false) blocks dismissal by the back
										// button. commit writes it synchronously.
										preferences.edit().putBoolean("isFirstRun", false).commit();
									}
								}
						)
						.show()
						.findViewById(android.R.id.message);
				// show() returns the dialog, and its message TextView needs LinkMovementMethod so
				// that the link in the HTML text responds to taps.
				msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	/**
	 * Each handler is public, returns void and takes the clicked View, which is the signature that
	 * layout onClick attributes require. Each one only starts its screen and leaves this menu on
	 * the back stack.
	 */
	public void oneButtonClick(View view)
	{
		Intent intent = new Intent(this, GameActivity.class);
		startActivity(intent);
	}

	public void timeButtonClick(View view)
	{
		Intent intent = new Intent(this, TimeActivity.class);
		startActivity(intent);
	}

	public void settingsButtonClick(View view)
	{
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	public void rankingButtonClick(View view)
	{
		Intent intent = new Intent(this, RankingActivity.class);
		startActivity(intent);
	}

	public void rulesButtonClick(View view)
	{
		Intent intent = new Intent(this, RulesActivity.class);
		startActivity(intent);
	}

	public void infoButtonClick(View view)
	{
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * The two-player mode first passes through the name entry screen rather than starting the game
	 * directly.
	 */
	public void twoButtonClick(View view)
	{
		Intent intent = new Intent(this, NamesActivity.class);
		startActivity(intent);
	}
}
