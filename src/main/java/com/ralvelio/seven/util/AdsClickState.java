/*
 * A single process-wide click state, read and reset directly by callers.
 */
package com.ralvelio.seven.util;

/**
 * 广告点击状态，广告操作前重置为 0
 */
public class AdsClickState {
    public static int state = 0;
}
