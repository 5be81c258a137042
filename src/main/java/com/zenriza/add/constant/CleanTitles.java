/*
 * Parallel tables indexed by junk type: titleResIds holds string resources and titles holds plain
 * names, in the same order. Index i must mean the same type in both, e.g. 3 is large files in
 * each. CPU_TEMP_PATHS lists candidate files to try.
 */
package com.zenriza.add.constant;

import com.selvitor.launcher.R;

/**
 * Junk types by index: 0 APK files, 1 videos, 2 logs and temp files, 3 large files.
 */
public class CleanTitles {
    public static final int[] titleResIds = {R.string.clean_title_apk, R.string.clean_title_video,
            R.string.clean_title_log, R.string.clean_title_big};

    public static final String[] titles = {"APK files", "Video files", "Log and temp files", "Large files"};

    /** sysfs files holding the CPU temperature in milli-degrees Celsius. */
    public static final String[] CPU_TEMP_PATHS = {
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/class/thermal/thermal_zone1/temp",
            "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
            "/sys/class/hwmon/hwmon0/device/temp1_input"};
}
