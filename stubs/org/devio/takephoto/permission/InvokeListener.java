/* Stand-in for TakePhoto's InvokeListener (org.devio.takephoto; the library is not served). */
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
