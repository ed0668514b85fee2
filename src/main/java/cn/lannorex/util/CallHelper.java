/*
 * Static slot that UpdateService fills when started and clears in onDestroy.
 */
package cn.lannorex.util;

import cn.lannorex.service.UpdateService;

/**
 * 被调用对象
 */

public class CallHelper {
    public static UpdateService updateService;
}
