/*
 * Gathers CPU and memory facts for device metadata from the runtime and from kernel files under
 * /sys and /proc. The file reads catch I/O errors, and bad numbers for frequencies, so an
 * unreadable file gives null or leaves a map unfilled instead of throwing. readKeyValues is the
 * shared parser. newInfoMap builds the cpuinfo map that readCpuName searches, and fingerprint
 * fills the extra map with meminfo lines.
 */
package app.telemetry;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Reads CPU and memory facts from the kernel's files. */
final class DeviceInfoReader {
    private DeviceInfoReader() {
    }

    static int readCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest maximum frequency (kHz) over the cores, or null when none can be read. */
    static String readCpuSpeed(int cores) {
        // -1 means no core gave a frequency yet; for example, cores reading 2000000 and 1800000
        // leave 2000000.
        long max = -1;
        for (int i = 0; i < cores; i++) {
            try (BufferedReader reader = new BufferedReader(new FileReader(
                    "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"))) {
                String line = reader.readLine();
                if (line != null) {
                    // A core whose file is missing or holds no number is skipped by the catch
                    // below, and the other cores still count.
                    max = Math.max(max, Long.parseLong(line.trim()));
                }
            } catch (IOException | NumberFormatException ignored) {
            }
        }
        return max < 0 ? null : Long.toString(max);
    }

    /** The "key : value" lines of /proc/cpuinfo. */
    static Map<String, String> newInfoMap() {
        return readKeyValues("/proc/cpuinfo", new HashMap<>());
    }

    static Map<String, String> newExtraMap() {
        return new HashMap<>();
    }

    /** The build fingerprint; puts the lines of /proc/meminfo into extra. */
    static String fingerprint(TelemetryData telemetry, Map<String, String> info, Map<String, String> extra) {
        // The meminfo lines go into extra as a side effect; any keys already there keep their
        // values.
        readKeyValues("/proc/meminfo", extra);
        return android.os.Build.FINGERPRINT;
    }

    static String readCpuName(Map<String, String> info) {
        // The keys are tried in this order and the first non-empty value wins, so a map with both
        // Hardware and model name gives Hardware's value.
        for (String key : new String[] {"Hardware", "model name", "Processor"}) {
            String name = info.get(key);
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static Map<String, String> readKeyValues(String path, Map<String, String> into) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    // A line splits at its first colon, and colon > 0 skips lines with no key;
                    // putIfAbsent keeps the first value of a key repeated later, such as a
                    // per-core line.
                    into.putIfAbsent(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        } catch (IOException ignored) {
        }
        return into;
    }
}
