/*
 * Mirrors the shape of a bucket listing response as nested beans. The outer ListBucketResultBean
 * holds the listing's name, prefix, marker, max key count, delimiter, truncation flag and a list
 * of CommonPrefixesBean, each holding one prefix. Most fields keep capitalised names such as Name
 * and IsTruncated. A mapper that matches by field name relies on that exact spelling, while bean
 * introspection uses the accessor names.
 */
package com.bradelor.moduleperson.pojo;

import java.util.List;

public class ObsCateInfo {

    /**
     * The field is capitalised, but the accessors use listBucketResult, so bean introspection and
     * field-based mapping see different names for the same value.
     */
    private ListBucketResultBean ListBucketResult;

    public ListBucketResultBean getListBucketResult() {
        return ListBucketResult;
    }

    public void setListBucketResult(ListBucketResultBean listBucketResult) {
        ListBucketResult = listBucketResult;
    }

    public static class ListBucketResultBean {

        /**
         * Unlike its sibling fields this one is lower case; it is stored as given.
         */
        private String xmlns;
        private String Name;
        private String Prefix;
        private String Marker;
        /**
         * This is a primitive int, so it reads 0 when never set.
         */
        private int MaxKeys;
        private String Delimiter;
        /**
         * The accessors isIsTruncated and setIsTruncated give a bean property named isTruncated.
         */
        private boolean IsTruncated;
        /**
         * Null until set; each entry holds a single prefix string.
         */
        private List<CommonPrefixesBean> CommonPrefixes;

        public String getXmlns() {
            return xmlns;
        }

        public void setXmlns(String xmlns) {
            this.xmlns = xmlns;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPrefix() {
            return Prefix;
        }

        public void setPrefix(String Prefix) {
            this.Prefix = Prefix;
        }

        public String getMarker() {
            return Marker;
        }

        public void setMarker(String Marker) {
            this.Marker = Marker;
        }

        public int getMaxKeys() {
            return MaxKeys;
        }

        public void setMaxKeys(int MaxKeys) {
            this.MaxKeys = MaxKeys;
        }

        public String getDelimiter() {
            return Delimiter;
        }

        public void setDelimiter(String Delimiter) {
            this.Delimiter = Delimiter;
        }

        public boolean isIsTruncated() {
            return IsTruncated;
        }

        public void setIsTruncated(boolean IsTruncated) {
            this.IsTruncated = IsTruncated;
        }

        public List<CommonPrefixesBean> getCommonPrefixes() {
            return CommonPrefixes;
        }

        public void setCommonPrefixes(List<CommonPrefixesBean> CommonPrefixes) {
            this.CommonPrefixes = CommonPrefixes;
        }

        public static class CommonPrefixesBean {

            private String Prefix;

            public String getPrefix() {
                return Prefix;
            }

            public void setPrefix(String Prefix) {
                this.Prefix = Prefix;
            }
        }
    }
}
