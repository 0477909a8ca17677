/*
 * Holds one access point's credentials, keyed by eseeid. pwd and ssid are stored Base64-encoded
 * through EncryptionUtil and decoded on read, so callers pass and receive plain text while the
 * fields keep the encoded form. Equality and hashing use only eseeid, so entries with the same
 * eseeid but different credentials count as one in sets and maps.
 */
package com.dalvafen.modulelist.pojo.list;

import android.text.TextUtils;

import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.Objects;

public class ApInfo {

    private String eseeid;
    private String pwd;
    private String ssid;

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getPwd() {
        // Null or empty values skip decoding and are returned as stored.
        if (!TextUtils.isEmpty(pwd)) {
            return EncryptionUtil.decodeBase64(pwd);
        }
        return pwd;
    }

    public void setPwd(String pwd) {
        // Null or empty input is stored unchanged, so setPwd followed by getPwd returns the same
        // value either way.
        if (!TextUtils.isEmpty(pwd)) {
            this.pwd = EncryptionUtil.encodeBase64(pwd);
        } else {
            this.pwd = pwd;
        }
    }

    public String getSsid() {
        if (!TextUtils.isEmpty(ssid)) {
            return EncryptionUtil.decodeBase64(ssid);
        }
        return ssid;
    }

    public void setSsid(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            this.ssid = EncryptionUtil.encodeBase64(ssid);
        } else {
            this.ssid = ssid;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApInfo apInfo = (ApInfo) o;
        return Objects.equals(eseeid, apInfo.eseeid);
    }

    @Override
    public int hashCode() {

        return Objects.hash(eseeid);
    }

    @Override
    public String toString() {
        // Prints the stored encoded pwd and ssid, not the decoded text.
        return "ApInfo{" +
                "eseeid='" + eseeid + '\'' +
                ", pwd='" + pwd + '\'' +
                ", ssid='" + ssid + '\'' +
                '}';
    }
}
