package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class BitSetUtils {
    private BitSetUtils() {
    }

    /** The bits as 64-bit words, lowest bits first (BitSet.toLongArray). */
    public static List<Long> toLongList(BitSet bits) {
        long[] words = bits.toLongArray();
        List<Long> list = new ArrayList<>(words.length);
        for (long word : words) {
            list.add(word);
        }
        return list;
    }
}
