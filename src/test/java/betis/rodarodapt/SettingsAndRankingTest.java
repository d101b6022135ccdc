/*
 * Checks the settings screen's category boxes and sound toggle, and the ranking screen, all of
 * which read and write the "sound" preferences that the games share through Player.prefs. Games
 * started after a setting changes show its effect: the only ticked category decides the phrase,
 * and sound off leaves the media player unset.
 */
package betis.rodarodapt;

import static betis.rodarodapt.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRankingTest {

    @Test
    public void theLastTickedCategoryCannotBeUntickedAndGamesDrawOnlyFromIt() {
        prefs().edit().putInt("film", 0).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox[] boxes = new CheckBox[5];
        // The boxes are found by ids 0 to 4; the asserts show that index 0 stores cite, 1 film and
        // 4 geography.
        for (int i = 0; i < 5; i++) boxes[i] = settings.findViewById(i);
        assertEquals("Filmes", boxes[1].getText().toString());
        assertFalse(boxes[1].isChecked());
        assertTrue(boxes[0].isChecked() && boxes[0].isEnabled());

        // Unticking cite, sport and food leaves geography as the only ticked box, which is then
        // disabled so that it cannot be unticked.
        boxes[0].performClick();
        boxes[2].performClick();
        boxes[3].performClick();
        assertEquals(0, prefs().getInt("cite", 1));
        assertTrue(boxes[4].isChecked());
        assertFalse(boxes[4].isEnabled());

        // Several games in a row all show geography, whatever phrase each one draws.
        for (int round = 0; round < 3; round++) {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            assertEquals("Geografia", text(game, R.id.CategoryTextBlock));
        }

        // Ticking film again makes two ticked categories, so geography's box is enabled again.
        boxes[1].performClick();
        assertEquals(1, prefs().getInt("film", 0));
        assertTrue(boxes[4].isEnabled());
    }

    @Test
    public void theSoundToggleIsStoredAndSilencesTheGames() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ToggleButton sound = settings.findViewById(R.id.togglebutton);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertEquals(0, prefs().getInt("sound", 1));

        // no media player is set up here, so a sound that played would fail the game
        FixedRandom random = new FixedRandom();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        controller.get().random = random;
        GameActivity game = controller.setup().get();
        // Sector 7 ends the spin on bankrupt, and no media player is created because the stored
        // sound value is 0.
        spin(game, random, game.rot, 7);
        assertEquals(string(R.string.bankrutText), text(game, R.id.LastMoney));
        assertNull(game.mp);

        // A new settings screen reads the stored 0, so the toggle starts unchecked, and clicking
        // it stores 1.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        sound = settings.findViewById(R.id.togglebutton);
        assertFalse(sound.isChecked());
        sound.performClick();
        assertEquals(1, prefs().getInt("sound", 0));
    }

    @Test
    public void theRankingShowsTheStatisticsAndClearResetsThem() {
        prefs().edit().putInt("points", 1234).putInt("win", 3).putInt("lose", 2)
                .putInt("rank1", 5000).putInt("rank2", 3000).putInt("trank1", 7000).commit();
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        assertEquals("1234", text(ranking, R.id.PointsTextBlock));
        assertEquals("3", text(ranking, R.id.WinTextBlock));
        assertEquals("2", text(ranking, R.id.LoseTextBlock));
        assertEquals("1. 5000 pkt", text(ranking, R.id.Rank1TextBlock));
        assertEquals("2. 3000 pkt", text(ranking, R.id.Rank2TextBlock));
        // A rank with no stored value shows as empty text, not as 0.
        assertEquals("", text(ranking, R.id.Rank3TextBlock));
        assertEquals("1. 7000 pkt", text(ranking, R.id.tRank1TextBlock));

        // Clear zeroes the shown statistics and removes the rank keys from the preferences.
        ranking.findViewById(R.id.ClearButton).performClick();
        assertEquals("0", text(ranking, R.id.PointsTextBlock));
        assertEquals("0", text(ranking, R.id.WinTextBlock));
        assertEquals("0", text(ranking, R.id.LoseTextBlock));
        assertEquals("", text(ranking, R.id.Rank1TextBlock));
        assertEquals("", text(ranking, R.id.tRank1TextBlock));
        assertFalse(prefs().contains("rank1") || prefs().contains("trank1"));
    }
}
