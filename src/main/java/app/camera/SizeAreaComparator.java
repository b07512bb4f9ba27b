/*
 * Orders Size objects by pixel area, smaller first, multiplying in long so that large dimensions
 * cannot overflow int.
 */
package app.camera;

import android.util.Size;

import java.util.Comparator;

//compares sizes by their area
public class SizeAreaComparator implements Comparator<Size> {
    @Override
    public int compare(Size lhs, Size rhs)
    {
        return Long.signum(((long) lhs.getWidth() * lhs.getHeight()) - ((long) rhs.getWidth() * rhs.getHeight()));
    }
}
