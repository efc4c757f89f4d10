/*
 * Same descending order, used by PhotoAdapter.setPhotos: compare(10, 12) returns 2, so id 12 comes
 * before 10.
 */
package cn.talnovex.ui.adapter;

import java.util.Comparator;

class ReverseKeyComparator implements Comparator<Integer> {

    final PhotoAdapter adapter;

    ReverseKeyComparator(PhotoAdapter photoAdapter) {
        adapter = photoAdapter;
    }

    public int compare(Integer i1, Integer i2) {
        return compareDescending(i1, i2);
    }

    public int compareDescending(Integer i1, Integer i2) {
        return i2.intValue() - i1.intValue();
    }
}
