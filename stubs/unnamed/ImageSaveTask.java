package unnamed;

/* Stand-in for a renamed task absent from the tree that ViewActionRunnable refreshes; refresh clears a forced refresh once done. */
public class ImageSaveTask {
    public boolean forceRefresh;
    public int refreshCount;

    public void refresh() {
        refreshCount++;
        forceRefresh = false;
    }
}
