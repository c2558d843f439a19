package com.ralvelio.seven.ui.view;

public interface ScrollLayout$ZDYOnScreenChangeListener
{
  /**
   * action 2 is later, 1 earlier; lastScreen is -1 when single.
   */
  void OnScreenChange(int whichScreen, int action, Boolean single, int lastScreen);
}
