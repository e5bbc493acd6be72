/*
 * A single comparator for three element kinds, chosen by type. 0 orders StepItemBean items by
 * ascending timestamp, 1 orders files newest first, and any other value compares byte arrays.
 */
package app.ble.ring;

import com.example.blesdk.bean.sync.StepItemBean;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int type;

    public SortComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (type) {
            case 0: {
                StepItemBean item1 = (StepItemBean) o1;
                StepItemBean item2 = (StepItemBean) o2;
                return Long.compare(item1.getTimestamp(), item2.getTimestamp());
            }
            case 1: {
                File file1 = (File) o1;
                File file2 = (File) o2;
                // The arguments are swapped, so a later lastModified sorts first.
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
            default: {
                byte[] arr1 = (byte[]) o1;
                byte[] arr2 = (byte[]) o2;
                // Shorter arrays come first. Arrays of equal length are compared at the first
                // differing byte as signed values, so {1, 2} against {1, -3} returns 5 and {1, -3}
                // sorts first.
                if (arr1.length != arr2.length) {
                    return arr1.length - arr2.length;
                }
                int i = 0;
                while (i < arr1.length) {
                    byte b1 = arr1[i];
                    byte b2 = arr2[i];
                    if (b1 != b2) {
                        return b1 - b2;
                    }
                    i++;
                }
                return 0;
            }
        }
    }
}
