/*
 * Connects a WebView's chrome events to a WebViewController. A request to open a new window
 * becomes a mapped URL handed to the controller. Camera capture requests are stored on the
 * controller and signalled through onCameraPermissionRequest, and a cancellation clears the stored
 * request. The controller is shared state: this class writes its pendingPermissionRequest field
 * and calls its callbacks.
 */
package com.ixrevan.sns.internal.features.presentation.sumsubid.ui;

import android.os.Message;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixrevan.sns.internal.features.presentation.sumsubid.SNSLogger;
import com.ixrevan.sns.internal.features.presentation.sumsubid.WebLinkMapper;

import java.lang.ref.WeakReference;

import unnamed.ByteFormatter;

public final class WebViewChromeClient extends WebChromeClient {
    /**
     * Rewrites the raw link URL before the controller receives it.
     */
    public final WebLinkMapper linkMapper;
    public final WebViewController webViewController;

    public WebViewChromeClient(WebViewController webViewController, WebLinkMapper webLinkMapper) {
        super();
        this.webViewController = webViewController;
        this.linkMapper = webLinkMapper;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        String extra;
        // The hit test extra is the link under the last touch; its mapped form goes to onOpenUrl.
        // Returning false tells the WebView that no new window was created, so the page stays in
        // this view.
        if (webView != null) {
            WebViewController webViewController = this.webViewController;
            WebLinkMapper webLinkMapper = this.linkMapper;
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult != null && (extra = hitTestResult.getExtra()) != null) {
                webViewController.onOpenUrl.invoke(webLinkMapper.mapUrl.invoke(extra));
            }
        }
        return false;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        String[] resources = permissionRequest.getResources();
        SNSLogger.log("Got permission request from web view: " + String.valueOf(resources != null ? ByteFormatter.arrayToString(resources) : null));
        // Any request that includes video capture is kept whole; for example, resources
        // [VIDEO_CAPTURE, AUDIO_CAPTURE] are stored, while [AUDIO_CAPTURE] alone is denied at
        // once.
        if (ByteFormatter.contains(permissionRequest.getResources(), "android.webkit.resource.VIDEO_CAPTURE")) {
            // keep the request until the camera permission result arrives
            this.webViewController.pendingPermissionRequest = new WeakReference<>(permissionRequest);
            this.webViewController.onCameraPermissionRequest.invoke();
        } else {
            // Every request the controller will not handle is answered here, so none is left
            // waiting.
            permissionRequest.deny();
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        String[] resources = permissionRequest.getResources();
        SNSLogger.log("Permission request was canceled: " + String.valueOf(resources != null ? ByteFormatter.arrayToString(resources) : null));
        this.webViewController.onPermissionCanceled.invoke();
        // The reference is cleared after the controller is notified, so the canceled request can
        // no longer be reached through pendingPermissionRequest.
        this.webViewController.pendingPermissionRequest = null;
    }
}
