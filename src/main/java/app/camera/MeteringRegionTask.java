/*
 * Runnable that shows metering rectangles as the overlay's selection. It clears the current
 * selection, turns each rectangle into an inclusive box, maps it to preview coordinates, stores it
 * as selectionRect and asks for a redraw. A null array changes nothing, and an empty one only
 * clears.
 */
package app.camera;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.params.MeteringRectangle;

import com.indopersia.sniperscope.MainActivity;

public class MeteringRegionTask implements Runnable {
    public final AfRegionCallback owner;
    public final MeteringRectangle[] rectangles;

    public MeteringRegionTask(final AfRegionCallback owner,
                              final MeteringRectangle[] sourceRectangles)
    {
        super();
        this.owner = owner;
        rectangles = sourceRectangles;
    }

    @Override
    public void run() {
        if (rectangles != null) {
            owner.callback.activity.previewOverlay.clearSelection();

            for (MeteringRectangle rectangle : rectangles) {
                float left = rectangle.getX();
                float top = rectangle.getY();
                // Width and height count pixels, so the last covered pixel is the origin plus the
                // size minus one. For example, x 100 with width 50 gives right 149.
                float right = rectangle.getX() + rectangle.getWidth() - 1;
                float bottom = rectangle.getY() + rectangle.getHeight() - 1;
                RectF rect = new RectF(left, top, right, bottom);

                // Map the rect to preview coordinates
                rect = MainActivity.mapRectToPreview(owner.callback.activity, rect, false);

                // The int casts below drop the fractional part of each mapped edge.
                MainActivity activity = owner.callback.activity;
                // Each rectangle overwrites selectionRect, so only the last one in the array stays
                // selected.
                activity.previewOverlay.selectionRect = new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
                activity.previewOverlay.invalidate();
            }
        }
    }
}
