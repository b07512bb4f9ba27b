package com.indopersia.sniperscope;

import android.media.Image;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;

/**
 * Test-side shadow of the ImageReader's image: its one plane wraps the test's JPEG bytes, which
 * Robolectric's camera stand-in cannot deliver.
 */
@Implements( className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false )
public class JpegImageShadow extends ShadowImageReader.ShadowSurfaceImage
{
	public static byte[] jpeg;

	@Implementation
	protected Image.Plane[] getPlanes()
	{
		return new Image.Plane[]{ new Image.Plane()
		{
			@Override
			public int getRowStride()
			{
				return 0;
			}

			@Override
			public int getPixelStride()
			{
				return 0;
			}

			@Override
			public ByteBuffer getBuffer()
			{
				// Wraps whatever jpeg holds when the plane is read, so a test sets it before the
				// frame arrives. Null makes ByteBuffer.wrap throw, which undecodableShotShowsError
				// relies on.
				return ByteBuffer.wrap( jpeg );
			}
		} };
	}
}
