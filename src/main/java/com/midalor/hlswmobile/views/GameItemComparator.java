package com.midalor.hlswmobile.views;

import com.midalor.hlswmobile.servers.model.GameType;

import java.util.Comparator;

/**
 * Comparator of {@link GameType}
 *
 */
final class GameItemComparator implements Comparator {
    
    /** The view. */
    private ServerlistAddView view;

    /**
     * Instantiates a new game item comparator.
     *
     * @param view the view
     */
    GameItemComparator(ServerlistAddView view) {
        this.view = view;
    }

    /**
     * Returns the result of the comparison by the name of the games.
     *
     * @param thisItem the a
     * @param anotherItem the b
     * @return the int
     */
    @Override
    public final int compare(Object thisItem, Object anotherItem) {
        GameType a = (GameType) thisItem;
        GameType b = (GameType) anotherItem;
        // Orders games alphabetically ignoring case, so "cs" and "CS" compare equal. Both names
        // must be non-null.
        return a.getName().compareToIgnoreCase(b.getName());
    }
    
}
