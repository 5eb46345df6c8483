/*
 * Keeps a singleton registry of tree-map Depth options. The list is seeded with INFINITE and
 * levels 1 to 9 and can be extended through add. get searches it by each Depth's toString and
 * falls back to INFINITE when nothing matches. getDepths returns the live list, so additions are
 * visible to every caller.
 */
package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory creating the different depths
 */
public class DepthFactory {
    public static final Depth INFINITE = new InfiniteDepth();

    private static final Depth LEVEL_1 = new LevelDepth(1);
    private static final Depth LEVEL_2 = new LevelDepth(2);
    private static final Depth LEVEL_3 = new LevelDepth(3);
    private static final Depth LEVEL_4 = new LevelDepth(4);
    private static final Depth LEVEL_5 = new LevelDepth(5);
    private static final Depth LEVEL_6 = new LevelDepth(6);
    private static final Depth LEVEL_7 = new LevelDepth(7);
    private static final Depth LEVEL_8 = new LevelDepth(8);
    private static final Depth LEVEL_9 = new LevelDepth(9);

    private final List<Depth> depths = new ArrayList<Depth>();

    /**
     * Declared after the LEVEL_ constants so they are already initialized when this constructor
     * reads them; placed above them, it would register nulls.
     */
    private static final DepthFactory INSTANCE = new DepthFactory(INFINITE, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9);

    private DepthFactory(Depth... depths) {
        this.depths.addAll(Arrays.asList(depths));
    }

    /**
     * Singleton to get the DepthFactory
     */
    public static DepthFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Add a new Depth
     */
    public void add(Depth depth) {
        this.depths.add(depth);
    }

    /**
     * Get the default depth
     */
    public Depth getDefault() {
        return INFINITE;
    }

    /**
     * Get all the depths
     */
    public List<Depth> getDepths() {
        return depths;
    }

    /**
     * Get the depth with the given value
     */
    public Depth get(String value) {
        // The first match in list order wins, so an added Depth whose toString equals a built-in
        // one is never returned. A null or unknown value yields INFINITE.
        for (Depth depth : depths) {
            if (depth.toString().equals(value)) {
                return depth;
            }
        }

        return getDefault();
    }
}
