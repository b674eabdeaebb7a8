/*
 * Picks which document capture fragment to build, based on the seamlessDocCapture feature flag.
 * With the flag off, it delegates to DocCaptureFragmentFactory, which produces a
 * DocCaptureFragment and drops the document and in-place upload inputs. With the flag on, it
 * builds a SeamlessDocCaptureFragment whose arguments use the same EXTRA_ keys plus the document
 * and the in-place upload flag. createFragmentFromRequest unpacks a DocCaptureRequest into the
 * same parameters.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import android.os.Bundle;

import com.ixrevan.sns.core.presentation.base.BaseFragment;
import com.ixrevan.sns.internal.features.data.model.common.DocType;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide;
import com.ixrevan.sns.internal.features.domain.documents.DocCaptureRequest;
import com.ixrevan.sns.internal.ff.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

import unnamed.mo0;

public final class DocCaptureFragments {
    public static BaseFragment createFragment(boolean isSeamless, DocType documentType, List sides, boolean isGalleryAvailable, String onlyDocTypeIdDoc, DocCapture$PreferredMode preferredMode, boolean isRetake, String country, Document document, boolean isInPlace) {
        String preferredModeValue;
        boolean galleryAvailable;
        // The flag is checked on every call, so a change to it takes effect for the next fragment
        // created.
        if (!FeatureFlags.seamlessDocCapture.isEnabled()) {
            return DocCaptureFragmentFactory.newFragment(isSeamless, documentType, sides, isGalleryAvailable, onlyDocTypeIdDoc, preferredMode, isRetake, country);
        }
        SeamlessDocCaptureFragment seamlessDocCaptureFragment = new SeamlessDocCaptureFragment();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_IS_SEAMLESS", isSeamless);
        // documentType.value is read directly, so a null documentType throws here before any other
        // argument is written.
        args.putString("EXTRA_DOCUMENT_TYPE", documentType.value);
        // Sides become their string values in input order, exactly as in the plain factory.
        List sideStrings = new ArrayList(mo0.k(sides, 10));
        for (Object side : sides) {
            sideStrings.add(((IdentitySide) side).getValue());
        }
        args.putStringArrayList("EXTRA_DOCUMENT_SIDES", new ArrayList(sideStrings));
        // Same rule as the plain factory: either the caller or the galleryUpload flag enables the
        // gallery. For example, caller false with the flag on gives true.
        if (isGalleryAvailable || FeatureFlags.galleryUpload.isEnabled()) {
            galleryAvailable = true;
        } else {
            galleryAvailable = false;
        }
        args.putBoolean("EXTRA_GALLERY_AVAILABLE", galleryAvailable);
        if (preferredMode != null) {
            preferredModeValue = preferredMode.getValue();
        } else {
            preferredModeValue = null;
        }
        // A null preferred mode is written as a null string, so the key is always present.
        args.putString("EXTRA_PREFER_AUTO_CAPTURE", preferredModeValue);
        args.putBoolean("EXTRA_IS_RETAKE", isRetake);
        if (onlyDocTypeIdDoc != null) {
            args.putString("EXTRA_ONLY_ID_DOC", onlyDocTypeIdDoc);
        }
        if (country != null) {
            args.putString("EXTRA_COUNTRY_CODE", country);
        }
        // The document is parcelled only when present. EXTRA_ALLOW_IN_PLACE_UPLOAD is always
        // written, so readers see false rather than a missing key when in-place upload is off.
        if (document != null) {
            args.putParcelable("EXTRA_DOCUMENT", document);
        }
        args.putBoolean("EXTRA_ALLOW_IN_PLACE_UPLOAD", isInPlace);
        seamlessDocCaptureFragment.setArguments(args);
        return seamlessDocCaptureFragment;
    }

    public static BaseFragment createFragmentFromRequest(DocCaptureRequest request) {
        // The flag is tested here as well as inside createFragment. With it off, the request's
        // document object and allowInPlaceUpload are not passed on, although request.document must
        // still be non-null because its type is read on both paths.
        if (!FeatureFlags.seamlessDocCapture.isEnabled()) {
            return DocCaptureFragmentFactory.newFragment(request.isSeamless, request.document.getType(), request.sides, request.galleryAvailable, request.onlyIdDoc, request.preferredMode, request.isRetake, request.countryCode);
        }
        return createFragment(request.isSeamless, request.document.getType(), request.sides, request.galleryAvailable, request.onlyIdDoc, request.preferredMode, request.isRetake, request.countryCode, request.document, request.allowInPlaceUpload);
    }
}
