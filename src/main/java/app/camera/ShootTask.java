/*
 * Takes one still photo. First comes an optional countdown with one beep per second, then the
 * repeating preview stops, the overlay turns solid and a shot sound plays. Next it builds a JPEG
 * still-capture request aimed at a new single-image ImageReader, whose ImageSaver listener saves
 * the result. A new session on that reader's surface submits the request through
 * CaptureSessionCallback once configured. Errors from stopRepeating are shown and the shot goes
 * on, while an access error during the build ends it.
 */
package app.camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.util.Size;
import android.view.Surface;

import com.indopersia.sniperscope.MainActivity;
import com.indopersia.sniperscope.R;

import common.util.enums.EnumValues;

import java.util.ArrayList;

public class ShootTask implements Runnable {
    public final MainActivity activity;

    public ShootTask(final MainActivity owner) {
        super();
        activity = owner;
    }

    @Override
    public void run() {
        //////////////// Timer beep //////////////
        if (activity.timerEnabled) {
            int counter = activity.timerCount;
            MediaPlayer beepPlayer = MediaPlayer.create(activity.getApplicationContext(), R.raw.beep);
            // Loops timerCount times, so a count of 3 gives three one-second waits, each followed
            // by a beep. An interrupt only shortens the current wait.
            while (counter-- > 0) { // Run timer counter
                try {
                    Thread.sleep(1000);
                } catch (Exception e) { }
                beepPlayer.start();
            }
            // The release listener is attached only after the loop. Attached earlier, the first
            // finished beep would release the player while later starts still need it.
            beepPlayer.setOnCompletionListener(MediaPlayer::release);
        }

        //////////////// Take a shot ///////////////
        try {
            // Stop repeating
            activity.captureSession.stopRepeating();
        } catch (CameraAccessException e) {
            activity.showError(e.getMessage(), 1704);
        } catch (IllegalStateException e) {
            activity.showError(e.getMessage(), 1706);
        }

        // Update UI
        activity.previewOverlay.solidBackground = true;
        // Redraws the overlay so it picks up solidBackground.
        activity.previewOverlay.invalidate();
        // A soundEffect of 1 plays nothing. Otherwise its ordinal 1, 2 or 3 picks the gunshot,
        // suppressor or shutter clip, and the player releases itself when done.
        if (activity.soundEffect != 1) {
            int soundRes = 0;
            switch (EnumValues.ordinal(activity.soundEffect)) {
                case 1: soundRes = R.raw.gunshot; break;
                case 2: soundRes = R.raw.suppressor; break;
                case 3: soundRes = R.raw.shutter; break;
            }
            MediaPlayer soundPlayer = MediaPlayer.create(activity.getApplicationContext(), soundRes);
            soundPlayer.setOnCompletionListener(MediaPlayer::release);
            soundPlayer.start();
        }

        try {
            // Capture request
            Size[] sizes = null;
            if (activity.cameraCharacteristics != null) {
                StreamConfigurationMap map = activity.cameraCharacteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                sizes = map.getOutputSizes(ImageFormat.JPEG);
            }
            int width = 640, height = 480;
            // Uses the first JPEG size the stream map lists. Without characteristics or sizes, it
            // falls back to 640 by 480.
            if (sizes != null && sizes.length > 0) {
                width = sizes[0].getWidth();
                height = sizes[0].getHeight();
            }
            ImageReader imageReader =
                    ImageReader.newInstance(width, height, ImageFormat.JPEG, 1);
            ArrayList<Surface> surfaceList = new ArrayList<>(1);
            surfaceList.add(imageReader.getSurface());
            CaptureRequest.Builder captureBuilder =
                    activity.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());

            // Control mode
            captureBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            // Focus setting
            if(activity.focusing && activity.maxAfRegions > 0) {
                // Autofocus is triggered only when focusing is on and the device allows at least
                // one AF region. The region is added only when focusRegion is set.
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                        CameraMetadata.CONTROL_AF_MODE_AUTO);
                captureBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CaptureRequest.CONTROL_AF_TRIGGER_START);
                if(activity.focusRegion != null) captureBuilder.set(CaptureRequest.CONTROL_AF_REGIONS,
                        new MeteringRectangle[]{activity.focusRegion});
            }
            // Flash setting
            if(activity.flashAvailable) {
                // Mode 1 turns flash off, 2 fires a single flash on every shot and 3 leaves the
                // choice to auto exposure. Any other value keeps the template's defaults.
                switch (activity.flashMode) {
                    case 1:
                        // Disable flash
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON);
                        captureBuilder.set(CaptureRequest.FLASH_MODE,
                                CaptureRequest.FLASH_MODE_OFF);
                        break;
                    case 2:
                        // Enable flash
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                        captureBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT,
                                CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
                        captureBuilder.set(CaptureRequest.FLASH_MODE,
                                CaptureRequest.FLASH_MODE_SINGLE);
                        break;
                    case 3:
                        // Auto flash
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                        captureBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT,
                                CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
                        captureBuilder.set(CaptureRequest.FLASH_MODE,
                                CaptureRequest.FLASH_MODE_OFF);
                        break;
                }
            } else {
                // Disable flash
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                captureBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_OFF);
            }
    // Add capture settings
            // Crop region
            if(activity.scalerCropRegion != null) captureBuilder.set(
                    CaptureRequest.SCALER_CROP_REGION, activity.scalerCropRegion);
            // Calculate JPEG orientation
            int rounding = 90;
            // Rounds displayRotation to the nearest multiple of 90, subtracts it from
            // sensorOrientation and adds 360 before the modulo. With sensor 90 and display 270,
            // (270+45)/90 is 3, extra is -270, and (90-270+360)%360 gives 180.
            int extraRotation = -(((activity.displayRotation + (rounding / 2)) / rounding)) * rounding;
            int rotation = (activity.sensorOrientation + extraRotation + 360) % 360;
            // Set orientation
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, rotation);

    // Complete capture request - Take photo
            // Setup listener to read output - Save photo
            imageReader.setOnImageAvailableListener(new ImageSaver(activity, imageReader),
                    activity.backgroundHandler);
            PreviewCaptureCallback captureCallback = new PreviewCaptureCallback(activity);
            // The new session has only the reader's surface. Once it is configured,
            // CaptureSessionCallback submits captureBuilder with captureCallback, and the reader's
            // listener, set just above, receives the JPEG.
            activity.cameraDevice.createCaptureSession(surfaceList,
                    new CaptureSessionCallback(activity, captureBuilder, captureCallback),
                    activity.backgroundHandler);
        } catch (CameraAccessException e) {
            // Failed to take photo
            activity.showError(e.getMessage(), 1886);
        }
    }
}
