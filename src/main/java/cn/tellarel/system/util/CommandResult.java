package cn.tellarel.system.util;

/**
 * What a shell command gave back: its exit code, and its standard output and error as text
 * (null where there was none).
 */
public final class CommandResult {

    public final int exitCode;
    public final String successMsg;
    public final String errorMsg;

    CommandResult(int exitCode, String successMsg, String errorMsg) {
        this.exitCode = exitCode;
        this.successMsg = successMsg;
        this.errorMsg = errorMsg;
    }

}
