package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;

/**
 * 飞燕（LinkVisual）平台的云存储服务
 */
public class LvCloudServiceInfo implements Serializable {
}
