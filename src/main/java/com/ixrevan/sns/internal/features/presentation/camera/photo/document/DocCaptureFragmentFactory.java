/*
 * Builds a DocCaptureFragment and packs its launch options into the arguments Bundle under EXTRA_
 * keys, which the fragment reads back later. Only plain strings and booleans are stored: the
 * document type and sides are reduced to their string values, and the preferred mode to its value
 * or null.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import android.os.Bundle;

import com.ixrevan.sns.internal.features.data.model.common.DocType;
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide;
import com.ixrevan.sns.internal.ff.FeatureFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.mo0;

public final class DocCaptureFragmentFactory {
    public static DocCaptureFragment newFragment(boolean isSeamless, DocType docType, List sides, boolean isGalleryAvailable, String onlyDocTimeId, DocCapture$PreferredMode preferredMode, boolean isRetake, String country) {
        DocCaptureFragment fragment = new DocCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_IS_SEAMLESS", isSeamless);
        bundle.putString("EXTRA_DOCUMENT_TYPE", docType.value);
        // Sides are stored as their string values in input order. An empty list gives an empty
        // array list, and a null element throws when getValue is called.
        List sideValues = new ArrayList(mo0.k(sides, 10));
        Iterator sideIterator = sides.iterator();
        while (sideIterator.hasNext()) {
            sideValues.add(((IdentitySide) sideIterator.next()).getValue());
        }
        bundle.putStringArrayList("EXTRA_DOCUMENT_SIDES", new ArrayList(sideValues));
        // The gallery stays available if either the caller allows it or the galleryUpload flag is
        // on. For example, caller false with the flag off gives false, and caller false with the
        // flag on gives true.
        boolean galleryAvailable = true;
        if (!isGalleryAvailable && !FeatureFlags.galleryUpload.isEnabled()) {
            galleryAvailable = false;
        }
        bundle.putBoolean("EXTRA_GALLERY_AVAILABLE", galleryAvailable);
        String preferredModeValue;
        if (preferredMode != null) {
            preferredModeValue = preferredMode.getValue();
        } else {
            preferredModeValue = null;
        }
        // A null preferred mode is still written, as a null string, so the key is present either
        // way.
        bundle.putString("EXTRA_PREFER_AUTO_CAPTURE", preferredModeValue);
        bundle.putBoolean("EXTRA_IS_RETAKE", isRetake);
        // The only-doc id and the country code are left out entirely when null, so readers find
        // the key absent rather than mapped to null.
        if (onlyDocTimeId != null) {
            bundle.putString("EXTRA_ONLY_ID_DOC", onlyDocTimeId);
        }
        if (country != null) {
            bundle.putString("EXTRA_COUNTRY_CODE", country);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
