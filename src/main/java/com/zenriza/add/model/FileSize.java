/*
 * Carries a size already split into display text and unit, as AppHelper.formatSize returns it.
 */
package com.zenriza.add.model;

/**
 * A size as display text: value ("12.3") and unit ("MB").
 */
public class FileSize {
    public String value;
    public String unit;

    public FileSize(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}
