/*
 * Creates a GLSurfaceView whose renderer draws nothing and serves only to report the GL renderer,
 * vendor, version and extension strings once its GL context exists. The constructor installs the
 * renderer, and getSurfaceView hands the view out to be attached. setCallbackListener registers
 * the receiver of these strings; a listener set after the surface is created misses that report.
 */
package jp.evrabex.ayakashi2.utils;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("deprecation")
public class GLSurfaceViewInfo {
	private GLSurfaceView mGlSurfaceView;
	private IOnSurfaceViewRender mListener;
	
    @SuppressWarnings("deprecation")
	private GLSurfaceView.Renderer mGlRenderer = new GLSurfaceView.Renderer() {
        public void onDrawFrame(GL10 gl) {
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        	// Runs on the GL render thread, so the listener is called on that thread, not the UI
        	// thread.
        	if (mListener != null)
        	{
        		mListener.onSurfaceCreated(gl.glGetString(GL10.GL_RENDERER), gl.glGetString(GL10.GL_VENDOR), gl.glGetString(GL10.GL_VERSION), gl.glGetString(GL10.GL_EXTENSIONS));
        	}
        }
    };
    
    public GLSurfaceViewInfo(Context context)
    {
    	mGlSurfaceView = new GLSurfaceView(context);
    	// setRenderer may be called only once per view, and it starts the render thread.
    	mGlSurfaceView.setRenderer(mGlRenderer);
    }
    
    public GLSurfaceView getSurfaceView()
    {
    	return mGlSurfaceView;
    }
    
    public void setCallbackListener(IOnSurfaceViewRender listener)
    {
    	mListener = listener;
    }
    
    public interface IOnSurfaceViewRender{
    	public abstract void onSurfaceCreated(String renderer, String vendor, String version, String extensions);
    }
}
