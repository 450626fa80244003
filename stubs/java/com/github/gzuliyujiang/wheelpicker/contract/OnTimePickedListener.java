// Stand-in for OnTimePickedListener of the wheel picker library com.github.gzuliyujiang.wheelpicker,
// written for this app: told the picked hour, minute and second.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnTimePickedListener {
    void onTimePicked(int hour, int minute, int second);
}
