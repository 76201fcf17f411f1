/*
 * Searches the device contacts provider by display name, turns matching rows into ContactItem
 * results, and opens them. The constructor reads two preferences once, and both stay fixed for the
 * object's life: whether contacts outside visible groups are included, and whether real photos
 * replace presence icons. search runs one of four LIKE patterns chosen by mode, then applies
 * offset and limit while walking the cursor. getItem fetches one contact again by id. canOpen,
 * canOpenFrom and getIntent each address the contact by its id or lookup URI.
 */
package weltator.everything.contacts;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import weltator.everything.R;
import weltator.everything.ContactPhotoLoader;
import weltator.everything.Launchable;
import weltator.everything.SearchProvider;
import weltator.everything.utils.IconUtils;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ContactLauncher extends SearchProvider {

    private Context context;
    private ContentResolver resolver = null;
    private boolean showAllGroups;
    private boolean showPhotos;
    /**
     * These are the icons for the non-photo path, and getPhoto picks one by presence status.
     */
    private Drawable defaultIcon, typeOneIcon, typeTwoThreeIcon, typeFourIcon, typeFiveIcon;

    // Columns read from the contacts provider
    private static final String[] PROJECTION = new String[]{
        ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.CONTACT_PRESENCE, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.IN_VISIBLE_GROUP
    };
    private static final Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

    public ContactLauncher(Context c) {
        context = c;
        resolver = context.getContentResolver();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // With the default of false, search returns only rows whose IN_VISIBLE_GROUP is nonzero.
        showAllGroups = pref.getBoolean("allContactGroups", false);
        showPhotos = pref.getBoolean("contactPhotos", true);

        // Use generic icons instead
        defaultIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.prof));
        typeOneIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.prof));
        typeTwoThreeIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.prof));
        typeFourIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.prof));
        typeFiveIcon = IconUtils.prepareIcon(c, c.getResources().getDrawable(R.drawable.prof));
    }

    public Drawable getPhoto(ContactItem item) {
        if (showPhotos) {
            // A new loader is built on every call, so the photo is loaded each time an icon is
            // requested.
            return new ContactPhotoLoader(context, item, resolver).load();
        } else {
            // Icon chosen by the contact's presence status
            switch (item.getPresence()) {
                case ContactsContract.StatusUpdates.INVISIBLE:
                    return typeOneIcon;
                case ContactsContract.StatusUpdates.AWAY:
                case ContactsContract.StatusUpdates.IDLE:
                    return typeTwoThreeIcon;
                case ContactsContract.StatusUpdates.DO_NOT_DISTURB:
                    return typeFourIcon;
                case ContactsContract.StatusUpdates.AVAILABLE:
                    return typeFiveIcon;
            }
            // Any presence value not matched above, such as OFFLINE, falls back to defaultIcon.
            return defaultIcon;
        }
    }

    @Override
    public String getName() {
        return "ContactLauncher";
    }

    @Override
    public ArrayList search(String query, int mode, int offset, int limit) {
        // args holds the single pattern for modes 3 and 4, while mode 1 uses it as its excluded
        // pattern.
        final String[] args = new String[1];
        Cursor c = null;
        // Mode 2 excludes exactly the mode 3 and 4 patterns, and mode 1 excludes every substring
        // match. Any other mode leaves c null, so an empty list is returned.
        switch (mode) {
            case 1:
                // Query characters in order with anything between them, excluding plain substring matches
                String llike = "";
                // For the query "ab", llike becomes "%a%b", so rlike "%a%b%" matches "anna bell"
                // while "abby" is dropped by the NOT LIKE on "%ab%".
                for (char ch : query.toCharArray()) {
                    llike += "%" + ch;
                }
                final String rlike = llike + "%";
                args[0] = "%" + query + "%";
                c = resolver.query(contactsUri, PROJECTION, "LOWER(" + ContactsContract.Contacts.DISPLAY_NAME + ") LIKE ? AND LOWER(" + ContactsContract.Contacts.DISPLAY_NAME + ") NOT LIKE ?", new String[]{rlike, args[0]}, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                break;
            case 2:
                // For the query "jo", "major" matches, but "john" (a prefix) and "mary jones" (a
                // later word start) are excluded.
                c = resolver.query(contactsUri, PROJECTION, "LOWER(" + ContactsContract.Contacts.DISPLAY_NAME + ") LIKE ? AND LOWER(" + ContactsContract.Contacts.DISPLAY_NAME + ") NOT LIKE ? AND LOWER(" + ContactsContract.Contacts.DISPLAY_NAME + ") NOT LIKE ?", new String[]{"%" + query + "%", query + "%", "% " + query + "%"}, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                break;
            case 3:
                // The leading space anchors the match to the start of a word after the first, e.g.
                // "ann jones" for "jo".
                args[0] = "% " + query + "%";
                c = resolver.query(contactsUri, PROJECTION, "LOWER(" + ContactsContract.Contacts.DISPLAY_NAME + ") LIKE ?", args, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                break;
            case 4:
                args[0] = query + "%";
                c = resolver.query(contactsUri, PROJECTION, "LOWER(" + ContactsContract.Contacts.DISPLAY_NAME + ") LIKE ?", args, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                break;
        }
        ArrayList<Launchable> results = new ArrayList<Launchable>();
        if (c != null) {
            // If offset is at or past the row count, nothing is returned. offset counts raw rows
            // before the group filter, while limit counts only accepted rows.
            if (c.getCount() > offset) {
                c.moveToFirst();
                // Moving offset rows from the first row lands on row index offset.
                c.move(offset);
                int allowed;
                for (allowed = 0; c.isAfterLast() == false && allowed < limit; c.moveToNext()) {
                    // Column indices follow PROJECTION: 0 id, 1 name, 2 presence, 3 lookup key, 4
                    // visible-group flag.
                    if (showAllGroups || c.getInt(4) != 0) {
                        Uri lookupUri = ContactsContract.Contacts.getLookupUri(c.getInt(0), c.getString(3));
                        results.add(new ContactItem(this, c.getInt(0), c.getString(1), c.getInt(2), lookupUri));
                        allowed++;
                    }
                }

            }
            // The cursor is closed whether or not any row passed the offset.
            c.close();
        }
        return results;
    }

    @Override
    public Launchable getItem(int id) {
        Launchable r = null;
        Uri lookupUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        // The single-contact URI yields at most one row. Unlike search, this ignores the
        // visible-group preference and returns null when no row comes back.
        Cursor c = resolver.query(lookupUri, PROJECTION, null, null, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                r = new ContactItem(this, c.getInt(0), c.getString(1), c.getInt(2), ContactsContract.Contacts.getLookupUri(c.getInt(0), c.getString(3)));
            }
            c.close();
        }
        return r;
    }

    @Override
    public boolean canOpen(Launchable item) {
        if (item instanceof ContactItem) {
            Intent launchContact = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, item.getId()));
            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that
            // is not an Activity.
            launchContact.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            try {
                context.startActivity(launchContact);
                return true;
            } catch (Exception e) {
                Toast.makeText(context, "Sorry: Cannot launch \"" + item.getTitle() + "\"", Toast.LENGTH_SHORT).show();
                Log.e(context.getResources().getString(R.string.appName), e.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean canOpenFrom(Launchable item, View view) {
        // The quick-contact window needs a view to anchor to, so a null view returns false without
        // opening anything.
        if (item instanceof ContactItem && view != null) {
            ContactsContract.QuickContact.showQuickContact(context, view, ((ContactItem) item).getLookupUri(), ContactsContract.QuickContact.MODE_MEDIUM, null);
            return true;
        }
        return false;
    }

    // Intent that views the contact, for callers that start it themselves
    @Override
    public Intent getIntent(Launchable item) {
        Intent launchContact = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, item.getId()));
        // This targets the same contact URI as canOpen but leaves out FLAG_ACTIVITY_NEW_TASK.
        launchContact.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return launchContact;
    }

}
