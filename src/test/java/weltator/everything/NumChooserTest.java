/*
 * Robolectric test of NumChooser, opened as the contact menu sends it: parallel lists of labels
 * and numbers, plus a "ch" action code. Tapping a row must start the call or text activity for
 * that row's number.
 */
package weltator.everything;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumChooserTest {

    /** Opens the chooser as the contact menu does and taps its second number. */
    static Intent tapSecond(int ch) {
        // labels and numbers are matched by index, so row 1 is "Boat" with 555-2.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NumChooser.class)
                .putStringArrayListExtra("labels", new ArrayList<String>(Arrays.asList("Mobile", "Boat")))
                .putStringArrayListExtra("numbers", new ArrayList<String>(Arrays.asList("555-1", "555-2")))
                .putExtra("ch", ch);
        // setup() runs the activity through resume, so the list has laid out its rows and
        // getChildAt finds them.
        NumChooser chooser = Robolectric.buildActivity(NumChooser.class, open).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.mlist);
        assertEquals("Boat", ((TextView) list.getChildAt(1).findViewById(R.id.listitem)).getText().toString());
        assertEquals("555-2", ((TextView) list.getChildAt(1).findViewById(R.id.listsubitem)).getText().toString());
        // Position and id are both 1, the second row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        return shadowOf(chooser).getNextStartedActivity();
    }

    @Test
    public void callDialsAndTextOpensSmsToTheTappedNumber() {
        // ch 1 starts a direct call to the tapped number, and ch 3 opens an sms view of it. Only
        // these two codes are exercised.
        Intent call = tapSecond(1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:555-2"), call.getData());
        Intent sms = tapSecond(3);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.fromParts("sms", "555-2", null), sms.getData());
    }
}
