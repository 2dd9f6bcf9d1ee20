// Stand-in for the device's EGL (javax.microedition.khronos.egl.EGLContext), test class path only.
// Robolectric loads this package outside its sandbox, so no shadow applies; the real class binds a
// native EGL. This one's EGL reports a single GLES2 config and answers every other call with a
// harmless default; libGDX's AndroidGraphics asks it whether GLES2 is there.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
		new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
			if (name.equals("equals")) return proxy == args[0];
			if (name.equals("toString")) return "EGL stand-in";
			Class<?> type = method.getReturnType();
			return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
		});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract javax.microedition.khronos.opengles.GL getGL();
}
