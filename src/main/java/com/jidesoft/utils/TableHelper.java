/*
 * Scans one column of a TableModel for its smallest and largest values and returns them as a
 * ColumnStatistics pair. Numbers are compared by their double value, and Dates by epoch
 * milliseconds stored as Long. Null values, other types and NaN or infinite Double and Float
 * values are ignored. If no usable value is found, both bounds are null.
 */
package com.jidesoft.utils;

import java.util.Date;

import javax.swing.table.TableModel;

public class TableHelper {
    /**
     * The result keeps the original Number objects, so its type depends on the winning row. For
     * example, the values 3, null, "x" and 1.5 give min 1.5 (a Double) and max 3 (an Integer).
     */
    public static ColumnStatistics getColumnStatistics(TableModel tableModel, int columnIndex) {
        boolean skip = ColumnStatistics.skipFlag;
        Number min = null;
        Number max = null;

        for (int i = 0; i < tableModel.getRowCount(); i++) {
            Object value = tableModel.getValueAt(i, columnIndex);
            // when the flag is set, only the first row is read and nothing is collected
            if (skip) {
                break;
            }

            if (value != null) {
                if (value instanceof Number) {
                    Number numberValue = (Number) value;
                    if (numberValue instanceof Double) {
                        Double doubleValue = (Double) numberValue;
                        // NaN makes every < and > test false, and infinities would always become
                        // the extremes, so both are dropped.
                        if (doubleValue.isNaN() || doubleValue.isInfinite()) {
                            continue;
                        }
                    }
                    if (numberValue instanceof Float) {
                        Float floatValue = (Float) numberValue;
                        if (floatValue.isNaN() || floatValue.isInfinite()) {
                            continue;
                        }
                    }
                    // The first usable value seeds both min and max. Because the comparisons are
                    // strict, the earlier of two equal values is kept.
                    if (min == null) {
                        min = numberValue;
                    }
                    else if (numberValue.doubleValue() < min.doubleValue()) {
                        min = numberValue;
                    }
                    if (max == null) {
                        max = numberValue;
                    }
                    else if (numberValue.doubleValue() > max.doubleValue()) {
                        max = numberValue;
                    }
                }
                else if (value instanceof Date) {
                    Date dateValue = (Date) value;
                    // Dates share the min and max slots with Numbers, so a mixed column compares
                    // milliseconds against plain numbers.
                    long timeValue = dateValue.getTime();
                    if (min == null) {
                        min = timeValue;
                    }
                    else if (timeValue < min.doubleValue()) {
                        min = timeValue;
                    }
                    if (max == null) {
                        max = timeValue;
                    }
                    else if (timeValue > max.doubleValue()) {
                        max = timeValue;
                    }
                }
            }
        }
        // Both bounds are null for an empty table or a column with no usable value.
        return new ColumnStatistics(min, max);
    }

    public static class ColumnStatistics {
        private final Number min;
        private final Number max;
        /**
         * This is static and mutable, so it is shared by every caller and read once at the start
         * of each scan.
         */
        public static boolean skipFlag;

        public ColumnStatistics(Number min, Number max) {
            this.min = min;
            this.max = max;
        }

        public Number getMin() {
            return min;
        }

        public Number getMax() {
            return max;
        }
    }
}
