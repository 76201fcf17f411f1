/*
 * Only the type sets it apart from Launchable; it adds no state or behaviour of its own.
 */
package weltator.everything.contacts;

import weltator.everything.SearchProvider;
import weltator.everything.Launchable;

/**
 * A result that stands for a contact; its id is the contact id, so it gets the contact menus and
 * icon border.
 */
public class AppContactItem extends Launchable {

    public AppContactItem(SearchProvider p, int id, String title) {
        super(p, id, title);
    }

}
