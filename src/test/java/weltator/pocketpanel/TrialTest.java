/*
 * Robolectric tests of the trial period and the premium unlock across Settings_Activity, the
 * TouchService notification and the billing stub. The trial start is found from a file on external
 * storage whose name encodes the install timestamp, and ageInstall renames that file to an older
 * stamp to force expiry. Purchases takes the place of the screen's purchase listener to record
 * what billing answers. The @After hook clears the stub's static owned item so that premium never
 * carries from one test into the next.
 */
package weltator.pocketpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weltator.pocketpanel.MainScreenTest.prefs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import weltator.Utils.AppUtils;
import weltator.billing.util.AccountEntry;
import weltator.billing.util.IabHelper;
import weltator.billing.util.IabResult;
import weltator.everything.R;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    /** Records what the purchase flow answers, then lets the screen's own listener handle it. */
    static class Purchases extends PurchaseFinishedListener {
        IabResult answer;

        Purchases(Settings_Activity main) {
            super(main);
            // Replacing the screen's listener field routes the purchase result through this
            // subclass, and the super call keeps the screen's own handling.
            main.purchaseListener = this;
        }

        @Override
        public void onPurchaseFinished(IabResult result, AccountEntry purchase) {
            answer = result;
            super.onPurchaseFinished(result, purchase);
        }
    }

    static String encode(long stamp) {
        StringBuilder s = new StringBuilder();
        // Each decimal digit of the timestamp goes through AppUtils.translateChar and ".io" is
        // appended, giving the trial file's name for that stamp.
        for (char c : Long.toString(stamp).toCharArray()) s.append(AppUtils.translateChar(c));
        return s + ".io";
    }

    /** Makes the install 11 days old: the trial file that a fresh install writes, renamed to an older stamp. */
    static void ageInstall() throws Exception {
        long installed = AppUtils.getInstallTimestamp(Phone.app());
        // Searches the whole external storage tree for the file named after the real install
        // stamp; get() throws if no such file exists.
        File trial = Files.walk(Environment.getExternalStorageDirectory().toPath())
                .filter(p -> p.getFileName().toString().equals(encode(installed))).findFirst().get().toFile();
        // 86,400,000 ms is one day, so the new name records an install 11 days (950,400,000 ms)
        // earlier; the rename must succeed and the app must then count the trial as over.
        assertTrue(trial.renameTo(new File(trial.getParentFile(), encode(installed - 11 * 86400000L))));
        assertTrue(AppUtils.isTrialExpired(Phone.app()));
    }

    static NotificationManager notifications(TouchService service) {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static String notificationText(TouchService service) {
        Notification n = shadowOf(notifications(service)).getAllNotifications().get(0);
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so the trial
        // TextView can be read. Only the first notification is checked, and get(0) throws if none
        // was posted.
        View v = n.contentView.apply(Phone.app(), new FrameLayout(Phone.app()));
        return ((TextView) v.findViewById(R.id.tvTrial)).getText().toString();
    }

    static TouchService service() {
        return Robolectric.buildService(TouchService.class).create().startCommand(0, 1).get();
    }

    @After
    public void unpaid() {
        // IabHelper's owned item is static, so without this reset a premium item set by one test
        // would carry into the next.
        IabHelper.setOwned(null);
    }

    @Test
    public void countdownShowsAndStaysCurrent() {
        Settings_Activity main = MainScreenTest.open().get();
        TextView trial = main.findViewById(R.id.tvTrial);
        assertTrue(trial.getText().toString().contains("Trial time left"));
        assertTrue(((ImageView) main.findViewById(R.id.ivTrial)).getDrawable() != null);
        // Blanking the text and advancing the main looper one minute proves the countdown is
        // redrawn on a timer, not only at creation; the service notification is checked the same
        // way after cancelAll.
        trial.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(trial.getText().toString().contains("Trial time left"));

        TouchService service = service();
        assertTrue(notificationText(service).contains("Trial time left"));
        notifications(service).cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(notificationText(service).contains("Trial time left"));
    }

    @Test
    public void expiredTrialTurnsSidebarOffAndStopsService() throws Exception {
        ageInstall();
        // The switch is stored as on before the screen opens, to show that an expired trial turns
        // it off by itself.
        prefs().edit().putBoolean("service_toggle", true).commit();
        Settings_Activity main = MainScreenTest.open().get();
        View sw = main.findViewById(R.id.swEnableProf);
        assertFalse(sw.isEnabled());
        main.findViewById(R.id.set_rowEnable).performClick();
        assertFalse(((Checkable) sw).isChecked());
        assertFalse(prefs().getBoolean("service_toggle", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lltrialExpired).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.tvTrial)).getText().toString().contains("Expired"));

        // Set on again so that the service, not the screen, is what clears it on start.
        prefs().edit().putBoolean("service_toggle", true).commit();
        TouchService service = service();
        Phone.idle();
        assertTrue(notificationText(service).contains("Expired"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(prefs().getBoolean("service_toggle", true));
        // A start with the WELTATOR.OPENPANEL action still leaves the panel hidden once the trial
        // has run out.
        TouchService fromWidget = Robolectric.buildService(TouchService.class, new Intent("WELTATOR.OPENPANEL")).create().startCommand(0, 1).get();
        assertFalse(fromWidget.panelVisible);
    }

    @Test
    public void upgradeDialogRunsPurchaseFlowThatStaysUnpaid() throws Exception {
        ageInstall();
        Settings_Activity main = MainScreenTest.open().get();
        Purchases spy = new Purchases(main);
        main.findViewById(R.id.bgoPremium).performClick();
        // Confirming the upgrade dialog launches the purchase flow, which the billing stub answers
        // with a failure, so the screen must stay unpaid.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertTrue(spy.answer.isFailure());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bgoPremium).getVisibility());
        assertFalse(main.findViewById(R.id.swEnableProf).isEnabled());
    }

    @Test
    public void ownedPremiumOfThisAccountOutlastsTrial() throws Exception {
        ageInstall();
        IabHelper.setOwned(new AccountEntry("premiumupgrade_1092.11", "anna@gmail.com"));
        // An owned premium entry alone is not enough: its account name must match an account on
        // the device, and that account is added only below.
        assertFalse(MainScreenTest.open().get().isPremium);

        shadowOf(AccountManager.get(Phone.app())).addAccount(new Account("anna@gmail.com", "com.google"));
        Settings_Activity main = MainScreenTest.open().get();
        assertEquals(View.GONE, main.findViewById(R.id.bgoPremium).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lltrialExpired).getVisibility());
        assertTrue(main.findViewById(R.id.swEnableProf).isEnabled());
        assertFalse(shadowOf(service()).isStoppedBySelf());
    }
}
