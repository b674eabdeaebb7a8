/*
 * Downloads a list of resource URLs on a background executor, one blocking GET at a time, and
 * reports each outcome through IResourceDownLoaderCallback. Before each download the callback is
 * asked whether to skip the URL, and skipped URLs produce neither a success nor a failure
 * callback. After the loop, a CountDownLatch decides whether onFinish is called.
 */
package com.iap.android.container.resource.manifest.impl

import com.iap.android.container.resource.call.HttpCall
import com.iap.android.container.resource.call.RequestConfig
import com.iap.android.container.resource.request.HttpRequestData
import com.iap.android.container.resource.http.model.HttpResponse
import com.iap.android.container.resource.protocol.IResourceDownLoaderCallback
import com.iap.android.container.resource.protocol.IResourceDownloader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ManifestResourceDownload  : IResourceDownloader{
    /**
     * With a core size of 0 and an unbounded queue, new batches wait in the queue instead of
     * starting extra threads up to the maximum, so batches largely run one after another. Idle
     * threads end after 1 ms. Rejected tasks are discarded without notice.
     */
    val syncDownloadExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
        0, 10, 1, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(),
        object : RejectedExecutionHandler {
            override fun rejectedExecution(r: Runnable?, executor: ThreadPoolExecutor?) {
                // rejected download tasks are dropped
            }
        }
    )

    companion object {}

    /**
     * 下载资源入口
     * 会回调 IResourceDownLoaderCallback 来通知当前下载结果
     */
    override fun downLoadResourceFiles(urls: List<String>, callback: IResourceDownLoaderCallback?) {
        // An empty list or a missing callback is ignored without any callback. Otherwise the call
        // returns at once and the batch runs on the executor.
        if (urls.isNullOrEmpty() || callback == null) return
        syncDownloadExecutor.execute {
            downLoadResourceFilesInner(urls, callback)
        }
    }
    /**
     * Runs on the calling thread and blocks for each request in turn. A null response or any
     * thrown exception is reported through onSingleResourceFail.
     */
    fun downLoadResourceFilesInner(urls: List<String>, callback: IResourceDownLoaderCallback) {
        val latch = CountDownLatch(urls.size)
        for (url in urls) {
            // 每次下载都询问可以下载吗
            if (callback.onSingleResourceShouldInterceptor(url)) {
                latch.countDown()
                continue
            }
            val request = HttpRequestData().also { it.url = url; it.method = "GET" }
            var response: HttpResponse?
            try {
                val config = RequestConfig(isAsync = false)
                response = HttpCall.create(config, request, config.client).execute()
            } catch (ee: Exception) {
                response = null
            } finally {
                // Counting down in finally means every URL, skipped or attempted, lowers the latch
                // exactly once.
                latch.countDown()
            }

            // 分发下载结果
            if (response == null) {
                callback.onSingleResourceFail(url)
            } else {
                callback.onSingleResourceSuccess(url, response)
            }
        }
        try {
            // 等待同步线程执行完成
            if (latch.await(15, TimeUnit.SECONDS)) {
                callback.onFinish()
            }
        } catch (e: Exception) {
        }
    }
}
