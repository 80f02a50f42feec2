/*
 * The static initializer writes an identity matrix into a discarded 16-float array, and the
 * constructor body is empty.
 */
package app.ads;

import android.opengl.Matrix;

public final class IdentityMatrixHolder {
  static {
    Matrix.setIdentityM(new float[16], 0);
  }

  public IdentityMatrixHolder(GlRenderer renderer) {
  }
}
