package com.indopersia.sniperscope;

import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

/**
 * Test-side shadow of the camera session: records the requests and callbacks that the app hands
 * to capture and setRepeatingRequest, so a test can feed results to the app's own callbacks.
 */
@Implements( value = CameraCaptureSessionImpl.class, isInAndroidSdk = false )
public class RecordingSessionShadow extends ShadowCameraCaptureSessionImpl
{
	/**
	 * Static because the app creates the session, not the test. The lists are read from test
	 * threads while the app appends to them.
	 */
	public static final List<CaptureRequest> captures = new ArrayList<>();
	public static final List<CaptureCallback> captureCallbacks = new ArrayList<>();
	public static CaptureRequest repeatingRequest;
	public static CaptureCallback repeatingCallback;

	@Implementation
	@Override
	protected int capture( CaptureRequest request, CaptureCallback callback, Handler handler )
	{
		// Both lists are appended under one lock, so captureCallbacks.get(i) always belongs to
		// captures.get(i).
		synchronized( captures )
		{
			captures.add( request );
			captureCallbacks.add( callback );
		}
		return 1;
	}

	@Implementation
	@Override
	protected int setRepeatingRequest( CaptureRequest request, CaptureCallback callback, Handler handler )
	{
		// Only the latest repeating request is kept; each call replaces the previous one.
		repeatingRequest = request;
		repeatingCallback = callback;
		return 1;
	}

	/** Robolectric runs no resetter of a test's own shadow: AppHost.start calls this. */
	public static void reset()
	{
		captures.clear();
		captureCallbacks.clear();
		repeatingRequest = null;
		repeatingCallback = null;
	}
}
