/*
 * Runnable that redraws the face boxes on the preview overlay from one capture's face statistics.
 * It clears the old annotations, maps each face's bounds to preview coordinates and adds one
 * annotation per face, marking the first as primary.
 */
package app.camera;

import android.graphics.RectF;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;

import com.indopersia.sniperscope.MainActivity;

public class FaceOverlayTask implements Runnable {

    public final FaceStatsCallback owner;
    public final Face[] faces;
    public final TotalCaptureResult result;

    public FaceOverlayTask(final FaceStatsCallback owner,
                           final Face[] faces,
                           final TotalCaptureResult result)
    {
        super();
        this.owner = owner;
        this.faces = faces;
        this.result = result;
    }

    @Override
    public void run() {
        // Clear annotation
        owner.activityRef.getActivity().previewOverlay.clearAnnotations();
        // A result without face statistics leaves no boxes
        if (faces == null) return;
        // Update annotation
        boolean primary = true;
        // An empty array leaves the overlay cleared. With three faces, the first gets primary true
        // and the other two get false.
        for (Face face : faces) {
            // Draw bounding rectangle
            RectF rect = new RectF(face.getBounds().left, face.getBounds().top,
                    face.getBounds().right, face.getBounds().bottom);
            rect = MainActivity.mapRectToPreview(owner.activityRef.getActivity(), rect, true);

            // Only annotate when a capture result is present
            if (result != null) {
                // primary still turns false after a face whose annotation is skipped, so a later
                // face never becomes primary.
                owner.activityRef.getActivity().previewOverlay.addAnnotation(rect, primary);
            }

            primary = false;
        } // end for
    }
}
