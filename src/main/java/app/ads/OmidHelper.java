/*
 * Holds a flag for whether the OMID verification script class is present, plus a raw list of
 * verification scripts.
 */
package app.ads;

import java.util.ArrayList;

/**
 * 作用：OpenMeasurement 相关辅助类
 */
public final class OmidHelper {
    public static boolean omidAvailable =
            ClassAvailabilityChecker.isClassAvailable("com.iab.omid.library.huawei.adsession.VerificationScriptResource");

    public ArrayList verificationScripts = new ArrayList(); // 验证脚本列表
}
