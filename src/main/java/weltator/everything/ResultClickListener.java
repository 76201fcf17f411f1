/*
 * Handles a tap on a result row by passing the string at that position to AppUtils: when the
 * chooser's chosen field is 1 it dials the number, otherwise it sends an SMS. Any exception from
 * either call, including a failed String cast, shows a long "Not Supported!!" toast and prints the
 * stack trace.
 */
package weltator.everything;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import weltator.Utils.AppUtils;

class ResultClickListener implements AdapterView.OnItemClickListener {
    final NumChooser chooser;
    /**
     * Indexed by the tapped row's position, so it must line up with the adapter's rows.
     */
    final ArrayList results;

    ResultClickListener(NumChooser chooser, ArrayList results) {
        this.chooser = chooser;
        this.results = results;
    }


    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        if (this.chooser.chosen == 1) {
            try {
                AppUtils.dialNumber((String) this.results.get(position), this.chooser
                        .getBaseContext());
            } catch (Exception e2) {
                Toast.makeText(
                        this.chooser.getBaseContext(), "Not Supported!!",
                        Toast.LENGTH_LONG).show();
                e2.printStackTrace();
            }

        } else {
            try {
                AppUtils.sendSms((String) this.results.get(position), this.chooser
                        .getBaseContext());
            } catch (Exception e2) {
                Toast.makeText(
                        this.chooser.getBaseContext(), "Not Supported!!",
                        Toast.LENGTH_LONG).show();
                e2.printStackTrace();
            }

        }

    }

}
