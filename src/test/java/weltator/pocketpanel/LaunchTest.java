/*
 * Robolectric check that starting the sidebar from the main screen makes the service add its bar's
 * root layout as a window.
 */
package weltator.pocketpanel;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void mainScreenSwitchStartsServiceThatAddsItsBar() {
        TouchService service = Phone.startSidebar();
        assertTrue(Phone.windows(service).contains(service.rootLayout));
    }
}
