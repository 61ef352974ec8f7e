package com.welvador.activetest.holder;

/**
 * Three shared slots, one for each URL of the full test's browse step. A browse probe leaves its
 * result in its slot, and the browse task takes it from there and empties the slot.
 */
public class BrowseHolderHolder {

    private static final BrowseHolderHolder instance1 = new BrowseHolderHolder();
    private static final BrowseHolderHolder instance2 = new BrowseHolderHolder();
    private static final BrowseHolderHolder instance3 = new BrowseHolderHolder();

    private BrowseHolder browseHolder;

    private BrowseHolderHolder() {
    }

    public static BrowseHolderHolder getInstance1() {
        return instance1;
    }

    public static BrowseHolderHolder getInstance2() {
        return instance2;
    }

    public static BrowseHolderHolder getInstance3() {
        return instance3;
    }

    public BrowseHolder getBrowseHolder() {
        return browseHolder;
    }

    public void setBrowseHolder(BrowseHolder browseHolder) {
        this.browseHolder = browseHolder;
    }
}
