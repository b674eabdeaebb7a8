/*
 * Wraps another EncoderProfilesProvider and reports only the video profiles that match one
 * DynamicRange. Both getAll and hasProfile go through getFiltered, which caches each id's filtered
 * result, null included, for as long as this instance lives.
 */
package unnamed;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.EncoderProfilesProxy;

import java.util.ArrayList;
import java.util.HashMap;

public final class FilteredProfilesProvider implements EncoderProfilesProvider {

	public final EncoderProfilesProvider delegate;
	public final DynamicRange dynamicRange;
	/**
	 * Maps an Integer id to a filtered proxy or null; containsKey tells a cached null apart from
	 * an id not yet looked up.
	 */
	public final HashMap cache = new HashMap();

	// Profiles reduced to the video profiles matching the dynamic range; null when none match. Results are cached per id.
	public final EncoderProfilesProxy getFiltered(int i) {
		Integer valueOf = Integer.valueOf(i);
		HashMap hashMap = this.cache;
		if (hashMap.containsKey(valueOf)) {
			return (EncoderProfilesProxy) hashMap.get(valueOf);
		}
		// When the delegate has no profile, nothing is cached, so later calls query the delegate
		// again.
		boolean hasProfile = this.delegate.hasProfile(i);
		EncoderProfilesProxy encoderProfilesProxy = null;
		if (hasProfile) {
			EncoderProfilesProxy all = this.delegate.getAll(i);
			if (all != null) {
				ArrayList<EncoderProfilesProxy.VideoProfileProxy> arrayList = new ArrayList<>();
				for (EncoderProfilesProxy.VideoProfileProxy videoProfileProxy : all.getVideoProfiles()) {
					if (DynamicRangeMatcher.matches(videoProfileProxy, this.dynamicRange)) {
						arrayList.add(videoProfileProxy);
					}
				}
				if (!arrayList.isEmpty()) {
					// The result keeps the original duration, file format and audio profiles, and
					// replaces only the video profile list.
					encoderProfilesProxy = EncoderProfilesProxy.ImmutableEncoderProfilesProxy.create(all.getDefaultDurationSeconds(), all.getRecommendedFileFormat(), all.getAudioProfiles(), arrayList);
				}
			}
			// A null result is cached too, whether getAll returned null or no profile matched.
			hashMap.put(valueOf, encoderProfilesProxy);
		}
		return encoderProfilesProxy;
	}

	public FilteredProfilesProvider(EncoderProfilesProvider encoderProfilesProvider, DynamicRange dynamicRange) {
		this.delegate = encoderProfilesProvider;
		this.dynamicRange = dynamicRange;
	}

	@Override
	public final EncoderProfilesProxy getAll(int i) {
		return getFiltered(i);
	}

	@Override
	public final boolean hasProfile(int i) {
		// The delegate is checked first, so an id it lacks never reaches the cache.
		if (!this.delegate.hasProfile(i)) {
			return false;
		}
		return getFiltered(i) != null;
	}
}
