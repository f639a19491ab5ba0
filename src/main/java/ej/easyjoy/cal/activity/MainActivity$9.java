package ej.easyjoy.cal.activity;

/**
 * Runnable whose only effect is to reset the outer activity's bIsKeyClicked flag to false.
 */
class MainActivity$9
  implements Runnable
{
  final MainActivity this$0;

  MainActivity$9(MainActivity paramMainActivity)
  {
    this.this$0 = paramMainActivity;
  }
  
  @Override
  public void run()
  {
    this.this$0.bIsKeyClicked = false;
  }
}
