/*
 * Holds a nested set of string values: a method string, a camera section and an authorization
 * section. The outer object owns one IPCamBean, which owns one ModeSettingBean with a single
 * ConvenientSetting string, and one AuthorizationBean with three strings. All parts are plain
 * mutable holders with no validation. Every field starts as null until its setter runs, so callers
 * must create and attach each nested bean themselves.
 */
package com.bravora.modulemain.pojo;

public class HomeSideInfo {

    private String Method;
    private IPCamBean IPCam;
    private AuthorizationBean Authorization;

    public String getMethod() {
        return Method;
    }

    public void setMethod(String Method) {
        this.Method = Method;
    }

    public IPCamBean getIPCam() {
        return IPCam;
    }

    public void setIPCam(IPCamBean IPCam) {
        this.IPCam = IPCam;
    }

    public AuthorizationBean getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(AuthorizationBean Authorization) {
        this.Authorization = Authorization;
    }

    /**
     * Reached only through getIPCam. getModeSetting returns null until setModeSetting is called,
     * so reading ConvenientSetting needs both levels attached first.
     */
    public static class IPCamBean {

        private ModeSettingBean ModeSetting;

        public ModeSettingBean getModeSetting() {
            return ModeSetting;
        }

        public void setModeSetting(ModeSettingBean ModeSetting) {
            this.ModeSetting = ModeSetting;
        }

        public static class ModeSettingBean {

            private String ConvenientSetting;

            public String getConvenientSetting() {
                return ConvenientSetting;
            }

            public void setConvenientSetting(String ConvenientSetting) {
                this.ConvenientSetting = ConvenientSetting;
            }
        }
    }

    /**
     * Verify, username and password are independent strings, and nothing checks that they are set
     * together.
     */
    public static class AuthorizationBean {

        private String Verify;
        private String username;
        private String password;

        public String getVerify() {
            return Verify;
        }

        public void setVerify(String Verify) {
            this.Verify = Verify;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
