/*
 * Builds a popup balloon around an inflated hint layout and works out, for each cell of a 5x5
 * screen grid, which arrow placement the balloon uses. The constructor sets up the popup, its
 * touch interceptor and its content view, and stores the message. It then fills the grid with a
 * default table and overwrites all 25 cells when the display rotation is 0 or 180.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.indopersia.sniperscope.R;

public class BalloonPopup implements PopupWindow.OnDismissListener
{

	public Context context;
	public PopupWindow popup;
	public LayoutInflater inflater;
	public View rootView;
	public WindowManager windowManager;
	public TextView textView;
	public String message;
	public View contentView;
	/**
	 * The first index follows vertical position and the second follows horizontal position. In
	 * rows 0, 1, 3 and 4 of the default table, rows 0 and 1 point upward and rows 3 and 4
	 * downward, while columns 0 and 1 are left, column 2 is middle and columns 3 and 4 are right.
	 */
	public ScopePosition[][] arrowGrid;
	/**
	 * The constructor assigns neither this nor offset, so both stay null until something sets
	 * them.
	 */
	public ScopePosition arrow;
	public Point offset;

	public BalloonPopup( Context paramContext, String paramMessage, int displayRotation )
	{
		this.context = paramContext;
		this.popup = new PopupWindow( this.context );
		this.windowManager = (WindowManager) this.context.getSystemService( Context.WINDOW_SERVICE );
		// The interceptor receives each touch event dispatched to the popup window before its
		// content does.
		this.popup.setTouchInterceptor( new OutsideTouchDismissListener( this ) );
		this.arrowGrid = new ScopePosition[ 5 ][ 5 ];
		this.inflater = ( LayoutInflater ) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Inflating with a null parent drops the layout parameters of the XML root element, which
		// is why wrap-content parameters are set on the root on the next lines.
		this.rootView = inflater.inflate( R.layout.balloonlayout, null );
		LinearLayoutCompat hintContainer = this.rootView.findViewById( R.id.idhintcontainer );
		this.textView = this.rootView.findViewById( R.id.idballoontextview );
		this.rootView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		this.contentView = this.rootView;
		this.popup.setContentView( this.contentView );
		this.message = paramMessage;
		// arrow orientation for each cell of a 5x5 screen grid, landscape layout
		this.arrowGrid[ 0 ][ 0 ] = ScopePosition.Horizontal_Upward_Left;
		this.arrowGrid[ 0 ][ 1 ] = ScopePosition.Horizontal_Upward_Left;
		this.arrowGrid[ 0 ][ 2 ] = ScopePosition.Horizontal_Upward_Middle;
		this.arrowGrid[ 0 ][ 3 ] = ScopePosition.Horizontal_Upward_Right;
		this.arrowGrid[ 0 ][ 4 ] = ScopePosition.Horizontal_Upward_Right;

		this.arrowGrid[ 1 ][ 0 ] = ScopePosition.Horizontal_Upward_Left;
		this.arrowGrid[ 1 ][ 1 ] = ScopePosition.Horizontal_Upward_Left;
		this.arrowGrid[ 1 ][ 2 ] = ScopePosition.Horizontal_Upward_Middle;
		this.arrowGrid[ 1 ][ 3 ] = ScopePosition.Horizontal_Upward_Right;
		this.arrowGrid[ 1 ][ 4 ] = ScopePosition.Horizontal_Upward_Right;

		// The middle row breaks the pattern: its left cells point down along the left side, its
		// right cells sit at the middle of the right side, and the centre cell points downward.
		this.arrowGrid[ 2 ][ 0 ] = ScopePosition.Vertical_Leftside_Down;
		this.arrowGrid[ 2 ][ 1 ] = ScopePosition.Vertical_Leftside_Down;
		this.arrowGrid[ 2 ][ 2 ] = ScopePosition.Horizontal_Downward_Middle;
		this.arrowGrid[ 2 ][ 3 ] = ScopePosition.Vertical_Rightside_Middle;
		this.arrowGrid[ 2 ][ 4 ] = ScopePosition.Vertical_Rightside_Middle;

		this.arrowGrid[ 3 ][ 0 ] = ScopePosition.Horizontal_Downward_Left;
		this.arrowGrid[ 3 ][ 1 ] = ScopePosition.Horizontal_Downward_Left;
		this.arrowGrid[ 3 ][ 2 ] = ScopePosition.Horizontal_Downward_Middle;
		this.arrowGrid[ 3 ][ 3 ] = ScopePosition.Horizontal_Downward_Right;
		this.arrowGrid[ 3 ][ 4 ] = ScopePosition.Horizontal_Downward_Right;

		this.arrowGrid[ 4 ][ 0 ] = ScopePosition.Horizontal_Downward_Left;
		this.arrowGrid[ 4 ][ 1 ] = ScopePosition.Horizontal_Downward_Left;
		this.arrowGrid[ 4 ][ 2 ] = ScopePosition.Horizontal_Downward_Middle;
		this.arrowGrid[ 4 ][ 3 ] = ScopePosition.Horizontal_Downward_Right;
		this.arrowGrid[ 4 ][ 4 ] = ScopePosition.Horizontal_Downward_Right;

		// portrait layout
		if( ( ( displayRotation == 0 ) || ( displayRotation == 180 ) ) )
		{
			// Every cell is reassigned here, so the default table only survives for other
			// rotations; cell [2][2], for example, becomes Horizontal_Upward_Middle instead of
			// Horizontal_Downward_Middle.
			arrowGrid[ 0 ][ 0 ] = ScopePosition.Vertical_Leftside_Up;
			arrowGrid[ 0 ][ 1 ] = ScopePosition.Vertical_Leftside_Up;
			arrowGrid[ 0 ][ 2 ] = ScopePosition.Horizontal_Upward_Middle;
			arrowGrid[ 0 ][ 3 ] = ScopePosition.Vertical_Rightside_Up;
			arrowGrid[ 0 ][ 4 ] = ScopePosition.Vertical_Rightside_Up;

			arrowGrid[ 1 ][ 0 ] = ScopePosition.Vertical_Leftside_Up;
			arrowGrid[ 1 ][ 1 ] = ScopePosition.Vertical_Leftside_Up;
			arrowGrid[ 1 ][ 2 ] = ScopePosition.Horizontal_Upward_Middle;
			arrowGrid[ 1 ][ 3 ] = ScopePosition.Vertical_Rightside_Up;
			arrowGrid[ 1 ][ 4 ] = ScopePosition.Vertical_Rightside_Up;

			// From row 2 downward the side cells point down, except that the right side of row 2
			// keeps its middle placement, as in the default table.
			arrowGrid[ 2 ][ 0 ] = ScopePosition.Vertical_Leftside_Down;
			arrowGrid[ 2 ][ 1 ] = ScopePosition.Vertical_Leftside_Down;
			arrowGrid[ 2 ][ 2 ] = ScopePosition.Horizontal_Upward_Middle;
			arrowGrid[ 2 ][ 3 ] = ScopePosition.Vertical_Rightside_Middle;
			arrowGrid[ 2 ][ 4 ] = ScopePosition.Vertical_Rightside_Middle;

			arrowGrid[ 3 ][ 0 ] = ScopePosition.Vertical_Leftside_Down;
			arrowGrid[ 3 ][ 1 ] = ScopePosition.Vertical_Leftside_Down;
			arrowGrid[ 3 ][ 2 ] = ScopePosition.Horizontal_Downward_Middle;
			arrowGrid[ 3 ][ 3 ] = ScopePosition.Vertical_Rightside_Down;
			arrowGrid[ 3 ][ 4 ] = ScopePosition.Vertical_Rightside_Down;

			arrowGrid[ 4 ][ 0 ] = ScopePosition.Vertical_Leftside_Down;
			arrowGrid[ 4 ][ 1 ] = ScopePosition.Vertical_Leftside_Down;
			arrowGrid[ 4 ][ 2 ] = ScopePosition.Horizontal_Downward_Middle;
			arrowGrid[ 4 ][ 3 ] = ScopePosition.Vertical_Rightside_Down;
			arrowGrid[ 4 ][ 4 ] = ScopePosition.Vertical_Rightside_Down;
		}
	}

	/**
	 * Dismissal triggers no action here.
	 */
	@Override
	public void onDismiss(){}

}
