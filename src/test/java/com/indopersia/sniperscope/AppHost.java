package com.indopersia.sniperscope;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.View;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The host's part in the tests: permissions, stand-in cameras on Robolectric's camera shadows,
 * the preview surface that Robolectric never makes available by itself, and idling the loopers.
 */
public class AppHost
{
	/**
	 * The tests' focus and face rectangles use these coordinates; the centre is 2000,1500.
	 */
	public static final Rect ACTIVE_ARRAY = new Rect( 0, 0, 4000, 3000 );

	public static CameraCharacteristics camera( int facing, boolean flash, int afRegions, int[] faceModes, float maxZoom )
	{
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		ShadowCameraCharacteristics shadow = Shadow.extract( characteristics );
		Size size = new Size( 640, 480 );
		StreamConfigurationMap map = StreamConfigurationMapBuilder.newBuilder().addOutputSize( 0x21, size ).addOutputSize( size ).addOutputSize( new Size( 320, 240 ) ).build();
		// With the display at rotation 0, sensor rectangles reach the preview turned by 90
		// degrees.
		shadow.set( CameraCharacteristics.SENSOR_ORIENTATION, 90 );
		shadow.set( CameraCharacteristics.LENS_FACING, facing );
		shadow.set( CameraCharacteristics.FLASH_INFO_AVAILABLE, flash );
		shadow.set( CameraCharacteristics.CONTROL_MAX_REGIONS_AF, afRegions );
		shadow.set( CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, faceModes );
		shadow.set( CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, ACTIVE_ARRAY );
		shadow.set( CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, maxZoom );
		shadow.set( CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map );
		return characteristics;
	}

	public static void addCamera( String id, CameraCharacteristics characteristics )
	{
		CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService( Context.CAMERA_SERVICE );
		shadowOf( manager ).addCamera( id, characteristics );
	}

	/** A back camera with flash, AF regions, face detection and 4x zoom. */
	public static CameraCharacteristics backCamera()
	{
		return camera( CameraCharacteristics.LENS_FACING_BACK, true, 1, new int[]{ 0, 1 }, 4f );
	}

	/** Grants the permissions and launches the app. */
	public static MainActivity start()
	{
		// Permissions granted before launch mean onCreate asks for none.
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE );
		return launch();
	}

	/** Adds a back camera unless the test added its own, launches the app, hands it its preview surface. */
	public static MainActivity launch()
	{
		// Shadow state is static, so each launch clears what the previous test recorded.
		RecordingSessionShadow.reset();
		JpegImageShadow.jpeg = null;
		Application application = RuntimeEnvironment.getApplication();
		CameraManager manager = (CameraManager) application.getSystemService( Context.CAMERA_SERVICE );
		try
		{
			// Cameras a test added before launching are kept as they are.
			if( manager.getCameraIdList().length == 0 )
				addCamera( "0", backCamera() );
		}
		catch( Exception e )
		{
			throw new AssertionError( e );
		}
		MainActivity activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
		// Robolectric never makes the texture available, so the listener is called by hand. That
		// call opens the camera.
		SurfaceTexture texture = new SurfaceTexture( 0 );
		activity.textureView.setSurfaceTexture( texture );
		activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable( texture, 640, 480 );
		idle( activity );
		return activity;
	}

	/** The control whose hint is the string hint. */
	public static View control( MainActivity activity, int hint )
	{
		ArrayList<View> found = new ArrayList<>();
		activity.rootLayout.findViewsWithText( found, activity.getString( hint ), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION );
		// Throws IndexOutOfBoundsException when no control has that hint.
		return found.get( 0 );
	}

	/** Idles until the condition holds, for work that other threads hand on; five seconds at most. */
	public static void waitFor( MainActivity activity, BooleanSupplier condition ) throws InterruptedException
	{
		// At most 500 rounds of 10 ms. The loop ends silently at the limit, so the caller must
		// assert the condition itself.
		for( int wait = 0; wait < 500 && ! condition.getAsBoolean(); wait++ )
		{
			Thread.sleep( 10 );
			idle( activity );
		}
	}

	/** Runs what the main and camera threads have queued. */
	public static void idle( MainActivity activity )
	{
		// Main, then the camera thread, then main again: work that camera callbacks post back runs
		// in the last pass.
		shadowOf( getMainLooper() ).idle();
		shadowOf( activity.backgroundHandler.getLooper() ).idle();
		shadowOf( getMainLooper() ).idle();
	}
}
