/*
 * Base for handlers that build an ArgsResult from a context, a type and an argument object, and
 * expose unchanged the codec they were constructed with.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

public abstract class ArgsCodecHandler {
    private final MessageCodec createArgsCodec;

    public ArgsCodecHandler(MessageCodecBase codec) {
        this.createArgsCodec = codec;
    }

    public abstract ArgsResult create(Context context, int type, Object args) throws JSONException;

    public final @Nullable MessageCodec getCreateArgsCodec() {
        return this.createArgsCodec;
    }
}
