/*
 * Shared Integer comparator that delegates to EditPicFragment.compareDescending to order keys from
 * largest to smallest; arguments that are not Integers fail the cast.
 */
package cn.talnovex.ui.gallery;

import java.util.Comparator;

final class DescendingComparator implements Comparator {
    private static final DescendingComparator DESCENDING = new DescendingComparator();

    private DescendingComparator() {
    }

    public static Comparator getComparator() {
        return DESCENDING;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return EditPicFragment.compareDescending((Integer) obj, (Integer) obj2);
    }
}
