// Stand-in for PickerMediaResutl (sic) of the media picker library com.quexin.pickmedialib, written for this
// app: the outcome of one pick, with the picked files and the request code of the launch.
package com.quexin.pickmedialib;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaResutl {
    private final boolean picker;
    private final int requestCode;
    private final ArrayList<MediaModel> resultData;

    PickerMediaResutl(boolean picker, int requestCode, ArrayList<MediaModel> resultData) {
        this.picker = picker;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    /**
     * True when at least one file was picked.
     */
    public boolean isPicker() {
        return picker;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
