/*
 * Builds one shader program in its constructor, for either external OES or 2D textures, so it must
 * be made on a thread with a current GL context, and each later call uses that context. A quad
 * drawn as a triangle strip covers the whole viewport. Texture coordinates pass through
 * uTexMatrix, so rotation, mirroring and SurfaceTexture transforms all come in as a single matrix.
 * draw clears to opaque black and then paints; drawOver paints over what is there. createTexture
 * makes texture names for the same target, and GlSurfaceRenderer uses one of these for its
 * SurfaceTexture.
 */
package com.qiniu.pili.droid.shortvideo.gl.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture (an external one from a SurfaceTexture, or a plain 2D one) over the whole
 * viewport, through its transform matrix.
 */
public class TextureDrawer {

    /**
     * Only the texture coordinates are transformed; positions pass straight through, so the quad
     * fills the viewport whatever the matrix is.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * Sampling an external texture needs this extension directive and a samplerExternalOES
     * uniform.
     */
    private static final String FRAGMENT_EXTERNAL =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    /**
     * Four corners as x,y pairs in strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] VERTICES = {-1, -1, 1, -1, -1, 1, 1, 1};
    /**
     * Each texture coordinate pairs with the vertex in the same place, so the identity matrix maps
     * 0 to 1 in the texture onto the whole viewport without a flip.
     */
    private static final float[] TEXTURE_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};
    /**
     * A 4 by 4 identity in column-major order, as glUniformMatrix4fv reads it with transpose
     * false.
     */
    public static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    final int target;
    final int program;
    /**
     * Direct buffers in native byte order, since glVertexAttribPointer reads them from native
     * memory.
     */
    final FloatBuffer vertices = buffer(VERTICES);
    final FloatBuffer textureCoords = buffer(TEXTURE_COORDS);

    public TextureDrawer(boolean external) {
        // The target chosen here is the bind point in both createTexture and drawOver, so the
        // textures drawn must be of the same kind.
        target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, external ? FRAGMENT_EXTERNAL : FRAGMENT_2D));
        GLES20.glLinkProgram(program);
    }

    /**
     * A new texture of the drawer's kind.
     */
    public int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        // The filters use no mipmaps, which external textures don't support, and edges are
        // clamped.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public void draw(int textureId, float[] matrix, int width, int height) {
        // width and height should be the pixel size of the current surface.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawOver(textureId, matrix);
    }

    /**
     * Draws over what the viewport holds (a 2D texture as it is).
     */
    public void drawOver(int textureId) {
        drawOver(textureId, IDENTITY);
    }

    void drawOver(int textureId, float[] matrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        // Locations are looked up on each draw; a null matrix is drawn as identity.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false,
                matrix == null ? IDENTITY : matrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, packed tightly, so the stride is 0.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        // The four vertices make two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinds the texture so GL code that runs later does not use it by accident.
        GLES20.glBindTexture(target, 0);
    }

    public void release() {
        // Deletes only the program; textures from createTexture belong to the caller.
        GLES20.glDeleteProgram(program);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer buffer(float[] values) {
        // Four bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // Rewinds so GL reads from the first value.
        buffer.position(0);
        return buffer;
    }
}
