/*
 * Mutable holder for one confidence score, starting at 0.0, which detectors overwrite and callers
 * read back.
 */
package com.welvador.passivesdk.detect;

public class ActivityConfidence {

    private double confidence;

    public ActivityConfidence() {
        confidence = 0.0;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }
}
