package com.ralvelio.seven.ui.view;

public interface ScrollLayout$ScreenScrollListener
{
  /**
   * Called when dragging past the end of the content.
   */
  void onScroll(int index);
}
