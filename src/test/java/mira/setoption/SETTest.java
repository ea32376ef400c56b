/*
 * Drives the SET activity the way a user reaches it: open builds the menu, taps an option and
 * builds SET from the Intent that tap records, so the option's name extra reaches the game. The
 * helpers find views by id name through getIdentifier, place chosen cards with one_card and call
 * Logic directly, so a test can fix a known board before tapping buttons. Tests then check the
 * dealt board, the picks held in clicked, pink backgrounds, the left counter, saved preferences
 * and the two-player scores.
 */
package mira.setoption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SETTest {
    /**
     * Id names of the four views that show a card once three cards are picked; clear_hint sets all
     * of them back to blank.
     */
    static final String[] INDICATORS = {"color_v", "shape_v", "fill_v", "number_v"};

    /** Opens a layout as the menu does: its button's Intent starts SET. */
    static ActivityController<SET> open(String option) {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(menu, option);
        return Robolectric.buildActivity(SET.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    static View view(Activity activity, String name) {
        // Resolves ids by name at run time, so tests can build names such as line_2_3 from numbers
        // instead of naming R.id fields.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    static void tap(Activity activity, String... names) {
        for (String name : names) view(activity, name).performClick();
    }

    static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    static boolean pink(SET game, String pi) {
        // A picked spot is marked by a background built from R.drawable.pink; the shadow remembers
        // which resource made the drawable, so this compares resource ids, not pixels.
        return shadowOf(view(game, pi).getBackground()).getCreatedFromResId() == R.drawable.pink;
    }

    /** Lays three cards on line_&lt;row&gt;_1..3. */
    static void lay(SET game, int row, String... cards) {
        // Spots are named line_<row>_<column> with columns 1 to 3; only the first three cards are
        // used, and fewer than three throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) game.one_card(cards[i], "line_" + row + "_" + (i + 1));
    }

    static void laySet(SET game, int row) {
        // Colour differs on all three while shape, fill and number match, so this triple is a set.
        lay(game, row, "yel_cir_emp_1", "gre_cir_emp_1", "pur_cir_emp_1");
    }

    static void layNoSet(SET game, int row) {
        // Two yellow cards and one green make colour neither all same nor all different, so this
        // triple is no set.
        lay(game, row, "yel_cir_emp_1", "yel_cir_emp_2", "gre_cir_emp_3");
    }

    static boolean isSet(SET game, String... cards) {
        lay(game, 1, cards);
        // The triple always goes on row 1, replacing whatever the deal put there, and Logic is
        // asked about those three spots.
        return game.Logic("line_1_1", "line_1_2", "line_1_3", "");
    }

    @Test
    public void eachLayoutOpensWithItsBoardDealt() {
        // Cards on the board per layout: option1 48, option2 35, option3 and option4 12.
        int[] dealt = {48, 35, 12, 12};
        for (int option = 1; option <= 4; option++) {
            SET game = open("option" + option).get();
            Set<String> cards = new HashSet<>();
            // A HashSet drops duplicates, so a size equal to the count proves every dealt spot
            // holds a different card.
            for (int i = 0; i < dealt[option - 1]; i++) cards.add(game.get_card(game.get_pi(i)));
            assertEquals(dealt[option - 1], cards.size());
            assertFalse(cards.contains("blank"));
            // The option > 2 test keeps this loop off for the first two layouts; in option3 and
            // option4 the fifth row starts empty.
            for (int col = 1; option > 2 && col < 4; col++) assertEquals("blank", game.get_card("line_5_" + col));
            assertEquals("left/27", text(game, "cards_count"));
        }
    }

    @Test
    public void tapsPickThreeCardsAndAFourthDropsTheOldest() {
        SET game = open("option1").get();
        // The repeat tap on line_1_1 leaves the picks unchanged: two names in slots 1 and 2, slot
        // 3 empty; slot 0 of clicked is never checked.
        tap(game, "line_1_1", "line_1_2", "line_1_1");
        assertArrayEquals(new String[] {"line_1_1", "line_1_2", ""}, Arrays.copyOfRange(game.clicked, 1, 4));
        tap(game, "line_1_3");
        assertTrue(pink(game, "line_1_1") && pink(game, "line_1_2") && pink(game, "line_1_3"));
        for (String indicator : INDICATORS) assertNotEquals("blank", game.get_card(indicator));
        // A fourth pick shifts the window: line_1_1 drops out and loses its pink, the others move
        // down a slot and line_2_1 lands in slot 3.
        tap(game, "line_2_1");
        assertFalse(pink(game, "line_1_1"));
        assertArrayEquals(new String[] {"line_1_2", "line_1_3", "line_2_1"}, Arrays.copyOfRange(game.clicked, 1, 4));
    }

    @Test
    public void setTakesOnlyAValidTriple() {
        SET game = open("option1").get();
        // With nothing picked, set changes nothing.
        tap(game, "set");
        assertEquals("left/27", text(game, "cards_count"));
        layNoSet(game, 1);
        tap(game, "line_1_1", "line_1_2", "line_1_3", "set");
        assertEquals("yel_cir_emp_2", game.get_card("line_1_2"));
        assertEquals("left/27", text(game, "cards_count"));
        laySet(game, 2);
        tap(game, "line_2_1", "line_2_2", "line_2_3", "set");
        // A valid set refills its three spots with the next entries of cards, indexes 48 to 50
        // after option1's 48-card deal; the counter goes from 27 to 26 and smiley counts 1.
        assertEquals(game.cards.subList(48, 51), Arrays.asList(game.get_card("line_2_1"), game.get_card("line_2_2"), game.get_card("line_2_3")));
        assertEquals("left/26", text(game, "cards_count"));
        assertEquals("1", text(game, "smiley"));
    }

    @Test
    public void hintMarksASetThatSetTakesAndSaysWhenThereIsNone() {
        SET game = open("option3").get();
        laySet(game, 1);
        tap(game, "hint");
        // hint leaves its three picks in clicked slots 1 to 3, which Logic confirms, and marks
        // them pink so set can take them.
        assertTrue(game.Logic(game.clicked[1], game.clicked[2], game.clicked[3], ""));
        assertTrue(pink(game, game.clicked[1]));
        tap(game, "set");
        assertEquals("left/26", text(game, "cards_count"));
        // Blanking spots 3 to 11 and then laying the non-set on row 1 leaves a board where hint
        // finds nothing, so it shows the remark view.
        for (int i = 3; i < 12; i++) game.one_card("blank", game.get_pi(i));
        layNoSet(game, 1);
        tap(game, "hint");
        assertEquals(View.VISIBLE, view(game, "remark").getVisibility());
    }

    @Test
    public void clearUnmarksEverything() {
        SET game = open("option3").get();
        for (int i = 3; i < 12; i++) game.one_card("blank", game.get_pi(i));
        layNoSet(game, 1);
        // hint on the set-less board shows remark; clear_hint must then undo both the picks and
        // the remark.
        tap(game, "hint", "line_1_1", "line_1_2", "line_1_3", "clear_hint");
        for (String indicator : INDICATORS) assertEquals("blank", game.get_card(indicator));
        assertFalse(pink(game, "line_1_1") || pink(game, "line_1_2") || pink(game, "line_1_3"));
        assertEquals(View.INVISIBLE, view(game, "remark").getVisibility());
    }

    @Test
    public void shuffleDealsAnew() {
        SET game = open("option2").get();
        laySet(game, 1);
        // shuffle after a scored set resets counter and smiley and deals again from the start of
        // cards, so the first spot holds cards[0] and nextI sits past option2's 35 dealt cards.
        tap(game, "line_1_1", "line_1_2", "line_1_3", "set", "shuffle");
        assertEquals("left/27", text(game, "cards_count"));
        assertEquals("", text(game, "smiley"));
        assertEquals(game.cards.get(0), game.get_card("line_1_1"));
        assertEquals(35, game.nextI);
    }

    @Test
    public void dealThreeFillsOnlyAnEmptyFifthRow() {
        SET game = open("option3").get();
        // option3's fifth row is empty, so deal3 lays cards 12 to 14 there; the second deal3 finds
        // it full and nextI stays 15.
        tap(game, "deal3");
        assertEquals(game.cards.subList(12, 15), Arrays.asList(game.get_card("line_5_1"), game.get_card("line_5_2"), game.get_card("line_5_3")));
        tap(game, "deal3");
        assertEquals(15, game.nextI);
    }

    @Test
    public void homeSavesTheGameThatTheSameLayoutBringsBack() {
        ActivityController<SET> controller = open("option3");
        SET game = controller.get();
        laySet(game, 1);
        // 12 dealt plus deal3 makes 15 cards used, and the set takes three more, so nextI must
        // come back as 18.
        tap(game, "deal3", "line_1_1", "line_1_2", "line_1_3", "set", "finish");
        assertTrue(game.isFinishing());
        // Drives the first instance through destroy before the same layout is opened again.
        controller.pause().stop().destroy();
        SET again = open("option3").get();
        for (int i = 0; i < 15; i++) assertEquals(game.get_card(game.get_pi(i)), again.get_card(again.get_pi(i)));
        assertEquals(game.cards, again.cards);
        assertEquals(18, again.nextI);
        // The restored game shows Left with a capital L, unlike the fresh deal's left.
        assertEquals("Left/26", text(again, "cards_count"));
        assertEquals("1", text(again, "smiley"));
        // Saves are kept per layout, so option4 still opens fresh.
        assertEquals("left/27", text(open("option4").get(), "cards_count"));
    }

    @Test
    public void backAndPauseSaveToo() {
        open("option1").get().onBackPressed();
        open("option2").pause();
        for (String option : new String[] {"option1", "option2"}) {
            // Each layout saves to SharedPreferences named after its option with exists set to 1;
            // back and pause both write it, so the default 0 means nothing was saved.
            assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences(option, Context.MODE_PRIVATE).getInt("exists", 0));
        }
    }

    @Test
    public void pastTheLastCardASetLeavesBlankSpots() {
        SET game = open("option3").get();
        // With nextI moved to 81 no next card is laid, so the taken spots turn blank while the
        // counter still drops.
        game.nextI = 81;
        laySet(game, 1);
        tap(game, "line_1_1", "line_1_2", "line_1_3", "set");
        assertEquals("blank", game.get_card("line_1_2"));
        assertEquals("left/26", text(game, "cards_count"));
    }

    @Test
    public void twoPlayersTakeTurnsAndScore() {
        SET game = open("option4").get();
        laySet(game, 1);
        // In option4 a set scores for the player whose turn it is: score_1 goes to 1 and player_2
        // then shows Purple turn.
        tap(game, "line_1_1", "line_1_2", "line_1_3", "set");
        assertEquals("1", text(game, "score_1"));
        assertEquals("Purple turn", text(game, "player_2"));
        layNoSet(game, 2);
        tap(game, "line_2_1", "line_2_2", "line_2_3", "set");
        assertEquals("0", text(game, "score_2"));
        assertEquals("Green turn", text(game, "player_1"));
        // After the failed set the turn is back with Green, score_1 is drawn red and score_2
        // black.
        int red = game.getResources().getColor(R.color.RED);
        assertEquals(red, ((TextView) view(game, "score_1")).getCurrentTextColor());
        assertEquals(game.getResources().getColor(R.color.black), ((TextView) view(game, "score_2")).getCurrentTextColor());
        // shuffle zeroes the scores and moves the red colour to score_2 while player_1 still shows
        // Green turn.
        tap(game, "shuffle");
        assertEquals("0", text(game, "score_1"));
        assertEquals(red, ((TextView) view(game, "score_2")).getCurrentTextColor());
        assertEquals("Green turn", text(game, "player_1"));
    }

    @Test
    public void aSetIsAllSameOrAllDifferentInEachAttribute() {
        SET game = open("option3").get();
        // All four attributes differ across the three cards.
        assertTrue(isSet(game, "yel_cir_emp_1", "gre_rec_fil_2", "pur_tri_dot_3"));
        // Number is all same; colour, shape and fill all differ.
        assertTrue(isSet(game, "yel_cir_emp_1", "gre_rec_fil_1", "pur_tri_dot_1"));
        assertTrue(isSet(game, "yel_cir_emp_1", "gre_rec_emp_1", "pur_tri_emp_1"));
        assertTrue(isSet(game, "yel_cir_emp_1", "yel_cir_emp_2", "yel_cir_emp_3"));
        // a pair with an odd one out in colour, shape, fill or number, and a blank spot
        assertFalse(isSet(game, "yel_cir_emp_1", "yel_rec_fil_2", "gre_tri_dot_3"));
        assertFalse(isSet(game, "yel_cir_emp_1", "gre_cir_fil_2", "pur_tri_dot_3"));
        assertFalse(isSet(game, "yel_cir_emp_1", "gre_rec_emp_2", "pur_tri_dot_3"));
        assertFalse(isSet(game, "yel_cir_emp_1", "gre_rec_fil_1", "pur_tri_dot_3"));
        assertFalse(isSet(game, "yel_cir_emp_1", "gre_rec_fil_2", "blank"));
    }
}
