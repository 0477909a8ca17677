package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's status message of the same name (a push SDK that no registry
 * serves); the app reads none of its fields.
 */
public class SubTagsStatus {
}
