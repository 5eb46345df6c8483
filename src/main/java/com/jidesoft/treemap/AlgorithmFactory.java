package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory creating the different layout algorithms
 */
public class AlgorithmFactory {
    public static final AbstractAlgorithm SQUARIFIED = new SquarifiedAlgorithm();
    public static final AbstractAlgorithm STRIP = new StripAlgorithm();
    public static final AbstractAlgorithm BINARY_TREE = new BinaryTreeAlgorithm();

    private final List<AbstractAlgorithm> algorithms = new ArrayList<AbstractAlgorithm>();

    /**
     * Static fields start in the order they are written, so INSTANCE must stay below the three
     * algorithms or its list would hold nulls.
     */
    private static final AlgorithmFactory INSTANCE = new AlgorithmFactory(SQUARIFIED, STRIP, BINARY_TREE);

    private AlgorithmFactory(AbstractAlgorithm... algorithms) {
        this.algorithms.addAll(Arrays.asList(algorithms));
    }

    /**
     * Singleton to get the AlgorithmFactory
     */
    public static AlgorithmFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Add a new algorithm
     */
    public void add(AbstractAlgorithm algorithm) {
        // Duplicates are not checked; get returns the first match by name.
        this.algorithms.add(algorithm);
    }

    /**
     * Get the default algorithm
     */
    public AbstractAlgorithm getDefault() {
        return SQUARIFIED;
    }

    /**
     * Get all the algorithms
     */
    public List<AbstractAlgorithm> getAlgorithms() {
        // Returns the live list of the shared instance.
        return algorithms;
    }

    /**
     * Get the algorithm with the given value
     */
    public AbstractAlgorithm get(String value) {
        for (AbstractAlgorithm algorithm : algorithms) {
            // Algorithms are found by their toString name, so a new algorithm needs a distinct
            // name to be reachable.
            if (algorithm.toString().equals(value)) {
                return algorithm;
            }
        }

        // An unknown or null name gives Squarified rather than null.
        return getDefault();
    }
}
