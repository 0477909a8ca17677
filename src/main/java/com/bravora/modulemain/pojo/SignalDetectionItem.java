/*
 * Holds one public int item type that defaults to 0, with no accessors.
 */
package com.bravora.modulemain.pojo;

public class SignalDetectionItem {

    public int itemType;
}
