/*
 * Builds a fixed table from method names to handler objects that all share the given Context and
 * ExecutorService, and returns it from getHandlers. The pick handler is also kept in a field. The
 * stop handler is constructed with the play handler instance, so the two are linked.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;

public final class AudioMethodRegistry extends MethodHandlerRegistry {
    public final ExecutorService executor;
    public final ChooserHandler pickHandler;
    public final Map handlers;

    public AudioMethodRegistry(Context context, ExecutorService executor) {
        super();
        // Both getClass calls act as null checks: a null context or executor throws
        // NullPointerException here, before any handler is built.
        context.getClass();
        executor.getClass();
        this.executor = executor;
        PlaybackHandler playHandler;
        Pair[] pairs = {
                new Pair("get", new ContactsChannelHandler(context, executor, 17)),
                new Pair("getAll", new ContactsChannelHandler(context, executor, 11)),
                new Pair("pick", this.pickHandler = new ChooserHandler(context, executor)),
                new Pair("getDefaultUri", new ContactsChannelHandler(context, executor, 14)),
                new Pair("setDefaultUri", new ContactsChannelHandler(context, executor, 26)),
                new Pair("play", playHandler = new PlaybackHandler(context, executor)),
                // the stop handler works on the play handler's playback
                new Pair("stop", new PlaybackHandler(context, executor, playHandler)),
        };
        this.handlers = MapUtils.mapOf(pairs);
    }

    @Override
    public final Map getHandlers() {
        return this.handlers;
    }
}
