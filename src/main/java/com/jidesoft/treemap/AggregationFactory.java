package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory creating the different aggregations
 */
public class AggregationFactory {
    public static final Aggregation NONE = new NoAggregation();
    public static final Aggregation MIN = new MinAggregation();
    public static final Aggregation MAX = new MaxAggregation();

    private final List<Aggregation> aggregations = new ArrayList<Aggregation>();

    /**
     * Static fields start in the order they are written, so INSTANCE must stay below NONE, MIN and
     * MAX or its list would hold nulls.
     */
    private static final AggregationFactory INSTANCE = new AggregationFactory(NONE, MIN, MAX);

    private AggregationFactory(Aggregation... aggregations) {
        this.aggregations.addAll(Arrays.asList(aggregations));
    }

    /**
     * Singleton to get the AggregationFactory
     */
    public static AggregationFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Add a new aggregation
     */
    public void add(Aggregation aggregation) {
        // Duplicates are not checked; get returns the first match by name.
        this.aggregations.add(aggregation);
    }

    /**
     * Get the default aggregation
     */
    public Aggregation getDefault() {
        return NONE;
    }

    /**
     * Get all the aggregations
     */
    public List<Aggregation> getAggregations() {
        // Returns the live list of the shared instance.
        return aggregations;
    }

    /**
     * Get the aggregation with the given value
     */
    public Aggregation get(String value) {
        for (Aggregation aggregation : aggregations) {
            // Aggregations are found by their toString name; an unknown or null value falls
            // through to the default.
            if (aggregation.toString().equals(value)) {
                return aggregation;
            }
        }

        // An unknown name gives None rather than null, so callers always get an aggregation.
        return getDefault();
    }
}
