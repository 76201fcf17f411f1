/*
 * Robolectric tests of the About screen and the home-screen widget. The About test opens the
 * screen from the settings menu, presses each button and reads the activity it starts or the
 * dialog it shows. The widget test taps a widget, builds the TouchService from the intent it sent
 * and checks that the panel's results list is on screen.
 */
package weltator.everything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import weltator.pocketpanel.Phone;
import weltator.pocketpanel.Settings_Activity;
import weltator.pocketpanel.TouchService;

@RunWith(RobolectricTestRunner.class)
public class AboutWidgetTest {

    /**
     * Clicks the view and returns the next activity the app started, or null; each call consumes
     * one started activity.
     */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        Phone.idle();
        return shadowOf(Phone.app()).getNextStartedActivity();
    }

    /**
     * The mail buttons start a chooser. This unwraps the mail intent inside and joins its address
     * and subject, so one assertion checks both.
     */
    static String mail(Intent chooser) {
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return mail.getDataString() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT);
    }

    @Test
    public void aboutButtonsMailLicencesAndStore() {
        Settings_Activity main = Robolectric.buildActivity(Settings_Activity.class).setup().get();
        Phone.menu(main, "About");
        AboutClass about = Phone.started(AboutClass.class);
        // Bug report and feedback share the address and differ only in subject.
        assertEquals("mailto:support@example.com Reporting bug - Everything", mail(click(about, R.id.bBugReport)));
        assertEquals("mailto:support@example.com Feedback - Everything", mail(click(about, R.id.bFeedback)));
        assertEquals("market://details?id=weltator.everything", click(about, R.id.bRateApp).getDataString());
        about.findViewById(R.id.bLicenses).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The library name is the assertion message, so a failure names the missing one.
        for (String lib : new String[] {"appcompat", "support-v4", "NineOldAndroids", "ViewPagerIndicator", "DragSortListView"})
            assertTrue(lib, text.contains(lib));
    }

    @Test
    public void eachWidgetTapOpensThePanel() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(Phone.app());
        // Two widgets are created and the second is tapped, so the tap is not tied to the first
        // id.
        int[] ids = shadowOf(widgets).createWidgets(SearchWidgetProvider.class, R.layout.widget, 2);
        shadowOf(widgets).getViewFor(ids[1]).performClick();
        Intent start = shadowOf(Phone.app()).getNextStartedService();
        // Robolectric only records the started service, so the test builds and starts it from that
        // intent itself.
        TouchService service = Robolectric.buildService(TouchService.class, start).create().startCommand(0, 1).get();
        Phone.idle();
        // The panel counts as shown when its results list's root view is one of the service's
        // windows.
        assertTrue(Phone.windows(service).contains(service.resultsList.getRootView()));
    }
}
