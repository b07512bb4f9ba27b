/*
 * Runnable, run on the UI thread, that replaces the overlay's face boxes. It clears all
 * annotations, maps each face's bounds to preview coordinates and adds one annotation per face,
 * with only the first marked primary.
 */
package app.camera;

import android.graphics.RectF;
import android.hardware.camera2.params.Face;

import com.indopersia.sniperscope.MainActivity;

public class FaceOverlayUpdateTask implements Runnable {
    public final FaceDetectCallback owner;
    public final Face[] faces;

    public FaceOverlayUpdateTask(final FaceDetectCallback owner,
                                 final Face[] faces)
    {
        super();
        this.owner = owner;
        this.faces = faces;
    }

    @Override
    public void run() {
        // Clear annotation
        owner.activityRef.getActivity().previewOverlay.clearAnnotations();
        // A result without face statistics leaves no boxes
        if (faces == null) return;
        // Update annotation
        boolean primary = true;
        // Array order decides which face is primary. An empty array leaves the overlay with no
        // annotations.
        for (Face face : faces) {
            RectF rect = new RectF(face.getBounds().left, face.getBounds().top,
                    face.getBounds().right, face.getBounds().bottom);
            rect = MainActivity.mapRectToPreview(owner.activityRef.getActivity(), rect, true);
            owner.activityRef.getActivity().previewOverlay.addAnnotation(rect, primary);
            primary = false;
        } // end for
    }
}
