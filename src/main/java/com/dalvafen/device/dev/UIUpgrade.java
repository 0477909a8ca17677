package com.dalvafen.device.dev;

/**
 * Generation of the add-device pages' look.
 */
public enum UIUpgrade {
    LevelV1,
    LevelV2
}
