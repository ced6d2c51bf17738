/*
 * Installs an APK file without user interaction by running the pm command through ShellUtils.
 * installSilent first asks pm for the preferred install location to choose a location flag, then
 * checks that the path names a non-empty regular file and quotes it for the shell. It passes
 * ShellUtils a flag that is true unless the calling app is a system app. It then looks for a
 * success word in the command's standard output; otherwise it maps known failure tokens in the
 * error output to negative codes.
 */
package cn.tellarel.system.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

public final class PackageUtils {
    
    /**
     * 获取apk文件的安装位置，1：内部存储，2：外部存储，其他情况返回0
     * @return 返回安装位置
     */
    private static int getInstallLocation() {
        // Returns 1, 2 or 0. It gives 0 when the command fails or prints nothing, and also for any
        // other leading digit or non-digit output.
        int locationFlag = 0;
        final int INSTALL_LOCATION_INTERNAL = 1, INSTALL_LOCATION_EXTERNAL = 2;

        // The LD_LIBRARY_PATH assignment applies only to this pm process, pointing it at the
        // vendor and system library directories.
        CommandResult result = ShellUtils.execCommand("LD_LIBRARY_PATH=/vendor/lib:/system/lib pm get-install-location", false);
        if (result.exitCode != 0 || result.successMsg == null || result.successMsg.length() <= 0) {
			return locationFlag;
		}

        try {
            // Only the first character is parsed. Output starting with "2" gives 2 and "1" gives
            // 1. "0" or any other digit gives 0 through the default case, and a non-digit throws
            // NumberFormatException, which also gives 0.
            int loc = Integer.parseInt(result.successMsg.substring(0, 1));
            switch(loc) {
            case INSTALL_LOCATION_INTERNAL:
            	locationFlag = INSTALL_LOCATION_INTERNAL;
                break;
            case INSTALL_LOCATION_EXTERNAL:
            	locationFlag = INSTALL_LOCATION_EXTERNAL;
                break;
        	default:
        		locationFlag = 0;
        		break;
            }
            
        } catch(NumberFormatException e) {
            e.printStackTrace();
            locationFlag = 0;
            Log.e("PackageUtils", "pm get-install-location error");
        }
            
        return locationFlag;
    }

    /**
     * Wraps the argument in single quotes so the shell passes it as one word with no expansion.
     * Each embedded quote becomes '\'' (close, escaped quote, reopen), so a'b becomes 'a'\''b'.
     */
    private static String quoteShellArg(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    private static boolean isSystemApp(PackageManager pm, String packageName) {
        boolean isSystemApp = false;
        
        // A null manager, or a null or empty name, gives false without a lookup.
        if (pm == null || packageName == null || packageName.length() == 0) {
            return isSystemApp;
        }
        
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            // True only when FLAG_SYSTEM is set; an unknown package name is caught and also gives
            // false.
            if (ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				isSystemApp = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return isSystemApp;
    }

    /**
     * 静默安装，成功返回1。返回-1000000表示没有找到安装失败的结果, 默认为安装失败，不知道原因!
     */
    public static int installSilent(Context context, String filePath) {
        // Codes are 1 for success and -3 for a bad path before any command runs. Recognised pm
        // error tokens give -1 to -24 or -100 to -110, and -1000000 means the output matched
        // nothing known.
        int INSTALL_SUCCEEDED = 1, INSTALL_DEFAULT = -1000000;
        int result = INSTALL_DEFAULT;

        String command = null;
        String installLocationParam = "";
        String installPkgParam = " -r ";
        // Internal (1) maps to pm's -f flag and external (2) to -s; 0 adds no location flag.
        switch(getInstallLocation()) {
        case 1:
            installLocationParam = "-f";            
            break;
        case 2: 
            installLocationParam = "-s";
            break;
        default:
            installLocationParam = "";
        }

        // -r lets pm replace an already installed package. For example, with location 1 the param
        // is " -r -f", and with 0 it is " -r " followed by nothing.
        String param = installPkgParam + installLocationParam;

        if (filePath == null || filePath.length() == 0) {
            result = -3;
        } else {
            File file = new File(filePath);
            // File.length() is 0 for a missing file, so the first test already rejects nonexistent
            // and empty files; isFile rejects directories and other non-regular files.
            if (file.length() <= 0 || !file.exists() || !file.isFile()) {
                result = -3;
            } else {
                command = "LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install "
                        + param + " "
                        + quoteShellArg(filePath);

                // With a null context isSystem is false, so true is passed to ShellUtils, the same
                // as for an ordinary app.
                boolean isSystem = context != null && isSystemApp(
                        context.getPackageManager(), context.getPackageName());

                // 非系统应用时以root身份执行
                CommandResult cr = ShellUtils.execCommand(command, !isSystem);
                // Success is judged only by standard output containing "Success" or "success", not
                // by the exit code; every other case goes on to error parsing.
                if (cr.successMsg != null && (cr.successMsg.contains("Success") || cr.successMsg.contains("success"))) {
                    result = INSTALL_SUCCEEDED;
                } else {
                    
                    Log.e("PackageUtils", "installSilent successMsg:" + cr.successMsg
                            + ", ErrorMsg:" + cr.errorMsg);

                    // Tokens are tested in this order, and the first one contained in errorMsg
                    // decides the code. The -3 for an invalid URI shares its value with the
                    // bad-path check above.
                    if (cr.errorMsg != null) {
                    	// Install Error
                        if(cr.errorMsg.contains("INSTALL_FAILED_ALREADY_EXISTS")) {
                            result = -1;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_INVALID_APK")) {
                            result = -2;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_INVALID_URI")) {
                            result = -3;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                            result = -4;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_DUPLICATE_PACKAGE")) {
                            result = -5;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_NO_SHARED_USER")) {
                            result = -6;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")) {
                            result = -7;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE")) {
                            result = -8;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")) {
                            result = -9;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE")) {
                            result = -10;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_DEXOPT")) {
                            result = -11;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_OLDER_SDK")) {
                            result = -12;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_CONFLICTING_PROVIDER")) {
                            result = -13;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_NEWER_SDK")) {
                            result = -14;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_TEST_ONLY")) {
                            result = -15;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE")) {
                            result = -16;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_MISSING_FEATURE")) {
                            result = -17;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_CONTAINER_ERROR")) {
                            result = -18;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")) {
                            result = -19;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")) {
                            result = -20;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")) {
                            result = -21;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_VERIFICATION_FAILURE")) {
                            result = -22;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_PACKAGE_CHANGED")) {
                            result = -23;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_UID_CHANGED")) {
                            result = -24;
                        } // Parse Error
                        else if (cr.errorMsg.contains("INSTALL_PARSE_FAILED_NOT_APK")) {
                            result = -100;
                        } else if (cr.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_MANIFEST")) {
                            result = -101;
                        } else if(cr.errorMsg.contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION")) {
                            result = -102;
                        } else if(cr.errorMsg.contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES")) {
                            result = -103;
                        } else if(cr.errorMsg.contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")) {
                            result = -104;
                        } else if(cr.errorMsg.contains("INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING")) {
                            result = -105;
                        } else if(cr.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME")) {
                            result = -106;
                        } else if(cr.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID")) {
                            result = -107;
                        } else if(cr.errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED")) {
                            result = -108;
                        } else if(cr.errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")) {
                            result = -109;
                        } else if(cr.errorMsg.contains("INSTALL_FAILED_INTERNAL_ERROR")) {
                            result = -110;
                        } else {
                            // Error output with no known token and missing error output both give
                            // -1000000.
                            result = INSTALL_DEFAULT;
                        }
                    } else {
                        result = INSTALL_DEFAULT;
                    }
                }
            }
        }
        
        return result;
    }
    
}
