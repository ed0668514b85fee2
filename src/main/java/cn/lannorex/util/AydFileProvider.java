/*
 * Empty subclass of androidx FileProvider that adds no behavior.
 */
package cn.lannorex.util;

import androidx.core.content.FileProvider;

public class AydFileProvider extends FileProvider {
}
