/*
 * Tracks a single pending question about whether location services are on, answered through a
 * settings dialog. The phase starts Idle and is exposed to observers as phaseFlow, while
 * pendingResult holds the waiting caller. onSettingsReturn acts only in the AwaitingSettingsReturn
 * phase. resolve completes the waiting result once and puts the phase back to Idle.
 */
package com.ixrevan.sns.internal.core.presentation.android.location;

import com.ixrevan.sns.internal.features.domain.utils.DebugLog;

import kotlin.jvm.functions.Function0;

import unnamed.bk8;
import unnamed.df6;
import unnamed.ff6;
import unnamed.gq0;
import unnamed.hq0;
import unnamed.ig8;
import unnamed.ve4;

public final class LocationServiceController {
    public final Function0 enabledProvider;
    public final DebugLog logger;
    public final ve4 phase;
    public final df6 phaseFlow;
    public gq0 pendingResult;

    public LocationServiceController(Function0 enabledProvider, DebugLog logger) {
        this.enabledProvider = enabledProvider;
        this.logger = logger;
        ve4 mutablePhase = bk8.a(LocationServiceController$Phase.Idle);
        this.phase = mutablePhase;
        this.phaseFlow = ig8.a(mutablePhase);
    }

    /**
     * pendingResult is cleared before completion, so a second resolve call finds nothing and does
     * nothing. This means the cancel and negative-button paths cannot complete the same result
     * twice.
     */
    public final void resolve(boolean enabled) {
        gq0 pending = this.pendingResult;
        if (pending != null) {
            this.pendingResult = null;
            ((ff6) this.phase).l(LocationServiceController$Phase.Idle);
            log("resolved: enabled=" + enabled);
            ((hq0) pending).I(Boolean.valueOf(enabled));
        }
    }

    public final void onSettingsReturn(boolean enabled) {
        // A return that does not follow an opened settings screen, or that arrives with nothing
        // pending, is ignored. If services are still off, the phase goes back to CheckRequested
        // instead of resolving, and the caller keeps waiting.
        if (this.pendingResult != null && ((ff6) this.phase).getValue() == LocationServiceController$Phase.AwaitingSettingsReturn) {
            log("settings return: enabled=" + enabled);
            if (enabled) {
                resolve(true);
            } else {
                ((ff6) this.phase).l(LocationServiceController$Phase.CheckRequested);
            }
        }
    }

    public final void log(String message) {
        DebugLog.log(this.logger, "LocationServiceController " + message);
    }
}
