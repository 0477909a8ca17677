/*
 * Plain data holder describing an outgoing request. It holds a type, a URL, an upload flag, a name
 * and a filename. It also holds headers carrying an Authorization value, and required parameters
 * nested three levels deep. The innermost RequestEntity holds a title, a template id, a comment
 * with text and a list of upload strings, and a list of name/value custom fields. Unlike the other
 * response models here it does not extend BaseInfo, and its only logic is toString.
 */
package com.dalvafen.http.pojo;

import java.util.List;

public class HelpRequestInfo {


    private HeadersEntity headers;
    private RequiredParamsEntity requiredParams;
    private String type;
    private String url;
    /**
     * Defaults to false until setUpload is called.
     */
    private boolean upload;
    private String name;
    /**
     * Not included in toString below.
     */
    private String filename;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHeaders(HeadersEntity headers) {
        this.headers = headers;
    }

    public void setRequiredParams(RequiredParamsEntity requiredParams) {
        this.requiredParams = requiredParams;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HeadersEntity getHeaders() {
        return headers;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public RequiredParamsEntity getRequiredParams() {
        return requiredParams;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Leaves out filename. The headers and requiredParams objects print through Object.toString,
     * because their classes do not override it. The output therefore shows class names and hash
     * codes rather than the Authorization value or nested fields.
     */
    @Override
    public String toString() {
        return "HelpRequestInfo{" +
                "headers=" + headers +
                ", requiredParams=" + requiredParams +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", upload=" + upload +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so building one in code needs an enclosing HelpRequestInfo instance.
     */
    public class HeadersEntity {

        /**
         * The field name starts with a capital letter, unlike the other fields.
         */
        private String Authorization;

        public void setAuthorization(String Authorization) {
            this.Authorization = Authorization;
        }

        public String getAuthorization() {
            return Authorization;
        }
    }

    /**
     * Wrapper holding a single RequestEntity. Building the innermost types in code needs a chain
     * of enclosing instances: HelpRequestInfo, then RequiredParamsEntity, then RequestEntity.
     */
    public class RequiredParamsEntity {

        private RequestEntity request;

        public void setRequest(RequestEntity request) {
            this.request = request;
        }

        public RequestEntity getRequest() {
            return request;
        }

        public class RequestEntity {

            private CommentEntity comment;
            /**
             * Holds 0 when never set, since it is a primitive int.
             */
            private int template_id;
            private String title;
            /**
             * Null until set; the getter returns the stored list itself.
             */
            private List<Custom_fieldsEntity> custom_fields;

            public void setCustom_fields(List<Custom_fieldsEntity> custom_fields) {
                this.custom_fields = custom_fields;
            }

            public void setComment(CommentEntity comment) {
                this.comment = comment;
            }

            public void setTemplate_id(int template_id) {
                this.template_id = template_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<Custom_fieldsEntity> getCustom_fields() {
                return custom_fields;
            }

            public CommentEntity getComment() {
                return comment;
            }

            public int getTemplate_id() {
                return template_id;
            }

            public String getTitle() {
                return title;
            }

            public class CommentEntity {

                private String content;
                /**
                 * Null until set; the list is stored as given, with no copy made here.
                 */
                private List<String> uploads;

                public void setContent(String content) {
                    this.content = content;
                }

                public void setUploads(List<String> uploads) {
                    this.uploads = uploads;
                }

                public String getContent() {
                    return content;
                }

                public List<String> getUploads() {
                    return uploads;
                }
            }

            /**
             * One name/value pair in the request's custom field list; both strings are null until
             * set.
             */
            public class Custom_fieldsEntity {

                private String name;
                private String value;

                public void setName(String name) {
                    this.name = name;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
