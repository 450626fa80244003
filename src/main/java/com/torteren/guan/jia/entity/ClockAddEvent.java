package com.torteren.guan.jia.entity;

/**
 * description：事件
 */
public class ClockAddEvent {
}
