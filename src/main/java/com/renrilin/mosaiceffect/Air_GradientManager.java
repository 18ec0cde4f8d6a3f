package com.renrilin.mosaiceffect;

/**
 * Gradient state for the text screen's gradient panel, which has nothing to hold yet.
 */
public class Air_GradientManager {
}
