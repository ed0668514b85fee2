/*
 * Holds one mutable static string shared across the whole app.
 */
package cn.lannorex.util;

public class Constants {
    public static String locationInfo = "";

}
