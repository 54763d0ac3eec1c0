// Replacement for the TakePhoto library (outside code, not served): the compress settings; with
// the raw file reserved, the compressed picture goes to a file of its own beside it.
package org.devio.takephoto.a;

import org.devio.takephoto.b.c_2;

import java.io.Serializable;

public class a_2 implements Serializable {
    public final c_2 limits;
    public boolean reserveRaw;

    private a_2(c_2 limits) {
        this.limits = limits;
    }

    public static a_2 a(c_2 limits) {
        return new a_2(limits);
    }

    public void a(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
    }
}
