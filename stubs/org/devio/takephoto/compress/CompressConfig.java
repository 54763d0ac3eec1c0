// Replacement for the TakePhoto library (outside code, not served): the compress settings; with
// the raw file reserved, the compressed picture goes to a file of its own beside it.
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

import java.io.Serializable;

public class CompressConfig implements Serializable {
    public final LubanOptions limits;
    public boolean reserveRaw;

    private CompressConfig(LubanOptions limits) {
        this.limits = limits;
    }

    public static CompressConfig ofLuban(LubanOptions limits) {
        return new CompressConfig(limits);
    }

    public void enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
    }
}
