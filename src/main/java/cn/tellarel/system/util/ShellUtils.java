package cn.tellarel.system.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class ShellUtils {

    /**
     * Runs the command in su when isRoot, else in sh, and waits for it. A shell that cannot be
     * started gives exit code -1 and no output.
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        try {
            final Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            OutputStream os = process.getOutputStream();
            os.write((command + "\nexit\n").getBytes());
            os.close();

            // stderr is read beside stdout, so that neither pipe can fill and stall the command.
            FutureTask<String> errorMsg = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws IOException {
                    return readAll(process.getErrorStream());
                }
            });
            new Thread(errorMsg).start();
            String successMsg = readAll(process.getInputStream());
            return new CommandResult(process.waitFor(), successMsg, errorMsg.get());
        } catch (Exception e) {
            e.printStackTrace();
            return new CommandResult(-1, null, null);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.size() == 0 ? null : out.toString();
    }

}
