/*
 * Passes each overridden keyboard-target call on to the KeyboardTarget held through
 * KeyboardTargetBase, but only when the inherited ready flag reads true and that target is
 * non-null. In every other case the call is not passed on, and an error is logged under logTag
 * with a message from StringDecoder. Each method reads keyboardTarget into a local once before its
 * null check. Two public static flow-state integers gate extra blocks, and with the values set in
 * the static initializer those blocks are skipped, so a call goes straight from the checks to the
 * target.
 */
package app.telemetry;

import android.app.Activity;

import com.lexisnexisrisk.threatmetrix.rl.HybridAppWithNTFSupport;

import javax.annotation.Nonnull;

/**
 * Forwards keyboard target events to the underlying KeyboardTarget once ready.
 */
public class KeyboardTargetBridge extends KeyboardTargetBase implements HybridAppWithNTFSupport {
    // Opaque state driving the guard branches below.
    public static int flowStateA;
    public static int flowStateB;
    
    /**
     * Logger tag derived from this class by AppLogger.tagFor; set at the end of the static
     * initializer so it exists before any method can log.
     */
    private static String logTag;

    static {
        // 8068 equals 0x1f84, so every check (flowStateA ^ 0x1f84) != 0 and every check flowStateA
        // <= 8067 is false while this value holds.
        flowStateA = 8068;
        StringDecoder.flowSeedA = 2709;
        // AppLogger's seed fields are assigned here, before the tagFor call at the end of this
        // initializer.
        AppLogger.flowSeedA = 7497;
        AppLogger.flowSeedB = 5011;
        StringDecoder.flowSeedB = 7670;
        // Not entered, because flowStateA was just set to exactly 0x1f84.
        if ((flowStateA ^ 0x1f84) != 0) {
            while (true) {
                int seed = flowStateA;
                int branch = seed + 13;
                int next;
                if (branch != 90) {
                    if (branch != 156) {
                        continue;
                    }
                    next = (seed >> 121) * 101;
                } else {
                    next = seed + seed >> 102 ^ 0x415;
                }
                flowStateA = next;
                break;
            }
        }
        // 1117 equals 0x45d, so (flowStateB ^ 0x45d) != 0 and flowStateB <= 1116 are both false;
        // with A and B as set here, every guarded block in the methods is skipped.
        flowStateB = 1117;
        logTag = AppLogger.tagFor(KeyboardTargetBridge.class);
    }

    /**
     * Hands the target to KeyboardTargetBase; calls made while the inherited ready flag is false
     * are logged and not passed on.
     */
    public KeyboardTargetBridge(KeyboardTarget keyboardTarget) {
        super(keyboardTarget);
    }

    /**
     * Forwards tag, enabled and activity unchanged. It returns right after forwarding, so the
     * error log runs only when ready is false or the target is null.
     */
    @Override
    public void registerKeyboardTarget(@Nonnull String tag, boolean enabled, @Nonnull Activity activity) {
        if (ready.get()) {
            // Entered only if flowStateA differs from 0x1f84 (8068); with the initializer value,
            // control moves straight to reading the target.
            if ((flowStateA ^ 0x1f84) != 0) {
                while (true) {
                    int seed = flowStateA;
                    int branch = seed + 78;
                    if (branch != 14) {
                        int next;
                        if (branch != 144) {
                            if (branch != 194) {
                                continue;
                            }
                            next = (seed >> 7) % 31;
                        } else {
                            next = (seed ^ 0xa40) % 92;
                        }
                        flowStateA = next;
                        break;
                    }
                    while (true) {
                        flowStateA = (flowStateA ^ 0xc2c) >> 13 >> 125;
                    }
                }
            }
            // Captured into a local, so the null check and the forwarded call use the same
            // reference even if the field changes between them.
            final KeyboardTarget target = keyboardTarget;
            // Skipped while flowStateB is 0x45d (1117); only past this check is the null test on
            // the target reached.
            if ((flowStateB ^ 0x45d) != 0) {
                if ((flowStateA ^ 0x1f84) != 0) {
                    while (true) {
                        int branch = flowStateA + 39;
                        if (branch != 2) {
                            if (branch == 129) {
                                while (true) {
                                    flowStateA = flowStateA * 21 % 86;
                                }
                            }
                            if (branch != 225) {
                                continue;
                            }
                        } else {
                            flowStateA = ((flowStateA ^ 0x8fa) >> 88) % 40;
                        }
                        while (true) {
                            flowStateA = flowStateA * 48 ^ 0x1382;
                            flowStateA = ((flowStateA ^ 0x8fa) >> 88) % 40;
                        }
                    }
                }
                int seed;
                do {
                    seed = flowStateB;
                } while (seed + 39 != 97);
                while (true) {
                    flowStateB = (flowStateB + seed) % 100;
                }
            }

            // A null target falls through to the same error log as a bridge that is not ready, so
            // the two cases produce the same message.
            if (target != null) {
                target.registerKeyboardTarget(tag, enabled, activity);
                return;
            }
        }
        // Reached when ready is false or the target is null; the message text comes from
        // StringDecoder.decode and is logged under logTag.
        AppLogger.error(logTag,
                StringDecoder.decode(""));
    }

    @Override
    public void clearCurrentKeyboardTarget(@Nonnull String layout, String tag, @Nonnull Activity activity) {
        if (ready.get()) {
            final KeyboardTarget target = keyboardTarget;
            // Entered only if flowStateA differs from 0x1f84; at 8068, control goes straight to
            // the null check.
            if ((flowStateA ^ 0x1f84) != 0) {
                while (true) {
                    int seed = flowStateA;
                    if (seed + 26 != 40) {
                        continue;
                    }
                    flowStateA = seed * 14 + seed;
                }
            }
            // Forwards and returns at once, so the error below is logged only for a bridge that is
            // not ready or has no target.
            if (target != null) {
                target.clearCurrentKeyboardTarget(layout, tag, activity);
                return;
            }
        }
        // Same logging path as the other methods: logTag plus a message from StringDecoder,
        // reached on either failed condition.
        AppLogger.error(logTag,
                StringDecoder.decode(""));
    }

    /**
     * Follows the same gate-then-forward pattern, with layout, tag and activity passed on
     * unchanged when ready is true and a target is set.
     */
    @Override
    public void setCurrentKeyboardTarget(@Nonnull String layout, String tag, @Nonnull Activity activity) {
        if (ready.get()) {
            final KeyboardTarget target = keyboardTarget;
            // Skipped while flowStateA holds 0x1f84 from the static initializer.
            if ((flowStateA ^ 0x1f84) != 0) {
                while (true) {
                    int seed = flowStateA;
                    int branch = seed + 26;
                    if (branch != 6) {
                        if (branch != 40) {
                            if (branch != 152) {
                                if (branch != 283) {
                                    continue;
                                }
                                while (true) {
                                    flowStateA *= 4131;
                                }
                            }
                        } else {
                            flowStateA = (seed ^ 0x11e3) % 104 + seed;
                        }
                        flowStateA = (flowStateA >> 7 ^ 0x1221) % 78;
                        break;
                    }
                    while (true) {
                        flowStateA = (flowStateA % 2 ^ 0xefd) >> 113;
                    }
                }
            }
            if (target != null) {
                keyboardTarget.setCurrentKeyboardTarget(layout, tag, activity);
                return;
            }
        }
        // Logged when ready is false or the target read above is null; the method then returns
        // normally without throwing.
        AppLogger.error(logTag,
                StringDecoder.decode(""));
    }

    @Override
    public void keyboardTargetTextChanged(@Nonnull String layout, String tag, String text, @Nonnull Activity activity) {
        if (ready.get()) {
            final KeyboardTarget target = keyboardTarget;
            // Takes a snapshot of flowStateA at entry; the later checks on stateA use this value,
            // not any value the first guarded block might write.
            int stateA = flowStateA;
            // Entered only if the snapshot differs from 0x1f84; at 8068, control reaches the null
            // check directly.
            if ((stateA ^ 0x1f84) != 0) {
                while (true) {
                    int seed = flowStateA;
                    int branch = seed + 26;
                    if (branch != 1) {
                        if (branch != 166) {
                            if (branch != 281) {
                                continue;
                            }
                            flowStateA = (seed ^ 0xa78) * 16 % 20;
                        }
                        flowStateA = (flowStateA + seed >> 10) % 113;
                    }
                    flowStateA = flowStateA * 15250 + seed;
                }
            }
            if (target != null) {
                // Takes a snapshot of flowStateB before the guards, so the check on stateB below
                // uses the value at this point.
                int stateB = flowStateB;
                // Uses the stateA snapshot, so it gives the same result as the earlier check at
                // entry.
                if ((stateA ^ 0x1f84) != 0) {
                    while (true) {
                        int seed = flowStateA;
                        int branch = seed + 39;
                        if (branch != 8) {
                            if (branch != 40) {
                                continue;
                            }
                            flowStateA = (seed * 30 ^ 0x6ce) + seed;
                            continue;
                        }
                        flowStateA = seed * 1995;
                    }
                }
                // Entered only if the flowStateB snapshot is 1116 or less; with 1117, the call is
                // forwarded immediately.
                if (stateB <= 1116) {
                    int seed;
                    stateResolved: {
                        if (stateA <= 8067) {
                            while (true) {
                                seed = flowStateA;
                                int branch = seed + 65;
                                int next;
                                if (branch != 4) {
                                    if (branch == 33) {
                                        break stateResolved;
                                    }
                                    if (branch != 178) {
                                        if (branch != 274) {
                                            continue;
                                        }
                                        flowStateA = (seed + seed ^ 0xd23) >> 123;
                                        break;
                                    }
                                    next = seed + seed ^ 0x1558;
                                } else {
                                    next = (seed + seed) * 115 % 22;
                                }
                                flowStateA = next;
                            }
                        }
                        stateLoop: while (true) {
                            int seedB = flowStateB;
                            int branchB = seedB + 52;
                            stateStep: {
                                if (branchB != 45) {
                                    if (branchB == 157) {
                                        while (true) {
                                            flowStateB = (flowStateB >> 17 ^ 0xea2) % 96;
                                            if ((flowStateA ^ 0x1f84) != 0) {
                                                while (true) {
                                                    int innerSeed = flowStateA;
                                                    int innerBranch = innerSeed + 91;
                                                    if (innerBranch != 53) {
                                                        if (innerBranch == 210) {
                                                            flowStateA = (innerSeed ^ 0x699) + innerSeed;
                                                            continue;
                                                        }
                                                        int next;
                                                        if (innerBranch != 334) {
                                                            if (innerBranch != 470) {
                                                                continue;
                                                            }
                                                            next = innerSeed % 65 * 112;
                                                        } else {
                                                            next = (innerSeed ^ 0xcde) % 94 * 39;
                                                        }
                                                        flowStateA = next;
                                                    }
                                                    flowStateA = flowStateA + innerSeed ^ 0x156b;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (branchB == 217) {
                                        break stateStep;
                                    }
                                    if (branchB != 307) {
                                        continue;
                                    }
                                } else {
                                    flowStateB = (seedB % 97 + seedB) % 63;
                                }
                                flowStateB = flowStateB * 11 + seedB;
                                if (flowStateA <= 8067) {
                                    while (true) {
                                        int innerSeed = flowStateA;
                                        int innerBranch = innerSeed + 104;
                                        if (innerBranch != 52) {
                                            if (innerBranch != 129) {
                                                if (innerBranch != 233) {
                                                    continue;
                                                }
                                                flowStateA = (innerSeed * 22 >> 91) + innerSeed;
                                                continue;
                                            }
                                        } else {
                                            flowStateA = (innerSeed + innerSeed) * 62;
                                        }
                                        while (true) {
                                            flowStateA = ((flowStateA ^ 0x49b) >> 126) % 126;
                                        }
                                    }
                                }
                            }
                            flowStateB = flowStateB % 81 % 6;
                            if ((flowStateA ^ 0x1f84) != 0) {
                                while (true) {
                                    seed = flowStateA;
                                    int branch = seed + 65;
                                    int next;
                                    if (branch != 4) {
                                        if (branch == 33) {
                                            break stateLoop;
                                        }
                                        if (branch != 178) {
                                            if (branch != 274) {
                                                continue;
                                            }
                                            flowStateA = (seed + seed ^ 0xd23) >> 123;
                                            break;
                                        }
                                        next = seed + seed ^ 0x1558;
                                    } else {
                                        next = (seed + seed) * 115 % 22;
                                    }
                                    flowStateA = next;
                                }
                            }
                        }
                    }
                    while (true) {
                        flowStateA = (flowStateA * 11 + seed) * 115;
                    }
                }

                // Reached when the target is non-null and both guards were skipped; returning here
                // keeps the error log below from running.
                target.keyboardTargetTextChanged(layout, tag, text, activity);
                return;
            }
        }
        // Logged when ready is false or the target is null; as in the other methods, nothing is
        // forwarded in that case.
        AppLogger.error(logTag,
                StringDecoder.decode(""));
    }
}
