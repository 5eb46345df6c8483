package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The NestingFactory creates and holds the different nestings
 */
public class NestingFactory {
    public static final Nesting NONE = new NoNesting();
    public static final Nesting FIXED = new FixedNesting();
    public static final Nesting PROPORTIONAL = new ProportionalNesting();

    private final List<Nesting> nestings = new ArrayList<Nesting>();

    /**
     * The order given here is the order getNestings returns.
     */
    private static final NestingFactory INSTANCE = new NestingFactory(NONE, FIXED, PROPORTIONAL);

    private NestingFactory(Nesting... nestings) {
        this.nestings.addAll(Arrays.asList(nestings));
    }

    /**
     * Singleton to get the NestingFactory
     */
    public static NestingFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Add a new Nesting
     */
    public void add(Nesting nesting) {
        // Duplicates are not checked; get returns the first match by name.
        this.nestings.add(nesting);
    }

    /**
     * Get the default Nesting
     */
    public Nesting getDefault() {
        return NONE;
    }

    /**
     * Get all the nestings
     */
    public List<Nesting> getNestings() {
        // Returns the live list of the shared instance.
        return nestings;
    }

    /**
     * Get the Nesting with the given value
     */
    public Nesting get(String value) {
        for (Nesting nesting : nestings) {
            if (nesting.toString().equals(value)) {
                return nesting;
            }
        }

        return getDefault();
    }
}
