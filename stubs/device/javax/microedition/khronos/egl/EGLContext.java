// Stands in for android-all's javax.microedition.khronos.egl.EGLContext: the real one
// creates the native com.google.android.gles_jni.EGLImpl, which cannot load on a JVM.
// getEGL() hands out a stand-in EGL10 with one config (RGB 888, alpha 0, depth 16, stencil 0).
// This class sits on the test class path ahead of android-all and is loaded outside
// Robolectric's sandbox (javax.*), so sandbox code must never subclass it.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGLConfig CONFIG = new EGLConfig() {
        @Override
        public String toString() { return "stand-in EGLConfig"; }
    };

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
            EGLContext.class.getClassLoader(), new Class<?>[] {EGL10.class}, (proxy, m, args) -> {
                switch (m.getName()) {
                    case "eglChooseConfig": {
                        EGLConfig[] configs = (EGLConfig[]) args[2];
                        // Offers the single config whatever attributes were asked for, and always
                        // reports one match.
                        if (configs != null && configs.length > 0 && (Integer) args[3] > 0) configs[0] = CONFIG;
                        int[] num = (int[]) args[4];
                        if (num != null) num[0] = 1;
                        return true;
                    }
                    case "eglGetConfigs": {
                        EGLConfig[] configs = (EGLConfig[]) args[1];
                        if (configs != null && configs.length > 0) configs[0] = CONFIG;
                        ((int[]) args[3])[0] = 1;
                        return true;
                    }
                    case "eglGetConfigAttrib":
                        ((int[]) args[3])[0] = attrib((Integer) args[2]);
                        return true;
                    case "eglInitialize":
                        if (args[1] != null) { ((int[]) args[1])[0] = 1; ((int[]) args[1])[1] = 4; }
                        return true;
                    case "eglGetDisplay": case "eglGetCurrentDisplay": return EGL10.EGL_NO_DISPLAY;
                    // Gives EGL_NO_CONTEXT, where a real EGL10 creates a context or reports
                    // failure.
                    case "eglGetCurrentContext": case "eglCreateContext": return EGL10.EGL_NO_CONTEXT;
                    case "eglGetCurrentSurface": return EGL10.EGL_NO_SURFACE;
                    case "eglGetError": return EGL10.EGL_SUCCESS;
                    case "eglQueryString": return "";
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "toString": return "stand-in EGL10";
                    // Other boolean calls, such as eglSwapBuffers, report success while doing
                    // nothing.
                    default: return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }
            });

    private static int attrib(int name) {
        switch (name) {
            case EGL10.EGL_RED_SIZE: case EGL10.EGL_GREEN_SIZE: case EGL10.EGL_BLUE_SIZE: return 8;
            case EGL10.EGL_DEPTH_SIZE: return 16;
            case EGL10.EGL_RENDERABLE_TYPE: return 4; // EGL_OPENGL_ES2_BIT
            default: return 0; // alpha, stencil, samples, coverage
        }
    }

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
