/*
 * Declares how a talk feature is bound to a camera and a connector, and how a session is opened
 * for a context.
 */
package com.dalvafen.bussiness.device.talk;

import android.content.Context;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;

public interface Talk {
    void bindCamera(MonitorCamera camera);

    void bindConnector(Connector connector);

    TalkSession getSession(Context context);
}
