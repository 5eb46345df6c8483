package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory creating the different order
 */
public class OrderingFactory {
    public static final Ordering SIZE = new SizeOrdering();
    public static final Ordering ORIGINAL = new OriginalOrdering();

    private final List<Ordering> orderings = new ArrayList<Ordering>();

    /**
     * ORIGINAL is listed first, but the default is SIZE.
     */
    private static final OrderingFactory INSTANCE = new OrderingFactory(ORIGINAL, SIZE);

    private OrderingFactory(Ordering... orderings) {
        this.orderings.addAll(Arrays.asList(orderings));
    }

    /**
     * Singleton to get the OrderingFactory
     */
    public static OrderingFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Add a new ordering
     */
    public void add(Ordering ordering) {
        // Duplicates are not checked; get returns the first match by name.
        this.orderings.add(ordering);
    }

    /**
     * Get the default order
     */
    public Ordering getDefault() {
        return SIZE;
    }

    /**
     * Get all the orderings
     */
    public List<Ordering> getOrderings() {
        // Returns the live list of the shared instance.
        return orderings;
    }

    /**
     * Get the order with the given value
     */
    public Ordering get(String value) {
        for (Ordering ordering : orderings) {
            if (ordering.toString().equals(value)) {
                return ordering;
            }
        }

        return getDefault();
    }
}
