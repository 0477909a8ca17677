/*
 * Constants for the custom permission names the app declares. Each is the application ID followed
 * by a permission suffix, so code can refer to a permission by constant without writing out the
 * string.
 */
package com.dalvafen.eseecloud30;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.newsmy.nmzk.permission.C2D_MESSAGE";

    public static final String HANDLE_PUSH = "com.newsmy.nmzk.permission.HANDLE_PUSH";

    public static final String JPUSH_MESSAGE = "com.newsmy.nmzk.permission.JPUSH_MESSAGE";

    public static final String KW_SDK_BROADCAST = "com.newsmy.nmzk.permission.KW_SDK_BROADCAST";

    /**
     * Unlike the others, this name puts a ".push" segment between the application ID and
     * ".permission".
     */
    public static final String MESSAGE = "com.newsmy.nmzk.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.newsmy.nmzk.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.newsmy.nmzk.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.newsmy.nmzk.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.newsmy.nmzk.permission.PUSH_WRITE_PROVIDER";
  }
}
