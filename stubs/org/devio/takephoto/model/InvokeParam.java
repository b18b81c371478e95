/* Stand-in for TakePhoto's InvokeParam (org.devio.takephoto; the library is not served). */
package org.devio.takephoto.model;

import java.lang.reflect.Method;

/**
 * One call on a TakePhoto: the object it goes to, the method and its arguments.
 */
public class InvokeParam {

    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
