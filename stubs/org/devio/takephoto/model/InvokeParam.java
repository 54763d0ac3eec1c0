// Replacement for the TakePhoto library (outside code, not served): a pick that waits for a
// permission, run again once it is granted.
package org.devio.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }

    public void invoke() throws Exception {
        method.invoke(target, args);
    }
}
