package zendesk.configurations;

import java.io.Serializable;

/**
 * Stand-in for the Zendesk SDKs' screen configuration (the SDKs are not served by a registry),
 * carried in the intent that opens a screen.
 */
public interface Configuration extends Serializable {
}
