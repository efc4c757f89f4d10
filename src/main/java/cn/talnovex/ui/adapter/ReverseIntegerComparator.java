/*
 * Orders integers largest first by returning second minus first: comparing 3 with 7 gives 4, so 7
 * sorts ahead.
 */
package cn.talnovex.ui.adapter;

import java.util.Comparator;

class ReverseIntegerComparator implements Comparator<Integer> {

    final PhotoAdapter adapter;

    ReverseIntegerComparator(PhotoAdapter photoAdapter) {
        adapter = photoAdapter;
    }

    public int compare(Integer i1, Integer i2) {
        return compareDescending(i1, i2);
    }

    public int compareDescending(Integer i1, Integer i2) {
        return i2.intValue() - i1.intValue();
    }
}
