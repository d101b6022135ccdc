/*
 * Plays the two-player mode: NamesActivity takes and stores the names, and TwoActivity then
 * alternates turns. The game state lives in the "turn", "player1", "player2", "points1" and
 * "points2" preferences. The tests check who holds the turn after a miss, a bankrupt, or a wrong
 * or right answer, and that a saved game can be resumed or cleared from the names screen. The
 * FixedRandom is injected before setup, so each game draws the same food phrase.
 */
package betis.rodarodapt;

import static betis.rodarodapt.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayersTest {

    private static final int SECTOR_1000 = 2;
    private static final int BANKRUPT = 7;

    private final FixedRandom random = new FixedRandom();
    private ActivityController<TwoActivity> controller;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        onlyCategory("food");
        random.next = 4;
    }

    /**
     * Each call builds a new activity and injects the shared random before setup, so the phrase
     * index comes from whatever next holds at that moment.
     */
    private TwoActivity startTwo() {
        controller = Robolectric.buildActivity(TwoActivity.class);
        controller.get().random = random;
        TwoActivity two = controller.setup().get();
        assertEquals("ARROZ COM FEIJÃO", two.word);
        return two;
    }

    /**
     * Fills both name fields and presses next, then idles so any dialog or started activity is in
     * place for the caller's asserts.
     */
    private static NamesActivity enterNames(String first, String second) {
        NamesActivity names = Robolectric.buildActivity(NamesActivity.class).setup().get();
        ((EditText) names.findViewById(R.id.player1Name)).setText(first);
        ((EditText) names.findViewById(R.id.player2Name)).setText(second);
        names.findViewById(R.id.nextButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    /**
     * A turn is checked three ways: the stored turn, which turn image holds a bitmap, and the
     * current player's name drawn in yellow.
     */
    private static void assertTurn(TwoActivity two, int turn) {
        assertEquals(turn, prefs().getInt("turn", 0));
        assertEquals(turn == 1, marked(two, R.id.TurnImage));
        assertEquals(turn == 2, marked(two, R.id.TurnImage2));
        int named = turn == 1 ? R.id.Player1Name : R.id.Player2Name;
        assertEquals(Color.YELLOW, ((TextView) two.findViewById(named)).getCurrentTextColor());
    }

    private static boolean marked(TwoActivity two, int turnImage) {
        // An image counts as marked when its BitmapDrawable holds a bitmap.
        return ((BitmapDrawable) ((ImageView) two.findViewById(turnImage)).getDrawable()).getBitmap() != null;
    }

    @Test
    public void anEmptyNameIsRefused() {
        // A name of only spaces is refused like an empty one: the error dialog shows, no name is
        // stored and no game starts.
        NamesActivity names = enterNames("Ana", "   ");
        assertEquals(string(R.string.namesError), dialogMessage());
        assertFalse(prefs().contains("player1"));
        assertNull(shadowOf(names).getNextStartedActivity());
    }

    @Test
    public void twoNamesAreKeptAndTheGameShowsThem() {
        NamesActivity names = enterNames(" Ana ", "Bruno");
        Intent started = shadowOf(names).getNextStartedActivity();
        assertEquals(TwoActivity.class.getName(), started.getComponent().getClassName());
        // The spaces around " Ana " are trimmed before saving.
        assertEquals("Ana", prefs().getString("player1", ""));

        TwoActivity two = startTwo();
        assertEquals("Ana", text(two, R.id.Player1Name));
        assertEquals("Bruno", text(two, R.id.Player2Name));
        assertEquals("0", text(two, R.id.Player1Score));
        assertTurn(two, 1);

        // the names come back on the next visit
        NamesActivity again = Robolectric.buildActivity(NamesActivity.class).setup().get();
        assertEquals("Bruno", ((EditText) again.findViewById(R.id.player2Name)).getText().toString());
    }

    @Test
    public void aMissedLetterBankruptOrWrongAnswerPassesTheTurn() {
        TwoActivity two = startTwo();
        spin(two, random, two.rot, SECTOR_1000);
        // K is not in the phrase, so the turn passes to player 2.
        press(two, R.id.LettersPanel, "K");
        assertTurn(two, 2);
        assertTrue(shown(two, R.id.WheelPanel));

        spin(two, random, two.rot, SECTOR_1000);
        press(two, R.id.LettersPanel, "R");
        // A correct R earns 2 × 1000 and keeps the turn; bankrupt then zeroes player 2's round and
        // passes the turn back.
        assertEquals("2000", text(two, R.id.Player2RoundScore));
        assertTurn(two, 2);
        two.findViewById(R.id.WheelButton).performClick();
        spin(two, random, two.rot, BANKRUPT);
        assertEquals("0", text(two, R.id.Player2RoundScore));
        assertTurn(two, 1);

        spin(two, random, two.rot, SECTOR_1000);
        two.findViewById(R.id.AnswerButton).performClick();
        press(two, R.id.LettersPanel2, "B");
        two.findViewById(R.id.OKAnswerButton).performClick();
        // A wrong answer takes 1000 from player 1's round of 0, so the round score goes below
        // zero, and the turn passes.
        assertEquals("-1000", text(two, R.id.Player1RoundScore));
        assertEquals(string(R.string.answerError2), dialogMessage());
        assertTurn(two, 2);
    }

    @Test
    public void leavingTheGameReleasesItsSound() {
        TwoActivity two = startTwo();
        spin(two, random, two.rot, SECTOR_1000);
        MediaPlayer wheelSound = two.mp;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wheelSound).getState());
    }

    @Test
    public void theRightAnswerAddsTheRoundAndABonusOf1000AndPassesTheTurn() {
        prefs().edit().putString("player1", "Ana").putString("player2", "Bruno").putInt("points1", 500).commit();
        TwoActivity two = startTwo();
        spin(two, random, two.rot, SECTOR_1000);
        press(two, R.id.LettersPanel, "R");
        answer(two, two.word, two.buttons);
        // Player 1's total is 500 stored + 2000 for the round + 1000 bonus = 3500, and the turn
        // passes to player 2.
        assertEquals(3500, prefs().getInt("points1", 0));
        assertEquals(2, prefs().getInt("turn", 0));
        assertEquals("Ana venceu a rodada!", text(two, R.id.TitleMessage));
        assertEquals("Pontos: 2000\nBônus: 1000", text(two, R.id.TextMessage));

        prefs().edit().remove("listfood").commit(); // the phrase again, not the next one
        // The spins changed next, so it is set back to 4 to draw the same index.
        random.next = 4;
        two = startTwo();
        assertTurn(two, 2);
        spin(two, random, two.rot, SECTOR_1000);
        // Player 2 answers with no letters revealed, so a round of 0 plus the 1000 bonus gives
        // points2 1000.
        answer(two, two.word, two.buttons);
        assertEquals(1000, prefs().getInt("points2", 0));
        assertEquals(1, prefs().getInt("turn", 0));
        assertEquals("Bruno venceu a rodada!", text(two, R.id.TitleMessage));
    }

    @Test
    public void aSavedGameCanBeContinuedOrStartedAnew() {
        prefs().edit().putInt("turn", 2).putInt("points1", 500).putInt("points2", 700).commit();
        // Opening the names screen with a stored turn offers to continue that game.
        NamesActivity names = Robolectric.buildActivity(NamesActivity.class).setup().get();
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.names2), shadowOf(saved).getMessage().toString());
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TwoActivity.class.getName(), shadowOf(names).getNextStartedActivity().getComponent().getClassName());
        // Continuing keeps the saved scores.
        assertEquals(700, prefs().getInt("points2", 0));

        names = Robolectric.buildActivity(NamesActivity.class).setup().get();
        saved = ShadowAlertDialog.getLatestAlertDialog();
        // Starting anew removes the turn and both scores, starts the next screen and finishes the
        // names screen.
        saved.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().contains("turn"));
        assertFalse(prefs().contains("points1"));
        assertFalse(prefs().contains("points2"));
        assertNotNull(shadowOf(names).getNextStartedActivity());
        assertTrue(names.isFinishing());
    }
}
