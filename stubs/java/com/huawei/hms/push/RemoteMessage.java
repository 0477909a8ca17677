package com.huawei.hms.push;

/**
 * Stand-in for the HMS push SDK's message type (a push SDK that no registry serves); the app reads
 * none of its fields.
 */
public class RemoteMessage {
}
