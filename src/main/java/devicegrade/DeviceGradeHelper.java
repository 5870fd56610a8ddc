package devicegrade;

import com.unity3d.player.utils.DeviceUtils;

/** Grades the device by RAM and cores: 1 low, 2 middle, 3 high; 0 when RAM is unknown. */
public class DeviceGradeHelper {
    private static final DeviceGradeHelper INSTANCE = new DeviceGradeHelper();

    public static DeviceGradeHelper getInstance() {
        return INSTANCE;
    }

    public int getGrade() {
        long ramMb = DeviceUtils.getRamTotal();
        int cores = Runtime.getRuntime().availableProcessors();
        if (ramMb <= 0) return 0;
        if (ramMb < 3 * 1024 || cores < 4) return 1;
        if (ramMb < 6 * 1024 || cores < 8) return 2;
        return 3;
    }
}
