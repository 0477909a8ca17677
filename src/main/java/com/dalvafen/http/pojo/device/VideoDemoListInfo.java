/*
 * Holds a three-level tree of demo video data. The top object carries a list of sections, and each
 * section has a name, an icon string and a list of entries. Each entry has its own fields plus an
 * optional advertisement block of image/link pairs. The types hold no logic beyond getters and
 * setters, so whatever fills them decides every value, including nulls. Each level's toString
 * prints its children through their own toString, so one call on a section renders the whole
 * subtree. Every nested level implements Serializable, which Java serialization requires of
 * everything a serialized section reaches.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the section list to whatever BaseInfo carries, and stores that list exactly as given,
 * so a null or empty value reaches callers unchanged.
 */
public class VideoDemoListInfo extends BaseInfo {

    private List<DataBean> data;

    /**
     * Returns the stored list object itself, so changes a caller makes to it are seen by every
     * other holder of this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One section: a display name, an icon string and its entries. Nothing checks that the entry
     * list is non-null or non-empty.
     */
    public static class DataBean implements Serializable {
        /**
         * Fixed version id for Java serialization. Keeping it unchanged lets sections serialized
         * earlier still deserialize after compatible field edits, while changing it makes those
         * older streams fail with InvalidClassException.
         */
        private static final long serialVersionUID = 3218490056194752733L;
        private String section_icon;
        private String section_name;
        /**
         * Serializing a section also serializes this list and every entry in it, so the list
         * object assigned here must itself be serializable, or writing the section throws
         * NotSerializableException.
         */
        private List<SectionDataBean> section_data;

        public String getSection_icon() {
            return section_icon;
        }

        public void setSection_icon(String section_icon) {
            this.section_icon = section_icon;
        }

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        public List<SectionDataBean> getSection_data() {
            return section_data;
        }

        public void setSection_data(List<SectionDataBean> section_data) {
            this.section_data = section_data;
        }

        @Override
        public String toString() {
            // Builds a debug string by concatenation. String fields are wrapped in single quotes
            // and a null prints as the text null, so a missing name shows as section_name='null'.
            // The list prints through its own toString and each entry's toString, for example
            // section_data=[SectionDataBean{shareid=7, ...}], or section_data=null when no list
            // was set.
            return "DataBean{" +
                    "section_icon='" + section_icon + '\'' +
                    ", section_name='" + section_name + '\'' +
                    ", section_data=" + section_data +
                    '}';
        }

        /**
         * One entry within a section. Its numeric fields are primitive ints, so a value never set
         * reads as 0 and cannot be told apart from a real zero, while String and object fields
         * read as null.
         */
        public static class SectionDataBean implements Serializable {
            /**
             * Serialization id of its own, separate from the section's, and it needs to stay
             * stable for the same reason when fields are added or removed.
             */
            private static final long serialVersionUID = -338153561201313517L;

            private int shareid;
            private String desc;
            private int ddns_mode;
            private int devicetype;
            private String verify;
            private String url;
            private String preview_url;
            private int demo_mode;
            private String eseeid;
            private int channelid;
            private int protocol_type;
            private int playcount;
            private int praisecount;
            private int status;
            /**
             * May be null when an entry has no advertisement block; toString then prints
             * advertizement=null rather than failing.
             */
            private AdvertizementBean advertizement;
            private int ch_count;

            public int getShareid() {
                return shareid;
            }

            public void setShareid(int shareid) {
                this.shareid = shareid;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getDdns_mode() {
                return ddns_mode;
            }

            public void setDdns_mode(int ddns_mode) {
                this.ddns_mode = ddns_mode;
            }

            public int getDevicetype() {
                return devicetype;
            }

            public void setDevicetype(int devicetype) {
                this.devicetype = devicetype;
            }

            public String getVerify() {
                return verify;
            }

            public void setVerify(String verify) {
                this.verify = verify;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getPreview_url() {
                return preview_url;
            }

            public void setPreview_url(String preview_url) {
                this.preview_url = preview_url;
            }

            public int getDemo_mode() {
                return demo_mode;
            }

            public void setDemo_mode(int demo_mode) {
                this.demo_mode = demo_mode;
            }

            public String getEseeid() {
                return eseeid;
            }

            public void setEseeid(String eseeid) {
                this.eseeid = eseeid;
            }

            public int getChannelid() {
                return channelid;
            }

            public void setChannelid(int channelid) {
                this.channelid = channelid;
            }

            public int getProtocol_type() {
                return protocol_type;
            }

            public void setProtocol_type(int protocol_type) {
                this.protocol_type = protocol_type;
            }

            public int getPlaycount() {
                return playcount;
            }

            public void setPlaycount(int playcount) {
                this.playcount = playcount;
            }

            public int getPraisecount() {
                return praisecount;
            }

            public void setPraisecount(int praisecount) {
                this.praisecount = praisecount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public AdvertizementBean getAdvertizement() {
                return advertizement;
            }

            public void setAdvertizement(AdvertizementBean advertizement) {
                this.advertizement = advertizement;
            }

            public int getCh_count() {
                return ch_count;
            }

            public void setCh_count(int ch_count) {
                this.ch_count = ch_count;
            }

            @Override
            public String toString() {
                // Lists every field in declaration order: ints print bare, strings print in
                // quotes, and the advertisement nests its own braces, for example
                // advertizement=AdvertizementBean{count=1, list=[ListBean{...}]}.
                return "SectionDataBean{" +
                        "shareid=" + shareid +
                        ", desc='" + desc + '\'' +
                        ", ddns_mode=" + ddns_mode +
                        ", devicetype=" + devicetype +
                        ", verify='" + verify + '\'' +
                        ", url='" + url + '\'' +
                        ", preview_url='" + preview_url + '\'' +
                        ", demo_mode=" + demo_mode +
                        ", eseeid='" + eseeid + '\'' +
                        ", channelid=" + channelid +
                        ", protocol_type=" + protocol_type +
                        ", playcount=" + playcount +
                        ", praisecount=" + praisecount +
                        ", status=" + status +
                        ", advertizement=" + advertizement +
                        ", ch_count=" + ch_count +
                        '}';
            }

            /**
             * Pairs a count with a list of image/link entries. Nothing ties count to list.size(),
             * so the two can disagree and readers decide which one to rely on.
             */
            public static class AdvertizementBean implements Serializable {

                private int count;
                private List<ListBean> list;

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                @Override
                public String toString() {
                    // A null list prints as list=null, and an empty one as list=[].
                    return "AdvertizementBean{" +
                            "count=" + count +
                            ", list=" + list +
                            '}';
                }

                /**
                 * A single advertisement made of an image string and a link string, both stored
                 * unchecked and possibly null.
                 */
                public static class ListBean implements Serializable {

                    private String adv_img;
                    private String adv_url;

                    public String getAdv_img() {
                        return adv_img;
                    }

                    public void setAdv_img(String adv_img) {
                        this.adv_img = adv_img;
                    }

                    public String getAdv_url() {
                        return adv_url;
                    }

                    public void setAdv_url(String adv_url) {
                        this.adv_url = adv_url;
                    }

                    @Override
                    public String toString() {
                        // Prints both strings quoted, for example ListBean{adv_img='a.png',
                        // adv_url='null'} when no link was set.
                        return "ListBean{" +
                                "adv_img='" + adv_img + '\'' +
                                ", adv_url='" + adv_url + '\'' +
                                '}';
                    }
                }
            }
        }
    }
}
