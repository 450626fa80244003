/*
 * Empty marker event whose arrival clears the dialog-ad flag in subscribers.
 */
package com.torteren.guan.jia.ad;

public class ADDialogCloseEvent {
}
