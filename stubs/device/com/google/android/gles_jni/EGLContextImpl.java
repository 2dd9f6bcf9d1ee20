// Stand-in for the device's native EGL context handle (com.google.android.gles_jni.EGLContextImpl),
// test class path only: EGL10's constants build one, and the real one binds native GL at once.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	final long handle;

	public EGLContextImpl(long handle) {
		this.handle = handle;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
