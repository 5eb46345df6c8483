package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory creating the different scales
 */
public class ScaleFactory {
    public static final Scale LINEAR = new LinearScale();
    public static final Scale INVERSE = new InverseScale();

    private final List<Scale> scales = new ArrayList<Scale>();

    /**
     * Declared after LINEAR and INVERSE on purpose. Static fields initialize in textual order, so
     * moving this line above them would fill the list with nulls.
     */
    private static final ScaleFactory INSTANCE = new ScaleFactory(LINEAR, INVERSE);

    private ScaleFactory(Scale... scales) {
        this.scales.addAll(Arrays.asList(scales));
    }

    /**
     * Singleton to get the ScaleFactory
     */
    public static ScaleFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Add a new scale
     */
    public void add(Scale scale) {
        // Duplicates are not checked; get returns the first match by name.
        this.scales.add(scale);
    }

    /**
     * Get the default scale
     */
    public Scale getDefault() {
        return LINEAR;
    }

    /**
     * Get all the scales
     */
    public List<Scale> getScales() {
        // Returns the live list of the shared instance.
        return scales;
    }

    /**
     * Get the scale with the given value
     */
    public Scale get(String value) {
        for (Scale scale : scales) {
            // Matches by toString, so each scale needs a distinct name. An unknown or null value
            // falls back to LINEAR.
            if (scale.toString().equals(value)) {
                return scale;
            }
        }

        return getDefault();
    }
}
