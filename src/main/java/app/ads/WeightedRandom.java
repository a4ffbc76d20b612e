package app.ads;

import melvotor.tracking.DebugLog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WeightedRandom<K, V extends Number> {
    public final TreeMap<Double, K> weightMap = new TreeMap<Double, K>();

    /**
     * Entries with a null or zero weight are skipped, so they are never picked. Weights 2, 3, 5
     * become keys 2, 5, 10.
     */
    public WeightedRandom(@NonNull List<Pair<K, V>> Pair) {
        for (Pair<K, V> item : Pair) {
            double lastWeight = this.weightMap.size() == 0 ? 0 : this.weightMap.lastKey();//this weight will be 0 only first time
            V weight = item.second;
            if (weight == null || weight.doubleValue() == 0) continue;
            this.weightMap.put(weight.doubleValue() + lastWeight, item.first);//weight+lastweight so we will have the "range" of weight on the map
        }
    }

    @Nullable
    public K pickWeighted() {
        if (weightMap.isEmpty()) {
            return null;
        }
        // Math.random() is below 1, so randomWeight stays below the total and the strict tail
        // holds at least one key whenever the total is positive.
        double randomWeight = this.weightMap.lastKey() * Math.random();  //the upper bound is the last key on the Hmap
        DebugLog.logDebug("WeightRandom random randomWeight " + randomWeight);
        SortedMap<Double, K> tailMap = this.weightMap.tailMap(randomWeight, false);//this will tell the automatically pick the range for us since its sorted
        // With keys 2, 5, 10, a draw of 4.0 picks the item stored at 5.
        return this.weightMap.get(tailMap.firstKey());// we only need the 1st one that will fall on the "range"
    }
}
