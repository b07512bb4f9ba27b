package app.camera;

import android.util.Size;

import java.util.Comparator;

//compares sizes by their area
public class SizeAreaComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs)
    {
        // The product is formed in long before subtracting, and signum reduces the result to -1, 0
        // or 1, so large areas cannot overflow an int.
        return java.lang.Long.signum(((long) ((Size) lhs).getWidth() * ((Size) lhs).getHeight()) - ((long) ((Size) rhs).getWidth() * ((Size) rhs).getHeight()));
    }
}
