/*
 * Lets a screen opt out of swipe-back; it stays on unless overridden.
 */
package com.elvevan.qqxq.action;

/**
 * 侧滑意图
 */
public interface SwipeAction {

    /**
     * 是否使用侧滑返回；启动页等界面返回 false
     */
    default boolean isSwipeEnable() {
        return true;
    }
}
