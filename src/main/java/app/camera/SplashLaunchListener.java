/*
 * On click, starts clsSplashActivity for a result with request code 139, passing the main
 * activity's thumbnail path as OriginBmp and its picture path as OverlayBmp. Any exception while
 * building or starting the intent goes to the activity's showError with code 1190 instead of
 * propagating.
 */
package app.camera;

import android.content.Intent;
import android.view.View;

import com.indopersia.sniperscope.MainActivity;
import com.indopersia.sniperscope.clsSplashActivity;

public class SplashLaunchListener implements View.OnClickListener
{
  public final MainActivity context;

  public SplashLaunchListener(MainActivity context)
  {
    this.context = context;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      // Launching does nothing until both paths have been set.
      if (context.thumbnailPath != null && context.picturePath != null)
      {
        Intent intent = new Intent(context.getApplicationContext(), clsSplashActivity.class);
        intent.putExtra("OriginBmp", context.thumbnailPath);
        intent.putExtra("OverlayBmp", context.picturePath);
        context.startActivityForResult(intent, 139);
      }
    }
    catch (Exception err)
    {
      context.showError(err.toString(), 1190);
    } //error handling
  }

}
