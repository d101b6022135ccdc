/*
 * Drives the single-player game under Robolectric with the Player helpers, checking tiles, round
 * money, panels, sound and stored statistics after spins, key presses and answers. Each test
 * starts from setUp's game, whose injected FixedRandom picks the same food phrase. spin then sets
 * the same object so the wheel stops on a chosen sector. The sector constants are indexes of
 * 18-degree sectors as Player.spin counts them.
 */
package betis.rodarodapt;

import static betis.rodarodapt.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static final int SECTOR_1000 = 2;
    private static final int SECTOR_300 = 12;
    private static final int BANKRUPT = 7;

    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private final FixedRandom random = new FixedRandom();

    @Before
    public void setUp() {
        // Gives every data source empty media info so the shadow MediaPlayer accepts the game's
        // sound files when they are set up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        onlyCategory("food");
        random.next = 4;
        controller = Robolectric.buildActivity(GameActivity.class);
        // The random must be in place before setup, because setup is what draws the phrase, here
        // at index 4 modulo the phrase count.
        controller.get().random = random;
        game = controller.setup().get();
        assertEquals("ARROZ COM FEIJÃO", game.word);
        assertEquals(string(R.string.touchWheel), text(game, R.id.WheelText));
    }

    @Test
    public void aConsonantInThePhraseRevealsItsTilesAndEarnsTheSectorTimesItsCount() {
        // spin turns the sector into next = floorMod(sector × 18 + 9 − rot − 800, 360); with rot 0
        // and sector 2 that is floorMod(−755, 360) = 325.
        spin(game, random, game.rot, SECTOR_1000);
        assertEquals("1000", text(game, R.id.LastMoney));
        assertTrue(shown(game, R.id.LettersPanel));
        assertFalse(shown(game, R.id.WheelPanel));

        press(game, R.id.LettersPanel, "R");
        // The tiles hold the 14 letters of ARROZCOMFEIJÃO without spaces, a hidden one shown as a
        // blank; R sits at indexes 1 and 2 and earns 2 × 1000 = 2000.
        assertEquals(" RR           ", tiles(game.buttons));
        assertEquals("2000", text(game, R.id.MoneyRound));
        assertEquals("A letra 'R' aparece 2 vezes", text(game, R.id.LastMoney));
        assertTrue(shown(game, R.id.WheelButton));
        assertTrue(game.mp != null);

        // a second consonant needs another spin
        press(game, R.id.LettersPanel, "Z");
        // The key press is refused with a dialog, and the round money is unchanged at 2000.
        assertEquals(string(R.string.buyVowelText), dialogMessage());
        assertEquals("2000", text(game, R.id.MoneyRound));
    }

    @Test
    public void leavingTheGameReleasesItsSound() {
        spin(game, random, game.rot, SECTOR_1000);
        MediaPlayer wheelSound = game.mp;
        // Pausing, stopping and destroying the activity must release the player, and END is the
        // state a MediaPlayer enters once released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wheelSound).getState());
    }

    @Test
    public void everyKeyOfTheKeyboardIsOnTheScreen() {
        spin(game, random, game.rot, SECTOR_1000);
        int windowWidth = game.getWindow().getDecorView().getWidth();
        ViewGroup panel = (ViewGroup) game.findViewById(R.id.LettersPanel);
        int[] location = new int[2];
        // Each child of the letters panel is taken as a row of keys; a key passes if it has width
        // and its right edge lies within the window.
        for (int i = 0; i < panel.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) panel.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View key = row.getChildAt(j);
                key.getLocationOnScreen(location);
                assertTrue(key.getWidth() > 0);
                assertTrue(location[0] + key.getWidth() <= windowWidth);
            }
        }
    }

    @Test
    public void aConsonantNotInThePhraseSendsThePlayerBackToTheWheel() {
        spin(game, random, game.rot, SECTOR_1000);
        press(game, R.id.LettersPanel, "K");
        assertEquals("A letra 'K' não está na frase", text(game, R.id.LastMoney));
        assertEquals("0", text(game, R.id.MoneyRound));
        assertTrue(shown(game, R.id.WheelPanel));
        assertFalse(shown(game, R.id.LettersPanel));
        assertFalse(game.lockWheel);
    }

    @Test
    public void aVowelCosts300AndNeedsThem() {
        spin(game, random, game.rot, SECTOR_300);
        // With round money 0 the vowel is refused and the first tile stays blank; after M earns
        // 300, a second spin lets A be bought, leaving 300 − 300 = 0 while both the A and the Ã
        // tiles open.
        press(game, R.id.LettersPanel, "A");
        assertEquals(string(R.string.vowelError), dialogMessage());
        assertEquals(" ", game.buttons[0].getText().toString());

        press(game, R.id.LettersPanel, "M");
        game.findViewById(R.id.WheelButton).performClick();
        spin(game, random, game.rot, SECTOR_300);
        press(game, R.id.LettersPanel, "A");
        assertEquals("A", game.buttons[0].getText().toString());
        assertEquals("0", text(game, R.id.MoneyRound));
        assertEquals("A letra 'A' aparece 2 vezes", text(game, R.id.LastMoney));
    }

    @Test
    public void bankruptEmptiesTheRound() {
        spin(game, random, game.rot, SECTOR_1000);
        press(game, R.id.LettersPanel, "R");
        game.findViewById(R.id.WheelButton).performClick();
        spin(game, random, game.rot, BANKRUPT);
        // Bankrupt wipes the 2000 earned with R and closes the letters panel.
        assertEquals(string(R.string.bankrutText), text(game, R.id.LastMoney));
        assertEquals("0", text(game, R.id.MoneyRound));
        assertFalse(shown(game, R.id.LettersPanel));
    }

    @Test
    public void aWrongAnswerCosts1000AndRestoresTheBoard() {
        spin(game, random, game.rot, SECTOR_1000);
        press(game, R.id.LettersPanel, "R");
        game.findViewById(R.id.AnswerButton).performClick();
        press(game, R.id.LettersPanel2, "B");
        press(game, R.id.LettersPanel2, "C");
        // Answer keys fill the hidden tiles left to right, skipping the revealed R tiles, so B
        // lands at index 0 and C at index 3.
        assertEquals("BRRC          ", tiles(game.buttons));
        game.findViewById(R.id.OKAnswerButton).performClick();

        // A wrong answer blanks the typed letters again and takes 1000 from the round, 2000 down
        // to 1000, without counting a win.
        assertEquals(string(R.string.answerError2), dialogMessage());
        assertEquals(" RR           ", tiles(game.buttons));
        assertEquals("1000", text(game, R.id.MoneyRound));
        assertTrue(shown(game, R.id.WheelPanel));
        assertEquals(0, prefs().getInt("win", 0));
    }

    @Test
    public void theBackKeyTakesBackTheLastLetterOfAnAnswer() {
        spin(game, random, game.rot, SECTOR_1000);
        press(game, R.id.LettersPanel, "R");
        game.findViewById(R.id.AnswerButton).performClick();
        press(game, R.id.LettersPanel2, "A");
        press(game, R.id.LettersPanel2, "X");
        game.findViewById(R.id.BackButton).performClick();
        press(game, R.id.LettersPanel2, "O");
        // Back clears X from index 3, so O fills that tile, giving ARRO.
        assertEquals("ARRO          ", tiles(game.buttons));
    }

    @Test
    public void theRightAnswerEndsTheRoundAndKeepsTheBestThree() {
        // With points 100 and ranks 5000, 1500 and 900, the round's 2000 enters second place,
        // pushing 1500 to third and dropping 900, and the total becomes 100 + 2000 = 2100.
        prefs().edit().putInt("points", 100).putInt("rank1", 5000).putInt("rank2", 1500).putInt("rank3", 900).commit();
        spin(game, random, game.rot, SECTOR_1000);
        press(game, R.id.LettersPanel, "R");
        answer(game, game.word, game.buttons);

        assertEquals(2100, prefs().getInt("points", 0));
        assertEquals(1, prefs().getInt("win", 0));
        assertEquals(5000, prefs().getInt("rank1", 0));
        assertEquals(2000, prefs().getInt("rank2", 0));
        assertEquals(1500, prefs().getInt("rank3", 0));
        assertTrue(shown(game, R.id.EndMessagePanel));
        assertTrue(shown(game, R.id.ResultButtons));
        assertFalse(shown(game, R.id.PhrasePanel));
        assertEquals(string(R.string.winText), text(game, R.id.TitleMessage));
        assertEquals("Pontos: 2000", text(game, R.id.TextMessage));
    }

    @Test
    public void aFirstWinIsARecordAndRevealingTheLastLetterWinsToo() {
        spin(game, random, game.rot, SECTOR_1000);
        // The seven consonant tiles, R twice and Z, C, M, F and J once, earn 7 × 1000 = 7000; four
        // vowels at 300 cost 1200, leaving 5800, and the last vowel opens the last hidden tile,
        // which wins without an answer.
        for (String consonant : new String[]{"R", "Z", "C", "M", "F", "J"}) {
            press(game, R.id.LettersPanel, consonant);
            game.findViewById(R.id.WheelButton).performClick();
            spin(game, random, game.rot, SECTOR_1000);
        }
        for (String vowel : new String[]{"A", "O", "E", "I"}) press(game, R.id.LettersPanel, vowel);

        // With no earlier ranks stored, 5800 becomes the first rank and the end message reports a
        // new record.
        assertEquals(5800, prefs().getInt("rank1", 0));
        assertEquals(1, prefs().getInt("win", 0));
        assertEquals("Novo recorde!\nPontos: 5800", text(game, R.id.TextMessage));
    }
}
