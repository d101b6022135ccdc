package betis.rodarodapt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.Normalizer;
import java.time.Duration;
import java.util.Random;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Plays the games as a person does: spins, presses keys, answers dialogs. */
final class Player {

    /** Stands for the games' field random: the phrase's index, then how far the wheel turns. */
    static class FixedRandom extends Random {
        /**
         * The value every nextInt returns, reduced modulo the bound.
         */
        int next;

        @Override
        public int nextInt(int bound) {
            return next % bound;
        }
    }

    /** The games' preferences, "sound", of this test's application. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sound", Context.MODE_PRIVATE);
    }

    private Player() {
    }

    /** Leaves one category on, so a game draws its phrase from that file. */
    static void onlyCategory(String fileName) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String category : new String[]{"cite", "film", "sport", "food", "geography"}) {
            editor.putInt(category, category.equals(fileName) ? 1 : 0);
        }
        editor.commit();
    }

    /** Spins the wheel from angle rot so that it stops in the sector'th 18 degree sector. */
    static void spin(Activity game, FixedRandom random, int rot, int sector) {
        // Aims at the middle of the sector, sector * 18 + 9 degrees. Example: sector 2 from rot 0
        // gives floorMod(36 + 9 - 0 - 800, 360) = floorMod(-755, 360) = 325.
        random.next = Math.floorMod(sector * 18 + 9 - rot - 800, 360);
        game.findViewById(R.id.image).performClick();
        // Six seconds of looper time let the spin finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    static void press(Activity game, int panelId, String letter) {
        key((ViewGroup) game.findViewById(panelId), letter).performClick();
        // Runs what the key press posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns null when no button has that text, so press then fails.
     */
    private static Button key(ViewGroup panel, String letter) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(letter)) return (Button) child;
            if (child instanceof ViewGroup) {
                Button found = key((ViewGroup) child, letter);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers with the letters of word that the tiles still hide, accents left off as on the keyboard. */
    static void answer(Activity game, String word, TextView[] tiles) {
        game.findViewById(R.id.AnswerButton).performClick();
        // Example: "ARROZ COM FEIJÃO" gives "ARROZCOMFEIJAO", so letter i belongs to tile i.
        String letters = Normalizer.normalize(word.replace(" ", ""), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i].getText().toString().equals(" ")) press(game, R.id.LettersPanel2, letters.substring(i, i + 1));
        }
        game.findViewById(R.id.OKAnswerButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String tiles(TextView[] tiles) {
        StringBuilder shown = new StringBuilder();
        for (TextView tile : tiles) shown.append(tile.getText());
        return shown.toString();
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives "" when the latest dialog is no longer showing.
        return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : "";
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
