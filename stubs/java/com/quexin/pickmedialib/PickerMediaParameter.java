// Stand-in for PickerMediaParameter of the media picker library com.quexin.pickmedialib, written for this app:
// what kind of media to pick, how many at most, and the request code handed back with the result.
package com.quexin.pickmedialib;

public class PickerMediaParameter {
    static final int PICTURE = 1;
    static final int VIDEO = 2;
    static final int AUDIO = 3;

    private int type = PICTURE;
    private int max = 1;
    private int requestCode;

    public PickerMediaParameter picture() {
        type = PICTURE;
        return this;
    }

    public PickerMediaParameter video() {
        type = VIDEO;
        return this;
    }

    public PickerMediaParameter audio() {
        type = AUDIO;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = Math.max(1, max);
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    int getType() {
        return type;
    }

    int getMax() {
        return max;
    }

    int getRequestCode() {
        return requestCode;
    }

    String getMimeType() {
        switch (type) {
            case VIDEO:
                return "video/*";
            case AUDIO:
                return "audio/*";
            default:
                return "image/*";
        }
    }
}
