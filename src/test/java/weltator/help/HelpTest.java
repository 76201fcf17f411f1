/*
 * Robolectric tests of the help screens reached from the settings row. They check the four page
 * titles and which swipe arrow shows for each bar side. They also check that back does not close
 * the screen and that the welcome and start buttons finish it.
 */
package weltator.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weltator.everything.R;
import weltator.pocketpanel.Phone;
import weltator.pocketpanel.Settings_Activity;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    static HelpActivity open() {
        Robolectric.buildActivity(Settings_Activity.class).setup().get().findViewById(R.id.set_rowHelp).performClick();
        HelpActivity help = Phone.started(HelpActivity.class);
        Phone.idle();
        return help;
    }

    @Test
    public void fourPagesBackIgnoredWelcomeButtonCloses() {
        HelpActivity help = open();
        String titles = "";
        // Every title is followed by a slash, so the expected string ends with one.
        for (int i = 0; i < help.pager.getAdapter().getCount(); i++) titles += help.pager.getAdapter().getPageTitle(i) + "/";
        assertEquals("Welcome/Swipe To Access/More/Let's start/", titles);
        // With no bar_isleft preference set, the left arrow shows and the right one is hidden.
        assertEquals(View.VISIBLE, help.findViewById(R.id.ivleftSwipe).getVisibility());
        assertEquals(View.INVISIBLE, help.findViewById(R.id.ivrightSwipe).getVisibility());
        help.onBackPressed();
        // Back is swallowed, so the activity is still running.
        assertFalse(help.isFinishing());
        help.findViewById(R.id.bwelcome).performClick();
        Phone.idle();
        assertTrue(help.isFinishing());
    }

    @Test
    public void barOnTheLeftShowsRightArrowAndStartButtonCloses() {
        // Stored before open, so the screen is created with the bar on the left.
        PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putBoolean("bar_isleft", true).commit();
        HelpActivity help = open();
        assertEquals(View.VISIBLE, help.findViewById(R.id.ivrightSwipe).getVisibility());
        assertEquals(View.INVISIBLE, help.findViewById(R.id.ivleftSwipe).getVisibility());
        // Page 3 is the last, "Let's start", which holds the start button.
        help.pager.setCurrentItem(3);
        Phone.idle();
        help.findViewById(R.id.bStart).performClick();
        Phone.idle();
        assertTrue(help.isFinishing());
    }
}
