package com.dalvafen.bussiness.device;

/**
 * Parameters a device hands to its {@link com.dalvafen.bussiness.connector.Connector} when it
 * registers. Each connector casts it to the type it knows (e.g. OneNetParamEntry).
 */
public interface IParamEntry {
}
