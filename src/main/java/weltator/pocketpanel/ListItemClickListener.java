/*
 * Handles taps on search results. Contacts follow the contactsDefaultkeyAction preference: either
 * open the contact, or load its phone numbers into service.phoneNumbers and service.phoneLabels
 * and show a number chooser. Other items open directly. Every tap ends by disabling transcript
 * mode on the results list and hiding the panel.
 */
package weltator.pocketpanel;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import java.util.ArrayList;

import weltator.everything.Launchable;
import weltator.everything.contacts.AppContactItem;
import weltator.everything.contacts.ContactItem;

class ListItemClickListener implements OnItemClickListener {
  final TouchService service;
  
  ListItemClickListener(final TouchService t){service = t;}
  
  @Override
  public void onItemClick(final AdapterView parent, final View view,
      final int position, final long id) {
    Cursor mCur = null;
    final Launchable newItem = (Launchable) service.resultsAdapter.getItem(position);
    // The else below binds to the inner if, so a null item opens nothing and only the panel hides.
    if (newItem != null)
    if ((newItem instanceof ContactItem) || (newItem instanceof AppContactItem))
    {
      // Value 1, the default, opens the contact. Values 2 and 3 both show the chooser and differ
      // only in the mode passed to showNumberChooser (1 or 3). Any other value opens nothing here.
      switch (Integer.parseInt(service.prefs.getString("contactsDefaultkeyAction", "1")))
      {
        case 1:
          service.openItem(newItem);
          break;
        case 2:
          // Fresh lists on each tap keep numbers from an earlier contact out of the chooser.
          // Labels and numbers are added in pairs, so index i of one matches index i of the other.
          service.phoneNumbers = new ArrayList<String>();
          service.phoneLabels = new ArrayList<String>();
          final String[] projection = new String[] { Phone.DATA1, Phone.TYPE, Phone.LABEL};
          // Rows are this contact's phone entries, ordered case-insensitively by display name.
          mCur = service.getContentResolver().query(Phone.CONTENT_URI, projection,
              "contact_id= " + newItem.getId(), null,
              "display_name COLLATE NOCASE ASC");
          mCur.moveToFirst();
          // On an empty cursor isAfterLast is true and the count is 0, so the loop is skipped for
          // a contact without numbers.
          if ((!mCur.isAfterLast()) || (mCur.getCount() > 0))
          {
              do
              {
                String label = "";
                // A TYPE_CUSTOM entry uses its own LABEL text; any other type uses the platform's
                // localized label resource for that type.
                if (Integer.parseInt(mCur.getString(mCur
                    .getColumnIndex(Phone.TYPE))) == Phone.TYPE_CUSTOM)
                  label = mCur.getString(mCur.getColumnIndex(Phone.LABEL));
                else label = service.getResources().getString(
                    Phone.getTypeLabelResource(Integer.parseInt(mCur.getString(mCur
                        .getColumnIndex(Phone.TYPE)))));
                service.phoneLabels.add(label);
                service.phoneNumbers.add(mCur.getString(mCur
                    .getColumnIndex(Phone.DATA1)));
              } while (mCur.moveToNext());
          }
          mCur.close();
          // With at least one number the chooser opens, and a starred contact is also updated in
          // favorites when favSortMode is "2".
          if (service.phoneNumbers.size() > 0)
          {
            service.showNumberChooser(service.phoneLabels, service.phoneNumbers,1);
            if (service.favoritesAdapter.isStarred(newItem))
              if (service.prefs.getString("favSortMode", "2").equalsIgnoreCase("2"))
                service.favoritesAdapter.updateResults(newItem, true, true, true);
          }
          else
          {
            // Without numbers, a long toast explains the fallback and the contact opens instead.
            Toast.makeText(
                service.getBaseContext(),
                "No number found, showing contact details.",
                Toast.LENGTH_LONG).show();
            service.openItem(newItem);
          }
          break;
        // Same steps as case 2, but the chooser gets mode 3.
        case 3:
          service.phoneNumbers = new ArrayList<String>();
          service.phoneLabels = new ArrayList<String>();
          final String[] projection1 = new String[] { Phone.DATA1, Phone.TYPE, Phone.LABEL};
          mCur = service.getContentResolver().query(Phone.CONTENT_URI, projection1,
              "contact_id= " + newItem.getId(), null,
              "display_name COLLATE NOCASE ASC");
          mCur.moveToFirst();
          if ((!mCur.isAfterLast()) || (mCur.getCount() > 0))
          {
              do
              {
                String label = "";
                if (Integer.parseInt(mCur.getString(mCur
                    .getColumnIndex(Phone.TYPE))) == Phone.TYPE_CUSTOM)
                  label = mCur.getString(mCur.getColumnIndex(Phone.LABEL));
                else label = service.getResources().getString(
                  Phone.getTypeLabelResource(Integer.parseInt(mCur.getString(mCur
                        .getColumnIndex(Phone.TYPE)))));
                service.phoneLabels.add(label);
                service.phoneNumbers.add(mCur.getString(mCur
                    .getColumnIndex(Phone.DATA1)));
              } while (mCur.moveToNext());
          }
          mCur.close();
          if (service.phoneNumbers.size() > 0)
          {
            service.showNumberChooser(service.phoneLabels,service.phoneNumbers, 3);
            if (service.favoritesAdapter.isStarred(newItem))
              if (service.prefs.getString("favSortMode", "2").equalsIgnoreCase("2"))
                service.favoritesAdapter.updateResults(newItem, true, true, true);
          }
          else
          {  
            Toast.makeText(
              service.getBaseContext(),
              "No number found, showing contact details.",
              Toast.LENGTH_LONG).show();
            service.openItem(newItem);
          }
          break;
      }
    }
    else service.openItem(newItem);
    // Exceptions from setting the transcript mode are ignored, so the panel still hides.
    try { 
      service.resultsList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
    } catch(Exception e) {}
    service.hidePanel();
  }
}
