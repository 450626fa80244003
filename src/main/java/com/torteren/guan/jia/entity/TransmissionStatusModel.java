/*
 * Pairs a queue position with a TransmissionType and a progress number; position and type are
 * fixed once constructed.
 */
package com.torteren.guan.jia.entity;

import com.torteren.guan.jia.entity.event.TransmissionType;

/**
 * AppItem 在传输队列中的状态实体
 * 包含："等待，异常，安装，暂停"
 */
public class TransmissionStatusModel {

    private final int position;
    private final TransmissionType type;
    /**
     * No setter exists, so progress is fixed too; it stays 0 when the two-argument constructor is
     * used.
     */
    private int progress;

    public TransmissionStatusModel(int position, TransmissionType type) {
        this.position = position;
        this.type = type;
    }

    public TransmissionStatusModel(int position, TransmissionType type, int progress) {
        this.position = position;
        this.type = type;
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public TransmissionType getType() {
        return type;
    }
}
