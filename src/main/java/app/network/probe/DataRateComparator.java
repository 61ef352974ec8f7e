/*
 * Orders DataHolder objects by ascending rate for sorting. Both arguments are cast to DataHolder,
 * so any other type fails with ClassCastException.
 */
package app.network.probe;

import com.welvador.activetest.holder.DataHolder;

import java.util.Comparator;

public class DataRateComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            DataHolder f1 = (DataHolder) obj1;
            DataHolder f2 = (DataHolder) obj2;
            if (f1.getRate() > f2.getRate()) {
                return 1;
            } else if (f1.getRate() < f2.getRate()) {
                return -1;
            }
            return 0;
        }

}
