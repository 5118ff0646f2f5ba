/*
 * Runnable that sets the given fragment's carMoving flag to false whenever it is run.
 */
package app.guidance.route;

public class ClearFlagRunnable implements Runnable
{
  public final GuidanceFragment fragment;

  public ClearFlagRunnable(GuidanceFragment guidanceFragment)
  {
    this.fragment = guidanceFragment;
  }

  @Override
  public void run()
  {
    fragment.carMoving = false;
  }
}
