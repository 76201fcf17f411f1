/*
 * Opens the contact's photo stream through ContactsContract using the item's id and decodes it.
 * The result, or a fallback drawable, then goes through IconUtils.prepareIcon, so callers always
 * get a prepared icon.
 */
package weltator.everything;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

import weltator.everything.contacts.ContactItem;
import weltator.everything.utils.IconUtils;

/**
 * Loads one contact's photo as a launcher-sized icon; contacts without a photo get the default
 * icon.
 */
public class ContactPhotoLoader {
    private final Context context;
    private final ContactItem item;
    private final ContentResolver resolver;

    public ContactPhotoLoader(Context context, ContactItem item, ContentResolver resolver) {
        this.context = context;
        this.item = item;
        this.resolver = resolver;
    }

    public Drawable load() {
        Drawable photo = null;
        // The stream is null when the contact has no photo.
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, item.getId()));
        if (input != null) {
            // Decoding returns null for data it cannot read; that case also falls through to the
            // default icon below.
            photo = Drawable.createFromStream(input, null);
            try {
                // The stream is closed as soon as the image is decoded; a failure to close is
                // ignored because the drawable is already built.
                input.close();
            } catch (IOException e) {
            }
        }
        if (photo == null) {
            photo = context.getResources().getDrawable(R.drawable.prof);
        }
        return IconUtils.prepareIcon(context, photo);
    }
}
