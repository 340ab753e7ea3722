package jp.evrabex.nativegame.core.adr.billing.v3.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * The owned, unconsumed purchases that an inventory query found.
 */
public class PurchasedItems {
    private final List<Purchase> mPurchases = new ArrayList<Purchase>();

    public void addPurchase(Purchase p) {
        mPurchases.add(p);
    }

    /**
     * This returns the live list, not a copy, so changing it changes this inventory.
     */
    public List<Purchase> getAllPurchases() {
        return mPurchases;
    }
}
