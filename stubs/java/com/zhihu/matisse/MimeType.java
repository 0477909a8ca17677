package com.zhihu.matisse;

/**
 * Stand-in for the Matisse image picker's media types (not served by a registry).
 */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
