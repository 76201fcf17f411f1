/*
 * Wraps one contact as a Launchable, keeping its lookup URI and presence value and passing icon
 * requests back to the provider that created it.
 */
package weltator.everything.contacts;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import weltator.everything.Launchable;
import weltator.everything.SearchProvider;

/**
 * One contact search result; presence holds the contact's presence value, which ContactLauncher maps
 * to an icon.
 */
public class ContactItem extends Launchable {
    private final ContactLauncher launcher;
    private Uri lookupUri;
    private int presence;

    public ContactItem(SearchProvider p, int id, String title, int presence, Uri uri) {
        super(p, id, title);
        this.presence = presence;
        lookupUri = uri;
        // The cast requires the provider passed in to be a ContactLauncher; any other
        // SearchProvider throws ClassCastException here.
        launcher = (ContactLauncher) p;
    }

    @Override
    public Drawable getIcon() {
        // Nothing is cached, so each call asks the launcher again for either a photo or a presence
        // icon.
        return launcher.getPhoto(this);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public int getPresence() {
        return presence;
    }

    public Uri getLookupUri() {
        return lookupUri;
    }

}
