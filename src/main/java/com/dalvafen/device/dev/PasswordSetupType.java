package com.dalvafen.device.dev;

/**
 * How a new device's password is set, as the ODM configuration's password way (its index here).
 */
public enum PasswordSetupType {
    /** 不设置密码 */
    NONE,
    /** 可选: the user may set a password or leave it empty */
    OPTIONAL_USER_INPUT,
    /** 强制用户输入 */
    FORCE_USER_INPUT,
    /** 强制随机密码 */
    FORCE_RANDOM
}
