/*
 * Drives the race mode, a timed game whose wheel has sectors that add or take a minute, with the
 * same FixedRandom and Player helpers as the classic tests. The clock runs in real time, so
 * nextTick waits for its text to change. The end of a game is read from the end panel and from the
 * "lose", "win", "points" and "trank" preferences.
 */
package betis.rodarodapt;

import static betis.rodarodapt.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {

    /**
     * Sector indexes on the race wheel as Player.spin counts them; here 1000 sits at 13, not at 2
     * as in the classic game.
     */
    private static final int MINUTE_MINUS = 2;
    private static final int MINUTE_PLUS = 12;
    private static final int SECTOR_1000 = 13;

    private ActivityController<TimeActivity> controller;
    private TimeActivity game;
    private final FixedRandom random = new FixedRandom();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        onlyCategory("food");
        random.next = 4;
        controller = Robolectric.buildActivity(TimeActivity.class);
        controller.get().random = random;
        game = controller.setup().get();
        assertEquals("ARROZ COM FEIJÃO", game.word);
    }

    @Test
    public void theClockCountsDownAndRunningOutLoses() throws InterruptedException {
        // Soon after the start the clock reads 02:5x; the counters are then set directly so the
        // end is only seconds away.
        assertTrue(nextTick().startsWith("02:5"));
        game.minuteCount = 0;
        game.timeCount = 2;
        assertEquals("00:01", nextTick());
        assertEquals("00:00", nextTick());
        // Reaching 00:00 does not yet lose; the loss is recorded on the tick after it.
        assertEquals(0, prefs().getInt("lose", 0));
        nextTick();
        assertLost();
    }

    /** Lets the clock's timer tick in real time until the clock shows something else than it did. */
    private String nextTick() throws InterruptedException {
        String before = text(game, R.id.TimeText);
        // Polls at most 100 times with 30 ms sleeps, about three seconds, and returns the current
        // text even if it never changed, leaving the caller's assert to fail.
        for (int i = 0; i < 100 && text(game, R.id.TimeText).equals(before); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(game, R.id.TimeText);
    }

    private void assertLost() {
        assertEquals(1, prefs().getInt("lose", 0));
        assertTrue(shown(game, R.id.EndMessagePanel));
        assertEquals(string(R.string.endGame), text(game, R.id.TitleMessage));
        assertEquals(string(R.string.loseText), text(game, R.id.TextMessage));
        // On a loss every tile is revealed, so all 14 letters show with no blanks.
        assertEquals("ARROZCOMFEIJÃO", tiles(game.buttons));
    }

    @Test
    public void minuteSectorsMoveTheClockAndMinusWithNoMinuteLeftLoses() throws InterruptedException {
        nextTick();
        int minutes = game.minuteCount;
        spin(game, random, game.rot, MINUTE_PLUS);
        assertEquals(string(R.string.minutePlus), text(game, R.id.LastMoney));
        // A plus-minute sector adds one to minuteCount.
        assertEquals(minutes + 1, game.minuteCount);

        // With one minute left, a minus-minute sector brings it to 0 without a loss; a second one
        // with none left ends the game as lost.
        game.minuteCount = 1;
        spin(game, random, game.rot, MINUTE_MINUS);
        assertEquals(string(R.string.minuteMinus), text(game, R.id.LastMoney));
        assertEquals(0, game.minuteCount);
        assertEquals(0, prefs().getInt("lose", 0));

        spin(game, random, game.rot, MINUTE_MINUS);
        assertLost();
    }

    @Test
    public void leavingTheRaceReleasesItsSound() {
        spin(game, random, game.rot, SECTOR_1000);
        MediaPlayer wheelSound = game.mp;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wheelSound).getState());
    }

    /** The points of the round and the bonus that the end panel shows. */
    private int[] endMessage() {
        // The last two lines are the round points and the time bonus, and each number is parsed
        // from after the line's last space.
        String[] lines = text(game, R.id.TextMessage).split("\n");
        String points = lines[lines.length - 2], bonus = lines[lines.length - 1];
        assertTrue(points.startsWith(string(R.string.pointsText) + " "));
        // The bonus label is followed by two spaces, the points label by one.
        assertTrue(bonus.startsWith(string(R.string.bonusTime) + "  "));
        return new int[]{Integer.parseInt(points.substring(points.lastIndexOf(' ') + 1)),
                Integer.parseInt(bonus.substring(bonus.lastIndexOf(' ') + 1))};
    }

    @Test
    public void solvingByAnswerAddsTheRoundAndTheTimeBonus() {
        prefs().edit().putInt("points", 100).putInt("trank1", 5000).putInt("trank2", 1500).putInt("trank3", 900).commit();
        spin(game, random, game.rot, SECTOR_1000);
        press(game, R.id.LettersPanel, "R");
        answer(game, game.word, game.buttons);

        int[] end = endMessage();
        assertEquals(2000, end[0]);
        // The bonus depends on the time that passed, so only its range is checked: above 3000 and
        // a multiple of 20.
        assertTrue(end[1] > 3000 && end[1] % 20 == 0);
        assertEquals(100 + 2000 + end[1], prefs().getInt("points", 0));
        assertEquals(1, prefs().getInt("win", 0));
        assertEquals(5000, prefs().getInt("trank1", 0));
        // The race ranks take the round points without the bonus: 2000 enters second, pushing 1500
        // down and 900 out, while the classic rank1 is never written.
        assertEquals(2000, prefs().getInt("trank2", 0));
        assertEquals(1500, prefs().getInt("trank3", 0));
        assertFalse(prefs().contains("rank1"));
    }

    @Test
    public void solvingLetterByLetterAddsTheRoundAndTheTimeBonus() {
        spin(game, random, game.rot, SECTOR_1000);
        for (String consonant : new String[]{"R", "Z", "C", "M", "F", "J"}) {
            press(game, R.id.LettersPanel, consonant);
            game.findViewById(R.id.WheelButton).performClick();
            spin(game, random, game.rot, SECTOR_1000);
        }
        for (String vowel : new String[]{"A", "O", "E", "I"}) press(game, R.id.LettersPanel, vowel);

        int[] end = endMessage();
        // As in the classic game, seven consonant tiles at 1000 less four vowels at 300 give 5800;
        // the stored points add the bonus, but trank1 holds 5800 alone.
        assertEquals(5800, end[0]);
        assertEquals(5800 + end[1], prefs().getInt("points", 0));
        assertEquals(5800, prefs().getInt("trank1", 0));
        assertTrue(text(game, R.id.TextMessage).startsWith(string(R.string.newRecordText)));
    }
}
