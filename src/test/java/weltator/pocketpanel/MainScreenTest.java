/*
 * Tests for the main screen: the service switch, the rows that open other screens, the toolbar
 * menu, the rate prompt, the older preference-list Settings screen and start at boot. Outcomes are
 * read from the queues of started activities and services kept by the application shadow; reading
 * an entry removes it, so each check takes the next intent in order. open() builds the screen,
 * runs its posted work and then empties the activity queue so that launches made during creation,
 * such as first-run help, do not get in the way of later assertions.
 */
package weltator.pocketpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import weltator.everything.AboutClass;
import weltator.everything.Preferences;
import weltator.everything.R;
import weltator.help.HelpActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Phone.app());
    }

    static ShadowApplication phone() {
        return shadowOf(Phone.app());
    }

    static String next() {
        Intent i = phone().getNextStartedActivity();
        // Explicit intents are reported by class name; implicit ones, such as the store link, by
        // their data URI.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    static ActivityController<Settings_Activity> open() {
        ActivityController<Settings_Activity> c = Robolectric.buildActivity(Settings_Activity.class).setup();
        Phone.idle();
        // Discards activities started while the screen was created, such as the help screen on a
        // first run.
        phone().clearNextStartedActivities();
        return c;
    }

    static void menu(Settings_Activity main, String title) {
        Menu m = ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getMenu();
        // Every item whose title matches is performed; performItemAction runs it as if it had been
        // tapped.
        for (int i = 0; i < m.size(); i++)
            if (title.equals(m.getItem(i).getTitle())) ((MenuBuilder) m).performItemAction(m.getItem(i), 0);
    }

    @Test
    public void switchRunsServiceAndRowsOpenScreens() {
        Settings_Activity main = open().get();
        // Clicking the row turns the switch on, stores the toggle and starts TouchService.
        main.findViewById(R.id.set_rowEnable).performClick();
        assertTrue(prefs().getBoolean("service_toggle", false));
        assertEquals(TouchService.class.getName(), phone().getNextStartedService().getComponent().getClassName());
        // Clicking the switch itself turns it off again, which clears the toggle and stops the
        // service.
        main.findViewById(R.id.swEnableProf).performClick();
        assertFalse(prefs().getBoolean("service_toggle", true));
        assertEquals(TouchService.class.getName(), phone().getNextStoppedService().getComponent().getClassName());

        // Parallel arrays: row i must open screen i.
        int[] rows = {R.id.set_rowLooknFeel, R.id.set_rowTrigger, R.id.set_rowPreferences, R.id.set_rowHelp};
        Class<?>[] screens = {LooknFeelEditor.class, TriggerEditor.class, Preferences.class, HelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next());
        }
        // The pending transition is the one set by the last row click.
        assertEquals(R.anim.slide_in_left, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void menuOpensAboutStoreAndPurchase() {
        ActivityController<Settings_Activity> c = open();
        Settings_Activity main = c.get();
        menu(main, "About");
        assertEquals(AboutClass.class.getName(), next());
        menu(main, "Rate");
        assertEquals("market://details?id=weltator.everything", next());
        menu(main, "Purchase");
        // The purchase item restarts the main screen with a "purchase" extra instead of buying
        // directly.
        Intent purchase = phone().getNextStartedActivity();
        assertTrue(purchase.getBooleanExtra("purchase", false));
        TrialTest.Purchases spy = new TrialTest.Purchases(main);
        // Delivering that intent back through onNewIntent runs the purchase path, and the answer
        // the spy records must be a failure.
        c.newIntent(purchase);
        assertTrue(spy.answer.isFailure());
    }

    @Test
    public void firstRunHelpThenRateDialogAtShowAt() {
        // A launch with empty preferences opens help first.
        Robolectric.buildActivity(Settings_Activity.class).setup();
        assertEquals(HelpActivity.class.getName(), next());

        // A run count of 9 makes the next launch show the rate dialog.
        prefs().edit().putInt("run_count", 9).commit();
        open();
        // Accepting opens the store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals("market://details?id=weltator.everything", next());

        prefs().edit().putInt("run_count", 9).commit();
        open();
        // Declining puts the prompt off: showAt goes from its default of 10 to 20.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertEquals(20, prefs().getInt("showAt", 10));
    }

    @Test
    public void settingsScreenTogglesServiceAndOpensEditors() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Only opening this screen starts no service.
        assertEquals(null, phone().getNextStartedService());
        ListView list = settings.getListView();
        // List position 0 toggles the service, position 1 opens the look-and-feel editor and
        // position 2 the trigger editor.
        list.performItemClick(null, 0, 0);
        assertTrue(prefs().getBoolean("service_toggle", false));
        assertEquals(TouchService.class.getName(), phone().getNextStartedService().getComponent().getClassName());
        list.performItemClick(null, 0, 0);
        assertEquals(TouchService.class.getName(), phone().getNextStoppedService().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(LooknFeelEditor.class.getName(), next());
        list.performItemClick(null, 2, 2);
        assertEquals(TriggerEditor.class.getName(), next());
    }

    /** Hands BOOT_COMPLETED to each receiver the manifest declares for it, as the system does. */
    static void boot() throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // queryBroadcastReceivers reads the receivers declared for the action; each is created by
        // reflection and called directly, which stands in for the system delivering the broadcast.
        for (ResolveInfo r : Phone.app().getPackageManager().queryBroadcastReceivers(boot, 0))
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(Phone.app(), boot);
    }

    @Test
    public void bootStartsSidebarOnlyWhenSwitchedOn() throws Exception {
        // With the toggle never set, boot starts nothing.
        boot();
        assertEquals(null, phone().getNextStartedService());
        prefs().edit().putBoolean("service_toggle", true).commit();
        boot();
        assertEquals(TouchService.class.getName(), phone().getNextStartedService().getComponent().getClassName());
    }
}
