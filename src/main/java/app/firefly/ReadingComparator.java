/*
 * Orders HeatingProfile readings ascending by getValue, comparing with Integer.compare rather than
 * subtraction.
 */
package app.firefly;

import java.util.Comparator;

final class ReadingComparator implements Comparator<HeatingProfile> {

    @Override
    public int compare(HeatingProfile o1, HeatingProfile o2) {
        return Integer.compare(o1.getValue(), o2.getValue());
    }
}
