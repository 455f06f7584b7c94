/*
 * Adds nothing to a step, so an extension has every field a step has.
 */
package com.vp.selritia.model.foe;

public class TWKFOEExtension extends TWKFOEStep {

}
