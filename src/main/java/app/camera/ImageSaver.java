/*
 * Handles each image from the reader. It decodes the JPEG bytes into a Bitmap and, in some
 * orientations, turns it half a turn. It then builds a full picture and a thumbnail with
 * MainActivity.composeImage, saves both, shows the thumbnail on the thumbnail button and records
 * both file paths. Any exception is reported through showError, and the image is always closed.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.media.ImageReader;

import com.indopersia.sniperscope.MainActivity;

import java.io.File;
import java.nio.ByteBuffer;

public class ImageSaver implements ImageReader.OnImageAvailableListener {
    public final MainActivity activity;

    public final ImageReader imageReader;

    public ImageSaver(final MainActivity owner, final ImageReader sourceImage)
    {
        super();
        activity = owner;
        imageReader = sourceImage;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Get image from reader
        Image image = null;
        try {
            // Convert byte array to Bitmap
            image = imageReader.acquireLatestImage();
            // A JPEG image holds the whole compressed file in its single plane, so plane 0 is
            // copied out and decoded as one byte array.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.capacity()];
            buffer.get(bytes);
            Bitmap bmpCapturedImage = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);
            // Cares about picture orientation
            if (activity.sensorOrientation != 0 && Math.abs(activity.sensorOrientation) != 180
                    && !activity.frontFacing) {
                // The half turn about the centre applies only to the back camera, when the sensor
                // orientation is not 0 or ±180 and the display rotation is 90 or 270.
                if (activity.displayRotation == 90
                        || activity.displayRotation == 270) {
                    // Adjust image orientation
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180,
                            (float) bmpCapturedImage.getWidth() / 2,
                            (float) bmpCapturedImage.getHeight() / 2);
                    bmpCapturedImage = Bitmap.createBitmap(
                            bmpCapturedImage, 0, 0, bmpCapturedImage.getWidth(),
                            bmpCapturedImage.getHeight(), matrix, true);
                }
            }
            // Compose picture and thumbnail
            Bitmap bitmapPicture = MainActivity.composeImage(activity, bmpCapturedImage, true, true);
            Bitmap bitmapThumbnail = MainActivity.composeImage(activity, bmpCapturedImage, false, true);
            // The thumbnail is saved before the picture. Both paths are stored only after both
            // saves succeed, so a failure keeps the earlier paths.
            final File thumbnailFile = MainActivity.saveImage(activity, true, bitmapThumbnail);
            // Save picture
            final File pictureFile = MainActivity.saveImage(activity, false, bitmapPicture);
            // Show Thumbnail
            activity.thumbnailButton.overlayBitmap = bitmapThumbnail;
            activity.thumbnailButton.invalidate();
            // Update output filename
            activity.thumbnailPath = thumbnailFile.getAbsolutePath();
            activity.picturePath = pictureFile.getAbsolutePath();
        } catch (Exception ex) {
            activity.showError(ex.getMessage(), 1851);
        } finally {
            if (image != null) {
                // Closing returns the buffer to the reader, which can hold only a limited number
                // of images. This runs on success and failure alike.
                image.close();
            }
        }
    }
}
