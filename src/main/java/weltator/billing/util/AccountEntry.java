/*
 * Immutable pair of SKU and account name; IabInventory keys these entries by the SKU.
 */
package weltator.billing.util;

/**
 * One owned item: its SKU and the account name it was bought with.
 */
public class AccountEntry {
    private final String sku;
    private final String name;

    public AccountEntry(String sku, String name) {
        this.sku = sku;
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Only the SKU appears in the text form, not the account name.
        return "AccountEntry: " + sku;
    }
}
