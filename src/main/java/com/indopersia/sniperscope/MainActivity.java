/*
 * Runs the camera screen and owns the state every control shares. onCreate reads the stored
 * settings, starts a background handler thread, lists the cameras, builds both panels in code and
 * asks for any missing permission. When the TextureView's surface appears, or camera permission
 * arrives later, setUpCameraOutputs reads the chosen camera's characteristics into fields and
 * opens it on the background handler, and onOpened then calls createPreviewSession to start the
 * repeating preview with the current focus region and face mode. The static helpers map sensor
 * rectangles onto the overlay, burn the overlay into a shot, save JPEGs and place hint balloons,
 * and every error reaches the user through showError.
 */
package com.indopersia.sniperscope;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.camera.BalloonPopup;
import app.camera.CameraSessionCallback;
import app.camera.CameraSwitchClickListener;
import app.camera.CaptureClickListener;
import app.camera.CountdownView;
import app.camera.DotmilsToggleListener;
import app.camera.ErrorDialogFragment;
import app.camera.FaceStatsCallback;
import app.camera.FlashModeListener;
import app.camera.LeftHandListener;
import app.camera.LockToggleListener;
import app.camera.MainActivityClickListener;
import app.camera.MarkerView;
import app.camera.MeteringClickListener;
import app.camera.PreviewPauseClickListener;
import app.camera.ReticleOverlayView;
import app.camera.SaveSettingsListener;
import app.camera.ScopeOverlayView;
import app.camera.ScopeView;
import app.camera.SendToggleListener;
import app.camera.SettingsDatabase;
import app.camera.SizeAreaComparator;
import app.camera.SoundEffectListener;
import app.camera.SplashLaunchListener;
import app.camera.SymbolButtonView;
import app.camera.TimerClickListener;
import app.camera.TimerDecrementListener;
import app.camera.TimerEnableListener;
import app.camera.TimerLoopRunnable;
import app.camera.TimerToggleListener;
import app.camera.ToggleClickListener;
import app.camera.WindToggleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The camera screen: the preview under the scope overlay, two panels of buttons drawn in code, the
 * camera2 preview session, and the settings kept in tbSetting.
 */
public class MainActivity extends Activity implements TextureView.SurfaceTextureListener
{

	/**
	 * onRequestPermissionsResult rereads both permissions whatever code comes back, so this value
	 * is not checked there.
	 */
	public static final int PERMISSION_REQUEST = 1;
	// the panels are this share of the screen's shorter side thick
	public static final int PANEL_SHARE = 7;
	/**
	 * With picture false, composeImage scales the longer side to this, e.g. a 4000x3000 source
	 * becomes 200x150.
	 */
	public static final int THUMBNAIL_SIZE = 200;

	// settings, one row of tbSetting
	public int cameraIndex;
	/**
	 * Held 1-based: readSettings adds one to the stored column, so a stored 0 becomes mode 1.
	 */
	public int soundEffect;
	public int flashMode;
	/**
	 * The up button starts enabled only below 20 and the down button only above 2.
	 */
	public int timerCount;
	public boolean leftHand;
	public boolean laserEnabled;
	public boolean timestampEnabled;
	public boolean windEnabled;
	public boolean dotmilsEnabled;
	public boolean timerEnabled;
	public boolean sendEnabled;
	/**
	 * saveSettings writes only while this is set, unless called with force.
	 */
	public boolean saveSetting;
	public boolean locked;

	// screen
	public int displayRotation;
	public boolean portrait;
	public boolean cameraPermission;
	public boolean storagePermission;
	public FrameLayout rootLayout;
	public LinearLayout settingPanel;
	public LinearLayout shootPanel;
	public TextureView textureView;
	/**
	 * Made from the texture in onSurfaceTextureAvailable; every preview, focus and session request
	 * targets it, so none can run before the surface exists.
	 */
	public Surface previewSurface;
	public ScopeView previewOverlay;
	public SymbolButtonView lockButton;
	public SymbolButtonView saveSettingButton;
	public SymbolButtonView sendButton;
	public SymbolButtonView laserButton;
	public SymbolButtonView dotmilsButton;
	public SymbolButtonView windButton;
	public SymbolButtonView timeStampButton;
	public SymbolButtonView focusButton;
	public SymbolButtonView faceButton;
	public SymbolButtonView timerButton;
	public SymbolButtonView timerUpButton;
	public SymbolButtonView timerDownButton;
	public MarkerView flashButton;
	public ReticleOverlayView soundButton;
	public CountdownView timerLabel;
	public CountdownView zoomPanel;
	public ScopeOverlayView thumbnailButton;
	/**
	 * Kept so saveSettings can run the same write the save button runs.
	 */
	public SaveSettingsListener saveSettingsListener;
	/**
	 * Kept so onCreate can hand it to the time stamp loop.
	 */
	public TimerToggleListener timerToggleListener;

	// camera
	public String[] cameraIds;
	public CameraDevice cameraDevice;
	public CameraCharacteristics cameraCharacteristics;
	public CameraCaptureSession captureSession;
	/**
	 * Camera, session and capture callbacks all run on this thread's handler, not on the UI
	 * thread; onDestroy stops it.
	 */
	public HandlerThread backgroundThread;
	public Handler backgroundHandler;
	/**
	 * Chosen once, on the first camera opened, and kept across camera switches because
	 * setUpCameraOutputs fills it only while null.
	 */
	public Size previewSize;
	public int sensorOrientation;
	public boolean frontFacing;
	public boolean flashAvailable;
	public int maxAfRegions;
	/**
	 * The highest face detect mode the camera lists; 0 means the camera has none, and face
	 * detection is then never requested.
	 */
	public int faceDetectMode;
	/**
	 * The sensor frame that mapRectToPreview rotates and scales onto the overlay.
	 */
	public Rect sensorArraySize;
	/**
	 * Stays 0 until a camera is read; the zoom panel is highlighted only when this is above 1.
	 */
	public float maxZoom;
	// crop of a zoomed shot; no control sets it yet, so shots are not cropped
	public Rect scalerCropRegion;
	public boolean focusing;
	public boolean focusEnabled;
	public MeteringRectangle focusRegion;
	public boolean faceEnabled;
	/**
	 * Set by createPreviewSession to faceEnabled and a nonzero faceDetectMode, so it stays false
	 * on a camera without face modes even while faceEnabled is on.
	 */
	public boolean faceDetected;

	// files of the last shot: its thumbnail and its picture
	public String thumbnailPath;
	public String picturePath;

	/**
	 * Hands the activity to the face callbacks.
	 */
	public static class FaceStatsHolder
	{
		public final MainActivity activity;

		public FaceStatsHolder( MainActivity paramActivity )
		{
			this.activity = paramActivity;
		}

		public MainActivity getActivity()
		{
			return activity;
		}
	}

	/**
	 * readSettings runs first because buildScreen gives every button its starting state from the
	 * fields it fills.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		readSettings();
		displayRotation = getWindowManager().getDefaultDisplay().getRotation() * 90;
		portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// The thread must run before any camera call, since openCamera and both session callbacks
		// post to backgroundHandler.
		backgroundThread = new HandlerThread( "CameraBackground" );
		backgroundThread.start();
		backgroundHandler = new Handler( backgroundThread.getLooper() );
		try
		{
			cameraIds = ( (CameraManager) getSystemService( Context.CAMERA_SERVICE ) ).getCameraIdList();
		}
		catch( CameraAccessException e )
		{
			cameraIds = new String[ 0 ];
			showError( e.getMessage(), 101 );
		}
		// A stored index past the cameras present, e.g. 1 with only one camera, falls back to 0
		// before setUpCameraOutputs indexes cameraIds.
		if( cameraIndex >= cameraIds.length )
			cameraIndex = 0;
		buildScreen();
		readPermissions();
		// Asks for both permissions when either is missing; the camera is then opened from
		// onRequestPermissionsResult.
		if( ! cameraPermission || ! storagePermission )
			requestPermissions( new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST );
		// a time stamp stored on refreshes from the start
		if( timestampEnabled )
			new Thread( new TimerLoopRunnable( timerToggleListener ) ).start();
	}

	@Override
	protected void onDestroy()
	{
		// cameraDevice is null when no camera was ever opened.
		if( cameraDevice != null )
			cameraDevice.close();
		// quitSafely lets messages already queued on the camera thread finish before its looper
		// stops.
		backgroundThread.quitSafely();
		super.onDestroy();
	}

	public void readPermissions()
	{
		cameraPermission = checkSelfPermission( Manifest.permission.CAMERA ) == PackageManager.PERMISSION_GRANTED;
		storagePermission = checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		readPermissions();
		// Opens the camera only when permission is now granted, no camera is open and the surface
		// already exists; without the surface, onSurfaceTextureAvailable opens it later.
		if( cameraPermission && cameraDevice == null && textureView.isAvailable() )
		{
			setUpCameraOutputs();
			// The label is refreshed because setUpCameraOutputs has just read maxZoom.
			zoomPanel.setLabel( zoomText(), maxZoom > 1.0f );
		}
	}

	/**
	 * Reads the settings row; SoundEfect and FlashMode hold the mode less one.
	 */
	public void readSettings()
	{
		SettingsDatabase database = new SettingsDatabase( this );
		// Only the first row is read; with no row every field keeps its default value.
		Cursor cursor = database.getReadableDatabase().rawQuery( "Select CamIndex, SoundEfect, FlashMode, TimerCount, LeftHand, Laser, TimeStamp, Wind, Dotmils, Timer, Send from tbSetting", null );
		if( cursor.moveToFirst() )
		{
			cameraIndex = cursor.getInt( 0 );
			soundEffect = cursor.getInt( 1 ) + 1;
			flashMode = cursor.getInt( 2 ) + 1;
			timerCount = cursor.getInt( 3 );
			// Any positive stored value counts as on.
			leftHand = cursor.getInt( 4 ) > 0;
			laserEnabled = cursor.getInt( 5 ) > 0;
			timestampEnabled = cursor.getInt( 6 ) > 0;
			windEnabled = cursor.getInt( 7 ) > 0;
			dotmilsEnabled = cursor.getInt( 8 ) > 0;
			timerEnabled = cursor.getInt( 9 ) > 0;
			sendEnabled = cursor.getInt( 10 ) > 0;
		}
		cursor.close();
		database.close();
	}

	/**
	 * Writes the pending settings through the save button's listener.
	 */
	public void saveSettings( View view, boolean force )
	{
		// force skips the saveSetting check, and the save button's listener does the writing
		// either way.
		if( saveSetting || force )
			saveSettingsListener.onClick( view );
	}

	public void buildScreen()
	{
		// Children draw in the order they are added: preview first, the scope overlay over it, and
		// the panels last, on top.
		rootLayout = new FrameLayout( this );
		textureView = new TextureView( this );
		textureView.setSurfaceTextureListener( this );
		rootLayout.addView( textureView );
		previewOverlay = new ScopeView( this );
		// The overlay starts with the laser, reticle and sub-tick flags taken from the stored
		// settings.
		previewOverlay.showLaserPointer = laserEnabled;
		previewOverlay.showReticle = dotmilsEnabled;
		previewOverlay.showSubTicks = windEnabled;
		rootLayout.addView( previewOverlay );

		settingPanel = new LinearLayout( this );
		lockButton = addControl( settingPanel, new SymbolButtonView( this, 1, 18, locked ), R.string.hint_lock, new LockToggleListener( this ) );
		saveSettingsListener = new SaveSettingsListener( this );
		saveSettingButton = addControl( settingPanel, new SymbolButtonView( this, 1, 17, saveSetting ), R.string.hint_save, saveSettingsListener );
		sendButton = addControl( settingPanel, new SymbolButtonView( this, 1, 15, sendEnabled ), R.string.hint_send, new SendToggleListener( this ) );
		// The left-hand button always starts enabled, whatever leftHand holds.
		addControl( settingPanel, new SymbolButtonView( this, 1, 10, true ), R.string.hint_left_hand, new LeftHandListener( this ) );
		laserButton = addControl( settingPanel, new SymbolButtonView( this, 1, 6, laserEnabled ), R.string.hint_laser, new ToggleClickListener( this ) );
		dotmilsButton = addControl( settingPanel, new SymbolButtonView( this, 1, 8, dotmilsEnabled ), R.string.hint_dotmils, new DotmilsToggleListener( this ) );
		windButton = addControl( settingPanel, new SymbolButtonView( this, 1, 7, windEnabled ), R.string.hint_wind, new WindToggleListener( this ) );
		timerToggleListener = new TimerToggleListener( this );
		timeStampButton = addControl( settingPanel, new SymbolButtonView( this, 1, 4, timestampEnabled ), R.string.hint_timestamp, timerToggleListener );
		focusButton = addControl( settingPanel, new SymbolButtonView( this, 1, 11, focusEnabled ), R.string.hint_focus, new MeteringClickListener( this ) );
		faceButton = addControl( settingPanel, new SymbolButtonView( this, 1, 12, faceEnabled ), R.string.hint_face, new PreviewPauseClickListener( this ) );

		shootPanel = new LinearLayout( this );
		// Controls appear in each panel in the order they are added here, ten in each panel.
		addControl( shootPanel, new SymbolButtonView( this, 2, 5, true ), R.string.hint_camera_switch, new CameraSwitchClickListener( this ) );
		// maxZoom is still 0 here, so the label reads "0.0X" unhighlighted until
		// onSurfaceTextureAvailable resets it.
		zoomPanel = addControl( shootPanel, new CountdownView( this, 3, zoomText(), maxZoom > 1.0f ), R.string.hint_zoom, new MainActivityClickListener( this ) );
		flashButton = addControl( shootPanel, new MarkerView( this, 2, flashMode ), R.string.hint_flash, new FlashModeListener( this ) );
		soundButton = addControl( shootPanel, new ReticleOverlayView( this, 2, soundEffect ), R.string.hint_sound, new SoundEffectListener( this ) );
		timerButton = addControl( shootPanel, new SymbolButtonView( this, 2, 3, timerEnabled ), R.string.hint_timer, new TimerEnableListener( this ) );
		timerUpButton = addControl( shootPanel, new SymbolButtonView( this, 2, 1, timerEnabled && timerCount < 20 ), R.string.hint_timer_up, new TimerClickListener( this ) );
		// off, the label shows its unlit segments only
		timerLabel = addControl( shootPanel, new CountdownView( this, 3, timerEnabled ? String.format( "%02d SEC", timerCount ) : "888888", timerEnabled ), R.string.hint_timer_label, new MainActivityClickListener( this ) );
		timerDownButton = addControl( shootPanel, new SymbolButtonView( this, 2, 2, timerEnabled && timerCount > 2 ), R.string.hint_timer_down, new TimerDecrementListener( this ) );
		addControl( shootPanel, new SymbolButtonView( this, 2, 13, true ), R.string.hint_capture, new CaptureClickListener( this ) );
		// The thumbnail button starts with no image.
		thumbnailButton = addControl( shootPanel, new ScopeOverlayView( this, 2, null ), R.string.hint_thumbnail, new SplashLaunchListener( this ) );

		layoutPanels( portrait, leftHand, true );
		setContentView( rootLayout );
	}

	/**
	 * The generic return hands the caller the control's own type without a cast.
	 */
	public < T extends View > T addControl( LinearLayout panel, T control, int hint, View.OnClickListener listener )
	{
		// showHint reads the hint from here
		control.setContentDescription( getString( hint ) );
		control.setOnClickListener( listener );
		// With MATCH_PARENT and an equal weight of 1, every control gets an equal share of its
		// panel's length.
		panel.addView( control, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1 ) );
		return control;
	}

	/**
	 * In portrait the settings panel runs along the top and the shoot panel along the bottom; in
	 * landscape they stand at the left and right edges, swapped for the left hand. attach adds them
	 * to the screen the first time.
	 */
	public void layoutPanels( boolean portrait, boolean leftHand, boolean attach )
	{
		DisplayMetrics screen = getResources().getDisplayMetrics();
		// The panels' thickness, e.g. a 1080x1920 screen gives 1080 / 7 = 154 pixels.
		int thickness = Math.min( screen.widthPixels, screen.heightPixels ) / PANEL_SHARE;
		int width = portrait ? ViewGroup.LayoutParams.MATCH_PARENT : thickness;
		int height = portrait ? thickness : ViewGroup.LayoutParams.MATCH_PARENT;
		// For example, landscape with the right hand puts settings on the left and shooting on the
		// right, and the left hand swaps them.
		FrameLayout.LayoutParams settingParams = new FrameLayout.LayoutParams( width, height, portrait ? Gravity.TOP : ( leftHand ? Gravity.RIGHT : Gravity.LEFT ) );
		FrameLayout.LayoutParams shootParams = new FrameLayout.LayoutParams( width, height, portrait ? Gravity.BOTTOM : ( leftHand ? Gravity.LEFT : Gravity.RIGHT ) );
		settingPanel.setOrientation( portrait ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL );
		shootPanel.setOrientation( portrait ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL );
		// addView is used only on the first call, because adding a view that already has a parent
		// throws; later calls only swap the layout params.
		if( attach )
		{
			rootLayout.addView( settingPanel, settingParams );
			rootLayout.addView( shootPanel, shootParams );
		}
		else
		{
			settingPanel.setLayoutParams( settingParams );
			shootPanel.setLayoutParams( shootParams );
		}
	}

	public String zoomText()
	{
		// Locale.US keeps a dot as the decimal mark: a maxZoom of 4 gives "4.0X".
		return String.format( Locale.US, "%.1fX", maxZoom );
	}

	@Override
	public void onSurfaceTextureAvailable( SurfaceTexture surface, int width, int height )
	{
		previewSurface = new Surface( surface );
		setUpCameraOutputs();
		zoomPanel.setLabel( zoomText(), maxZoom > 1.0f );
	}

	@Override
	public void onSurfaceTextureSizeChanged( SurfaceTexture surface, int width, int height ){}

	@Override
	public boolean onSurfaceTextureDestroyed( SurfaceTexture surface )
	{
		// Returning true lets the TextureView release the surface texture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated( SurfaceTexture surface ){}

	/**
	 * Reads what the camera cameraIds[cameraIndex] offers and opens it.
	 */
	public void setUpCameraOutputs()
	{
		// Without permission or any camera nothing is opened; onRequestPermissionsResult tries
		// again once permission is granted.
		if( ! cameraPermission || cameraIds.length == 0 )
			return;
		CameraManager manager = (CameraManager) getSystemService( Context.CAMERA_SERVICE );
		try
		{
			cameraCharacteristics = manager.getCameraCharacteristics( cameraIds[ cameraIndex ] );
			sensorOrientation = cameraCharacteristics.get( CameraCharacteristics.SENSOR_ORIENTATION );
			frontFacing = cameraCharacteristics.get( CameraCharacteristics.LENS_FACING ) == CameraMetadata.LENS_FACING_FRONT;
			// Boolean.TRUE.equals makes a missing flash key count as no flash.
			flashAvailable = Boolean.TRUE.equals( cameraCharacteristics.get( CameraCharacteristics.FLASH_INFO_AVAILABLE ) );
			maxAfRegions = cameraCharacteristics.get( CameraCharacteristics.CONTROL_MAX_REGIONS_AF );
			// the fullest face detect mode the camera has; 0 is off
			faceDetectMode = 0;
			// For example, modes {0, 1} give 1, and {0} leaves 0, which keeps face detection off.
			for( int mode : cameraCharacteristics.get( CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES ) )
				faceDetectMode = Math.max( faceDetectMode, mode );
			sensorArraySize = cameraCharacteristics.get( CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE );
			maxZoom = cameraCharacteristics.get( CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM );
			if( previewSize == null )
			{
				StreamConfigurationMap map = cameraCharacteristics.get( CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP );
				previewSize = Collections.max( Arrays.asList( map.getOutputSizes( SurfaceTexture.class ) ), new SizeAreaComparator() );
			}
			// The buffer size is set before the camera opens so the preview stream comes at
			// previewSize.
			textureView.getSurfaceTexture().setDefaultBufferSize( previewSize.getWidth(), previewSize.getHeight() );
			// Callbacks run on backgroundHandler; onOpened stores the device and goes on to
			// createPreviewSession, which needs it.
			manager.openCamera( cameraIds[ cameraIndex ], new CameraDevice.StateCallback()
			{
				@Override
				public void onOpened( CameraDevice camera )
				{
					cameraDevice = camera;
					createPreviewSession();
				}

				@Override
				public void onDisconnected( CameraDevice camera )
				{
					camera.close();
				}

				@Override
				public void onError( CameraDevice camera, int error )
				{
					camera.close();
					// The codes 101 to 106 tell in the dialog which call failed.
					showError( "Camera error " + error, 102 );
				}
			}, backgroundHandler );
		}
		catch( CameraAccessException e )
		{
			showError( e.getMessage(), 103 );
		}
	}

	/**
	 * Opens a preview session on the open camera and runs the repeating preview request, with face
	 * detection while faceEnabled.
	 */
	public void createPreviewSession()
	{
		try
		{
			// Each session starts from a fresh preview template, so a toggled focus region or face
			// mode takes effect only through a new session.
			final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest( CameraDevice.TEMPLATE_PREVIEW );
			builder.addTarget( previewSurface );
			if( focusRegion != null )
				builder.set( CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{ focusRegion } );
			// Recomputed for every session, so a camera whose faceDetectMode is 0 never gets a
			// face mode set even while faceEnabled is on.
			faceDetected = faceEnabled && faceDetectMode > 0;
			if( faceDetected )
				builder.set( CaptureRequest.STATISTICS_FACE_DETECT_MODE, faceDetectMode );
			// The session's only output is the preview surface; builder is final so onConfigured,
			// running later on the camera thread, can build from it.
			cameraDevice.createCaptureSession( Collections.singletonList( previewSurface ), new CameraCaptureSession.StateCallback()
			{
				@Override
				public void onConfigured( CameraCaptureSession session )
				{
					captureSession = session;
					try
					{
						// The repeating request keeps running until the session is replaced, and
						// each of its results goes to a new FaceStatsCallback.
						session.setRepeatingRequest( builder.build(), new FaceStatsCallback( new FaceStatsHolder( MainActivity.this ) ), backgroundHandler );
					}
					catch( CameraAccessException e )
					{
						showError( e.getMessage(), 104 );
					}
				}

				@Override
				public void onConfigureFailed( CameraCaptureSession session ){}
			}, backgroundHandler );
		}
		catch( CameraAccessException e )
		{
			showError( e.getMessage(), 105 );
		}
	}

	/**
	 * Sends one autofocus trigger on focusRegion; CameraSessionCallback captures it once its session
	 * is ready.
	 */
	public static void startFocusCapture( MainActivity activity )
	{
		try
		{
			// Needs an open cameraDevice and a focusRegion already set, since the region is put
			// into the request as it is.
			CaptureRequest.Builder builder = activity.cameraDevice.createCaptureRequest( CameraDevice.TEMPLATE_PREVIEW );
			builder.addTarget( activity.previewSurface );
			// The trigger starts a single autofocus scan in AUTO mode.
			builder.set( CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO );
			builder.set( CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{ activity.focusRegion } );
			builder.set( CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START );
			// Creating a new session on the device closes the preview session that was running.
			activity.cameraDevice.createCaptureSession( Collections.singletonList( activity.previewSurface ), new CameraSessionCallback( activity, builder ), activity.backgroundHandler );
		}
		catch( CameraAccessException e )
		{
			activity.showError( e.getMessage(), 106 );
		}
	}

	/**
	 * Maps a rectangle on the sensor's active array to the preview: turned by the sensor's
	 * orientation against the display, stretched over the preview, and mirrored on a front camera
	 * when mirror is set.
	 */
	public static RectF mapRectToPreview( MainActivity activity, RectF rect, boolean mirror )
	{
		Matrix matrix = new Matrix();
		// For example, sensor 90 with display 0 turns by 90, and sensor 90 with display 270 turns
		// by (90 - 270 + 360) % 360 = 180.
		matrix.setRotate( ( activity.sensorOrientation - activity.displayRotation + 360 ) % 360 );
		RectF frame = new RectF( 0, 0, activity.sensorArraySize.width(), activity.sensorArraySize.height() );
		// Turning the 4000x3000 active array by 90 gives the frame (-3000, 0, 0, 4000), which is
		// 3000 wide and 4000 high.
		matrix.mapRect( frame );
		// Shifting by the frame's top left puts the turned sensor at the overlay's origin before
		// scaling: here x moves by +3000.
		matrix.postTranslate( - frame.left, - frame.top );
		// Traced through, a face at (0, 0, 1000, 750) becomes x 2250 to 3000 and y 0 to 1000,
		// which scales to 0.75 to 1 of the width and 0 to 0.25 of the height.
		matrix.postScale( activity.previewOverlay.getWidth() / frame.width(), activity.previewOverlay.getHeight() / frame.height() );
		if( mirror && activity.frontFacing )
			matrix.postScale( - 1, 1, activity.previewOverlay.getWidth() / 2f, 0 );
		RectF mapped = new RectF();
		// This form of mapRect writes into mapped and leaves the caller's rect unchanged.
		matrix.mapRect( mapped, rect );
		return mapped;
	}

	/**
	 * The picture (or, with picture false, a thumbnail THUMBNAIL_SIZE pixels on its longer side) with
	 * the scope overlay burnt in as the screen shows it.
	 */
	public static Bitmap composeImage( MainActivity activity, Bitmap source, boolean picture, boolean burnOverlay )
	{
		// For a thumbnail of a 4000x3000 source: scale = 200 / 4000 = 0.05, giving 200x150.
		float scale = picture ? 1f : (float) THUMBNAIL_SIZE / Math.max( source.getWidth(), source.getHeight() );
		int width = Math.round( source.getWidth() * scale );
		int height = Math.round( source.getHeight() * scale );
		Bitmap image = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( image );
		// A null source rect draws the whole source, and the filter flag smooths the downscale.
		canvas.drawBitmap( source, null, new Rect( 0, 0, width, height ), new Paint( Paint.FILTER_BITMAP_FLAG ) );
		if( burnOverlay )
		{
			// A separate ScopeView, given the live overlay's four flags and measured to the
			// image's exact size, draws the same marks at the picture's scale.
			ScopeView scope = new ScopeView( activity );
			scope.showLaserPointer = activity.previewOverlay.showLaserPointer;
			scope.showReticle = activity.previewOverlay.showReticle;
			scope.showSubTicks = activity.previewOverlay.showSubTicks;
			scope.showTimestamp = activity.previewOverlay.showTimestamp;
			scope.measure( View.MeasureSpec.makeMeasureSpec( width, View.MeasureSpec.EXACTLY ), View.MeasureSpec.makeMeasureSpec( height, View.MeasureSpec.EXACTLY ) );
			scope.draw( canvas );
		}
		return image;
	}

	/**
	 * Writes the bitmap as a JPEG file in the app's pictures folder.
	 */
	public static File saveImage( MainActivity activity, boolean thumbnail, Bitmap bitmap ) throws IOException
	{
		// Milliseconds in the stamp keep two saves in the same second apart, and the prefix keeps
		// a thumbnail and its picture apart.
		String stamp = new SimpleDateFormat( "yyyyMMdd_HHmmss_SSS", Locale.US ).format( new Date() );
		File file = new File( activity.getExternalFilesDir( Environment.DIRECTORY_PICTURES ), ( thumbnail ? "THUMB_" : "IMG_" ) + stamp + ".jpg" );
		// try-with-resources closes the stream even when compress throws, and any IOException
		// reaches the caller.
		try( FileOutputStream out = new FileOutputStream( file ) )
		{
			bitmap.compress( Bitmap.CompressFormat.JPEG, 90, out );
		}
		return file;
	}

	/**
	 * Shows the error dialog with the message and its code.
	 */
	public void showError( final String message, final int code )
	{
		// Errors also come from camera callbacks on the background thread, so the dialog is always
		// shown from the UI thread.
		runOnUiThread( () ->
		{
			ErrorDialogFragment dialog = new ErrorDialogFragment();
			Bundle arguments = new Bundle();
			// For example, "Camera error 3 (102)".
			arguments.putString( "Message", message + " (" + code + ")" );
			dialog.setArguments( arguments );
			dialog.show( getFragmentManager(), "error" );
		} );
	}

	/**
	 * Shows the control's hint in a balloon beside it; the balloon's arrow comes from the 5x5 screen
	 * cell that the control's centre falls in.
	 */
	public static void showHint( MainActivity activity, View view )
	{
		BalloonPopup balloon = new BalloonPopup( activity, String.valueOf( view.getContentDescription() ), activity.displayRotation );
		balloon.textView.setText( balloon.message );
		int[] location = new int[ 2 ];
		view.getLocationOnScreen( location );
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// The screen is cut into fifths: a centre at x 540 on a 1080-wide screen gives 540 * 5 /
		// 1080 = 2, and Math.min keeps a centre on the far edge, which would give 5, in column 4.
		int column = Math.min( 4, ( location[ 0 ] + view.getWidth() / 2 ) * 5 / screen.widthPixels );
		int row = Math.min( 4, ( location[ 1 ] + view.getHeight() / 2 ) * 5 / screen.heightPixels );
		balloon.arrow = balloon.arrowGrid[ row ][ column ];
		balloon.contentView.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
		int width = balloon.contentView.getMeasuredWidth();
		int height = balloon.contentView.getMeasuredHeight();
		// ScopePosition runs in threes: the side of the balloon its arrow stands on (top, bottom,
		// left, right), then the arrow's place along that side
		int along = balloon.arrow.ordinal() % 3;
		// along 0 lines the balloon up with the view's start, 1 centres it on the view, and 2
		// lines it up with the view's end.
		int x = location[ 0 ] + along * ( view.getWidth() - width ) / 2;
		int y = location[ 1 ] + along * ( view.getHeight() - height ) / 2;
		// Side 0 (arrow on top) puts the balloon below the view, 1 above it, 2 to its right, and
		// the rest to its left.
		switch( balloon.arrow.ordinal() / 3 )
		{
			case 0:
				y = location[ 1 ] + view.getHeight();
				break;
			case 1:
				y = location[ 1 ] - height;
				break;
			case 2:
				x = location[ 0 ] + view.getWidth();
				break;
			default:
				x = location[ 0 ] - width;
				break;
		}
		// The balloon keeps the position it is shown at, and the popup gets the content's measured
		// size.
		balloon.offset = new Point( x, y );
		balloon.popup.setWidth( width );
		balloon.popup.setHeight( height );
		balloon.popup.setOutsideTouchable( true );
		// The balloon itself handles its own dismissal.
		balloon.popup.setOnDismissListener( balloon );
		balloon.popup.showAtLocation( view, Gravity.NO_GRAVITY, x, y );
	}

}
