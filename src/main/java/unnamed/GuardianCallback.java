/*
 * Root detection checks: installed packages, su/magisk binaries, system properties and mounts.
 * The int given with the context names the role the caller uses it in. Made with a method-channel
 * result instead, it is approveAuth's callback: it answers the call once Guardian's allow request
 * completes, as rejectAuth's RejectCallback does.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.auth0.android.guardian.sdk.networking.Callback;

import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class GuardianCallback implements Callback {

    private static final String[] BINARY_PATHS = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
            "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"
    };

    private static final String[] RO_PATHS = {
            "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc"
    };

    public final Context context;

    public final int role;

    private final RejectCallback reply;

    public GuardianCallback(Context context, int role) {
        this.context = context;
        this.role = role;
        this.reply = null;
    }

    public GuardianCallback(MethodChannel.Result result) {
        this.context = null;
        this.role = 2;
        this.reply = new RejectCallback(result, 2);
    }

    @Override
    public void onSuccess(Object response) {
        reply.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable exception) {
        reply.onFailure(exception);
    }

    public final boolean isAnyPackageInstalled(List<String> packages) {
        PackageManager pm = context.getPackageManager();
        for (String name : packages) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public static boolean checkForBinary(String name) {
        for (String path : BINARY_PATHS) {
            if (new File(path, name).exists()) {
                return true;
            }
        }
        return false;
    }

    /** ro.debuggable=1 or ro.secure=0 marks a build that lets anyone gain root. */
    public static boolean checkForDangerousProps() {
        for (String line : run("getprop")) {
            if (line.contains("[ro.debuggable]") && line.contains("[1]")) {
                return true;
            }
            if (line.contains("[ro.secure]") && line.contains("[0]")) {
                return true;
            }
        }
        return false;
    }

    /** A system path mounted read-write. */
    public static boolean checkForRWPaths() {
        for (String line : run("mount")) {
            String[] args = line.split(" ");
            if (args.length < 6) {
                continue;
            }
            String mountPoint = args[2];
            String options = args[5];
            for (String path : RO_PATHS) {
                if (mountPoint.equalsIgnoreCase(path)) {
                    for (String option : options.replace("(", "").replace(")", "").split(",")) {
                        if (option.equalsIgnoreCase("rw")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** An su that the shell finds on its path. */
    public static boolean checkSuExists() {
        return !run("which su").isEmpty();
    }

    /** The native check needs the SDK's native library, which this app does not ship. */
    public static boolean checkForRootNative() {
        return false;
    }

    private static List<String> run(String command) {
        List<String> lines = new ArrayList<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command.split(" "));
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return lines;
    }
}
