/*
 * Launches the menu, rules and about activities under Robolectric and checks the first-run privacy
 * notice, the menu's navigation and the rating prompt, whose counters live in the "apprater"
 * preferences that AppRater uses. Dialogs are read back through ShadowAlertDialog, and each button
 * click is followed by idling the main looper, so that work posted by the listeners runs before
 * the assertions.
 */
package betis.rodarodapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // AlertDialog buttons deliver their clicks through posted messages, so the listeners only
        // run once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartShowsThePrivacyNoticeUntilOkIsPressed() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("Cookies Policy and Advertising Terms", shadowOf(notice).getTitle().toString());

        click(notice, AlertDialog.BUTTON_NEUTRAL);
        // The neutral OK button stores isFirstRun false in the "sound" preferences, and that value
        // keeps the notice away on the next launch.
        assertFalse(prefs("sound").getBoolean("isFirstRun", true));

        // Reset clears the latest dialog, so a null result proves that the second launch showed
        // none.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachMenuButtonStartsItsScreen() {
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.oneButton, R.id.raceButton, R.id.twoButton, R.id.settingsButton,
                R.id.rankingButton, R.id.rulesButton, R.id.infoButton};
        Class<?>[] screens = {GameActivity.class, TimeActivity.class, NamesActivity.class, SettingsActivity.class,
                RankingActivity.class, RulesActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity also removes the intent it returns, so each button's intent
            // is checked on its own.
            menu.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void ratePromptComesOnceLaunchesAndDaysArePassedAndNoThanksStopsIt() {
        // Clearing the first-run flag keeps the privacy notice from becoming the latest dialog, so
        // only the rate prompt can show.
        prefs("sound").edit().putBoolean("isFirstRun", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // One launch is counted and its date kept, still below the five launches needed.
        assertEquals(1, prefs("apprater").getLong("launch_count", 0));

        // the fifth launch, more than three days after the first
        prefs("apprater").edit().putLong("launch_count", 4)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());

        // No thanks sets dontshowagain, so the following launch returns before counting and shows
        // nothing.
        click(prompt, AlertDialog.BUTTON_NEGATIVE);
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateOpensTheStorePage() {
        prefs("sound").edit().putBoolean("isFirstRun", false).commit();
        // A first-launch time of 1 is far in the past yet nonzero, so AppRater keeps it instead of
        // treating it as unset.
        prefs("apprater").edit().putLong("launch_count", 10).putLong("date_firstlaunch", 1).commit();
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=betis.rodarodapt", store.getDataString());
        assertTrue(prefs("apprater").getBoolean("dontshowagain", false));
    }

    @Test
    public void rateWithNoStoreAppOnTheDeviceOpensNothingAndKeepsTheMenu() {
        prefs("sound").edit().putBoolean("isFirstRun", false).commit();
        prefs("apprater").edit().putLong("launch_count", 10).putLong("date_firstlaunch", 1).commit();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, as on a device with no store app; AppRater catches it, so nothing
        // starts and the menu stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void rulesAndAboutShowTheirTexts() {
        String rules = texts(Robolectric.buildActivity(RulesActivity.class).setup().get().findViewById(android.R.id.content));
        assertTrue(rules.contains(context.getString(R.string.classicRules)));
        assertTrue(rules.contains(context.getString(R.string.raceRules)));
        assertTrue(rules.contains(context.getString(R.string.twoRules)));

        String about = texts(Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(android.R.id.content));
        assertTrue(about.contains(context.getString(R.string.aboutText)));
    }

    /**
     * Walks the view tree depth first, giving each TextView's text plus a newline, while other
     * views with no children add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
