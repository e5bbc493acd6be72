/*
 * Orders objects by age, with the mode choosing how: modes 0 and 1 compare files by last-modified
 * time, mode 2 compares step-sync beans by their time, and any other mode uses the objects' own
 * natural order.
 */
package app.ble.ring;

import com.example.blesdk.bean.sync.JLStepSyncBean;

import java.io.File;
import java.util.Comparator;

public final class FileAgeComparator implements Comparator {
    public final int mode;

    public FileAgeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                // Times are boxed and compared in ascending order, so a file modified at 1000 ms
                // sorts before one modified at 2000 ms, because compareTo returns a negative
                // value.
                first = ((File) first).lastModified();
                second = ((File) second).lastModified();
                return first == second ? 0 : ((Comparable) first).compareTo(second);
            case 1:
                first = ((File) first).lastModified();
                second = ((File) second).lastModified();
                return first == second ? 0 : ((Comparable) first).compareTo(second);
            case 2:
                first = ((JLStepSyncBean) first).getTime();
                second = ((JLStepSyncBean) second).getTime();
                return first == second ? 0 : ((Comparable) first).compareTo(second);
            default:
                return ((Comparable) first).compareTo((Comparable) second);
        }
    }
}
