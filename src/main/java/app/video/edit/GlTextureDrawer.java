/*
 * Draws the latest SurfaceTexture frame as a quad covering the viewport, sampling it as an
 * external OES texture and passing hue, saturation and brightness levels to the shader program.
 * The constructor fills direct float buffers with the quad corners and the caller's texture
 * coordinates. Before draw() the caller must set program, the attribute and uniform locations,
 * vboIds, textureIds, viewport and surfaceTexture, and draw() must run on the GL thread with the
 * context current.
 */
package app.video.edit;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlTextureDrawer {

    /**
     * Clip-space corners in the order bottom-right, bottom-left, top-right, top-left, so the
     * four-vertex triangle strip forms two triangles covering the viewport.
     */
    public final float[] vertexCoords = {
            1, -1, 0,
            -1, -1, 0,
            1, 1, 0,
            -1, 1, 0
    };

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public int positionAttr;
    public int texCoordAttr;
    public int samplerUniform;
    public int mvpMatrixUniform;

    public int hueUniform;
    public int saturationUniform;
    public int brightnessUniform;

    public int program = -1;
    public float[] transformMatrix = new float[16];
    public int textureIds[];
    public int vboIds[];

    public float hueLevel = 0.5f;
    public float saturationLevel = 0.5f;
    public float brightnessLevel = 0.5f;

    public Rect viewport = new Rect();

    public SurfaceTexture surfaceTexture;

    public GlTextureDrawer(float[] texCoordArray) {
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexCoords);
        vertexBuffer.position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(texCoordArray.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(texCoordArray);
        texCoordBuffer.position(0);
    }

    public final void draw() {
        // Latches the newest frame into the external texture; the matching transform then becomes
        // the matrix uniform.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(viewport.left, viewport.top, viewport.right, viewport.bottom);

        GLES20.glUseProgram(program);

        // Attributes come from buffer objects at offset 0: vboIds[0] holds 3 floats per vertex
        // (stride 12 bytes) and vboIds[1] holds 2 floats (stride 8).
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        GLES20.glEnableVertexAttribArray(positionAttr);
        GLES20.glVertexAttribPointer(positionAttr, 3, GLES20.GL_FLOAT, false, 12, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[1]);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        GLES20.glUniform1i(samplerUniform, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixUniform, 1, false, transformMatrix, 0);
        // When all three levels are 0 these uniforms are left as the program last received them.
        if (hueLevel != 0 || saturationLevel != 0 || brightnessLevel != 0) {
            GLES20.glUniform1f(hueUniform, hueLevel);
            GLES20.glUniform1f(saturationUniform, saturationLevel);
            GLES20.glUniform1f(brightnessUniform, brightnessLevel);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

}
