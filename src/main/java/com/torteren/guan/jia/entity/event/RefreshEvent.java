package com.torteren.guan.jia.entity.event;

/**
 * description：刷新事件
 */
public class RefreshEvent {
}
