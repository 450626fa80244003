package com.torteren.guan.jia.entity.event;

/**
 * The state of one file being sent to the receiving phone.
 */
public enum TransmissionType {
    /** The file's name and size have gone out, its bytes come next. */
    SENDING,
    /** Part of the file's bytes have gone out. */
    PROGRESS,
    /** The receiver confirmed that the whole file arrived. */
    SUCCESS,
    /** Sending this file broke off (no receiver, connection lost, file unreadable). */
    FAILED,
    /** Not sent because the connection ended before this file's turn. */
    CANCELED
}
