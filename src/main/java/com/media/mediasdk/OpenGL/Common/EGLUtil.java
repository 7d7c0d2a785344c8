/*
 * Wraps EGL setup for one GL context and surface. The caller sets channel sizes, surface type,
 * native window or pixmap and an optional share context, and only then calls Init, because those
 * fields are read only there. Init gets the default display and picks the first matching config.
 * It then creates the surface and a client-version-2 context and makes them current. MakeCurrent
 * rebinds them later and SwapBuffers presents the surface. UnInit unbinds and destroys everything,
 * then clears the handles so Init can be run again.
 */
package com.media.mediasdk.OpenGL.Common;

import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL11;

public class EGLUtil {

    /**
     * Default value written under EGL_RENDERABLE_TYPE in the config attribute list.
     */
    public static final int EGL_RenderType_ES_BIT = 0x0004;
    /**
     * Sent as the EGL_CONTEXT_CLIENT_VERSION value when the context is created.
     */
    public static final int EGL_Version = 2;

    /**
     * Each value is written as EGL_SURFACE_TYPE and also picks the create call in CreateSurface.
     * CreateSurface compares for equality, so an OR of two values matches no branch and yields no
     * surface.
     */
    public static final int Surface_PBuffer = 0x0001;
    public static final int Surface_Pixmap = 0x0002;
    public static final int Surface_Window = 0x0004;

    // Not defined in EGL10
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * The stored sizes and render type take effect only on the next Init, through GetAttributes.
     */
    public void Config(int nRedSize, int nGreenSize, int nBlueSize, int nAlphaSize, int nDepthSize, int nRenderType) {
        _red = nRedSize;
        _green = nGreenSize;
        _blue = nBlueSize;
        _alpha = nAlphaSize;
        _depth = nDepthSize;

        _renderType = nRenderType;
    }

    /**
     * Only the first extra argument is kept. Calling with no extra argument leaves the previously
     * stored native object in place. Window and pixmap surfaces need that object; pbuffers ignore
     * it.
     */
    public void SetSurfaceType(int nSurfaceType, Object... native_obj) {
        _surfaceType = nSurfaceType;
        if (null != native_obj && native_obj.length > 0) {
            _surface_native_obj = native_obj[0];
        }
    }

    /**
     * A null argument becomes EGL_NO_CONTEXT, so the new context shares no objects.
     */
    public void SetShareContext(EGLContext context) {
        _shareContext = (null != context ? context : EGL11.EGL_NO_CONTEXT);
    }

    /**
     * Builds key/value pairs ended by EGL_NONE, with stencil fixed at 0. eglChooseConfig treats
     * the sizes as minimums.
     */
    private int[] GetAttributes() {
        int[] attr_list = new int[] {
                EGL10.EGL_SURFACE_TYPE, _surfaceType,
                EGL10.EGL_RENDERABLE_TYPE, _renderType,
                EGL10.EGL_RED_SIZE, _red,
                EGL10.EGL_GREEN_SIZE, _green,
                EGL10.EGL_BLUE_SIZE, _blue,
                EGL10.EGL_ALPHA_SIZE, _alpha,
                EGL10.EGL_DEPTH_SIZE, _depth,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE
        };
        return attr_list;
    }

    private EGLConfig ChooseEglConfig() {
        return ChooseEglConfig(null);
    }

    /**
     * A caller list replaces the generated list completely, so it must carry its own EGL_NONE
     * terminator. The method returns null when no config matches and throws when eglChooseConfig
     * itself fails.
     */
    private EGLConfig ChooseEglConfig(int[] inAttributes) {
        EGLConfig eglConfig = null;

        int[] numConfigs = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] attributes = (null != inAttributes ? inAttributes : GetAttributes());
        // Asks for at most one config; configs.length is 1.
        if (!_egl.eglChooseConfig(_eglDisplay, attributes, configs, configs.length, numConfigs)) {
            throw new IllegalArgumentException("Failed to choose config:" + GLUtils.getEGLErrorString(_egl.eglGetError()));
        }

        if (numConfigs[0] > 0) {
            eglConfig = configs[0];
        }

        return eglConfig;
    }

    /**
     * Returns null for a surface type matching no branch. attr is null for window and pixmap
     * surfaces.
     */
    private EGLSurface CreateSurface(EGLConfig eglConfig, int[] attr) {
        EGLSurface emSurface = null;
        if (Surface_Window == _surfaceType) {
            emSurface = _egl.eglCreateWindowSurface(_eglDisplay, eglConfig, _surface_native_obj, attr);
        }
        else if (Surface_Pixmap == _surfaceType) {
            emSurface = _egl.eglCreatePixmapSurface(_eglDisplay, eglConfig, _surface_native_obj, attr);
        }
        else if (Surface_PBuffer == _surfaceType) {
            emSurface = _egl.eglCreatePbufferSurface(_eglDisplay, eglConfig, attr);
        }
        return emSurface;
    }

    /**
     * Shares objects with _shareContext, which is EGL_NO_CONTEXT unless SetShareContext was given
     * one.
     */
    private EGLContext CreateContext(EGL11 egl, EGLDisplay eglDisplay, EGLConfig eglConfig){

        int[] attr = new int[] {
                EGL_CONTEXT_CLIENT_VERSION, EGL_Version,
                EGL10.EGL_NONE
        };

        return egl.eglCreateContext(eglDisplay, eglConfig, _shareContext, attr);
    }

    public boolean Init(int nWidth, int nHeight) {
        return Init(nWidth, nHeight, null);
    }
    
    /**
     * Returns false when no config matches. It also returns false when the surface is missing or
     * cannot be made current; in that case the context may already exist, so UnInit is still
     * needed.
     */
    public boolean Init(int nWidth, int nHeight, int[] config_attrib_list) {
        boolean res = false;

        _nWidth = nWidth;
        _nHeight = nHeight;

        // Get an EGL instance
        _egl = (EGL11) EGLContext.getEGL();
        _eglDisplay = _egl.eglGetDisplay(EGL11.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        _egl.eglInitialize(_eglDisplay, version);
        EGLConfig eglConfig = ChooseEglConfig(config_attrib_list);
        if (null == eglConfig) {
            return false;
        }

        int[] surfaceAttr = null;
        // A pbuffer gets an explicit size only when both sides are positive. For example, 0x720
        // leaves surfaceAttr null, so EGL's default pbuffer size applies.
        if (Surface_PBuffer == _surfaceType && _nWidth > 0 && _nHeight > 0) {
            surfaceAttr = new int[]{
                    EGL10.EGL_WIDTH, _nWidth,
                    EGL10.EGL_HEIGHT, _nHeight,
                    EGL10.EGL_NONE
            };
        }
        _eglSurface = CreateSurface(eglConfig, surfaceAttr);
        _eglContext = CreateContext(_egl, _eglDisplay, eglConfig);

        try {
            // A surface that is null or EGL_NO_SURFACE is turned into an exception carrying the
            // EGL error text, which the catch below absorbs.
            if (null != _eglSurface && EGL10.EGL_NO_SURFACE != _eglSurface) {
                // Check for error conditions
                if (!_egl.eglMakeCurrent(_eglDisplay, _eglSurface, _eglSurface, _eglContext)) {
                    throw new RuntimeException("GL Make current Error" + GLUtils.getEGLErrorString(_egl.eglGetError()));
                }
                _gl = (GL11) _eglContext.getGL();
                res = true;
            }
            else {
                throw new RuntimeException("GL error:" + GLUtils.getEGLErrorString(_egl.eglGetError()));
            }
        }
        catch (Exception e) {
            // Exceptions are printed, not rethrown, so the caller sees only the false result.
            e.printStackTrace();
        }
        
        return res;
    }

    /**
     * The surface and context are unbound before they are destroyed. Clearing _egl makes a second
     * call skip the EGL calls. The native object is cleared too, so SetSurfaceType must be called
     * again before the next window or pixmap Init. Config values and the share context are kept.
     */
    public void UnInit() {
        if (null != _egl && null != _eglDisplay) {
            _egl.eglMakeCurrent(_eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (null != _eglSurface) {
                _egl.eglDestroySurface(_eglDisplay, _eglSurface);
            }

            if (null != _eglContext) {
                _egl.eglDestroyContext(_eglDisplay, _eglContext);
            }

            _egl.eglTerminate(_eglDisplay);
        }
        _egl = null;
        _gl = null;
        _eglDisplay = null;
        _eglSurface = null;
        _eglContext = null;
        _surface_native_obj = null;
    }

    /**
     * Does nothing when not initialised. Unlike Init, it throws when eglMakeCurrent fails.
     */
    public void MakeCurrent() {
        if (null != _egl && null != _eglDisplay && EGL10.EGL_NO_DISPLAY != _eglDisplay && null != _eglSurface && EGL10.EGL_NO_SURFACE != _eglSurface
                && null != _eglContext && EGL10.EGL_NO_CONTEXT != _eglContext ) {
            if (!_egl.eglMakeCurrent(_eglDisplay, _eglSurface, _eglSurface, _eglContext)) {
                throw new RuntimeException("GL Make current Error" + GLUtils.getEGLErrorString(_egl.eglGetError()));
            }
        }
    }

    public void SwapBuffers() {
        // Uses _egl directly, so calling this before Init or after UnInit throws
        // NullPointerException.
        _egl.eglSwapBuffers(_eglDisplay, _eglSurface);
    }

    private EGL11 _egl = null;
    private GL11 _gl = null;
    private EGLDisplay _eglDisplay = null;
    private EGLSurface _eglSurface = null;
    private EGLContext _eglContext = null;

    /**
     * Surface type used when SetSurfaceType is never called.
     */
    private int _surfaceType = Surface_Window;
    private Object _surface_native_obj = null;

    private javax.microedition.khronos.egl.EGLContext _shareContext = EGL11.EGL_NO_CONTEXT;

    /**
     * The defaults ask for 8 bits per colour channel and no depth buffer.
     */
    private int _red = 8;
    private int _green = 8;
    private int _blue = 8;
    private int _alpha = 8;
    private int _depth = 0;
    private int _renderType = EGL_RenderType_ES_BIT;

    /**
     * Width and height are used only to size a pbuffer surface.
     */
    private int _nWidth = 0;
    private int _nHeight = 0;

}
