/*
 * Adds to BaseInfo a list of trial entries. Each entry pairs a device identifier string with a
 * trial_status code and an is_single flag, and both the list field and the entry fields are
 * package-private rather than private.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CloudTrialStatusInfo extends BaseInfo {

    List<TrialList> list;

    public List<TrialList> getList() {
        return list;
    }

    public void setList(List<TrialList> list) {
        this.list = list;
    }

    /**
     * As a non-static inner class, each instance needs an enclosing CloudTrialStatusInfo to be
     * created. The boolean flag is read through isIs_single.
     */
    public class TrialList {
        String eseeid;
        int trial_status;
        boolean is_single;

        public String getEseeid() {
            return eseeid;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public int getTrial_status() {
            return trial_status;
        }

        public void setTrial_status(int trial_status) {
            this.trial_status = trial_status;
        }

        public boolean isIs_single() {
            return is_single;
        }

        public void setIs_single(boolean is_single) {
            this.is_single = is_single;
        }
    }
}
