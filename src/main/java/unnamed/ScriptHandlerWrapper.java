/*
 * Adapts a Chromium support-library script handler to the local ScriptHandler interface. create
 * casts an InvocationHandler to the boundary interface, and remove then forwards to that boundary
 * object.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class ScriptHandlerWrapper implements ScriptHandler {
    public final ScriptHandlerBoundaryInterface boundaryInterface;

    public ScriptHandlerWrapper(ScriptHandlerBoundaryInterface scriptHandlerBoundaryInterface) {
        this.boundaryInterface = scriptHandlerBoundaryInterface;
    }

    public static ScriptHandlerWrapper create(InvocationHandler invocationHandler) {
        // castToSuppLibClass yields a proxy that implements ScriptHandlerBoundaryInterface and
        // routes each of its calls to the given InvocationHandler.
        return new ScriptHandlerWrapper((ScriptHandlerBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(ScriptHandlerBoundaryInterface.class, invocationHandler));
    }

    @Override // unnamed.ScriptHandler
    public void remove() {
        this.boundaryInterface.remove();
    }
}
