package com.indopersia.sniperscope;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the last picture, the file that the OverlayBmp extra names (OriginBmp names its
 * thumbnail); back returns to MainActivity.
 */
public class clsSplashActivity extends Activity
{

	public ImageView pictureView;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		pictureView = new ImageView( this );
		// If the file cannot be decoded, decodeFile returns null and the view stays empty. The
		// thumbnail extra is not read here.
		pictureView.setImageBitmap( BitmapFactory.decodeFile( getIntent().getStringExtra( "OverlayBmp" ) ) );
		setContentView( pictureView );
	}

}
