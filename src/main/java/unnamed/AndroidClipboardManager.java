package unnamed;

import android.content.ClipDescription;
import android.content.Context;

import androidx.compose.ui.platform.ClipboardManager;

import org.jetbrains.annotations.NotNull;

public final class AndroidClipboardManager implements ClipboardManager {
  @NotNull
  private final android.content.ClipboardManager clipboardManager;

  public AndroidClipboardManager(Context context) {
    Object service = context.getSystemService("clipboard");
    this.clipboardManager = (android.content.ClipboardManager) service;
  }

  public final boolean hasTextContent() {
    ClipDescription description = this.clipboardManager.getPrimaryClipDescription();
    if (description != null) {
      return description.hasMimeType("text/*");
    }
    return false;
  }
}
