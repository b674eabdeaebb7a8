/*
 * Holds PdfRenderer pages in BaseCache under generated ids. createPage wraps a page with its
 * document id and stores it, and release closes that cached page before the base class drops the
 * entry.
 */
package unnamed;

import android.graphics.pdf.PdfRenderer;

import java.io.IOException;

public final class PdfPageCache extends BaseCache {
    
    @Override
    public void release(final String id) throws IOException {
        ((CachedPage)this.get(id)).close();
        super.release(id);
    }
    
    public final CachedPage createPage(final String documentId, final PdfRenderer.Page page) {
        final String nextId = IdFactory.nextId();
        final CachedPage cachedPage = new CachedPage(nextId, documentId, page);
        this.put(nextId, cachedPage);
        return cachedPage;
    }
}
