// Stands in for the phone's OpenGL ES 2.0 driver where libGDX reads answers back:
// Robolectric's ShadowGLES20 leaves glGetString and the IntBuffer queries native (no-ops),
// so libGDX would see no GL version and shaders that never compile or link.
package phone;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Gdx extends ShadowGLES20 {
    private static int bufferCount;

    @Implementation
    protected static String glGetString(int name) {
        return Phone.glString(name);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        if (pname == GLES20.GL_COMPILE_STATUS) params.put(params.position(), 1);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        if (pname == GLES20.GL_LINK_STATUS) params.put(params.position(), 1);
        if (pname == GLES20.GL_ACTIVE_UNIFORMS || pname == GLES20.GL_ACTIVE_ATTRIBUTES) params.put(params.position(), 0);
    }

    @Implementation
    protected static synchronized void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) buffers[offset + i] = ++bufferCount;
    }
}
