package zendesk.support;

/**
 * Stand-in for the Zendesk Guide SDK's attachment kinds (the SDK is not served by a registry):
 * INLINE (pictures in the body) or BLOCK (files listed below it).
 */
public enum AttachmentType {
    INLINE, BLOCK
}
