/*
 * Gathers device hardware details (CPU core count, CPU speed, CPU name, total memory and a device
 * fingerprint) in collect and writes them as string entries into a metadata map in fillInfo.
 * collect reads everything through DeviceInfoReader and keeps the results in instance fields, so
 * fillInfo reports only what an earlier collect stored. If fillInfo runs first, it writes just a
 * core count of 0. The fingerprint and CPU name are computed once per instance and then reused,
 * while cores and speed are re-read on every collect. Total memory is taken from a map that the
 * fingerprint step fills. Public static flow-state integers gate several blocks, and with the
 * values set in the static initializer those blocks are skipped.
 */
package app.telemetry;

import java.util.Map;

/**
 * Collector that shares information specific to the device.
 */
class DeviceInfoCollector extends MetricsCollector {
    /**
     * Key looked up in the extra map filled during fingerprinting to find the total-memory value;
     * assigned by initKeys from StringDecoder.decode.
     */
    static String memTotalKey;
    /**
     * Re-read on every collect from the current core count; a null value leaves the CPU_SPEED
     * entry out of fillInfo.
     */
    private String cpuSpeed;
    /**
     * Created lazily on the first collect that has telemetry data and reused afterwards, so every
     * later collect passes the same map to fingerprint and readCpuName.
     */
    private Map<String, String> cachedInfo;
    /**
     * Stays 0 until a collect with telemetry data runs; fillInfo writes it unconditionally.
     */
    private int cpuCores;
    /**
     * Computed at most once per instance: a non-null value both skips the fingerprint step on
     * later collects and enables the DEVICE_FINGERPRINT entry.
     */
    private String deviceFingerprint;
    /**
     * Read once from cachedInfo and kept for the life of the instance.
     */
    private String cpuName;
    /**
     * Total-memory text with all matches of unitStripPattern removed; set to null when the extra
     * map lacks memTotalKey.
     */
    private String memTotal;
    /**
     * Regular expression handed to String.replaceAll on memTotal, so each of its matches is
     * deleted from the memory text.
     */
    static String unitStripPattern;

    // Opaque state driving the guard branches below.
    public static int flowStateX;
    public static int flowStateY;

    static {
        // Seeds StringDecoder fields here, ahead of initKeys, so they already hold these values
        // when this initializer first calls decode.
        StringDecoder.flowSeedA = 2709;
        // 1415 equals 0x587, so every check flowStateX <= 1414 and every check (flowStateX ^
        // 0x587) != 0 is false while this value holds.
        flowStateX = 1415;
        StringDecoder.flowSeedB = 7670;
        // 4153 equals 0x1039, so (flowStateY ^ 0x1039) != 0 and flowStateY <= 4152 are both false;
        // with X and Y as set here, every guarded block in collect and fillInfo is skipped.
        flowStateY = 4153;
        // Fills both static keys at class load, before any instance can reach the memory lookup in
        // collect.
        initKeys(false);
    }

    /**
     * Passes the timeout straight to MetricsCollector; no collected state is set here, so the
     * object fields start as null or 0.
     */
    public DeviceInfoCollector(long defaultMetricsCollectionTimeout) {
        super(defaultMetricsCollectionTimeout);
    }

    /**
     * Assigns memTotalKey and unitStripPattern from StringDecoder.decode. With recursive set to
     * true, the nested call assigns both first and the outer call then assigns them again.
     */
    public static void initKeys(boolean recursive) {
        if (recursive) {
            initKeys(false);
        }
        memTotalKey = StringDecoder.decode("");
        unitStripPattern = StringDecoder.decode("");
    }

    @Override
    public CollectorName collectorName() {
        return CollectorName.COLLECTOR_TYPE_DEVICEINFO;
    }

    /**
     * Order matters here. Cores are read before speed because speed is derived from them, and the
     * fingerprint step runs before the memory lookup because it is what fills extraInfo. A context
     * without telemetry data returns at once and leaves every field as the previous collect left
     * it.
     */
    @Override
    public void collect(CollectionContext collectionContext, Map<String, String> metadata) throws InterruptedException {
        if (collectionContext.telemetryData() == null) {
            return;
        }

        // Always collect CPU cores and speed
        cpuCores = DeviceInfoReader.readCpuCores();
        // Takes the freshly read core count, so this call must follow readCpuCores.
        cpuSpeed = DeviceInfoReader.readCpuSpeed(cpuCores);
        
        // Cache device info for extraction
        if (cachedInfo == null) {
            cachedInfo = DeviceInfoReader.newInfoMap();
        }
        
        // Map filled with extra values while fingerprinting
        final Map<String, String> extraInfo = DeviceInfoReader.newExtraMap();
        
        // Only the first collect with telemetry data fingerprints; telemetry and the cached map
        // are captured into locals before the guarded block.
        if (deviceFingerprint == null) {
            final TelemetryData telemetry = collectionContext.telemetryData();
            final Map<String, String> info = cachedInfo;
            // Entered only if flowStateY no longer equals 0x1039 (4153); with the initializer
            // values, control goes straight to the fingerprint call.
            if ((flowStateY ^ 0x1039) != 0) {
                if (flowStateX <= 1414) {
                    while (true) {
                        int seed = flowStateX;
                        int branch = seed + 65;
                        if (branch != 46) {
                            if (branch != 141) {
                                continue;
                            }
                        } else {
                            flowStateX = flowStateX >> 59 ^ 0x720;
                        }
                        while (true) {
                            flowStateX = (flowStateX >> 35 ^ 0x738) + seed;
                            flowStateX = flowStateX >> 59 ^ 0x720;
                        }
                    }
                }
                while (true) {
                    int seed = flowStateY;
                    int branch = seed + 104;
                    if (branch != 1) {
                        if (branch != 175) {
                            continue;
                        }
                        flowStateY = (seed >> 114) + seed;
                        if (flowStateX <= 1414) {
                            while (true) {
                                int innerSeed = flowStateX;
                                int innerBranch = innerSeed + 52;
                                if (innerBranch != 50) {
                                    if (innerBranch != 59) {
                                        continue;
                                    }
                                    while (true) {
                                        flowStateX = (flowStateX + innerSeed >> 36) + innerSeed;
                                    }
                                }
                                while (true) {
                                    flowStateX = flowStateX + innerSeed + innerSeed;
                                }
                            }
                        }
                        break;
                    }
                    flowStateY = (seed ^ 0x1ee9) >> 83;
                }
            }
            // extraInfo is passed in so the reader can add values to it; the memory lookup below
            // reads from that same map.
            deviceFingerprint = DeviceInfoReader.fingerprint(telemetry, info, extraInfo);
        }

        if (cpuName == null) {
            // Reads from the cached map that fingerprint may already have received on this same
            // collect.
            cpuName = DeviceInfoReader.readCpuName(cachedInfo);
        }

        // When extraInfo is empty, this whole block is skipped and memTotal keeps whatever an
        // earlier collect stored.
        if (!extraInfo.isEmpty()) {
            // Skipped while flowStateX is 1415, which is above 1414.
            if (flowStateX <= 1414) {
                while (true) {
                    int seed = flowStateX;
                    int branch = seed + 130;
                    if (branch != 66) {
                        if (branch != 241) {
                            if (branch != 360) {
                                continue;
                            }
                            flowStateX = seed >> 26;
                        }
                        flowStateX = flowStateX >> 111 ^ 0x12b4;
                        break;
                    }
                    flowStateX = (seed ^ 0xff9) % 19 * 45;
                }
            }
            String value;
            // containsKey followed by get: an absent key sets value to null, which then clears
            // memTotal below.
            if (extraInfo.containsKey(memTotalKey)) {
                value = extraInfo.get(memTotalKey);
                // Entered only if flowStateY differs from 0x1039; otherwise the value found goes
                // straight on to memTotal.
                if ((flowStateY ^ 0x1039) != 0) {
                    if (flowStateX <= 1414) {
                        while (true) {
                            int seed = flowStateX;
                            int branch = seed + 260;
                            if (branch != 92) {
                                if (branch != 136) {
                                    if (branch != 280) {
                                        continue;
                                    }
                                    while (true) {
                                        flowStateX = (flowStateX >> 90) * 80 ^ 0xeab;
                                    }
                                }
                                flowStateX = (seed >> 74) + seed >> 7;
                            }
                            while (true) {
                                flowStateX = flowStateX % 53 >> 112;
                            }
                        }
                    }
                    while (flowStateY + 91 != 43) {
                    }
                    while (true) {
                        int seedY = flowStateY;
                        if (flowStateX <= 1414) {
                            int seed;
                            while (true) {
                                seed = flowStateX;
                                int branch = seed + 286;
                                if (branch == 83) {
                                    break;
                                }
                                if (branch != 258) {
                                    if (branch != 361) {
                                        continue;
                                    }
                                    while (true) {
                                        flowStateX = (flowStateX ^ 0x19fe) + seed;
                                    }
                                }
                                flowStateX = (seed * 30 + seed) * 99;
                            }
                            flowStateX = seed * 71 ^ 0xb59;
                        }
                        flowStateY = seedY * 20 % 89 >> 94;
                        if ((flowStateX ^ 0x587) != 0) {
                            while (true) {
                                int seed = flowStateX;
                                int branch = seed + 273;
                                if (branch != 33) {
                                    if (branch != 71) {
                                        continue;
                                    }
                                } else {
                                    flowStateX = (seed * 50 + seed) * 115;
                                }
                                flowStateX = ((flowStateX >> 38) + seed) % 41;
                                break;
                            }
                        }
                    }
                }
            } else {
                value = null;
            }
            // Overwrites any earlier memory value, including with null when the key is absent.
            memTotal = value;
            if (value != null) {
                // Entered only when flowStateY is 4152 or less; at 4153, control reaches the
                // replaceAll directly.
                if (flowStateY <= 4152) {
                    if ((flowStateX ^ 0x587) != 0) {
                        while (flowStateX + 104 != 33) {
                        }
                        while (true) {
                            flowStateX *= 915057;
                        }
                    }
                    int seedY;
                    while (true) {
                        seedY = flowStateY;
                        int branch = seedY + 117;
                        if (branch != 18) {
                            if (branch != 164) {
                                if (branch != 288) {
                                    if (branch != 352) {
                                        continue;
                                    }
                                    break;
                                }
                            } else {
                                flowStateY = seedY % 80 + seedY >> 103;
                            }
                            int combined = flowStateY + seedY;
                            if ((flowStateX ^ 0x587) != 0) {
                                while (true) {
                                    int seed = flowStateX;
                                    int innerBranch = seed + 247;
                                    if (innerBranch != 13) {
                                        if (innerBranch == 158) {
                                            flowStateX = seed + seed + seed + seed;
                                            break;
                                        }
                                        if (innerBranch != 195) {
                                            if (innerBranch != 200) {
                                                continue;
                                            }
                                        } else {
                                            flowStateX = flowStateX + seed ^ 0xd21;
                                        }
                                    } else {
                                        flowStateX = (seed + seed >> 123) + seed;
                                        flowStateX = flowStateX + seed ^ 0xd21;
                                    }
                                    flowStateX = (flowStateX ^ 0x9ee) % 41 * 94;
                                }
                            }
                            flowStateY = combined * 61 >> 96;
                        }
                        flowStateY = flowStateY % 96 * 35;
                        if ((flowStateX ^ 0x587) != 0) {
                            while (true) {
                                int seed = flowStateX;
                                int innerBranch = seed + 221;
                                if (innerBranch != 63) {
                                    if (innerBranch != 68) {
                                        continue;
                                    }
                                    flowStateX = (seed + seed) * 124 ^ 0x922;
                                    continue;
                                }
                                flowStateX = seed % 5 + seed + seed;
                            }
                        }
                        break;
                    }
                    flowStateY = (flowStateY + seedY) * 250;
                    if ((flowStateX ^ 0x587) != 0) {
                        while (true) {
                            int seed = flowStateX;
                            int branch = seed + 91;
                            if (branch != 64) {
                                if (branch != 127) {
                                    if (branch != 316) {
                                        continue;
                                    }
                                    while (true) {
                                        flowStateX = (flowStateX + seed >> 97) % 92;
                                    }
                                }
                            } else {
                                flowStateX = seed % 73 % 113 * 106;
                            }
                            flowStateX = (flowStateX ^ 0xabe) * 57 % 96;
                        }
                    }
                }
                // memTotal is non-null here because it was just set from value, which was checked.
                // replaceAll treats unitStripPattern as a regular expression and deletes every
                // match.
                memTotal = memTotal.replaceAll(unitStripPattern, "");
            }
        }
    }

    /**
     * Writes only what collect stored, and a null map is ignored. The core count is always written
     * (as 0 before any collect). The fingerprint, CPU name, CPU speed and total memory entries
     * each appear only when their field is non-null, passed through ValueEncoder.encode.
     */
    @Override
    public void fillInfo(Map<String, String> metadata) {
        if (metadata == null) {
            return;
        }

        // Written as Integer.toString of the raw count, not passed through ValueEncoder like the
        // string entries below.
        metadata.put(DeviceInfoKey.NUM_OF_CPU_CORES.value(), Integer.toString(cpuCores));

        if (deviceFingerprint != null) {
            final DeviceInfoKey key = DeviceInfoKey.DEVICE_FINGERPRINT;
            // Skipped while flowStateX equals 0x587 (1415); the key is resolved beforehand, so the
            // put below uses DEVICE_FINGERPRINT either way.
            if ((flowStateX ^ 0x587) != 0) {
                while (true) {
                    int seed = flowStateX;
                    int branch = seed + 91;
                    if (branch != 93) {
                        if (branch != 205) {
                            if (branch != 284) {
                                if (branch != 336) {
                                    continue;
                                }
                                flowStateX = seed * 123 % 105;
                            }
                            flowStateX = flowStateX % 53 * 83 % 103;
                        }
                        flowStateX = (flowStateX + seed) % 112 * 65;
                        break;
                    }
                    flowStateX = seed >> 119 ^ 0x112c;
                }
            }
            metadata.put(key.value(), ValueEncoder.encode(deviceFingerprint));
        }
        if (cpuName != null) {
            final String key = DeviceInfoKey.CPU_NAME.value();
            // Skipped while flowStateX is above 1414; the key was already resolved to CPU_NAME
            // before this check.
            if (flowStateX <= 1414) {
                int seed;
                do {
                    seed = flowStateX;
                } while (seed + 52 != 35);
                flowStateX = seed * 90 + seed;
            }
            metadata.put(key, ValueEncoder.encode(cpuName));
        }
        if (cpuSpeed != null) {
            // Speed is refreshed on each collect, so this reflects the latest collect that had
            // telemetry data.
            metadata.put(DeviceInfoKey.CPU_SPEED.value(), ValueEncoder.encode(cpuSpeed));
        }
        if (memTotal != null) {
            // Holds the text left after the pattern strip in collect, encoded like the other
            // string entries.
            metadata.put(DeviceInfoKey.MEM_TOTAL.value(), ValueEncoder.encode(memTotal));
        }
    }
}
