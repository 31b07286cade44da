package org.ixtenex.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /** Free space on the internal data partition, in megabytes. */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
    }
}
