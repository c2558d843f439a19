package com.ralvelio.seven.ui.view;

public interface ScrollLayout$ZDYOnScreenDownListener
{
  /**
   * Receives the index of the screen that was pressed.
   */
  void OnScreenDown(int whichScreen);
}
