package com.bravora.commonutils.odm.round2;

/**
 * White-label settings of the sign-in, register and forgot-password screens.
 */
public class JALoginRegisterForgot {

    private LoginBean Login;

    public LoginBean getLogin() {
        return Login;
    }

    public static class LoginBean {
        /** true for a guest-only build: the app opens without any sign-in. */
        private boolean ForbiddenLoginMode;

        public boolean isForbiddenLoginMode() {
            return ForbiddenLoginMode;
        }
    }
}
