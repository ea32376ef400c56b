/*
 * Checks the menu activity under Robolectric: a fresh MainActivity is built and set up before each
 * test, then the tests read its window flags and action bar, toggle the help view by clicks, and
 * read the Intent each option button records with the shadow activity rather than starting
 * anything.
 */
package mira.setoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity menu;

    @Before
    public void launch() {
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void menuOpensFullScreenWithoutTitle() {
        // FLAG_FULLSCREEN is one bit of the flags mask, so a nonzero AND means it is set whatever
        // other flags the window carries.
        assertNotEquals(0, menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNull(menu.getSupportActionBar());
    }

    @Test
    public void helpButtonShowsHelpAndTappingHelpHidesIt() {
        View help = menu.findViewById(R.id.help);
        assertEquals(View.INVISIBLE, help.getVisibility());
        menu.findViewById(R.id.help_but).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(View.INVISIBLE, help.getVisibility());
    }

    @Test
    public void eachOptionStartsSetWithItsName() {
        for (String option : new String[] {"option1", "option2", "option3", "option4"}) {
            SETTest.tap(menu, option);
            // Robolectric records started activities instead of launching them; this pops the
            // oldest recorded Intent, so each loop pass reads the one its own tap queued.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(SET.class.getName(), intent.getComponent().getClassName());
            assertEquals(option, intent.getStringExtra("name"));
        }
    }
}
